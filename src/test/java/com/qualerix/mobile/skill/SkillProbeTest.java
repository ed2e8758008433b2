package com.qualerix.mobile.skill;

import android.app.Activity;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillProbeTest {
    @Test
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start();
        AppHost host = new AppHost();
        String phone = "13912345678";
        String user = StandIns.createUser(phone, "secret12");
        String dev = StandIns.bindSpeaker(user, "Mini");
        host.launch();
        host.waitFor(() -> host.top() instanceof com.qualerix.mobile.account.activity.LoginActivity, 15000);
        Activity a = host.top();
        System.out.println("PROBE top=" + a);
        ((MultiEditText) a.findViewById(R.id.account_activity_common_top_edit)).getEditText().setText(phone);
        ((MultiEditText) a.findViewById(R.id.account_activity_common_bottom_edit)).getEditText().setText("secret12");
        a.findViewById(R.id.account_activity_login_btn).performClick();
        host.waitFor(() -> DeviceManager.getInstance().getCurrentDevice() != null && DeviceManager.getInstance().getCurrentDevice().isOnline(), 15000);
        System.out.println("PROBE dev=" + DeviceManager.getInstance().getCurrentDevice() + " top=" + host.top());
        a = host.open("qualerix://skill/alarm/index");
        host.settle(3000);
        System.out.println("PROBE alarm=" + host.top() + AppHost.visibleTexts(host.top()));
        System.out.println("PROBE standin=" + StandIns.alarms(dev));
    }
}
