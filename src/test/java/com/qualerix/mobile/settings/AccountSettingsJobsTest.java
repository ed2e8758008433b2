package com.qualerix.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.base.util.DigestUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.settings.activity.AccountNickActivity;
import com.qualerix.mobile.settings.activity.AccountSettingActivity;
import com.qualerix.mobile.settings.activity.AppInfoActivity;
import com.qualerix.mobile.settings.activity.ConnectUsActivity;
import com.qualerix.mobile.settings.activity.KuGouLoginActivity;
import com.qualerix.mobile.settings.activity.PwdChangeActivity;
import com.qualerix.mobile.settings.adatper.foot.SettingsIndexVersionFoot;
import com.qualerix.standin.StandIns;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account side of settings against the cloud stand-in: the account page, nickname, password,
 * app info, contact us and the KuGou sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest extends SettingsTestBase {

    String user(String field) {
        JsonElement value = StandIns.user(phone).get(field);
        return value.isJsonNull() ? null : value.getAsString();
    }

    @Test
    public void theSettingsTabShowsTheSpeakerCardsTheSectionsAndTheVersion() {
        // the home page there takes the route to its tab (singleTask)
        assertSame(host.launch(), host.open("qualerix://settings/index"));
        assertTrue(shows("我的"));
        assertTrue(shows(StandIns.device(deviceId).get("nick").getAsString()));
        assertTrue(shows("System update"));
        assertTrue(shows("Contact us"));

        tapRow(R.id.settings_main_recyclerview, "Contact us");
        page(ConnectUsActivity.class).finish();
        page(HomeIndexActivity.class);
        // back on the tab, the sections are not drawn twice
        RecyclerView list = host.top().findViewById(R.id.settings_main_recyclerview);
        assertEquals(1, Collections.frequency(AppHost.visibleTexts(host.top()), "Contact us"));
        assertEquals(1, ((BaseRVAdapter<?>) list.getAdapter()).getItemList().stream()
                .filter(item -> item instanceof SettingsIndexVersionFoot).count());
        View version = row(R.id.settings_main_recyclerview, "Version 1.0.0").findViewById(R.id.settings_index_version);
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        host.settle(300);
        assertFalse(host.top() instanceof AppInfoActivity);
        version.performClick();
        page(AppInfoActivity.class).finish();
        page(HomeIndexActivity.class);

        // the account icon on the right of the title bar
        ViewGroup bar = host.top().findViewById(R.id.settings_main_titleBar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof RelativeLayout && bar.getChildAt(i).hasOnClickListeners()) {
                tap(bar.getChildAt(i));
            }
        }
        page(AccountSettingActivity.class);
    }

    @Test
    public void theAccountPageShowsTheProfileAndSavesGenderAndBirthday() {
        host.open("qualerix://settings/account");
        page(AccountSettingActivity.class);
        assertTrue(shows(user("nick")));
        assertTrue(shows(phone));

        tapRow(R.id.settings_main_recyclerview, "Gender");
        View picker = popup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.common_multi_picker_first)).setValue(1);
        picker.findViewById(R.id.common_multi_picker_right_txt).performClick();
        assertTrue(toasted("Saved"));
        assertEquals("female", user("sex"));
        assertTrue(shows("Female"));

        tapRow(R.id.settings_main_recyclerview, "Birthday");
        popup().getContentView().findViewById(R.id.common_multi_picker_right_txt).performClick();
        assertTrue(host.waitFor(() -> "1985/01/01".equals(user("birthday")), 10000));
        assertEquals("female", user("sex"));
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheAccountPage() {
        host.open("qualerix://settings/account");
        tapRow(R.id.settings_main_recyclerview, "Nickname");
        AccountNickActivity nick = page(AccountNickActivity.class);
        type(nick.findViewById(R.id.settings_account_nickname_editText), "Lin");
        nick.findViewById(R.id.common_titleBar_right_txt).performClick();
        page(AccountSettingActivity.class);
        assertTrue(shows("Lin"));
        assertEquals("Lin", user("nick"));
    }

    @Test
    public void aChangedPasswordIsTheOneThatSignsIn() {
        host.open("qualerix://settings/account");
        tapRow(R.id.settings_main_recyclerview, "Change password");
        PwdChangeActivity pwd = page(PwdChangeActivity.class);
        type(pwd.findViewById(R.id.settings_pwdChange_pwd_edit), "secret12");
        type(pwd.findViewById(R.id.settings_pwdChange_newPwd_edit), "newpass3");
        type(pwd.findViewById(R.id.settings_pwdChange_newPwd_verify_edit), "newpass3");
        pwd.findViewById(R.id.common_titleBar_right_txt).performClick();
        assertTrue(toasted("Password changed"));
        page(AccountSettingActivity.class);
        assertEquals("newpass3", user("password"));
        // kept on the phone as the login sends it, not as typed
        assertEquals(DigestUtils.digestString("newpass3"), CacheManager.getInstance().getUser().getPassWord());

        assertFalse(logIn("secret12"));
        assertTrue(logIn("newpass3"));
    }

    @Test
    public void signingOutEndsTheSession() {
        host.open("qualerix://settings/account");
        tapRow(R.id.settings_main_recyclerview, "Sign out");
        answer(true);
        assertTrue(host.waitFor(() -> !RKAccountCenter.getInstance().isUserValid(), 10000));
    }

    @Test
    public void appInfoShowsTheAccountAndTheBuild() {
        host.open("qualerix://settings/app/info");
        page(AppInfoActivity.class);
        assertTrue(shows(phone));
        assertTrue(shows("com.qualerix.mobile"));
    }

    @Test
    public void contactUsDialsThePhoneOfTheUserPageOnceCallingIsAllowed() {
        host.open("qualerix://settings/connectUs");
        ConnectUsActivity page = page(ConnectUsActivity.class);
        assertTrue(shows("400-000-0000"));
        tapRow(R.id.settings_main_recyclerview, "400-000-0000");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void kuGouSignInSavesTheAuthCodeAndCanBeUnlinked() {
        host.open("qualerix://settings/account");
        assertTrue(shows("酷狗音乐"));
        tapRow(R.id.settings_main_recyclerview, "酷狗音乐");
        KuGouLoginActivity kugou = page(KuGouLoginActivity.class);
        type(kugou.findViewById(R.id.settings_kugou_phone_input), phone);
        View getCode = kugou.findViewById(R.id.settings_kugou_get_code);
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        assertTrue(toasted("Code sent"));
        assertTrue(shows("Resend in 59s"));
        assertFalse(getCode.isEnabled());
        type(kugou.findViewById(R.id.settings_kugou_code_input), StandIns.kugouCode(phone));
        kugou.findViewById(R.id.settings_kugou_login).performClick();
        assertTrue(toasted("Signed in to KuGou"));
        page(AccountSettingActivity.class);
        assertTrue(StandIns.user(phone).getAsJsonObject("thirdParty").has("KUGOU"));

        assertTrue(shows("已绑定"));
        tapRow(R.id.settings_main_recyclerview, "酷狗音乐");
        answer(true);
        assertTrue(toasted("Unlinked"));
        assertFalse(StandIns.user(phone).getAsJsonObject("thirdParty").has("KUGOU"));
    }
}
