package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;

import java.util.List;

/**
 * 设备关注列表回调函数
 */
public interface BinderBriefListCallback {
    /**
     * 关注列表
     *
     * @param data 设备绑定人列表
     */
    void onBinderBriefListSucceed(List<BinderBriefInfoBean> data);
}
