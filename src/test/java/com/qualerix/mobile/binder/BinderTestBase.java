package com.qualerix.mobile.binder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qualerix.mobile.binder.activity.BinderIndexActivity;
import com.qualerix.mobile.binder.activity.WifiSettingsActivity;
import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.standin.BleSpeaker;
import com.qualerix.standin.StandIns;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the binder tests share: a signed-in user with no speaker, Bluetooth and location
 * permissions granted and location on, and the steps a user takes.
 */
public abstract class BinderTestBase {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;
    String userId;
    BleSpeaker speaker;

    @Before
    public void setUp() {
        StandIns.start();
        host = new AppHost();
        String phone = String.format("135%08d", NEXT.incrementAndGet());
        userId = StandIns.createUser(phone, "secret12");
        assertTrue(SignIn.logIn(host, phone, "secret12"));
        // As in a fresh app process: no speaker list or binding status left from an earlier test.
        DeviceManager.getInstance().release();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Waits with the app's clock running in real time (the host's), so its delayed tasks fall due. */
    boolean await(BooleanSupplier condition, long millis) {
        return host.waitFor(condition, millis);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + " but was " + host.top(),
                await(() -> type.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    /** A routed page opened with extras, as the app's Router opens it. */
    <T extends Activity> T open(Class<T> type, String uri, String... extras) {
        Intent intent = new Intent("com.qualerix.mobile.action.ROUTER", Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        RuntimeEnvironment.getApplication().startActivity(intent);
        return page(type);
    }

    /** The binder detail of a kind, as the Wi-Fi settings page loads it before any error page. */
    static void loadDetail(String type) {
        AppServerProvider.getBinderManager().loadBinderDetail(type, "ble_bind", detail -> { });
    }

    static String texts(Activity page) {
        return String.join("|", AppHost.visibleTexts(page));
    }

    boolean shows(String text) {
        return host.top() != null && texts(host.top()).contains(text);
    }

    PopupWindow popup() {
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().isLaidOut(), 8000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Bluetooth on, the speaker advertising, the index's popup: connect to it. */
    WifiSettingsActivity connectFromIndex(String speakerName) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        host.launch();
        page(BinderIndexActivity.class);
        speaker = BleSpeaker.advertise(speakerName);
        popup().getContentView().findViewById(R.id.binder_item_device_connect_layer).performClick();
        return page(WifiSettingsActivity.class);
    }

    static void sendWifi(WifiSettingsActivity settings, String ssid, String password) {
        ((EditText) settings.findViewById(R.id.binder_wifi_settings_ssid)).setText(ssid);
        ((EditText) settings.findViewById(R.id.binder_wifi_settings_pwd)).setText(password);
        settings.findViewById(R.id.binder_wifi_settings_next).performClick();
    }

}
