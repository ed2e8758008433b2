package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;

/*
* 传入信息的规范格式
*/
@Getter
@Builder
public class ForwardMessage<T extends Object> extends BaseBean {
    /**
     * 定义发件人参数
     */
    private transient String from;

    /**
     * 定义收件人参数
     */
    private transient String to;

    /**
     * 定义数据标识参数
     */
    private String domain;
    /**
     * 定义 POST/getInfos 参数，此参数与{@code domain}参数互补
     */
    private String getInfos;

    /**
     * 定义信息参数
     */
    private T content;

    /**
     * 模拟应用信息
     */
    private String appId;
}
