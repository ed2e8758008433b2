/*
 * Runs a WeChat OAuth login round trip and hands the outcome back to whoever started this activity
 * for a result. On creation it registers the configured app id with the Tencent OpenSDK, passes
 * the launching intent to the SDK and at once sends an authorization request. A reply that comes
 * in a new intent is passed to handleIntent, which calls onResp. onResp sets result 80 with the
 * auth code under EXTRA_CODE when the code is ERR_OK, sets -80 for every other code, and then
 * always finishes the activity.
 */
package com.qualerix.mobile.alliance.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qualerix.mobile.appbase.R;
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

    private IWXAPI wxApi;
    public static String EXTRA_CODE = "code";

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_wx_auth;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        String appId = AppInfoHolder.Companion.getThirdPartyAppInfo().getThirdParty_WeChatAppId();
        wxApi = WXAPIFactory.createWXAPI(this, appId, true);
        wxApi.registerApp(appId);
        // The launching intent goes to the SDK first, so an intent that already carries a response
        // is dispatched to onResp or onReq before a new request goes out.
        wxApi.handleIntent(getIntent(), this);
        // send oauth request
        sendWxAuth();
    }

    private void sendWxAuth() {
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
    public void onReq(BaseReq baseReq) {
        LogUtils.debug(baseReq.getType() + "");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.debug(baseResp.errCode + "");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                setResult(-80);
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //不支持错误
                setResult(-80);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                setResult(-80);
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast relies on the only request sent here being a SendAuth.Req, so a
                // successful reply is a SendAuth.Resp.
                String code = ((SendAuth.Resp) baseResp).code;
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CODE, code);
                setResult(80, intent);
                break;
            default:
                setResult(-80);
                break;
        }
        finish();
    }

    @Override
    protected void initData() {
        // do nothing
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public String getPageName() {
        return "common";
    }
}
