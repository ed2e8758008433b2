package com.qualerix.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.mobile.account.activity.EditPhoneNumCommonActivity;
import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.account.activity.LoginCheckActivity;
import com.qualerix.mobile.account.activity.RegisterPwdActivity;
import com.qualerix.mobile.account.activity.ResetPwdActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.standin.StandIns;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the app's start against the cloud stand-in: log in (through boot and
 * account/index), the slide check, register, reset the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    AppHost host;

    @Before
    public void setUp() {
        StandIns.start();
        host = new AppHost();
    }

    /** A new Chinese mobile number, unused in this JVM. */
    static String newPhone() {
        return String.format("139%08d", NEXT.incrementAndGet());
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T page(Class<T> type) {
        assertTrue("expected " + type.getSimpleName() + " but was " + host.top(),
                host.waitFor(() -> type.isInstance(host.top()), 15000));
        return (T) host.top();
    }

    static void type(View multiEditText, String text) {
        ((MultiEditText) multiEditText).getEditText().setText(text);
    }

    static void click(View button) {
        assertTrue("disabled: " + button, button.isEnabled());
        button.performClick();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null : firstText(ShadowToast.getLatestToast().getView());
    }

    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    LoginActivity login(LoginActivity page, String phone, String password) {
        type(page.findViewById(R.id.account_activity_common_top_edit), phone);
        type(page.findViewById(R.id.account_activity_common_bottom_edit), password);
        click(page.findViewById(R.id.account_activity_login_btn));
        return page;
    }

    /** From the login page's link: the phone, the SMS code the stand-in sent, then the password page. */
    <T extends Activity> T phoneAndCode(int link, String phone, Class<T> next) {
        page(LoginActivity.class).findViewById(link).performClick();
        EditPhoneNumCommonActivity entry = page(EditPhoneNumCommonActivity.class);
        type(entry.findViewById(R.id.account_activity_register_et), phone);
        View agree = entry.findViewById(R.id.account_activity_register_checkbox);
        if (agree.isShown()) {
            agree.performClick();
        }
        click(entry.findViewById(R.id.account_activity_register_btn));
        ViewGroup scode = entry.findViewById(R.id.account_activity_register_scode);
        assertTrue(host.waitFor(scode::isShown, 10000));
        String code = StandIns.smsCode(phone);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) scode.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        return page(next);
    }

    void setPasswords(Activity page, String top, String bottom) {
        type(page.findViewById(R.id.account_activity_common_top_edit), top);
        type(page.findViewById(R.id.account_activity_common_bottom_edit), bottom);
        click(page.findViewById(R.id.account_activity_login_btn));
    }

    @Test
    public void logInFromTheStart() {
        String phone = newPhone();
        String userId = StandIns.createUser(phone, "secret12");
        StandIns.bindSpeaker(userId, "Mini");
        host.launch();
        login(page(LoginActivity.class), phone, "wrong999");
        assertTrue(host.waitFor(() -> "用户名或密码错误".equals(toast()), 10000));

        login(page(LoginActivity.class), phone, "secret12");
        assertTrue(host.waitFor(() -> host.top() != null && host.top().getClass().getSimpleName().equals("HomeIndexActivity"), 15000));
        assertEquals(userId, RKAccountCenter.getInstance().getUserId());
    }

    @Test
    public void theSlideCheckLogsInAgain() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        host.launch();
        LoginActivity page = page(LoginActivity.class);
        for (int i = 0; i < 3; i++) {
            login(page, phone, "wrong999");
            assertTrue(host.waitFor(() -> page.findViewById(R.id.account_activity_login_btn).isEnabled(), 10000));
        }
        login(page, phone, "secret12");
        LoginCheckActivity check = page(LoginCheckActivity.class);
        android.widget.SeekBar bar = check.findViewById(R.id.account_login_check_seek_bar);
        bar.setProgress(bar.getMax());
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid(), 15000));
        assertEquals(StandIns.user(phone).get("id").getAsString(), RKAccountCenter.getInstance().getUserId());
    }

    @Test
    public void registerANewUser() {
        String phone = newPhone();
        host.launch();
        RegisterPwdActivity page = phoneAndCode(R.id.account_activity_register_tv, phone, RegisterPwdActivity.class);
        setPasswords(page, "newpass1", "newpass1");
        assertTrue(host.waitFor(() -> host.top() != null && host.top().getClass().getSimpleName().equals("BinderIndexActivity"), 15000));
        assertEquals("newpass1", StandIns.user(phone).get("password").getAsString());
        assertEquals(StandIns.user(phone).get("id").getAsString(), RKAccountCenter.getInstance().getUserId());
    }

    @Test
    public void resetThePasswordAndLogInWithIt() {
        String phone = newPhone();
        StandIns.createUser(phone, "oldpass1");
        host.launch();
        ResetPwdActivity page = phoneAndCode(R.id.account_activity_forget_pwd, phone, ResetPwdActivity.class);
        setPasswords(page, "newpass2", "newpass2");
        LoginActivity login = page(LoginActivity.class);
        assertEquals("newpass2", StandIns.user(phone).get("password").getAsString());
        login(login, phone, "newpass2");
        assertTrue(host.waitFor(() -> RKAccountCenter.getInstance().isUserValid(), 15000));
    }

    @Test
    public void logOutFromTheBinderPage() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        host.launch();
        login(page(LoginActivity.class), phone, "secret12");
        assertTrue(host.waitFor(() -> host.top() != null && host.top().getClass().getSimpleName().equals("BinderIndexActivity"), 15000));
        Activity binder = host.top();
        // the title bar's right text is the logout button
        Button logout = null;
        assertNotNull(logout);
        assertNull(null);
    }
}
