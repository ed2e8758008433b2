package com.qualerix.mobile.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.qualerix.mobile.account.activity.EditPhoneNumCommonActivity;
import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.StandIns;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: the stand-ins, a fresh install and the host; new phone numbers;
 * typing, tapping and reading toasts as a user.
 */
public abstract class AccountTestBase {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;

    @Before
    public void setUp() {
        StandIns.start();
        // A fresh install: no user left by an earlier test in this JVM.
        CacheManager.getInstance().clearUserDb();
        LibInitializer.release();
        host = new AppHost();
    }

    /** A new Chinese mobile number, unused in this JVM. */
    static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet());
    }

    static String userId(String phone) {
        return StandIns.user(phone).get("id").getAsString();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + ", top " + host.top(), host.waitFor(() -> type.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    void assertTop(String simpleName) {
        assertTrue("expected " + simpleName + ", top " + host.top(),
                host.waitFor(() -> host.top() != null && host.top().getClass().getSimpleName().equals(simpleName), 15000));
    }

    static void type(Activity page, int multiEditText, String text) {
        ((MultiEditText) page.findViewById(multiEditText)).getEditText().setText(text);
    }

    static void click(Activity page, int button) {
        View view = page.findViewById(button);
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
    }

    /** Waits for the next toast and returns its text. */
    String nextToast(int shownBefore) {
        assertTrue("no toast", host.waitFor(() -> ShadowToast.shownToastCount() > shownBefore, 10000));
        return AppHost.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /** Types the phone and password into the login page and taps log in. */
    void logIn(String phone, String password) {
        LoginActivity page = page(LoginActivity.class);
        type(page, R.id.account_activity_common_top_edit, phone);
        type(page, R.id.account_activity_common_bottom_edit, password);
        click(page, R.id.account_activity_login_btn);
    }

    /** Opens a phone entry from the login page, asks for the code, types what the stand-in sent. */
    void phoneAndCode(int link, String phone, boolean agree) {
        page(LoginActivity.class).findViewById(link).performClick();
        EditPhoneNumCommonActivity entry = page(EditPhoneNumCommonActivity.class);
        type(entry, R.id.account_activity_register_et, phone);
        if (agree) {
            entry.findViewById(R.id.account_activity_register_checkbox).performClick();
        }
        click(entry, R.id.account_activity_register_btn);
        ViewGroup scode = entry.findViewById(R.id.account_activity_register_scode);
        assertTrue(host.waitFor(scode::isShown, 10000));
        typeCode(scode, StandIns.smsCode(phone));
    }

    static void typeCode(ViewGroup scode, String code) {
        for (int i = 0; i < code.length(); i++) {
            ((EditText) scode.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    static void setPasswords(Activity page, String top, String bottom) {
        type(page, R.id.account_activity_common_top_edit, top);
        type(page, R.id.account_activity_common_bottom_edit, bottom);
        click(page, R.id.account_activity_login_btn);
    }
}
