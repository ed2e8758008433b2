package com.qualerix.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Parcel;

import com.qualerix.mobile.lib.xbase.channel.ChannelService;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.receiver.SDKNetworkReceiver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The sdk package: its network receiver (registered by the manifest) and its parcels. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    @Test
    public void aConnectivityChangeRestartsTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        SDKNetworkReceiver receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof SDKNetworkReceiver && w.intentFilter.hasAction(change.getAction())) {
                receiver = (SDKNetworkReceiver) w.broadcastReceiver;
            }
        }
        assertNotNull("the manifest registers the sdk receiver for connectivity changes", receiver);
        while (shadowOf(app).getNextStartedService() != null) {
            // what the start asked for already
        }
        receiver.onReceive(app, change);
        assertEquals(ChannelService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anAlarmKeepsEveryFieldThroughAParcel() {
        SDKAlarm alarm = new SDKAlarm();
        alarm.setId(3);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setAlarmId("a-1");
        alarm.setTopicId("t-1");
        alarm.setTopicName("Morning news");
        alarm.setContent("Wake up");
        alarm.setRepeatType("D");
        alarm.setExt(Collections.singletonMap("k", "v"));
        Parcel parcel = Parcel.obtain();
        alarm.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SDKAlarm copy = SDKAlarm.CREATOR.createFromParcel(parcel);
        assertEquals(alarm.toString(), copy.toString());
        assertEquals("Morning news", copy.getTopicName());
    }
}
