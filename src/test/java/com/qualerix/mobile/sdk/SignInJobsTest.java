package com.qualerix.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.qualerix.mobile.alliance.wxapi.WXEntryActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.mobile.webview.lib.WebBridge;
import com.qualerix.standin.StandIns;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Third-party sign-in as a web page asks for it (the OAuth bridge module of a page in the app's
 * web view, which is a ThirdAuthActivity): WeChat through the served open SDK and its entry page,
 * QQ through the sign-in stand-in; the result goes to the cloud stand-in and back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    AppHost host;
    String phone;
    String userId;
    Activity page;
    WebView web;

    @Before
    public void signInAndOpenAPage() {
        StandIns.start();
        host = new AppHost();
        phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
        userId = StandIns.createUser(phone, "secret12");
        StandIns.bindSpeaker(userId, "Mini");
        RKAccountCenter.getInstance().login(phone, "secret12", new LoginCallback() {
            @Override
            public void onSucceed() {
                DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
                    @Override
                    public void onGetDeviceListSucceed(List<RKDevice> devices) {
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getCurrentDevice() != null, 15000));
        page = host.open("qualerix://webview/index?url=" + Uri.encode("https://s.vendorcdn.example/help.html"));
        web = page.findViewById(com.qualerix.mobile.webview.R.id.webView_wv);
    }

    @Test
    public void aWeChatSignInReachesTheCloud() {
        ask("wxBind");
        assertTrue(host.waitFor(() -> host.top() instanceof WXEntryActivity, 10000));
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        assertTrue(host.waitFor(() -> answered("wxBind", "\"result\":\"success\""), 10000));
        assertEquals(page, host.top());
        JsonObject wx = StandIns.user(phone).getAsJsonObject("thirdParty").getAsJsonObject("WX");
        assertEquals("wx-code-1", wx.get("tokenInfo").getAsString());
        assertEquals(DeviceManager.getInstance().getCurrentDevice().getDevice_type_id(), wx.get("deviceTypeId").getAsString());
    }

    @Test
    public void aQQCancelLeavesTheBindingsUnchanged() {
        ask("qqBind");
        assertTrue(host.waitFor(() -> answered("qqBind", "ERROR_OAUTH_BIND_CANCEL"), 10000));
        assertEquals(page, host.top());
        assertEquals(0, StandIns.user(phone).getAsJsonObject("thirdParty").size());
    }

    @Test
    public void aSignInTheCloudWontStartIsAnsweredAsFailed() {
        StandIns.revokeTokens(userId);
        ask("qqBind");
        assertTrue(host.waitFor(() -> answered("qqBind", "ERROR_OAUTH_BIND_FAILED"), 10000));
        assertEquals(page, host.top());
    }

    @Test
    public void aQQSignInUploadsTheAccountQQGaveAndUnbinds() throws Exception {
        Tencent.signInNext(new JSONObject().put("openid", "qq-open-1").put("access_token", "qq-token-1").put("expires_in", "7776000"));
        ask("qqBind");
        assertTrue(host.waitFor(() -> answered("qqBind", "\"result\":\"success\""), 10000));
        String uploaded = StandIns.user(phone).getAsJsonObject("thirdParty").toString();
        assertTrue(uploaded, uploaded.contains("qq-open-1") && uploaded.contains("qq-token-1"));
        ask("qqUnbind");
        assertTrue(host.waitFor(() -> answered("qqUnbind", "\"result\":\"success\""), 10000));
        assertEquals(0, StandIns.user(phone).getAsJsonObject("thirdParty").size());
    }

    @Test
    public void aWeChatCancelUploadsNothing() {
        ask("wxBind");
        assertTrue(host.waitFor(() -> host.top() instanceof WXEntryActivity, 10000));
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(host.waitFor(() -> host.top() == page, 10000));
        host.settle(500);
        assertEquals(0, StandIns.user(phone).getAsJsonObject("thirdParty").size());
    }

    /** The page calls the OAuth module through the bridge, as its script does. */
    private void ask(String method) {
        WebBridge bridge = (WebBridge) shadowOf(web).getJavascriptInterface(WebBridge.Companion.getName());
        bridge.postMessage("{\"type\":\"request\",\"module\":\"OAuth\",\"method\":\"" + method + "\",\"method_serial\":\"1\",\"params\":{}}");
    }

    private boolean answered(String method, String part) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return js != null && js.contains("\"method\":\"" + method + "\"") && js.contains(part);
    }

    /** WeChat (no app here: the test plays it) sends its answer to the app's entry page through the open SDK. */
    private static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "qualerix_wechat_auth";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
    }
}
