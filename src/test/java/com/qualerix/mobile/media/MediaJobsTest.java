package com.qualerix.mobile.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    AppHost host;
    String userId;
    String deviceId;

    @Before
    public void signIn() {
        StandIns.start();
        String phone = String.format("137%08d", (int) (System.nanoTime() % 100000000));
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        host = new AppHost();
        Activity login = host.launch();
        ((MultiEditText) login.findViewById(com.qualerix.mobile.account.R.id.account_activity_common_top_edit)).getEditText().setText(phone);
        ((MultiEditText) login.findViewById(com.qualerix.mobile.account.R.id.account_activity_common_bottom_edit)).getEditText().setText("secret12");
        login.findViewById(com.qualerix.mobile.account.R.id.account_activity_login_btn).performClick();
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid() && DeviceManager.getInstance().getCurrentDevice() != null, 15000));
        assertTrue(host.waitFor(() -> !AppServerProvider.getAppConfigManager().getMediaList().isEmpty(), 15000));
    }

    @Test
    public void explore() {
        Activity a = host.open("qualerix://media/v3/home?appId=cloud.music&dataType=music");
        host.settle(3000);
        System.out.println("TOP " + host.top() + " " + AppHost.visibleTexts(host.top()));
        a = host.open("qualerix://media/v3/detail?appId=cloud.music&id=music-album-1");
        host.settle(3000);
        System.out.println("TOP " + host.top() + " " + AppHost.visibleTexts(host.top()));
    }
}
