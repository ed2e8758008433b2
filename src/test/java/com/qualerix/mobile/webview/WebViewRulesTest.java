package com.qualerix.mobile.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvoria.ha.webapp.scorpio.esptouch.EspTouchTask;
import com.qualerix.mobile.appbase.widget.MediaPlayAlbum;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.webview.activity.BroadLinkActivity;
import com.qualerix.mobile.webview.lib.BlankPageKt;
import com.qualerix.mobile.webview.webkit.RKWebView;
import com.qualerix.standin.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The rules the web page and the bridge modules rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewRulesTest extends WebViewTestBase {
    static final String RETRY = "Failed to load. Tap to retry";

    /** Runs what the app posted for later (the page's delayed steps). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String error(JSONObject answer) throws Exception {
        return answer.getJSONObject("error").getString("code");
    }

    static View find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        } else if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View text(Activity page, String text) {
        return find(page.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    static boolean toasted(String text) {
        return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().anyMatch(t -> t.getView() != null
                && find(t.getView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())) != null);
    }

    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A page url with its own query, and miniBar; window.open; JS alert and confirm as dialogs. */
    @Test
    public void windowOpenAndDialogs() throws Exception {
        Activity page = open(CDN + "music.html?a=1&miniBar=show");
        assertNotNull(find(page.getWindow().getDecorView(), v -> v instanceof MediaPlayAlbum));
        RKWebView view = web(page);
        WebView.WebViewTransport transport = view.new WebViewTransport();
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView window = transport.getWebView();
        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, CDN + "popup.html"));
        RKWebView popup = web(pageAfter(page, CDN + "popup.html"));

        boolean[] answers = new boolean[2];
        shadowOf(popup).getWebChromeClient().onJsAlert(popup, CDN, "Saved", new JsResult(r -> answers[0] = r.getResult()));
        assertTrue(answers[0]);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && "Saved".contentEquals(((TextView) v).getText())));
        shadowOf(popup).getWebChromeClient().onJsConfirm(popup, CDN, "Delete?", new JsResult(r -> answers[1] = r.getResult()));
        clickPositive();
        host.settle(100);
        assertTrue(answers[1]);
    }

    /** Offline, a failed page becomes the blank page with a retry view; retry loads the page again. */
    @Test
    public void offlineBlankPageRetries() {
        Activity page = open(CDN + "help.html");
        RKWebView view = web(page);
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(view).getWebViewClient().onReceivedError(view, request, null);
        later(600);
        assertEquals("javascript:window.location.replace('" + BlankPageKt.getBlankUrl() + "')", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageFinished(view, BlankPageKt.getBlankUrl());
        later(600);
        ((View) text(page, RETRY).getParent()).performClick();
        later(600);
        assertNull(text(page, RETRY));
        assertEquals("javascript:window.location.replace('" + CDN + "help.html')", shadowOf(view).getLastLoadedUrl());
    }

    /** A long press on an image saves it: download, then into the gallery; other long presses do nothing. */
    @Test
    public void longPressSavesImage() {
        Activity page = open(CDN + "gallery.html");
        RKWebView view = web(page);
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(shadowOf(view).getOnLongClickListener().onLongClick(view));
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, CDN + "photo.png"));
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
        clickPositive();
        assertTrue(host.waitFor(() -> toasted("Image saved"), 10000));
        assertTrue(new File(page.getCacheDir(), "webImageCache").length() > 0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(page.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    /** Messages go to their module only; wrong params, no session, no Wi-Fi get their error codes. */
    @Test
    public void messagesAndErrorCodes() throws Exception {
        Activity page = open(CDN + "bridge.html");
        bridge(page).postMessage("{\"type\":\"request\",\"module\":\"Nope\",\"method\":\"toast\",\"method_serial\":\"x\",\"params\":{}}");
        host.settle(300);
        assertEquals("null", js(page));
        assertEquals("ERROR_INVALID_PARAMS", error(call(page, "NativeUI", "toast", "{}")));
        assertTrue(js(page).startsWith("window.internal_bridge.nativeToJS({\"type\":\"response\",\"module\":\"NativeUI\",\"method\":\"toast\""));
        call(page, "NativeUI", "toast", "{\"message\":\"Hi\"}");
        assertTrue(host.waitFor(() -> toasted("Hi"), 3000));
        assertEquals("ERROR_INVALID_SESSION", error(call(page, "HomeBase", "proxy", "{\"namespace\":\"device.list\",\"params\":{}}")));
        assertEquals("ERROR_INVALID_PARAMS", error(call(page, "HomeBase", "proxy", "{\"params\":{}}")));
        assertEquals("ERROR_INVALID_PARAMS", error(call(page, "Media", "v2BuildBody", "{}")));
        assertEquals("ERROR_INVALID_PARAMS", error(call(page, "App", "navigatorOpen", "{\"url\":\"\"}")));
        assertEquals("ERROR_SYSTEM", error(call(page, "App", "wifiGetInfo", "{}")));
        assertEquals("ERROR_OAUTH_UNBIND_FAILED", error(call(page, "OAuth", "qqUnbind", "{}")));
    }

    /** UDP goes to the page's host; storage keeps and removes; the pasteboard. */
    @Test
    public void phoneModule() throws Exception {
        Activity page = open(CDN + "bridge.html");
        String data = Base64.encodeToString("ping".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            device.setSoTimeout(5000);
            call(page, "Phone", "socketSendUdp", "{\"host\":\"localhost\",\"port\":" + device.getLocalPort() + ",\"data\":\"" + data + "\"}");
            DatagramPacket got = new DatagramPacket(new byte[64], 64);
            device.receive(got);
            assertEquals("ping", new String(got.getData(), 0, got.getLength(), StandardCharsets.UTF_8));
        }
        call(page, "Phone", "storageSave", "{\"key\":\"draft\",\"value\":\"v2\"}");
        call(page, "Phone", "storageRemove", "{\"key\":\"draft\"}");
        assertEquals("", call(page, "Phone", "storageGet", "{\"key\":\"draft\"}").getString("result"));
        call(page, "Phone", "pasteboardSet", "{\"text\":\"copied\"}");
        assertEquals("copied", call(page, "Phone", "pasteboardGet", "{}").getJSONObject("result").getString("text"));
    }

    /** The error view retries its url; navigator open, external, new page; a right button closes. */
    @Test
    public void nativeUiAndNavigator() throws Exception {
        Activity page = open(CDN + "bridge.html");
        call(page, "NativeUI", "errorViewShow", "{\"retryUrl\":\"" + CDN + "retry.html\"}");
        ((View) text(page, RETRY).getParent()).performClick();
        assertTrue(host.waitFor(() -> (CDN + "retry.html").equals(shadowOf(web(page)).getLastLoadedUrl()), 3000));
        call(page, "App", "navigatorOpen", "{\"title\":\"Same\",\"url\":\"" + CDN + "same.html\"}");
        assertTrue(host.waitFor(() -> (CDN + "same.html").equals(shadowOf(web(page)).getLastLoadedUrl()), 3000));
        assertNotNull(text(page, "Same"));

        String sn = post(page, "App", "navigatorOpenExternal", "{\"url\":\"https://example.org/a\"}");
        Intent external = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://example.org/a", external.getDataString());
        answer(page, sn);

        call(page, "App", "navigatorOpenNewWebview", "{\"title\":\"Second\",\"url\":\"" + CDN + "second.html\"}");
        Activity second = pageAfter(page, CDN + "second.html");
        assertNotNull(text(second, "Second"));
        call(second, "NativeUI", "navigationBarRight", "{\"button\":{\"text\":\"Done\",\"targetUrl\":\"close\"}}");
        text(second, "Done").performClick();
        assertTrue(host.waitFor(() -> host.top() == page, 5000));
    }

    /** Media V3: display builds the signed request, control plays on the speaker, open follows the link. */
    @Test
    public void mediaV3() throws Exception {
        logIn();
        assertTrue(host.waitFor(() -> !AppServerProvider.getAppConfigManager().getMediaList().isEmpty(), 15000));
        Activity page = open(CDN + "music.html");
        String app = "\"appId\":\"cloud.music\",";
        JSONObject shown = call(page, "Media", "v3", "{\"target\":\"v3Display\"," + app + "\"intent\":\"list\",\"params\":{\"dataType\":\"music\"}}")
                .getJSONObject("result");
        assertTrue(shown.getString("url"), shown.getString("url").endsWith("/v3/uniformEntry?version=3.0.0"));
        assertEquals("list", shown.getJSONObject("body").getString("intent"));

        String play = "{\"target\":\"v3Control\"," + app + "\"intent\":\"%s\",\"params\":{\"dataType\":\"music\",\"id\":\"s1\",\"index\":0,"
                + "\"extend\":\"\",\"items\":[{\"id\":\"s1\",\"title\":\"Bridge Song\",\"extend\":\"cloud-music-album-1\"}]}}";
        assertEquals("success", call(page, "Media", "v3", String.format(play, "play")).getString("result"));
        assertTrue(host.waitFor(() -> StandIns.speaker(deviceId).toString().contains("Bridge Song"), 5000));
        assertEquals("ERROR_UNSUPPORTED", error(call(page, "Media", "v3", String.format(play, "rewind"))));

        call(page, "Media", "v3", "{\"target\":\"v3Open\"," + app + "\"intent\":\"open\",\"linkUrl\":\"qualerix://webview/index?url="
                + Uri.encode(CDN + "album.html") + "\",\"params\":{\"dataType\":\"music\",\"id\":\"album-1\",\"extend\":\"\"}}");
        assertTrue(pageAfter(page, CDN + "album.html").getIntent().getDataString().contains("id=album-1"));
    }

    /** The BroadLink page: nav bar from the page, back goes to the page while it asks; the SDK stand-in. */
    @Test
    public void broadLinkPage() throws Exception {
        Activity page = open("qualerix://webview/broadlink?url=" + Uri.encode(CDN + "lamp.html"), CDN + "lamp.html");
        assertTrue(page instanceof BroadLinkActivity);
        call(page, "BroadLink", "setNavBar", "{\"left\":[{\"eventName\":\"goBack\"}],\"center\":{\"text\":\"Lamp\"},"
                + "\"right\":[{\"eventName\":\"exitCurrent\",\"type\":\"TEXT\",\"content\":\"Exit\"}]}");
        assertTrue(host.waitFor(() -> text(page, "Lamp") != null && text(page, "Exit") != null, 3000));
        back(page);
        assertTrue(shadowOf(web(page)).getLastLoadedUrl().contains("initEvent('goBack'"));
        assertFalse(page.isFinishing());

        assertEquals(-3, new JSONObject(call(page, "BroadLink", "deviceControl", "{\"action\":\"dev_ctrl\",\"endPointInfo\":\"did-1\"}")
                .getString("result")).getInt("status"));
        call(page, "BroadLink", "closeJSCallBack", "{}");
        back(page);
        assertTrue(host.waitFor(page::isFinishing, 3000));
    }

    /** LSN: the Wi-Fi SSID; EspTouch sends the credentials (on this machine) and takes the device's answer. */
    @Test
    public void lsnEspTouch() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("aa:bb:cc:00:11:22");
        shadowOf(wifi).setNetworkId(1);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Activity page = open(CDN + "lsn.html");
        assertEquals("Home", call(page, "LSN", "getSSID", "{}").getJSONObject("result").getJSONObject("data").getString("ssid"));

        try (DatagramSocket device = new DatagramSocket(EspTouchTask.DEVICE_PORT, InetAddress.getLoopbackAddress())) {
            device.setSoTimeout(10000);
            call(page, "LSN", "startWifiEspTouchConfig", "{\"lsnobj\":{\"wifiSsid\":\"Home\",\"wifiPassword\":\"pw123456\"}}");
            DatagramPacket got = new DatagramPacket(new byte[128], 128);
            device.receive(got);
            byte[] d = got.getData();
            assertEquals("Home", new String(d, 1, d[0], StandardCharsets.UTF_8));
            assertEquals("pw123456", new String(d, 2 + d[0], d[1 + d[0]], StandardCharsets.UTF_8));
            byte[] bssid = {0x12, 0x34, 0x56, 0x78, (byte) 0x9a, (byte) 0xbc};
            device.send(new DatagramPacket(bssid, 6, InetAddress.getLoopbackAddress(), EspTouchTask.ANSWER_PORT));
        }
        JSONObject found = null;
        for (int i = 0; i < 50 && (found == null || found.getInt("code") != 0); i++) {
            host.settle(100);
            found = call(page, "LSN", "retrieveWifiEspTouchConfig", "{}").getJSONObject("result");
        }
        assertEquals("12:34:56:78:9a:bc", found.getJSONObject("data").getString("wifiBssid"));
        JSONObject stopped = call(page, "LSN", "stopWifiEspTouchConfig", "{}").getJSONObject("result");
        assertEquals(0, stopped.getInt("code"));
        assertFalse(stopped.has("data"));
    }
}
