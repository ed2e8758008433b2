package com.qualerix.mobile.settings;

import static org.junit.Assert.assertTrue;

import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        StandIns.start();
        AppHost host = new AppHost();
        String phone = String.format("136%08d", System.nanoTime() % 100000000);
        String userId = StandIns.createUser(phone, "secret12");
        String deviceId = StandIns.bindSpeaker(userId, "Mini");
        RKAccountCenter.getInstance().login(phone, "secret12", new LoginCallback() {
            @Override public void onSucceed() { }
            @Override public void onFailed(String errorCode, String errorMsg) { }
        });
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid(), 15000));
        for (String uri : System.getProperty("probe.uris", "qualerix://settings/account").split(",")) {
            host.open(uri.replace("DEV", deviceId));
            host.settle(3000);
            System.out.println("PROBE " + uri + " -> " + host.top() + " " + AppHost.visibleTexts(host.top()));
        }
    }
}
