package com.qualerix.mobile.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.discovery.DiscoveryResponseParser;
import com.qualerix.mobile.lib.xbase.log.LogReporter;
import com.qualerix.mobile.lib.xbase.log.LogTopic;
import com.qualerix.mobile.lib.xbase.router.Router;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.StandIns;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules lib rests on: the app server's sign, its JSON envelope, log credentials, discovery replies and routing. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {

    @Test
    public void appServerSignIsTheUpperHexMd5OfTokenSortedPairsToken() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        String md5 = String.format("%032X", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("toka1b2tok".getBytes("UTF-8"))));
        assertEquals(md5, DigestUtils.generateSign(params, "tok"));
        params.put("a", "9");
        assertNotEquals(md5, DigestUtils.generateSign(params, "tok"));
    }

    @Test
    public void appServerEnvelopeGivesTheObjectOrTheServersCodeAndMessage() {
        StandIns.start();
        CacheManager.getInstance().clearUserDb();
        LibInitializer.release();
        AppHost host = new AppHost();
        String server = EnvProvider.getAppEnv().getAppServiceUrl();

        Object[] refused = new Object[1];
        HttpClient.get().url(server + "/v2.1/account/getUserInfos").build()
                .enqueue(UserInfoBean.class, into(refused));
        assertTrue(host.waitFor(() -> refused[0] != null, 10000));
        assertTrue("not signed in: " + refused[0], refused[0] instanceof String[]);
        assertFalse(((String[]) refused[0])[1].isEmpty());

        StandIns.createUser("13800000001", "secret1");
        Object[] login = new Object[1];
        RKAccountCenter.getInstance().login("13800000001", "secret1", new LoginCallback() {
            @Override public void onSucceed() { login[0] = "ok"; }
            @Override public void onFailed(String errorCode, String errorMsg) { login[0] = errorCode; }
        });
        assertTrue(host.waitFor(() -> login[0] != null, 10000));
        assertEquals("ok", login[0]);

        Object[] info = new Object[1];
        HttpClient.get().url(server + "/v2.1/account/getUserInfos").build().enqueue(UserInfoBean.class, into(info));
        Object[] apps = new Object[1];
        HttpClient.get().url(server + "/v2.1/config/mediaList").build().requestList(InternalAppBean.class, into(apps));
        assertTrue(host.waitFor(() -> info[0] != null && apps[0] != null, 10000));
        assertTrue("object: " + info[0], info[0] instanceof UserInfoBean);
        assertFalse("array: " + apps[0], ((List<?>) apps[0]).isEmpty());
        assertTrue(((List<?>) apps[0]).get(0) instanceof InternalAppBean);
    }

    @Test
    public void logsSentWhileTheCredentialsAreOnTheirWayAllArrive() {
        StandIns.start();
        AppHost host = new AppHost();
        StandIns.createUser("13800000002", "secret2");
        assertTrue(SignIn.logIn(host, "13800000002", "secret2"));
        // the reporter asks for its credentials when made, and each log asks again until they come
        LogReporter.Companion.getInstance().log(LogTopic.DEFAULT, "", "first log");
        LogReporter.Companion.getInstance().log(LogTopic.DEFAULT, "", "second log");
        assertTrue(host.waitFor(() -> String.valueOf(StandIns.kept("logs")).contains("first log")
                && String.valueOf(StandIns.kept("logs")).contains("second log"), 10000));
    }

    @Test
    public void aDiscoveryReplyWithoutADataFieldIsASkillList() throws Exception {
        HttpRequest request = HttpClient.get().url(EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/discovery/category/detail").build();
        Object list = new DiscoveryResponseParser().parseResponse(request, ResponseBody.create(MediaType.parse("application/json"),
                "{\"title\":\"Big data\",\"lists\":{\"skills\":[],\"pages\":1}}"));
        assertEquals("Big data", ((SkillListResponse) list).getTitle());
    }

    @Test
    public void routerWrapsOtherUrlsIntoTheWebviewUri() {
        Intent web = new Router.RouteBuilder(RuntimeEnvironment.getApplication(), "https://s.vendorcdn.example/faq.html?a=1").build();
        Uri uri = web.getData();
        assertEquals("qualerix://webview/index", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        assertEquals("https://s.vendorcdn.example/faq.html?a=1", uri.getQueryParameter("url"));
        assertEquals("com.qualerix.mobile.action.ROUTER", web.getAction());

        Intent page = new Router.RouteBuilder(RuntimeEnvironment.getApplication(), "qualerix://account/login?x=1").build();
        assertEquals("qualerix://account/login?x=1", page.getDataString());
    }

    private static <T> HttpCallback<T> into(Object[] out) {
        return new HttpCallback<T>() {
            @Override public void onSucceed(T data) { out[0] = data; }
            @Override public void onFailure(String code, String msg) { out[0] = new String[]{code, msg}; }
        };
    }
}
