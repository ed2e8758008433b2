package com.qualerix.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.activity.AccentActivity;
import com.qualerix.mobile.settings.activity.AccentCustomActivity;
import com.qualerix.mobile.settings.activity.AccountNickActivity;
import com.qualerix.mobile.settings.activity.DeviceIndexActivity;
import com.qualerix.mobile.settings.activity.DeviceNightModeActivity;
import com.qualerix.mobile.settings.activity.DeviceUpdateActivity;
import com.qualerix.mobile.settings.activity.DeviceVtWordActivity;
import com.qualerix.mobile.settings.activity.PwdChangeActivity;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the settings jobs rest on: nickname and password input, the firmware range of a
 * speaker setting, wake word input and readings, night mode off, custom accent names, the update
 * block and the title bar that collapses with the list.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest extends SettingsTestBase {

    @Test
    public void aNicknameIsCutAtTwentyCharactersAndAnEmptyOneIsNotSaved() {
        host.open("qualerix://settings/account/userNick");
        AccountNickActivity page = page(AccountNickActivity.class);
        MultiEditText edit = page.findViewById(R.id.settings_account_nickname_editText);
        type(edit, "abcdefghijklmnopqrstuvwxy");
        assertTrue(toasted("A nickname has at most 20 characters"));
        assertEquals("abcdefghijklmnopqrst", edit.getTextString());
        type(edit, "");
        assertFalse(page.findViewById(R.id.common_titleBar_right_txt).isEnabled());
    }

    @Test
    public void aPasswordChangeNeedsSixCharactersTheSameRepeatAndTheRightOldPassword() {
        host.open("qualerix://settings/changePassword");
        PwdChangeActivity page = page(PwdChangeActivity.class);
        String[][] tries = {{"secret12", "abc12", "abc12", "A password has 6 to 20 characters"},
                {"secret12", "abcdef12", "abcdef13", "The new passwords differ"},
                {"wrong999", "abcdef12", "abcdef12", "Could not change the password"}};
        for (String[] t : tries) {
            type(page.findViewById(R.id.settings_pwdChange_pwd_edit), t[0]);
            type(page.findViewById(R.id.settings_pwdChange_newPwd_edit), t[1]);
            type(page.findViewById(R.id.settings_pwdChange_newPwd_verify_edit), t[2]);
            tap(page.findViewById(R.id.common_titleBar_right_txt));
            assertTrue(t[3], toasted(t[3]));
        }
        assertEquals("secret12", StandIns.user(phone).get("password").getAsString());
    }

    @Test
    public void aSettingNeedingNewerFirmwareIsHiddenAndItsQuickSettingAsksForTheUpdate() {
        StandIns.setFirmware(deviceId, "1.9.0");
        loadDevices();
        host.open("qualerix://settings/device/index?deviceId=" + deviceId);
        page(DeviceIndexActivity.class);
        assertTrue(shows("Night mode"));
        assertFalse(AppHost.visibleTexts(host.top()).contains("Wake word"));

        host.launch();
        host.open("qualerix://settings/index");
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        GridView quick = host.top().findViewById(R.id.categoryGridView);
        assertTrue(host.waitFor(() -> quick.getAdapter() != null && quick.getAdapter().getCount() == 3, 10000));
        quick.performItemClick(null, 2, 2);
        answer(true);
        assertEquals(deviceId, page(DeviceUpdateActivity.class).getIntent().getData().getQueryParameter("deviceId"));
    }

    @Test
    public void aWakeWordNeedsFourOrFiveChineseCharactersAndOneReadingIsSentAsItIs() {
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        host.open("qualerix://settings/device/index?deviceId=" + deviceId);
        tapRow(R.id.settings_main_recyclerview, "Wake word");
        DeviceVtWordActivity page = page(DeviceVtWordActivity.class);
        MultiEditText edit = page.findViewById(R.id.settings_vtword_editText);
        for (String word : new String[]{"小白", "abcd"}) {
            type(edit, word);
            tap(page.findViewById(R.id.common_titleBar_right_txt));
            assertTrue(toasted("Use 4 to 5 Chinese characters"));
        }
        type(edit, "今天天气很好");
        assertTrue(toasted("At most 5 characters"));
        assertEquals("今天天气很", edit.getTextString());
        type(edit, "今天天气");
        tap(page.findViewById(R.id.common_titleBar_right_txt));
        assertTrue(toasted("Wake word set"));
        assertTrue(StandIns.device(deviceId).get("custom_config").getAsString().contains("jin1tian1tian1qi4"));
    }

    @Test
    public void nightModeOffKeepsTheTimesAndHidesThem() {
        host.open("qualerix://settings/device/index?deviceId=" + deviceId);
        tapRow(R.id.settings_main_recyclerview, "Night mode");
        DeviceNightModeActivity page = page(DeviceNightModeActivity.class);
        tap(page.findViewById(R.id.settings_night_mode_control_switch));
        assertTrue(host.waitFor(() -> nightMode().contains("open"), 10000));
        tap(page.findViewById(R.id.settings_night_mode_control_switch));
        assertTrue(host.waitFor(() -> nightMode().contains("close"), 10000));
        JsonObject saved = new JsonParser().parse(nightMode()).getAsJsonObject();
        assertEquals("close 23:00 7:00", saved.get("action").getAsString() + " " + saved.get("startTime").getAsString()
                + " " + saved.get("endTime").getAsString());
        assertFalse(page.findViewById(R.id.settings_night_mode_time_choose_layer).isShown());
    }

    String nightMode() {
        JsonObject config = new JsonParser().parse(StandIns.device(deviceId).get("custom_config").getAsString()).getAsJsonObject();
        return config.has("nightMode") ? config.get("nightMode").getAsString() : "";
    }

    @Test
    public void aCustomAccentNeedsANewPlainName() {
        host.open("qualerix://settings/device/index?deviceId=" + deviceId);
        tapRow(R.id.settings_main_recyclerview, "Accent");
        page(AccentActivity.class);
        tapRow(R.id.settings_accent_custom_rv, "Create accent");
        AccentCustomActivity page = page(AccentCustomActivity.class);
        String[][] tries = {{"", "Enter a name"}, {"Robot", "That name is taken"}, {"Deep#1", "The name has characters that are not allowed"}};
        for (String[] t : tries) {
            type(page.findViewById(R.id.settings_accent_custom_name_edit), t[0]);
            tap(page.findViewById(R.id.common_titleBar_right_txt));
            assertTrue(t[1], toasted(t[1]));
        }
        assertEquals(null, StandIns.device(deviceId).get("ttsList").isJsonNull() ? null : "saved");
    }

    @Test
    public void anUpdateIsRefusedWhileTheBatteryIsLow() {
        StandIns.setBattery(deviceId, 10, false);
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        host.open("qualerix://settings/device/update?deviceId=" + deviceId);
        DeviceUpdateActivity page = page(DeviceUpdateActivity.class);
        assertTrue(shows("2.4.0"));
        tap(page.findViewById(R.id.settings_system_update_btn));
        answer(true);
        assertTrue(toasted("The battery is too low to update"));
        assertFalse(StandIns.speaker(deviceId).get("received").toString().contains("start_sys_upgrade"));
    }

    @Test
    public void theTitleBarCollapsesOver44dpOfScrolling() {
        List<Float> progress = new ArrayList<>();
        List<Integer> deltas = new ArrayList<>();
        TitleBarMoveListener listener = new TitleBarMoveListener() {
            @Override
            public void onScrollDelta(int delta) {
                deltas.add(delta);
            }

            @Override
            public void onProgressChange(float value) {
                progress.add(value);
            }
        };
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        int half = TitleBarMoveListener.SCROLL_LIMIT / 2;
        listener.onScrolled(list, 0, half);
        listener.onScrolled(list, 0, TitleBarMoveListener.SCROLL_LIMIT);
        listener.onScrolled(list, 0, -TitleBarMoveListener.SCROLL_LIMIT * 2);
        assertEquals(0.5f, progress.get(0), 0.05f);
        assertEquals(1f, progress.get(1), 0f);
        assertEquals(0f, progress.get(2), 0f);
        assertEquals(-TitleBarMoveListener.SCROLL_LIMIT * 2, (int) deltas.get(2));
    }
}
