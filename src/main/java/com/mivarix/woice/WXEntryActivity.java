/*
 * Runs a WeChat login round trip in a short-lived activity. When the views are set up, it
 * registers the app with the WeChat SDK, passes it the launch intent and sends an authorization
 * request. The SDK answers through onResp, which turns the outcome into an activity result and
 * finishes. Only ERR_OK gives result code 80 with the auth code in the data; every other outcome
 * gives -80 with no data.
 */
package com.mivarix.woice;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends QualerixActivity implements IWXAPIEventHandler {

    /**
     * Created in initViews. onNewIntent uses it without a null check, so it relies on initViews
     * having run first.
     */
    private IWXAPI wxApi;
    /**
     * The extra key for the auth code in the result intent. Callers read the code back under this
     * key.
     */
    public static String authCodeKey = "code";

    @Override
    protected int getLayoutId() {
        return com.qualerix.mobile.appbase.R.layout.common_activity_wx_auth;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        String appId = AppInfoHolder.Companion.getThirdPartyAppInfo().getThirdParty_WeChatAppId();
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
        // If WeChat started this activity with a response, passing the launch intent lets the SDK
        // deliver that callback to this handler.
        wxApi.handleIntent(getIntent(), this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qualerix_wechat_auth";
        wxApi.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    protected BasePresenter initStatusView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "common";
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.debug(baseReq.getType() + "");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.debug(baseResp.errCode + "");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //授权失败,用户拒绝授权
                setResult(-80);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持错误
                setResult(-80);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // This cast holds because the request sent here is a SendAuth.Req. A response of
                // another type arriving with ERR_OK would throw ClassCastException.
                String code = ((SendAuth.Resp) baseResp).code;
                Intent intent = new Intent();
                intent.putExtra(authCodeKey, code);
                setResult(80, intent);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                setResult(-80);
                break;
            default:
                setResult(-80);
        }
        // Called on every branch, so the caller always gets exactly one result, 80 or -80.
        finish();
    }
}
