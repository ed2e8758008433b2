package com.qualerix.mobile.settings;

import static com.qualerix.mobile.host.AppHost.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LogoutCallback;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.standin.StandIns;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user with one bound stand-in speaker (Mini), the app's device list loaded, and the
 * user's steps on the settings screens: type, tap a row by its text, answer dialogs, read toasts.
 */
abstract class SettingsTestBase {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;
    String phone;
    String userId;
    String deviceId;

    @Before
    public void signIn() {
        host = new AppHost();
        StandIns.start();
        phone = String.format("135%08d", NEXT.incrementAndGet());
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        assertTrue(logIn("secret12"));
        loadDevices();
    }

    /** Signs out as the app does, which also ends the channel (the next test is a new user). */
    @After
    public void signOut() {
        AtomicBoolean out = new AtomicBoolean();
        RKAccountCenter.getInstance().logout(new LogoutCallback() {
            @Override
            public void onSucceed() {
                out.set(true);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                out.set(true);
            }
        });
        host.waitFor(out::get, 10000);
    }

    /** The device list as the app loads it from the cloud when its home opens. */
    void loadDevices() {
        AtomicReference<List<RKDevice>> loaded = new AtomicReference<>();
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> devices) {
                loaded.set(devices);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(host.waitFor(() -> loaded.get() != null, 15000));
    }

    /** Signs in as the app's login page does; true once the account service took the password. */
    boolean logIn(String password) {
        return SignIn.logIn(host, phone, password);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + " but was " + host.top(),
                host.waitFor(() -> type.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    boolean shows(String text) {
        return host.waitFor(() -> AppHost.visibleTexts(host.top()).contains(text), 10000);
    }

    /** Whether the toast comes (once seen, it is taken off the record). */
    boolean toasted(String text) {
        boolean shown = host.waitFor(() -> ShadowToast.getLatestToast() != null
                && texts(ShadowToast.getLatestToast().getView()).contains(text), 15000);
        ShadowToast.reset();
        return shown;
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap per looper turn). */
    void tap(View view) {
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
        host.settle(100);
    }

    static void type(View multiEditText, String text) {
        ((MultiEditText) multiEditText).getEditText().setText(text);
    }

    /** The list row (of the page's RecyclerView with this id) that shows the text, scrolled to. */
    View row(int listId, String text) {
        RecyclerView list = host.top().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.visibleTexts(host.top()));
    }

    void tapRow(int listId, String text) {
        row(listId, text).performClick();
    }

    /** Answers the dialog on screen with its positive or negative button. */
    void answer(boolean yes) {
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        int button = yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        host.settle(100);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
