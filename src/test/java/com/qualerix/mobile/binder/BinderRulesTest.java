package com.qualerix.mobile.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerix.mobile.binder.activity.BindStatusActivity;
import com.qualerix.mobile.binder.activity.BinderConnectErrorHelpActivity;
import com.qualerix.mobile.binder.activity.BinderIndexActivity;
import com.qualerix.mobile.binder.activity.BinderSearchDeviceBleActivity;
import com.qualerix.mobile.lib.entity.event.binder.EventBinderStatus;
import com.qualerix.standin.BleSpeaker;
import com.qualerix.standin.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules binding rests on: which advertised names a search takes and what type it shows, the
 * speaker's status codes as steps and progress, and the fallback of the error help.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderRulesTest extends BinderTestBase {

    @Test
    public void searchTakesTheNamesItsMarkStartsAndShowsPebbleLAsMini() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BinderSearchDeviceBleActivity search = open(BinderSearchDeviceBleActivity.class, "qualerix://binder/bootGuide",
                "deviceType", "Mini", "nameMark", "Qualerix-Mini");
        for (String type : new String[]{"Mini", "Pebble-L", "Me"}) {
            BleSpeaker.advertise(StandIns.newSpeaker(type));
        }
        search.findViewById(R.id.binder_device_search_layer).performClick();
        ViewPager pages = popup().getContentView().findViewById(R.id.binder_device_choose_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            assertEquals("Qualerix Mini", ((TextView) pages.getChildAt(i).findViewById(R.id.binder_item_device_type)).getText());
        }
    }

    @Test
    public void statusCodesMoveTheStepsAndAFailureOpensItsHelp() {
        String name = StandIns.newSpeaker("Mini");
        connectFromIndex(name);
        // The status page as Wi-Fi settings opens it; the codes come as the Bluetooth link posts them.
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), BindStatusActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("deviceId", name).putExtra("deviceType", "Mini")
                .putExtra("wifiSSID", "Qualerix-Home"));
        BindStatusActivity status = page(BindStatusActivity.class);
        ProgressBar progress = status.findViewById(R.id.binder_activity_status_progress_bar);
        assertTrue(texts(status).contains("Connecting to Wi-Fi Qualerix-Home|•|Registering the speaker"));
        EventBus.getDefault().postSticky(new EventBinderStatus("11", "", name));
        assertTrue(await(() -> texts(status).contains("Connected to Wi-Fi|✓"), 3000));
        assertEquals(33, progress.getProgress());
        EventBus.getDefault().postSticky(new EventBinderStatus("100", "", name));
        EventBus.getDefault().postSticky(new EventBinderStatus("-101", "", name));
        BinderConnectErrorHelpActivity help = page(BinderConnectErrorHelpActivity.class);
        assertEquals("-101", help.getIntent().getStringExtra("errorType"));
        assertTrue(await(() -> texts(help).contains("The speaker could not be registered"), 3000));
    }

    @Test
    public void errorHelpWithoutACodeGivesTheGeneralTips() {
        loadDetail("Mini");
        BinderConnectErrorHelpActivity help = open(BinderConnectErrorHelpActivity.class, "qualerix://binder/connect/wifi/error",
                "deviceType", "Mini", "deviceId", StandIns.newSpeaker("Mini"));
        assertTrue(await(() -> texts(help).contains("Something went wrong|•|Restart the speaker|•|Connect again|Connect again"), 3000));
        help.findViewById(R.id.binder_wifi_connect_error_bottom_layer).performClick();
        page(BinderIndexActivity.class);
    }
}
