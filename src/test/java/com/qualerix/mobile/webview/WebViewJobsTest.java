package com.qualerix.mobile.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.webview.webkit.RKWebView;
import com.qualerix.standin.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The web page and the JS bridge, reached from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewJobsTest extends WebViewTestBase {

    /** A url the app opens shows in the web page; its links open native pages and other apps; back. */
    @Test
    public void webPage() {
        Activity page = open(CDN + "help.html");
        RKWebView view = web(page);
        assertTrue(view.getSettings().getUserAgentString().endsWith(" QualerixAlliance/"
                + AppInfoHolder.Companion.getAppInfo().getVersionName() + "/release"));

        // a qualerix: link opens the native page (here another web page, with its title)
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "qualerix://webview/index?title=Next&url=" + Uri.encode(CDN + "next.html")));
        assertTrue(host.waitFor(() -> host.top() != page, 5000));
        Activity next = host.top();
        assertEquals(CDN + "next.html", shadowOf(web(next)).getLastLoadedUrl());
        assertTrue(AppHost.visibleTexts(next).contains("Next"));

        // tel: goes to the phone app
        assertTrue(shadowOf(web(next)).getWebViewClient().shouldOverrideUrlLoading(web(next), "tel:10086"));
        Intent dial = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // back steps through the page's history, then closes the page
        shadowOf(web(next)).pushEntryToHistory(CDN + "next.html");
        shadowOf(web(next)).pushEntryToHistory(CDN + "next2.html");
        back(next);
        assertEquals(1, shadowOf(web(next)).getGoBackInvocations());
        assertFalse(next.isFinishing());
        back(next);
        assertTrue(host.waitFor(() -> host.top() == page, 5000));
    }

    /** A page opened in the app reaches every bridge module and gets its answer back. */
    @Test
    @SuppressWarnings("unchecked")
    public void bridge() throws Exception {
        logIn();
        Activity page = open(CDN + "bridge.html");
        String script = bridge(page).getScript();
        for (String module : new String[]{"Phone", "NativeUI", "App", "OAuth", "Media", "Config", "HomeBase", "BroadLink", "LSN"}) {
            assertTrue(module, script.contains("taro." + module + " = new function()"));
        }

        call(page, "Phone", "storageSave", "{\"key\":\"note\",\"value\":\"v1\"}");
        assertEquals("v1", call(page, "Phone", "storageGet", "{\"key\":\"note\"}").getString("result"));
        call(page, "NativeUI", "navigationBarSetup", "{\"title\":\"Bridge\"}");
        assertTrue(host.waitFor(() -> AppHost.visibleTexts(page).contains("Bridge"), 3000));
        JSONObject account = call(page, "App", "accountGetInfo", "{}").getJSONObject("result");
        assertTrue(account.getBoolean("userIsLogined"));
        assertEquals(userId, account.getString("userId"));
        assertEquals(AppInfoHolder.Companion.getAppInfo().getVendorName(),
                call(page, "Config", "getBrandName", "{}").getJSONObject("result").getString("brandName"));

        String home = call(page, "HomeBase", "proxy", "{\"namespace\":\"device.set\",\"params\":{\"id\":\"light-1\",\"power\":\"on\"}}").getString("result");
        assertTrue(home, home.contains("\"power\":\"on\""));
        JsonObject light = ((Map<String, Map<String, JsonObject>>) StandIns.kept("homebase")).get(userId).get("light-1");
        assertEquals("on", light.get("power").getAsString());

        JSONObject body = call(page, "Media", "v2BuildBody", "{\"intent\":\"play\",\"params\":{\"id\":\"7\"}}").getJSONObject("result");
        assertEquals(userId, body.getString("masterId"));
        assertEquals(32, body.getString("sign").length());
        assertEquals("7", body.getJSONObject("businessParams").getString("id"));

        // the Ximalaya sign-in stand-in answers as a user who cancels
        assertEquals("ERROR_OAUTH_BIND_CANCEL", call(page, "OAuth", "xmlyBind", "{}").getJSONObject("error").getString("code"));
        // the BroadLink SDK's license check stays in force: its stand-in refuses every license
        assertEquals(-1, new JSONObject(call(page, "BroadLink", "sdkInit", "{\"license\":\"\"}").getString("result")).getInt("status"));
        call(page, "LSN", "getPersistentConfig", "{\"lsnobj\":{\"home\":\"h1\"}}");
        assertEquals("h1", call(page, "LSN", "retrievePersistentConfig", "{\"lsnobj\":{\"home\":\"string\"}}")
                .getJSONObject("result").getJSONObject("data").getString("home"));

        assertEquals("success", call(page, "App", "navigatorClose", "{}").getString("result"));
        assertTrue(page.isFinishing());
    }
}
