package com.qualerix.mobile.lib.xbase.httpgw.callback;

import com.qualerix.mobile.lib.xbase.httpgw.bean.STSResult;

/**
 * Sts 请求回调
 */

public interface StsCallback {

    /**
     * 请求结果
     */
    void onSucceed(STSResult.StsInfoBean stsInfo);

    /**
     * 请求失败
     */
    void onFailed(String code, String msg);
}
