package com.qualerix.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.mobile.account.activity.EditPhoneNumCommonActivity;
import com.qualerix.mobile.account.activity.LoginActivity;
import com.qualerix.mobile.account.activity.RegisterPwdActivity;
import com.qualerix.mobile.account.activity.ResetPwdActivity;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.standin.StandIns;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the account jobs rest on: password length and match, the code and phone checks of the
 * account service and their messages, the token expiry arithmetic, the retry after a failed device
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountTestBase {

    @After
    public void restoreTokenLifetime() {
        StandIns.setTokenLifetime(7 * 24 * 3600);
    }

    @Test
    public void passwordsNeedSixToTwentyCharactersAndMustMatch() {
        String phone = newPhone();
        Intent intent = new Intent().putExtra("newScode", "123456").putExtra("phoneNum", phone).putExtra("area", "+86");
        RegisterPwdActivity page = Robolectric.buildActivity(RegisterPwdActivity.class, intent).setup().get();
        int toasts = ShadowToast.shownToastCount();
        setPasswords(page, "abc12", "abc12");
        assertEquals(page.getString(R.string.account_pwd_length_error), nextToast(toasts));
        setPasswords(page, "abc123", "abc124");
        assertEquals(page.getString(R.string.account_pwd_diff_error), nextToast(toasts + 1));
        type(page, R.id.account_activity_common_top_edit, "123456789012345678901234");
        assertEquals(20, ((MultiEditText) page.findViewById(R.id.account_activity_common_top_edit)).getTextString().length());
        assertNull(StandIns.user(phone));

        // without the checked code the page closes at once
        assertTrue(Robolectric.buildActivity(ResetPwdActivity.class, new Intent().putExtra("phoneNum", phone)).setup().get().isFinishing());
    }

    @Test
    public void theServiceChecksTheCodeAndThePhone() {
        String phone = newPhone();
        host.open("qualerix://account/register");
        EditPhoneNumCommonActivity entry = page(EditPhoneNumCommonActivity.class);
        type(entry, R.id.account_activity_register_et, phone.substring(1));
        assertFalse(entry.findViewById(R.id.account_activity_register_btn).isEnabled());
        type(entry, R.id.account_activity_register_et, phone);
        assertFalse("the agreement comes first", entry.findViewById(R.id.account_activity_register_btn).isEnabled());
        entry.findViewById(R.id.account_activity_register_checkbox).performClick();
        click(entry, R.id.account_activity_register_btn);
        ViewGroup scode = entry.findViewById(R.id.account_activity_register_scode);
        assertTrue(host.waitFor(scode::isShown, 10000));
        String code = StandIns.smsCode(phone);
        int toasts = ShadowToast.shownToastCount();
        typeCode(scode, code.equals("000000") ? "111111" : "000000");
        assertEquals(entry.getString(R.string.account_error_wrongscode), nextToast(toasts));
        assertTrue(entry == host.top());

        // a second code within the minute is refused
        host.open("qualerix://account/register");
        EditPhoneNumCommonActivity again = (EditPhoneNumCommonActivity) host.top();
        type(again, R.id.account_activity_register_et, phone);
        again.findViewById(R.id.account_activity_register_checkbox).performClick();
        toasts = ShadowToast.shownToastCount();
        click(again, R.id.account_activity_register_btn);
        assertEquals(again.getString(R.string.account_error_resend), nextToast(toasts));

        // the right code, for a phone someone registered meanwhile
        StandIns.createUser(phone, "other123");
        typeCode(scode, code);
        RegisterPwdActivity register = page(RegisterPwdActivity.class);
        toasts = ShadowToast.shownToastCount();
        setPasswords(register, "newpass1", "newpass1");
        assertEquals(register.getString(R.string.account_error_userhasregister), nextToast(toasts));
        assertEquals("other123", StandIns.user(phone).get("password").getAsString());
    }

    @Test
    public void theTokenIsKeptUntilAnHourBeforeItEndsThenRefreshed() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        StandIns.setTokenLifetime(5400);
        String first = logInAndEnsureToken(phone);
        User user = CacheManager.getInstance().getUser();
        long expected = System.currentTimeMillis() / 1000 + 5400 - 3600;
        assertTrue(Math.abs(user.getExpiresIn() - expected) < 30);
        assertEquals(first, RKAccountCenter.getInstance().getAccessToken());

        // a token with less than an hour left counts as ended and is refreshed
        StandIns.setTokenLifetime(1800);
        String second = logInAndEnsureToken(phone);
        assertNotEquals(second, RKAccountCenter.getInstance().getAccessToken());
        assertTrue(StandIns.sessions(userId(phone)) >= 1);
    }

    /** Logs in through the account center, then asks it for a valid token; returns the login's token. */
    String logInAndEnsureToken(String phone) {
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<String> token = new AtomicReference<>();
        RKAccountCenter.getInstance().login(phone, "secret12", new LoginCallback() {
            @Override
            public void onSucceed() {
                token.set(RKAccountCenter.getInstance().getAccessToken());
                RKAccountCenter.getInstance().ensureValidToken(new TokenRefreshCallback() {
                    @Override
                    public void onSucceed() {
                        result.set("ok");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        result.set(errorCode);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                result.set(errorCode);
            }
        });
        assertTrue(host.waitFor(() -> result.get() != null, 10000));
        assertEquals("ok", result.get());
        return token.get();
    }

    @Test
    public void aFailedDeviceListOffersToLogInAgain() {
        String phone = newPhone();
        StandIns.createUser(phone, "secret12");
        StandIns.setTokenLifetime(0);
        host.launch();
        logIn(phone, "secret12");
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10000));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(retry.getContext().getString(R.string.account_get_devices_failed_dialog_title),
                ((TextView) retry.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(host.top() instanceof LoginActivity);

        StandIns.setTokenLifetime(7 * 24 * 3600);
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTop("BinderIndexActivity");
    }
}
