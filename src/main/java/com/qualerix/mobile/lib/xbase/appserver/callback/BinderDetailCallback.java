package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;

/**
 * 获取绑定详情回调函数
 */
public interface BinderDetailCallback {
    /**
     * 绑定详情
     *
     * @param data 绑定详情信息
     */
    void onBinderDetailSucceed(BinderDetailInfoBean data);
}
