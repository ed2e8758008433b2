package com.qualerix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.binder.activity.BinderIndexActivity;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher routes by the signed-in user and the user's speakers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() {
        CacheManager.getInstance().clearUserDb();
        CacheManager.getDeviceCache().clearDeviceList();
        LibInitializer.release();
    }

    @Test
    public void withNoUserTheLauncherRoutesToTheAccountIndex() {
        Activity page = new AppHost().launch();
        assertEquals(LoginActivity.class, page.getClass());
        assertEquals("qualerix://account/index", page.getIntent().getDataString());
    }

    @Test
    public void aSignedInUserGoesToTheBinderWithoutSpeakersAndHomeWithOne() {
        StandIns.start();
        String userId = StandIns.createUser("13700000002", "secret2");
        AppHost host = new AppHost();
        String[] login = new String[1];
        RKAccountCenter.getInstance().login("13700000002", "secret2", new LoginCallback() {
            @Override public void onSucceed() { login[0] = "ok"; }
            @Override public void onFailed(String errorCode, String errorMsg) { login[0] = errorCode; }
        });
        assertTrue(host.waitFor(() -> login[0] != null, 10000));

        Activity page = host.launch();
        assertEquals(BinderIndexActivity.class, page.getClass());
        assertEquals("haveLogout", page.getIntent().getStringExtra("flag"));

        StandIns.bindSpeaker(userId, "Mini");
        CacheManager.getDeviceCache().clearDeviceList();
        assertEquals(HomeIndexActivity.class, new AppHost().launch().getClass());
    }
}
