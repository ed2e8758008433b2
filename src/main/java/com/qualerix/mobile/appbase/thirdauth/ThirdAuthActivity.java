/*
 * Runs three third-party login flows, for QQ, WeChat and XMLY, inside an activity base class. Each
 * login method records a flow tag in authType, fetches the app's OAuth settings from the app
 * server, and then launches the provider's authorisation. onActivityResult later uses the same tag
 * to route the returned result to the matching handler. The QQ and WeChat paths upload what they
 * receive through ThirdOauthManager and post an EventQQAuthState, while the XMLY path only reports
 * to the caller's listener. Because one authType field is shared, a new login call replaces the
 * tag of any flow still in progress.
 */
package com.qualerix.mobile.appbase.thirdauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.alliance.wxapi.WXEntryActivity;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.thirdauth.bean.QQAuthResultBean;
import com.qualerix.mobile.appbase.thirdauth.bean.UploadInfoBean;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.Base64Utils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.entity.event.media.EventQQAuthState;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.thirdauth.ThirdOauthManager;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthCallback;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.ThirdOauthListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

/**
 * 第三方授权
 */
public abstract class ThirdAuthActivity<P extends BasePresenter> extends QualerixActivity<P> {
    /**
     * Selects the branch in onActivityResult. It is never null, since it starts as "" and is
     * assigned only literals, which the String switch requires; "" is both the initial value and
     * the WeChat tag.
     */
    private String authType = "";
    /**
     * Created per QQ login; Tencent.onActivityResultData delivers the QQ result to it.
     */
    private IUiListener qqListener;
    /**
     * Set only by the WeChat flow and passed to the code upload in handleQQResult.
     */
    private ThirdOauthInfoBean thirdOauthInfo;
    /**
     * Set only by loginWithWeChat; the result-code-80 upload callbacks notify it.
     */
    private ThirdOauthListener callback;
    /**
     * Non-null only after an XMLY authorise has started; handleXmlyResult forwards results to it.
     */
    protected XmlySsoHandler ssoHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authType persists after a flow, so any later result, whatever its request code, is
        // routed by the last tag. Because authType starts as "", a result that arrives before any
        // login call, e.g. resultCode -1, goes to handleQQResult and its default case, posting a
        // failed auth event.
        switch (authType) {
            case "QQ":
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
                break;
            case "":
                handleQQResult(resultCode, data);
                break;
            case "XMLY":
                handleXmlyResult(requestCode, resultCode, data);
                break;
            default:
                showEmptyView();
        }
    }

    /**
     * Resets the view before forwarding, so the XMLY listener callbacks do not need to. The null
     * check covers a result that arrives before authorize was reached.
     */
    private void handleXmlyResult(int requestCode, int resultCode, Intent data) {
        showEmptyView();
        if (null != ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the WXEntryActivity result started by loginWithWeChat; only the result code decides
     * the branch, not the request code.
     */
    private void handleQQResult(int resultCode, Intent data) {
        // 80：拿到微信授权 code；-80：授权页被返回
        switch (resultCode) {
            case 80:
                String state = data.getStringExtra(WXEntryActivity.EXTRA_CODE);

                // state 由账号信息、授权类型、来源和设备类型以逗号拼接，再做 Base64 编码
                String stateResult = RKAccountCenter.getInstance().getAccessToken() + "," +
                        "WX" + "," +
                        "APP" + "," +
                        DeviceManager.getInstance().getCurrentDeviceType();

                // For example, token t1 and device type d give "t1,WX,APP,d" before encoding.
                String base64Result = Base64Utils.encodeBase64(stateResult);
                LogUtils.debug("state Base64 length: " + base64Result.length());

                // The upload uses the thirdOauthInfo stored by loginWithWeChat. Success and
                // failure both reset the view, notify the stored callback and post an
                // EventQQAuthState with an empty type.
                ThirdOauthManager.uploadThirdAuthCode(state, base64Result, thirdOauthInfo, new ThirdOauthCallback() {
                    @Override
                    public void onSucceed() {
                        showEmptyView();
                        callback.onSucceed();
                        EventBus.getDefault().post(new EventQQAuthState(true, ""));
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        showEmptyView();
                        callback.onFailed(code, message);
                        EventBus.getDefault().post(new EventQQAuthState(false, ""));
                    }
                });
                break;
            case -80:
                // No listener call here, only the toast and a failed event.
                showEmptyView();
                showToastSafe("");
                EventBus.getDefault().post(new EventQQAuthState(false, ""));
                break;
            // Any other result code, including -1 or 0, only resets the view and posts a failed
            // event.
            default:
                showEmptyView();
                EventBus.getDefault().post(new EventQQAuthState(false, ""));
                break;
        }
    }

    /**
     * 第三方登录 - QQ
     *
     * @param callback 回调
     */
    public void loginWithQQ(@NonNull ThirdOauthListener callback) {
        // The tag is set before the fetch so the eventual Tencent result is routed to qqListener.
        // The caller's listener is held only by QQAuthListener, not by the callback field.
        this.authType = "QQ";
        showContent();
        AppServerProvider.getUserInfoManager().fetchThirdOauthInfo(authType, new com.qualerix.mobile.lib.xbase.appserver.callback.ThirdOauthInfoCallback() {

            @Override
            public void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean) {
                // A missing or invalid bean ends the flow with no listener call, and the content
                // view stays shown.
                if (thirdOauthInfoBean == null || !thirdOauthInfoBean.isDataValid()) {
                    LogUtils.debug("The qq thirdOauthInfoBean is null or invalid");
                    return;
                }

                Tencent tencent = Tencent.createInstance(thirdOauthInfoBean.getBaseAppId(), getApplicationContext());
                // An existing valid Tencent session skips login and only resets the view; the
                // listener is not told.
                if (tencent.isSessionValid()) {
                    showEmptyView();
                    return;
                }

                qqListener = new QQAuthListener(thirdOauthInfoBean, callback);
                // Requests the get_user_info and get_simple_userinfo scopes; the reply comes back
                // through onActivityResult.
                tencent.login(ThirdAuthActivity.this, "get_user_info,get_simple_userinfo", qqListener);
            }

            @Override
            public void onFailed(final String code, final String message) {
                LogUtils.debug("get QQ Oauth info failed");
                showEmptyView();
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * 第三方登录 - WeChat
     *
     * @param callback 回调
     */
    public void loginWithWeChat(@NonNull final ThirdOauthListener callback) {
        // When the device check fails, the flow ends at once with onFinish, before authType or the
        // callback field change.
        if (DeviceUtils.isAvailable() == false) {
            showToastSafe("");
            callback.onFinish();
            return;
        }

        showContent();
        // authType is "" for WeChat, which is also the type passed to fetchThirdOauthInfo.
        authType = "";
        this.callback = callback;
        AppServerProvider.getUserInfoManager().fetchThirdOauthInfo(authType, new com.qualerix.mobile.lib.xbase.appserver.callback.ThirdOauthInfoCallback() {

            @Override
            public void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean) {
                if (thirdOauthInfoBean == null || !thirdOauthInfoBean.isDataValid()) {
                    LogUtils.debug("The wx thirdOauthInfoBean is null or invalid");
                    return;
                }

                thirdOauthInfo = thirdOauthInfoBean;
                AppInfoHolder.Companion.getThirdPartyAppInfo().setThirdParty_WeChatAppId(thirdOauthInfo.getBaseAppId());
                Intent oauthIntent = new Intent(ThirdAuthActivity.this, WXEntryActivity.class);
                // Request code 99 is passed, but onActivityResult routes on authType only.
                ThirdAuthActivity.this.startActivityForResult(oauthIntent, 99);
            }

            @Override
            public void onFailed(final String code, final String message) {
                LogUtils.debug("get WX Oauth info failed");
                showEmptyView();
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * 第三方登录 - 喜马拉雅
     *
     * @param callback 回调
     */
    public void loginWithXmly(@NonNull ThirdOauthListener callback) {
        this.authType = "XMLY";
        // Unlike the other flows, showContent is not called here.
        AppServerProvider.getUserInfoManager().fetchThirdOauthInfo(authType, new com.qualerix.mobile.lib.xbase.appserver.callback.ThirdOauthInfoCallback() {

            @Override
            public void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean) {
                if (thirdOauthInfoBean == null || !thirdOauthInfoBean.isDataValid()) {
                    LogUtils.debug("The xmly thirdOauthInfoBean is null or invalid");
                    return;
                }

                // The same timestamp goes into both the signature input and the state string.
                String timeStamp = String.valueOf(System.currentTimeMillis());
                // The signature input is secret + timestamp + secret; with secret s and timestamp
                // 1000 the digested string is "s1000s".
                String xmlySign = DigestUtils.digestString(String.valueOf(AppInfoHolder.Companion.getAppInfo().getAppSecret() + timeStamp
                        + AppInfoHolder.Companion.getAppInfo().getAppSecret()));

                // The state is token,XMLY,APP,timestamp,signature,deviceType, Base64 encoded, e.g.
                // "t1,XMLY,APP,1000,sig,d" before encoding.
                String xmlyBase64 = Base64Utils.encodeBase64(RKAccountCenter.getInstance().getAccessToken() + "," +
                        "XMLY" + "," +
                        "APP" + "," +
                        timeStamp + "," +
                        xmlySign + "," +
                        DeviceManager.getInstance().getCurrentDeviceType());
                LogUtils.debug("xmly base64 length=" + xmlyBase64.length());
                // The encoded string is passed as the fourth XmlyAuthInfo argument, alongside the
                // app id and redirect URI from the server.
                XmlyAuthInfo xmlyAuthInfo = new XmlyAuthInfo(ThirdAuthActivity.this, thirdOauthInfoBean.getBaseAppId(), thirdOauthInfoBean.getBaseRedirectUri(), xmlyBase64);
                // Kept in the field so handleXmlyResult can pass the activity result back to it.
                ssoHandler = new XmlySsoHandler(ThirdAuthActivity.this, xmlyAuthInfo);
                ssoHandler.authorize(new XmlyAuthListener(callback));
            }

            @Override
            public void onFailed(final String code, final String message) {
                LogUtils.debug("get xmly Oauth info failed");
                showEmptyView();
                callback.onFailed(code, message);
            }
        });
    }

    /**
     * Reports XMLY outcomes to the caller only; it neither uploads anything nor posts an event.
     */
    private class XmlyAuthListener implements IXmlyAuthListener {
        private ThirdOauthListener callback;

        public XmlyAuthListener(ThirdOauthListener callback) {
            this.callback = callback;
        }

        @Override
        public void onComplete(Bundle bundle) {
            LogUtils.debug("xmlyAuth onComplete ");
            XmlyAuth2AccessToken xmlyAuth2AccessToken = XmlyAuth2AccessToken.parseAccessToken(bundle);
            // Success depends only on the parsed token's session validity; both failure paths use
            // code -1.
            if (xmlyAuth2AccessToken.isSessionValid()) {
                callback.onSucceed();
                LogUtils.debug("xmly auth success " + xmlyAuth2AccessToken.toString());
            } else {
                callback.onFailed("-1", "xmly give me token invaild");
            }
        }

        @Override
        public void onXmlyException(final XmlyException e) {
            LogUtils.error("xmlyAuth onXmlyException " + e.getMessage());
            callback.onFailed("-1", e.getMessage());
        }

        @Override
        public void onCancel() {
            LogUtils.warn("xmlyAuth onCancel ");
            // Cancellation reaches the caller as onStart, with no failure reported.
            callback.onStart();
        }
    }

    /**
     * Turns the Tencent login reply into an upload of openid, access token and expiry. It then
     * notifies the caller and posts an EventQQAuthState tagged "QQ".
     */
    private class QQAuthListener implements IUiListener {
        private ThirdOauthListener callback;
        private ThirdOauthInfoBean oauthInfo;

        QQAuthListener(ThirdOauthInfoBean oauthInfo, @NonNull ThirdOauthListener callback) {
            this.callback = callback;
            this.oauthInfo = oauthInfo;
        }

        @Override
        public void onComplete(Object o) {
            // Three checks fail with RESULT_DATA_EMPTY: an empty serialised result, an empty
            // nameValuePairs field, and an unparsable bean.
            String resultJson = JsonUtils.toJson(o);
            if (TextUtils.isEmpty(resultJson)) {
                LogUtils.error("The result is empty.");
                callback.onFailed("RESULT_DATA_EMPTY", "The result data is empty.");
                return;
            }

            // The usable entries sit under the nameValuePairs field of the serialised object, so
            // only that part is parsed.
            resultJson = JsonUtils.getJsonField(resultJson, "nameValuePairs");
            if (TextUtils.isEmpty(resultJson)) {
                LogUtils.error("The result is empty.");
                callback.onFailed("RESULT_DATA_EMPTY", "The result data is empty.");
                return;
            }

            QQAuthResultBean authResultBean = JsonUtils.fromJson(resultJson, QQAuthResultBean.class);
            if (null == authResultBean) {
                callback.onFailed("RESULT_DATA_EMPTY", "The QQ Auth result is null.");
                return;
            }

            // The upload carries an empty first argument, the JSON upload body and the OAuth info
            // captured when the listener was built; time is the current epoch milliseconds.
            ThirdOauthManager.uploadThirdAuth("",
                    JsonUtils.toJson(UploadInfoBean.newBuilder()
                            .openId(authResultBean.getOpenid())
                            .accessToken(authResultBean.getAccess_token())
                            .expiresIn(authResultBean.getExpires_in())
                            .time(new Date().getTime())
                            .build()), oauthInfo, new ThirdOauthCallback() {
                        @Override
                        public void onSucceed() {
                            showEmptyView();
                            callback.onSucceed();
                            EventBus.getDefault().post(new EventQQAuthState(true, "QQ"));
                        }

                        @Override
                        public void onFailed(String code, String message) {
                            showEmptyView();
                            callback.onFailed(code, message);
                            EventBus.getDefault().post(new EventQQAuthState(false, "QQ"));
                        }
                    });
        }

        @Override
        public void onError(UiError uiError) {
            LogUtils.warn("The QQ Auth is error; code" + uiError.errorCode + "Message: " + uiError.errorMessage + "Detail: " + uiError.errorDetail);
            // The numeric error code is turned into text, e.g. -6 becomes "-6".
            callback.onFailed("" + uiError.errorCode, uiError.errorMessage);
            showEmptyView();
            EventBus.getDefault().post(new EventQQAuthState(false, "QQ"));
        }

        @Override
        public void onCancel() {
            LogUtils.debug("The QQ Auth is canceled.");
            // Cancel is reported as onStart, with the view reset and a failed event posted.
            callback.onStart();
            showEmptyView();
            EventBus.getDefault().post(new EventQQAuthState(false, "QQ"));
        }
    }
}
