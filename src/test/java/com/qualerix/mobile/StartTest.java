package com.qualerix.mobile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher routes a phone with no signed-in user to the account index. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoUserTheLauncherRoutesToTheAccountIndex() {
        CacheManager.getInstance().clearUserDb();
        RKAccountCenter.getInstance().release();
        Activity page = new AppHost().launch();
        assertEquals(LoginActivity.class, page.getClass());
        assertEquals("qualerix://account/index", page.getIntent().getDataString());
    }
}
