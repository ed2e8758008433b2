package com.qualerix.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.qualerix.mobile.R;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.settings.fragment.SettingsIndexFragment;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home jobs from the app's start (a signed-in user with a bound speaker lands on home/index)
 * against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;
    String userId;
    String deviceId;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG-J
        StandIns.start();
        host = new AppHost();
        String phone = String.format("137%08d", NEXT.incrementAndGet());
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        RKAccountCenter.getInstance().login(phone, "secret12", new LoginCallback() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid(), 15000));
    }

    /** Launches the app and waits until home/index shows its tabs. */
    HomeIndexActivity home() {
        host.open("qualerix://boot/index");
        assertTrue("top: " + host.top(), host.waitFor(() -> host.top() instanceof HomeIndexActivity, 15000));
        HomeIndexActivity home = (HomeIndexActivity) host.top();
        TabLayout tabs = home.findViewById(R.id.home_activity_index_bottom_tab_view);
        assertTrue(host.waitFor(() -> tabs.getTabCount() > 0, 15000));
        return home;
    }

    static List<String> tabNames(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.home_tab_title)).getText().toString());
        }
        return names;
    }

    static Fragment shown(Activity activity) {
        for (Fragment f : ((HomeIndexActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.home_activity_index_container) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void theTabsComeFromTheAllianceConfig() {
        HomeIndexActivity home = home();
        TabLayout tabs = home.findViewById(R.id.home_activity_index_bottom_tab_view);
        assertEquals("[首页, 内容, 发现, 家居, 我的]", tabNames(tabs).toString());
        assertEquals(0, tabs.getSelectedTabPosition());

        host.open("qualerix://settings/index");
        TabLayout settingsTabs = host.top().findViewById(R.id.home_activity_index_bottom_tab_view);
        assertTrue(host.waitFor(() -> settingsTabs.getSelectedTabPosition() == 4, 15000));
        assertTrue(host.waitFor(() -> shown(host.top()) instanceof SettingsIndexFragment, 5000));

        // back leaves the app for the launcher and keeps the page
        host.top().onBackPressed();
        assertEquals("android.intent.category.HOME",
                shadowOf(host.top()).getNextStartedActivity().getCategories().iterator().next());
    }
}
