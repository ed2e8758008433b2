package com.qualerix.mobile.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.qualerix.mobile.R;
import com.qualerix.mobile.settings.activity.DeviceAboutActivity;
import com.qualerix.mobile.host.AppHost;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.settings.activity.AccentActivity;
import com.qualerix.mobile.settings.activity.AccentCustomActivity;
import com.qualerix.mobile.settings.activity.DeviceIndexActivity;
import com.qualerix.mobile.settings.activity.DeviceUpdateActivity;
import com.qualerix.mobile.settings.activity.DeviceVtWordActivity;
import com.qualerix.mobile.settings.activity.SystemUpdateAllActivity;
import com.qualerix.mobile.settings.dialog.MultiSpellDialog;
import com.qualerix.mobile.settings.activity.DeviceLocationActivity;
import com.qualerix.mobile.settings.activity.DeviceNightModeActivity;
import com.qualerix.mobile.settings.activity.DeviceManageActivity;
import com.qualerix.mobile.settings.activity.DeviceNickActivity;
import com.qualerix.standin.StandIns;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The speaker side of settings against the cloud and speaker stand-ins: the device list and one
 * speaker's settings pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsJobsTest extends SettingsTestBase {

    String device(String field) {
        return StandIns.device(deviceId).get(field).getAsString();
    }

    /** The device list, then the speaker's settings page. */
    DeviceIndexActivity speakerPage() {
        host.open("qualerix://settings/device_list");
        page(DeviceManageActivity.class);
        tapRow(R.id.settings_main_recyclerview, device("nick"));
        return page(DeviceIndexActivity.class);
    }

    @Test
    public void theDeviceListOpensTheSpeakersSettings() {
        DeviceIndexActivity index = speakerPage();
        assertEquals(deviceId, index.getRkDeviceId());
        assertTrue(shows("Wake word"));
        assertTrue(shows("Standby light"));
    }

    @Test
    public void aboutShowsTheSpeakersSerialAndMac() {
        speakerPage();
        tapRow(R.id.settings_main_recyclerview, "About this device");
        page(DeviceAboutActivity.class);
        assertTrue(shows(device("sn")));
        assertTrue(shows(device("mac")));
        assertTrue(shows("2.3.0"));
    }

    @Test
    public void aNewSpeakerNameIsSavedAndShown() {
        speakerPage();
        tapRow(R.id.settings_main_recyclerview, "Name");
        DeviceNickActivity nick = page(DeviceNickActivity.class);
        type(nick.findViewById(R.id.settings_nickname_editText), "Kitchen");
        nick.findViewById(R.id.common_titleBar_right_txt).performClick();
        page(DeviceIndexActivity.class);
        assertTrue(shows("Kitchen"));
        assertEquals("Kitchen", device("nick"));
    }

    @Test
    public void aSwitchIsSavedInTheCustomConfig() {
        speakerPage();
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        tap(row(R.id.settings_main_recyclerview, "Standby light").findViewById(R.id.settings_device_common_switch));
        assertTrue(host.waitFor(() -> StandIns.device(deviceId).get("custom_config").getAsString().contains("standbyLight"), 10000));
        assertTrue(host.waitFor(() -> StandIns.speaker(deviceId).get("received").toString().contains("standbyLight"), 10000));
    }

    @Test
    public void unbindingRemovesTheSpeakerFromTheAccountAndTheList() {
        String other = StandIns.bindSpeaker(userId, "Pebble");
        loadDevices();
        speakerPage();
        tapRow(R.id.settings_main_recyclerview, "Remove device");
        answer(true);
        assertTrue(toasted("Device removed"));
        page(DeviceManageActivity.class);
        assertEquals(Collections.singletonList(other), StandIns.devicesOf(userId));
        assertTrue(shows(StandIns.device(other).get("nick").getAsString()));
        assertFalse(AppHost.visibleTexts(host.top()).contains(device("nick")));
    }

    @Test
    public void nightModeIsTurnedOnWithItsTimesAndAStartTimeChanged() {
        speakerPage();
        tapRow(R.id.settings_main_recyclerview, "Night mode");
        DeviceNightModeActivity night = page(DeviceNightModeActivity.class);
        night.findViewById(R.id.settings_night_mode_control_switch).performClick();
        assertTrue(host.waitFor(() -> nightMode().contains("\"action\":\"open\""), 10000));
        assertTrue(nightMode().contains("\"startTime\":\"23:00\"") && nightMode().contains("\"endTime\":\"7:00\""));

        night.findViewById(R.id.settings_night_mode_time_start_layer).performClick();
        View picker = popup().getContentView();
        ((TimePicker) picker.findViewById(R.id.settings_popwindow_time_choose_timepicker)).setHour(22);
        ((TimePicker) picker.findViewById(R.id.settings_popwindow_time_choose_timepicker)).setMinute(30);
        picker.findViewById(R.id.settings_popwindow_time_choose_ok_txt).performClick();
        assertTrue(host.waitFor(() -> nightMode().contains("\"startTime\":\"22:30\""), 10000));
        assertTrue(shows("22:30"));
        assertTrue(host.waitFor(() -> StandIns.speaker(deviceId).get("received").toString().contains("22:30"), 10000));
    }

    String nightMode() {
        return new JsonParser().parse(device("custom_config")).getAsJsonObject().has("nightMode")
                ? new JsonParser().parse(device("custom_config")).getAsJsonObject().get("nightMode").getAsString() : "";
    }

    @Test
    public void theLocationIsSavedFromTheRegionPickerAndFromTheAmericanForm() {
        speakerPage();
        tapRow(R.id.settings_main_recyclerview, "Location");
        DeviceLocationActivity location = page(DeviceLocationActivity.class);
        tap(location.findViewById(R.id.settings_device_location_country));
        popup().getContentView().findViewById(R.id.common_multi_picker_right_txt).performClick();
        tap(location.findViewById(R.id.settings_device_location_region));
        popup().getContentView().findViewById(R.id.common_multi_picker_right_txt).performClick();
        location.findViewById(R.id.common_titleBar_right_txt).performClick();
        assertTrue(toasted("Location saved"));
        assertEquals("China", StandIns.device(deviceId).getAsJsonObject("location").get("country").getAsString());
        assertFalse(StandIns.device(deviceId).getAsJsonObject("location").get("province").getAsString().isEmpty());

        tapRow(R.id.settings_main_recyclerview, "Location");
        location = page(DeviceLocationActivity.class);
        tap(location.findViewById(R.id.settings_device_location_country));
        View picker = popup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.common_multi_picker_first)).setValue(1);
        picker.findViewById(R.id.common_multi_picker_right_txt).performClick();
        ((EditText) location.findViewById(R.id.settings_device_location_america_city_edit)).setText("Boston");
        ((EditText) location.findViewById(R.id.settings_device_location_america_postalcode_edit)).setText("02108");
        location.findViewById(R.id.common_titleBar_right_txt).performClick();
        assertTrue(toasted("Location saved"));
        JsonObject saved = StandIns.device(deviceId).getAsJsonObject("location");
        assertEquals("United States/Boston/02108", saved.get("country").getAsString() + "/" + saved.get("city").getAsString()
                + "/" + saved.get("postalCode").getAsString());
    }

    /** The speaker's settings page once the app sees the speaker online. */
    DeviceIndexActivity onlineSpeakerPage() {
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        return speakerPage();
    }

    boolean speakerGot(String topic, String text) {
        return host.waitFor(() -> StandIns.speaker(deviceId).get("received").toString().contains(
                "{\"topic\":\"" + topic + "\",\"text\":\"" + text), 10000);
    }

    @Test
    public void aFactoryResetIsAnsweredByTheSpeaker() {
        String other = StandIns.bindSpeaker(userId, "Pebble");
        loadDevices();
        onlineSpeakerPage();
        tapRow(R.id.settings_main_recyclerview, "Factory reset");
        answer(true);
        assertTrue(toasted("The device was reset"));
        assertTrue(host.waitFor(() -> StandIns.devicesOf(userId).equals(Collections.singletonList(other)), 10000));
        assertFalse(host.top() instanceof DeviceIndexActivity);
    }

    @Test
    public void aWakeWordWithTwoReadingsIsSetAndDeleted() {
        onlineSpeakerPage();
        tapRow(R.id.settings_main_recyclerview, "Wake word");
        DeviceVtWordActivity word = page(DeviceVtWordActivity.class);
        type(word.findViewById(R.id.settings_vtword_editText), "小乐同学");
        tap(word.findViewById(R.id.common_titleBar_right_txt));
        assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MultiSpellDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.settings_vtword_multi_value) != null, 10000));
        MultiSpellDialog dialog = (MultiSpellDialog) ShadowDialog.getLatestDialog();
        assertEquals("xiao3le4tong2xue2", dialog.getPinyin());
        RecyclerView readings = dialog.findViewById(R.id.settings_vtword_multi_value);
        readings.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("xiao3yue4tong2xue2", dialog.getPinyin());
        dialog.findViewById(R.id.positiveButton).performClick();

        assertTrue(toasted("Wake word set"));
        page(DeviceIndexActivity.class);
        assertTrue(shows("小乐同学"));
        assertTrue(device("custom_config").contains("xiao3yue4tong2xue2"));

        tapRow(R.id.settings_main_recyclerview, "Wake word");
        word = page(DeviceVtWordActivity.class);
        assertEquals("小乐同学", ((MultiEditText) word.findViewById(R.id.settings_vtword_editText)).getTextString());
        tap(word.findViewById(R.id.common_bottomBar_center_icon));
        assertTrue(toasted("Wake word deleted"));
        assertFalse(device("custom_config").contains("小乐同学"));
    }

    @Test
    public void anAccentIsChosenTriedAndACustomOneMadeAndDeleted() {
        onlineSpeakerPage();
        tapRow(R.id.settings_main_recyclerview, "Accent");
        page(AccentActivity.class);
        tapRow(R.id.settings_accent_custom_rv, "Sweet");
        assertTrue(host.waitFor(() -> StandIns.device(deviceId).get("tts").toString().contains("Sweet"), 10000));
        assertTrue(speakerGot("asr", "你好"));

        tapRow(R.id.settings_accent_custom_rv, "Create accent");
        AccentCustomActivity custom = page(AccentCustomActivity.class);
        type(custom.findViewById(R.id.settings_accent_custom_name_edit), "Deep");
        ((SeekBar) custom.findViewById(R.id.settings_accent_tone_sb)).setProgress(1);
        tap(custom.findViewById(R.id.common_titleBar_right_txt));
        page(AccentActivity.class);
        assertTrue(shows("Deep"));
        assertTrue(StandIns.device(deviceId).get("ttsList").getAsString().contains("\"tone\":-4"));

        tap(row(R.id.settings_accent_custom_rv, "My accents").findViewById(R.id.settings_accent_header_edit));
        // the rows redrawn for edit mode keep their names once the old rows are recycled
        host.settle(1000);
        assertTrue(AppHost.visibleTexts(host.top()).contains("Deep"));
        tapRow(R.id.settings_accent_custom_rv, "Deep");
        custom = page(AccentCustomActivity.class);
        tap(custom.findViewById(R.id.settings_accent_custom_delete_btn));
        page(AccentActivity.class);
        assertFalse(AppHost.visibleTexts(host.top()).contains("Deep"));
        assertFalse(StandIns.device(deviceId).get("ttsList").toString().contains("Deep"));
    }

    @Test
    public void allSpeakersAreCheckedAndUpdated() {
        assertTrue(host.waitFor(() -> DeviceManager.getInstance().getDeviceById(deviceId).isOnline(), 15000));
        host.open("qualerix://settings/systemUpdate");
        page(SystemUpdateAllActivity.class);
        assertTrue(shows("An update is ready"));
        tap(host.top().findViewById(R.id.settings_system_update_all_btn));
        answer(true);
        assertTrue(shows("Updating…"));
        assertTrue(host.waitFor(() -> StandIns.speaker(deviceId).get("received").toString().contains("start_sys_upgrade"), 10000));
    }

    @Test
    public void oneSpeakerIsUpdatedAndItsProgressFollowed() {
        onlineSpeakerPage();
        tapRow(R.id.settings_main_recyclerview, "System update");
        DeviceUpdateActivity update = page(DeviceUpdateActivity.class);
        assertTrue(shows("2.4.0"));
        assertTrue(shows("1. 优化唤醒体验\n2. 修复已知问题"));
        tap(update.findViewById(R.id.settings_system_update_btn));
        answer(true);
        assertTrue(shows("Updating…"));
        // the speaker tells its download (50 %, then 100 %) and the end by itself; the page follows
        assertTrue(shows("Current version"));
        host.open("qualerix://settings/systemUpdate");
        assertTrue(shows("Up to date"));
        assertEquals("2.4.0", StandIns.speaker(deviceId).get("firmware").getAsString());
    }
}
