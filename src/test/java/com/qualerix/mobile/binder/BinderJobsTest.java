package com.qualerix.mobile.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.qualerix.mobile.binder.activity.BindStatusActivity;
import com.qualerix.mobile.binder.activity.BinderConfirmErrorStateActivity;
import com.qualerix.mobile.binder.activity.BinderConnectErrorHelpActivity;
import com.qualerix.mobile.binder.activity.BinderIndexActivity;
import com.qualerix.mobile.binder.activity.BinderNetworkHelpActivity;
import com.qualerix.mobile.binder.activity.BinderPromptHelpActivity;
import com.qualerix.mobile.binder.activity.BinderSearchDeviceBleActivity;
import com.qualerix.mobile.binder.activity.BinderSuccessActivity;
import com.qualerix.mobile.binder.activity.WifiListActivity;
import com.qualerix.mobile.binder.activity.WifiQRActivity;
import com.qualerix.mobile.binder.activity.WifiQRHelpActivity;
import com.qualerix.mobile.binder.activity.WifiSettingsActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.BleSpeaker;
import com.qualerix.standin.StandIns;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Binding a speaker as a signed-in user with none: the add-device index, the Bluetooth search
 * guide, Wi-Fi settings and the speaker's Wi-Fi list, the bind status and the error help, against
 * the cloud stand-in and the stand-in speaker on the far side of Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderJobsTest extends BinderTestBase {

    @Test
    public void indexScansConnectsAndBindsTheSpeaker() {
        String name = StandIns.newSpeaker("Mini");
        host.launch();
        BinderIndexActivity index = page(BinderIndexActivity.class);
        assertTrue(texts(index).contains("Log out"));
        assertEquals(4, ((RecyclerView) index.findViewById(R.id.binder_home_rv)).getAdapter().getItemCount());
        // Bluetooth is off: the dialog turns it on, then the scan hears the speaker.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        BleSpeaker speaker = BleSpeaker.advertise(name);
        popup().getContentView().findViewById(R.id.binder_item_device_connect_layer).performClick();

        sendWifi(page(WifiSettingsActivity.class), "Qualerix-Home", "12345678");
        page(BindStatusActivity.class);
        BinderSuccessActivity success = page(BinderSuccessActivity.class);
        List<String> bound = StandIns.devicesOf(userId);
        assertEquals(1, bound.size());
        assertEquals("[10, 11, 100, 101, 200, 201]", speaker.reported.toString());
        assertEquals(bound.get(0), DeviceManager.getInstance().getCurrentDeviceId());
        assertEquals("12345678", CacheManager.getInstance().getWifiPassword("Qualerix-Home"));
        success.findViewById(R.id.binder_finish_btn).performClick();
        assertTrue(await(() -> host.top() != null && host.top().getClass().getName().endsWith("HomeIndexActivity"), 10000));
    }

    @Test
    public void connectingASpeakerWithoutADashInItsNameKeepsTheIndex() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        host.launch();
        page(BinderIndexActivity.class);
        BleSpeaker.advertise("QualerixMini0A1B2C");
        popup().getContentView().findViewById(R.id.binder_item_device_connect_layer).performClick();
        assertTrue(host.settle(1500) instanceof BinderIndexActivity);
    }

    @Test
    public void logoutFromTheIndex() {
        host.launch();
        BinderIndexActivity index = page(BinderIndexActivity.class);
        index.findViewById(R.id.common_titleBar_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertTrue(await(() -> !RKAccountCenter.getInstance().isUserValid(), 10000));
        assertTrue(await(() -> host.top() != null && host.top().getClass().getSimpleName().equals("LoginActivity"), 10000));
    }

    @Test
    public void searchGuideHelpsThenFindsTheSpeaker() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        host.launch();
        BinderIndexActivity index = page(BinderIndexActivity.class);
        RecyclerView kinds = index.findViewById(R.id.binder_home_rv);
        kinds.getChildAt(0).performClick();
        BinderSearchDeviceBleActivity search = page(BinderSearchDeviceBleActivity.class);
        assertTrue(texts(search).contains("Get the speaker ready"));
        // No speaker answers within 5 s: the no-device help.
        search.findViewById(R.id.binder_device_search_layer).performClick();
        BinderNetworkHelpActivity network = page(BinderNetworkHelpActivity.class);
        assertTrue(await(() -> texts(network).contains("Search only after the speaker plays its prompt tone."), 5000));
        network.finish();
        page(BinderSearchDeviceBleActivity.class).findViewById(R.id.binder_device_search_no_prompt).performClick();
        BinderPromptHelpActivity prompt = page(BinderPromptHelpActivity.class);
        assertTrue(await(() -> texts(prompt).contains("Check that the speaker is plugged in and its light is on."), 5000));
        prompt.finish();

        search = page(BinderSearchDeviceBleActivity.class);
        BleSpeaker.advertise(StandIns.newSpeaker("Mini"));
        search.findViewById(R.id.binder_device_search_layer).performClick();
        popup().getContentView().findViewById(R.id.binder_item_device_connect_layer).performClick();
        assertEquals("Mini", page(WifiSettingsActivity.class).getIntent().getStringExtra("deviceType"));
    }

    @Test
    public void wifiListComesFromTheSpeaker() {
        WifiSettingsActivity settings = connectFromIndex(StandIns.newSpeaker("Mini"));
        settings.findViewById(R.id.binder_wifi_settings_choose).performClick();
        WifiListActivity list = page(WifiListActivity.class);
        RecyclerView rv = list.findViewById(R.id.binder_wifi_list_rv);
        // The speaker's first answer is "-1" (still scanning); the next poll brings its list.
        assertTrue(await(() -> rv.getChildCount() == 3, 8000));
        assertTrue(texts(list).contains("Qualerix-Home|Cafe-Guest|Neighbour"));
        int[] bars = {R.drawable.binder_wifi_level3, R.drawable.binder_wifi_level2, R.drawable.binder_wifi_level1};
        for (int i = 0; i < 3; i++) {
            View icon = rv.getChildAt(i).findViewById(R.id.device_item_wifi_level_icon);
            assertEquals(bars[i], shadowOf(icon.getBackground()).getCreatedFromResId());
        }
        rv.getChildAt(1).performClick();
        page(WifiSettingsActivity.class);
        assertEquals("Cafe-Guest", ((EditText) settings.findViewById(R.id.binder_wifi_settings_ssid)).getText().toString());
    }

    @Test
    public void wrongPasswordLeadsToItsHelp() {
        String name = StandIns.newSpeaker("Mini");
        sendWifi(connectFromIndex(name), "Qualerix-Home", "wrong-pwd");
        BinderConnectErrorHelpActivity help = page(BinderConnectErrorHelpActivity.class);
        assertTrue(await(() -> texts(help).contains("Wrong Wi-Fi password"), 5000));
        assertTrue(texts(help).contains("Check the password and its upper and lower case letters|•|Connect again"));
        assertTrue(StandIns.devicesOf(userId).isEmpty());
        help.findViewById(R.id.binder_wifi_connect_error_bottom_layer).performClick();
        page(BinderIndexActivity.class);
    }

    @Test
    public void errorHelpWaitsForTheSpeakerToShowUp() {
        String name = StandIns.newSpeaker("Pebble");
        loadDetail("Pebble");
        BinderConnectErrorHelpActivity help = open(BinderConnectErrorHelpActivity.class, "qualerix://binder/connect/wifi/error",
                "deviceType", "Pebble", "deviceId", name, "errorType", "-1001");
        assertTrue(await(() -> texts(help).contains("The speaker is online but not in your list yet"), 5000));
        help.findViewById(R.id.binder_wifi_connect_error_bottom_layer).performClick();
        assertTrue(shows("Searching…"));
        String deviceId = StandIns.registerSpeaker(name, userId);
        page(BinderSuccessActivity.class);
        assertEquals(deviceId, DeviceManager.getInstance().getCurrentDeviceId());
    }

    @Test
    public void wifiSettingsWarnsOf5GHzAndOfALostSpeaker() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Qualerix-Home-5G");
        shadowOf(wifi).setNetworkId(1);
        shadowOf(wifi).setFrequency(5180);
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        WifiSettingsActivity settings = connectFromIndex(StandIns.newSpeaker("Mini"));
        assertEquals("Qualerix-Home-5G", ((EditText) settings.findViewById(R.id.binder_wifi_settings_ssid)).getText().toString());
        settings.findViewById(R.id.binder_wifi_settings_next).performClick();
        assertTrue(await(() -> settings.getFragmentManager().findFragmentByTag("5g") != null, 3000));
        assertTrue(speaker.reported.isEmpty());

        speaker.leaveBluetooth();
        sendWifi(settings, "Qualerix-Home", "12345678");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Bluetooth connection lost"), 5000));
        assertTrue(speaker.reported.isEmpty());
        assertTrue(settings.findViewById(R.id.binder_wifi_settings_next).isEnabled());
    }

    @Test
    public void confirmWhatTheSpeakerSaid() {
        String name = StandIns.newSpeaker("Mini");
        loadDetail("Mini");
        BinderConfirmErrorStateActivity confirm = open(BinderConfirmErrorStateActivity.class,
                "qualerix://binder/confirm/device/state", "deviceType", "Mini", "deviceId", name, "errorType", "-1000");
        RecyclerView prompts = confirm.findViewById(R.id.binder_confirm_device_state_rv);
        assertTrue(await(() -> prompts.getAdapter().getItemCount() == 6, 5000));
        assertTrue(texts(confirm).contains("The speaker said nothing|✓"));
        prompts.scrollToPosition(3);
        assertTrue(await(() -> prompts.findViewHolderForAdapterPosition(3) != null, 3000));
        prompts.findViewHolderForAdapterPosition(3).itemView.performClick();
        confirm.findViewById(R.id.binder_confirm_device_state_bottom_btn).performClick();
        BinderConnectErrorHelpActivity help = page(BinderConnectErrorHelpActivity.class);
        assertEquals("-11", help.getIntent().getStringExtra("errorType"));
        assertTrue(await(() -> texts(help).contains("Wrong Wi-Fi password"), 5000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void alienBindsByQrCode() throws Exception {
        String name = StandIns.newSpeaker("Alien");
        host.open("qualerix://binder/alien/reconnect").findViewById(R.id.binder_alien_bottomBar).performClick();
        sendWifi(page(WifiSettingsActivity.class), "Qualerix-Home", "12345678");
        WifiQRActivity qr = page(WifiQRActivity.class);
        qr.findViewById(R.id.binder_qr_help).performClick();
        assertTrue(texts(page(WifiQRHelpActivity.class)).contains("Hold the phone 15 to 30 cm"));
        host.top().finish();
        page(WifiQRActivity.class);

        // The speaker's camera reads the code on the screen (the picture fades in once it has come).
        String[] code = new String[1];
        assertTrue(await(() -> (code[0] = scan(qr)) != null, 5000));
        String text = code[0];
        assertTrue(text, text.contains("\"U\":\"" + userId + "\"") && text.contains("\"S\":\"Qualerix-Home\""));
        String deviceId = BleSpeaker.joinByQr(name, text);
        assertEquals(Collections.singletonList(deviceId), StandIns.devicesOf(userId));
        // The page polls the device list until the new speaker shows up, then goes home.
        assertTrue(await(() -> qr.isFinishing() && host.top() != null
                && host.top().getClass().getName().endsWith("HomeIndexActivity"), 10000));
    }

    /** What a camera reads off the page as drawn: the QR code's text, or null while it reads none. */
    private static String scan(Activity page) {
        try {
            BufferedImage image = ImageIO.read(AppHost.screenshot(page, "qr"));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        } catch (Exception notYet) {
            return null;
        }
    }
}
