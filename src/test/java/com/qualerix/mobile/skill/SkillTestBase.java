package com.qualerix.mobile.skill;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.mobile.SignIn;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LogoutCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;

/**
 * What the skill tests share: the host and stand-ins, a signed-in user with speakers, and a user's
 * ways to find, read and tap what a page shows.
 */
abstract class SkillTestBase {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;

    @Before
    public void setUp() {
        StandIns.start();
        host = new AppHost();
    }

    @After
    public void signOut() {
        if (RKAccountCenter.getInstance().isUserValid()) {
            RKAccountCenter.getInstance().logout(new LogoutCallback() {
                @Override
                public void onSucceed() {
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                }
            });
            host.settle(500);
        }
    }

    /** A new user with speakers of these types, logged in, the app started; returns the device ids. */
    List<String> signedIn(String... types) {
        String phone = String.format("136%08d", NEXT.incrementAndGet());
        String userId = StandIns.createUser(phone, "secret12");
        List<String> ids = new ArrayList<>();
        for (String type : types) {
            ids.add(StandIns.bindSpeaker(userId, type));
        }
        assertTrue(SignIn.logIn(host, phone, "secret12"));
        host.open("qualerix://boot/index");
        assertTrue(host.waitFor(() -> {
            RKDevice d = DeviceManager.getInstance().getDeviceById(ids.get(0));
            return d != null && d.isOnline();
        }, 20000));
        return ids;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + " but was " + host.top(), host.waitFor(() -> type.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    boolean shows(String text) {
        return host.top() != null && AppHost.visibleTexts(host.top()).contains(text);
    }

    void waitShows(String text) {
        if (!host.waitFor(() -> shows(text), 15000)) {
            throw new AssertionError("no " + text + " on " + host.top());
        }
    }

    static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps what shows the text (the view itself or the row / button around it). */
    void tap(String text) {
        View v = text(host.top().getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + AppHost.visibleTexts(host.top()), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle(300);
    }

    /** Scrolls the list to its end once it is laid out. */
    void scrollToEnd(RecyclerView list) {
        assertTrue(host.waitFor(() -> list.getChildCount() > 0 && !list.isLayoutRequested(), 5000));
        list.scrollBy(0, 100000);
    }

    static void search(Activity page, String words) {
        EditText query = page.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        query.setText(words);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
