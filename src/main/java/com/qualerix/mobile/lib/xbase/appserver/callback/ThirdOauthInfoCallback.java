package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;

/**
 * 获取三方授权信息回调函数
 */
public interface ThirdOauthInfoCallback {

    /**
     * 获取三方授权信息
     *
     * @param thirdOauthInfoBean 三方授权信息
     */
    void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean);

    /**
     * Receives the app server error code, or the transport code, unchanged from
     * requestThirdOauthInfo.
     */
    void onFailed(String errorCode, String errorMsg);
}
