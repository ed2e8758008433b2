package com.qualerix.mobile.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.EventUserLogout;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.DeviceListCallback;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user with one bound stand-in speaker, the app's device and media lists loaded; the
 * user's steps on the media screens (open a page, tap a row or a view by its text, read the
 * stand-in speaker's player).
 */
abstract class MediaTestBase {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;
    String userId;
    String deviceId;

    @Before
    public void signIn() {
        StandIns.start();
        // the previous test's user leaves: caches of the account, devices and the player go
        EventBus.getDefault().post(new EventUserLogout());
        LibInitializer.release();
        host = new AppHost();
        String phone = String.format("136%08d", NEXT.incrementAndGet());
        userId = StandIns.createUser(phone, "secret12");
        deviceId = StandIns.bindSpeaker(userId, "Mini");
        AtomicInteger done = new AtomicInteger();
        RKAccountCenter.getInstance().login(phone, "secret12", new LoginCallback() {
            @Override
            public void onSucceed() {
                done.set(1);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                done.set(2);
            }
        });
        assertTrue(host.waitFor(() -> done.get() == 1, 15000));
        DeviceManager.getInstance().fetchDeviceList(new DeviceListCallback() {
            @Override
            public void onGetDeviceListSucceed(List<RKDevice> devices) {
                done.set(3);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
        assertTrue(until(() -> done.get() == 3 && deviceId.equals(DeviceManager.getInstance().getCurrentDeviceId())
                && !AppServerProvider.getAppConfigManager().getMediaList().isEmpty()));
        // each test's Application restarts the library, which drops the handlers of the media
        // apps' hosts; the media list itself outlives it in this JVM, so add them as its loading does
        for (InternalAppBean app : AppServerProvider.getAppConfigManager().getMediaList()) {
            LibInitializer.getInstance().addHttpInterceptor(new CloudServicesAdapter(Uri.parse(app.getRequestUrl()).getHost()));
        }
        ShadowToast.reset();
    }

    boolean until(BooleanSupplier condition) {
        return host.waitFor(condition, 15000);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + ", top " + host.top(), until(() -> type.isInstance(host.top())));
        return (T) host.top();
    }

    <T extends Activity> T open(String uri, Class<T> type) {
        host.open(uri);
        return page(type);
    }

    boolean shows(String text) {
        return until(() -> texts(host.top().getWindow().getDecorView()).contains(text));
    }

    boolean toasted(String text) {
        return until(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains(text));
    }

    /** The texts a view shows, its children's included. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The first view under root that shows exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on the view (a touch reaches the nearest clickable view under the finger), then the main looper runs. */
    void tap(View view) {
        assertTrue("nothing to tap", view != null);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.settle(100);
    }

    /** Scrolls the list to the row that shows the text and returns that row's view. */
    View row(int listId, String text) {
        return row((RecyclerView) host.top().findViewById(listId), text);
    }

    View row(RecyclerView list, String text) {
        assertTrue("no list", until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle(30);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** What the stand-in speaker plays: the MediaEventTemplate of its player. */
    JsonObject player() {
        return StandIns.speaker(deviceId).getAsJsonObject("player");
    }

    String playing() {
        JsonObject item = player().getAsJsonObject("item");
        return item == null || item.get("id").isJsonNull() ? null : item.get("id").getAsString();
    }

    String playState() {
        return player().getAsJsonObject("controlInfo").get("state").getAsString();
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
