package com.qualerix.mobile.debug;

import static com.qualerix.mobile.host.AppHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.debug.activity.DebugIndexActivity;
import com.qualerix.mobile.debug.floating.DebugFloating;
import com.qualerix.mobile.debug.helper.EnvStoreHelper;
import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.settings.activity.AppInfoActivity;
import com.qualerix.standin.StandIns;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * The debug menu (qualerix://debug/index) and its floating bubble, from a debug build's start:
 * switch the environment (kept for the next start), app info, clear all data.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugJobsTest {

    AppHost host;

    @Before
    public void setUp() {
        StandIns.start();
        host = new AppHost();
    }

    /** The kept choice outlives the test's app (one process here): back to release for the next tests. */
    @After
    public void backToRelease() {
        EnvStoreHelper.Companion.getInstance().saveString(DebugIndexActivity.APP_ENV_CACHE_KEY, "release");
        EnvProvider.getAppEnv().setEnv("release");
    }

    @Test
    public void theEnvironmentPickedInTheMenuIsTheOneTheNextStartUses() {
        host.open("qualerix://debug/index");
        assertTrue(rowShows("APP 环境", "release›"));
        tapRow("APP 环境");
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(com.qualerix.mobile.appbase.R.id.common_multi_picker_first)).setValue(2);
        picker.getContentView().findViewById(com.qualerix.mobile.appbase.R.id.common_multi_picker_right_txt).performClick();
        assertTrue(rowShows("APP 环境", "dev›"));
        tap("保存");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("APP 将彻底退出，请手动打开。"));
        assertEquals("dev", EnvProvider.getAppEnv().getEnv());

        // the user opens the app again: a new process starts in release, the app's start applies the kept choice
        EnvProvider.getAppEnv().setEnv("release");
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("dev", EnvProvider.getAppEnv().getEnv());
        assertTrue(EnvProvider.getAppEnv().getAccountServiceUrl().contains("account-dev"));
        host.open("qualerix://debug/index");
        assertTrue(rowShows("APP 环境", "dev›"));
    }

    @Test
    public void theBubbleShowsTheEnvironmentOnlyWithTheOverlayPermissionAndOpensTheMenu() throws Exception {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        restartFloating();
        assertTrue(windows.getViews().isEmpty());

        ShadowSettings.setCanDrawOverlays(true);
        restartFloating();
        View bubble = windows.getViews().get(0);
        assertEquals("RELEASE", ((TextView) bubble.findViewById(R.id.debug_text)).getText().toString());
        bubble.performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof DebugIndexActivity, 5000));
        assertEquals(View.GONE, bubble.getVisibility());
        host.top().finish();
        assertTrue(host.waitFor(() -> bubble.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void appInfoOpensTheSettingsPage() {
        host.open("qualerix://debug/index");
        tapRow("应用信息");
        assertTrue(host.waitFor(() -> host.top() instanceof AppInfoActivity, 5000));
    }

    @Test
    public void clearingAllDataSignsTheUserOut() {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        StandIns.createUser(phone, "secret12");
        assertTrue(SignIn.logIn(host, phone, "secret12"));
        host.open("qualerix://debug/index");
        tapRow("清除应用数据");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否确定清除全部数据？"));
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.waitFor(() -> host.top() instanceof LoginActivity, 10000));
        assertTrue(toasted("数据清除完成"));
        assertNull(CacheManager.getInstance().getUser());
    }

    @Test
    public void aReleaseBuildClosesTheMenu() {
        AppInfoHolder.Companion.getAppInfo().setDebug(false);
        Activity page = host.open("qualerix://debug/index");
        assertFalse(page instanceof DebugIndexActivity);
        assertTrue(toasted("您无权操作此界面"));
    }

    /** A new start's floating entry (the one kept from an earlier test belongs to an earlier app). */
    private static void restartFloating() throws Exception {
        Field instance = DebugFloating.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DebugEnvInitializer.INSTANCE.initialize(RuntimeEnvironment.getApplication());
    }

    private boolean toasted(String text) {
        return host.waitFor(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains(text), 5000);
    }

    private boolean rowShows(String title, String value) {
        return host.waitFor(() -> row(title) != null && texts(row(title)).contains(value), 5000);
    }

    private void tapRow(String title) {
        assertTrue(host.waitFor(() -> row(title) != null, 5000));
        row(title).performClick();
        host.settle(100);
    }

    private View row(String title) {
        RecyclerView list = host.top().findViewById(R.id.debug_recyclerview);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        host.top().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        host.settle(100);
    }
}
