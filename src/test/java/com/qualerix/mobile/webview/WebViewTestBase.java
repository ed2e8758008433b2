package com.qualerix.mobile.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.webview.activity.WebViewActivity;
import com.qualerix.mobile.webview.lib.WebBridge;
import com.qualerix.mobile.webview.webkit.RKWebView;
import com.qualerix.standin.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app against the stand-ins; opens pages as the app does (Router) and calls the bridge
 * as a page would: window.QualerixWebBridge.postMessage(message JSON), the answer being the
 * window.internal_bridge.nativeToJS(..) script the app evaluates in the page.
 */
abstract class WebViewTestBase {
    static final String CDN = "https://s.vendorcdn.example/";
    AppHost host;
    String userId;
    String deviceId;
    private int serial;

    @Before
    public void startApp() {
        StandIns.start();
        // A fresh install: no user left by an earlier test in this JVM.
        CacheManager.getInstance().clearUserDb();
        LibInitializer.release();
        host = new AppHost();
        host.launch();
    }

    /** Logs a new user with a bound speaker in through the login page. */
    void logIn() {
        String phone = String.format("136%08d", (int) (System.nanoTime() % 100000000));
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity, 15000));
        Activity login = host.top();
        ((MultiEditText) login.findViewById(com.qualerix.mobile.account.R.id.account_activity_common_top_edit)).getEditText().setText(phone);
        ((MultiEditText) login.findViewById(com.qualerix.mobile.account.R.id.account_activity_common_bottom_edit)).getEditText().setText("secret12");
        login.findViewById(com.qualerix.mobile.account.R.id.account_activity_login_btn).performClick();
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid(), 15000));
        host.settle(500);
    }

    /** Opens a url as the app does (the Router wraps it into the web page) and waits for the page. */
    Activity open(String url) {
        return open(url, url);
    }

    /** Opens a router uri and waits for the web page that loads pageUrl. */
    Activity open(String uri, String pageUrl) {
        Activity from = host.top();
        new Router.RouteBuilder(from != null ? from : RuntimeEnvironment.getApplication(), uri).start();
        return pageAfter(from, pageUrl);
    }

    /** Waits for a new web page on top of from that loads pageUrl. */
    Activity pageAfter(Activity from, String pageUrl) {
        assertTrue("no page for " + pageUrl, host.waitFor(() -> host.top() != from && host.top() instanceof WebViewActivity
                && pageUrl.equals(shadowOf(web(host.top())).getLastLoadedUrl()), 10000));
        return host.top();
    }

    static void back(Activity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static RKWebView web(Activity page) {
        return page.findViewById(R.id.webView_wv);
    }

    /** What the app last ran in the page. */
    static String js(Activity page) {
        return String.valueOf(shadowOf(web(page)).getLastEvaluatedJavascript());
    }

    static WebBridge bridge(Activity page) {
        return (WebBridge) shadowOf(web(page)).getJavascriptInterface(WebBridge.Companion.getName());
    }

    /** The page sends module.method(params); returns the message's serial. */
    String post(Activity page, String module, String method, String params) {
        String sn = "sn" + (++serial);
        bridge(page).postMessage("{\"type\":\"request\",\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"method_serial\":\"" + sn + "\",\"params\":" + params + "}");
        return sn;
    }

    /** The page calls module.method(params); returns the params of the answer (result or error). */
    JSONObject call(Activity page, String module, String method, String params) throws Exception {
        return answer(page, post(page, module, method, params));
    }

    /** Waits for the answer to the message sn; returns its params (result or error). */
    JSONObject answer(Activity page, String sn) throws Exception {
        assertTrue(sn + " got no answer: " + js(page),
                host.waitFor(() -> js(page).contains("\"method_serial\":\"" + sn + "\""), 15000));
        String script = js(page);
        JSONObject answer = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        return answer.getJSONObject("params");
    }
}
