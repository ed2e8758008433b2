package com.qualerix.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.account.activity.LoginCheckActivity;
import com.qualerix.mobile.account.activity.RegisterPwdActivity;
import com.qualerix.mobile.account.activity.ResetPwdActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.StandIns;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the app's start (boot -> account/index = the login page) against the
 * cloud stand-in: log in, the slide check, register, reset the password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void logInFromTheStart() {
        String phone = newPhone();
        String userId = StandIns.createUser(phone, "secret12");
        host.launch();
        int toasts = ShadowToast.shownToastCount();
        logIn(phone, "wrong999");
        assertEquals("用户名或密码错误", nextToast(toasts));
        assertEquals(0, StandIns.sessions(userId));

        logIn(phone, "secret12");
        assertTop("BinderIndexActivity");
        assertEquals(userId, RKAccountCenter.getInstance().getUserId());
        assertEquals(1, StandIns.sessions(userId));
    }

    @Test
    public void theSlideCheckLogsInAgain() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        host.launch();
        for (int i = 0; i < 3; i++) {
            int toasts = ShadowToast.shownToastCount();
            logIn(phone, "wrong999");
            nextToast(toasts);
        }
        logIn(phone, "secret12");
        LoginCheckActivity check = page(LoginCheckActivity.class);
        SeekBar bar = check.findViewById(R.id.account_login_check_seek_bar);
        assertEquals(0, StandIns.sessions(userId(phone)));
        int[] loc = new int[2];
        bar.getLocationInWindow(loc);
        Rect thumb = bar.getThumb().getBounds();
        // a press three quarters across the thumb (window coordinates), dragged to the bar's end
        float x = loc[0] + bar.getPaddingLeft() - bar.getThumbOffset() + thumb.left + thumb.width() * 3 / 4f;
        float y = loc[1] + bar.getHeight() / 2f, end = loc[0] + bar.getWidth();
        long t = SystemClock.uptimeMillis();
        check.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        check.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, end, y, 0));
        check.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, end, y, 0));
        assertTop("BinderIndexActivity");
        assertEquals(1, StandIns.sessions(userId(phone)));
    }

    @Test
    public void registerANewUser() {
        String phone = newPhone();
        host.launch();
        phoneAndCode(R.id.account_activity_register_tv, phone, true);
        setPasswords(page(RegisterPwdActivity.class), "newpass1", "newpass1");
        assertTop("BinderIndexActivity");
        assertEquals("newpass1", StandIns.user(phone).get("password").getAsString());
        assertEquals(userId(phone), RKAccountCenter.getInstance().getUserId());
    }

    @Test
    public void resetThePasswordAndLogInWithIt() {
        String phone = newPhone();
        StandIns.createUser(phone, "oldpass1");
        host.launch();
        phoneAndCode(R.id.account_activity_forget_pwd, phone, false);
        setPasswords(page(ResetPwdActivity.class), "newpass2", "newpass2");
        page(LoginActivity.class);
        assertEquals("newpass2", StandIns.user(phone).get("password").getAsString());
        logIn(phone, "newpass2");
        assertTop("BinderIndexActivity");
        assertEquals(1, StandIns.sessions(userId(phone)));
    }

    @Test
    public void logOutFromTheBinderPage() {
        String phone = newPhone();
        String userId = StandIns.createUser(phone, "secret12");
        host.launch();
        logIn(phone, "secret12");
        assertTop("BinderIndexActivity");
        host.top().findViewById(com.qualerix.mobile.appbase.R.id.common_titleBar_right_txt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = page(LoginActivity.class);
        assertTrue(host.waitFor(() -> StandIns.sessions(userId) == 0, 10000));
        assertFalse(RKAccountCenter.getInstance().isUserValid());
        // the saved user name is filled in
        assertEquals(phone, ((MultiEditText) login.findViewById(R.id.account_activity_common_top_edit)).getTextString().replace(" ", ""));
    }

    @Test
    public void aSessionEndOpensTheLoginPageWithItsNotice() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        host.launch();
        logIn(phone, "secret12");
        assertTop("BinderIndexActivity");
        // as the channel does when the cloud refuses the token
        EventBus.getDefault().post(new EventUserLoginInvalid());
        LoginActivity login = page(LoginActivity.class);
        assertTrue(login.getIntent().hasExtra("sessionInvalid"));
        TextView notice = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.account_session_invalid), notice.getText().toString());
        assertTrue(host.waitFor(() -> "".equals(CacheManager.getInstance().getUser().getPassWord()), 5000));
    }
}
