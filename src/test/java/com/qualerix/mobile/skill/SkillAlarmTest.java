package com.qualerix.mobile.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.qualerix.mobile.appbase.widget.SwipeMenuLayout;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;
import com.qualerix.mobile.skill.activity.AlarmActivity;
import com.qualerix.mobile.skill.activity.AlarmEditOrAddActivity;
import com.qualerix.mobile.skill.activity.AlarmRepeatActivity;
import com.qualerix.mobile.skill.activity.AlarmThemeActivity;
import com.qualerix.mobile.skill.adapter.item.AlarmThemeItem;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.standin.StandIns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The speaker's alarms and reminders against the stand-ins: through the alarm cloud for speakers
 * that use it (Mini), over the channel for the others (Me); then the time and repeat rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SkillAlarmTest extends SkillTestBase {

    JsonObject alarm(String deviceId) {
        return StandIns.alarms(deviceId).getAsJsonArray("alarmList").get(0).getAsJsonObject();
    }

    /** Adds an alarm at 7:30 with the repeat label given, from the alarm list. */
    void addAlarm(String repeat) {
        tap("+  Add alarm");
        TimePicker time = page(AlarmEditOrAddActivity.class).findViewById(R.id.skill_alarm_edit_timepicker);
        time.setHour(7);
        time.setMinute(30);
        tap("Never");
        page(AlarmRepeatActivity.class);
        tap(repeat);
        page(AlarmEditOrAddActivity.class);
        waitShows(repeat);
        tap("Save");
        page(AlarmActivity.class);
    }

    @Test
    public void alarmsAreAddedEditedAndDeletedInTheCloud() {
        String mini = signedIn("Mini").get(0);
        host.open("qualerix://skill/alarm/index");
        waitShows("No alarms yet");
        assertTrue(shows("清晨鸟鸣"));

        addAlarm("Every day");
        waitShows("AM 07:30");
        assertTrue(shows("Every day"));
        assertEquals("7:30 repeat 8", alarm(mini).get("hour") + ":" + alarm(mini).get("minute") + " repeat " + alarm(mini).get("repeat").getAsString());

        tap("AM 07:30");
        TimePicker time = page(AlarmEditOrAddActivity.class).findViewById(R.id.skill_alarm_edit_timepicker);
        assertEquals(7, time.getHour());
        time.setHour(20);
        time.setMinute(15);
        tap("Save");
        waitShows("PM 08:15");
        assertEquals("20:15", alarm(mini).get("hour") + ":" + alarm(mini).get("minute"));
        // the row drawn again for the new time still opens its delete menu to a swipe
        assertTrue(swipeLeft(text(host.top().getWindow().getDecorView(), "PM 08:15")) > 0);

        tap("PM 08:15");
        tap("✕  Delete alarm");
        waitShows("No alarms yet");
        assertEquals(0, StandIns.alarms(mini).getAsJsonArray("alarmList").size());
    }

    /** Drags the row that holds the view from right to left, as a finger does; returns how far its menu opened. */
    static int swipeLeft(View inRow) {
        while (!(inRow instanceof SwipeMenuLayout)) {
            inRow = (View) inRow.getParent();
        }
        long t = SystemClock.uptimeMillis();
        float y = inRow.getHeight() / 2f;
        inRow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (float x : new float[]{250, 100, 20}) {
            inRow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        inRow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y, 0));
        return inRow.getScrollX();
    }

    @Test
    public void theAddPageOpensBeforeTheListHasComeAndTheEditPageNeedsAnAlarm() {
        String me = signedIn("Me").get(0);
        assertFalse(host.open("qualerix://skill/alarm/edit") instanceof AlarmEditOrAddActivity);
        assertTrue(Robolectric.buildActivity(AlarmEditOrAddActivity.class).setup().get().isFinishing());

        // add, tapped before the speaker's list (and with it the theme) has come
        Intent index = new Intent(RuntimeEnvironment.getApplication(), AlarmActivity.class).setData(Uri.parse("qualerix://skill/alarm/index"));
        View add = text(Robolectric.buildActivity(AlarmActivity.class, index).setup().get().getWindow().getDecorView(), "+  Add alarm");
        while (!add.hasOnClickListeners()) {
            add = (View) add.getParent();
        }
        add.performClick();
        page(AlarmEditOrAddActivity.class);
        tap("Save");
        assertTrue(host.waitFor(() -> StandIns.alarms(me).getAsJsonArray("alarmList").size() == 1, 10000));
    }

    @Test
    public void aChannelSpeakerReportsItsAlarmsAndTheListFollowsTheDevice() {
        List<String> ids = signedIn("Me", "Mini");
        host.open("qualerix://skill/alarm/index?deviceId=" + ids.get(0));
        waitShows("No alarms yet");
        addAlarm("Weekends");
        waitShows("AM 07:30");
        assertTrue(shows("Weekends"));
        assertEquals("9", alarm(ids.get(0)).get("repeat").getAsString());

        DeviceManager.getInstance().switchCurrentDevice(DeviceManager.getInstance().getDeviceById(ids.get(1)));
        waitShows("No alarms yet");
        DeviceManager.getInstance().switchCurrentDevice(DeviceManager.getInstance().getDeviceById(ids.get(0)));
        waitShows("AM 07:30");
        tap("AM 07:30");
        tap("✕  Delete alarm");
        waitShows("No alarms yet");
        assertEquals(0, StandIns.alarms(ids.get(0)).getAsJsonArray("alarmList").size());
    }

    @Test
    public void anAlarmThemeIsPreviewedAndSaved() {
        List<DataSource> previewed = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            previewed.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        String me = signedIn("Me").get(0);
        host.open("qualerix://skill/alarm/index");
        waitShows("清晨鸟鸣");
        tap("清晨鸟鸣");
        AlarmThemeActivity theme = page(AlarmThemeActivity.class);
        waitShows("海浪");
        tap("海浪");
        // the rows redrawn for the choice keep their names once the old rows are recycled
        host.settle(1000);
        assertTrue(shows("清晨鸟鸣") && shows("海浪"));
        RecyclerView topics = theme.findViewById(R.id.skill_alarm_theme_rv);
        String ring = ((AlarmThemeItem) ((BaseRVAdapter<?>) topics.getAdapter()).getItem(1)).getData().getMediaUrl();
        assertEquals(Collections.singletonList(DataSource.toDataSource(ring)), previewed);
        tap("Save");
        page(AlarmActivity.class);
        waitShows("海浪");
        assertEquals("2", StandIns.alarms(me).get("topic").getAsString());
    }

    @Test
    public void remindersAreListedAndDeleted() {
        String me = signedIn("Me").get(0);
        StandIns.say(me, "十分钟后提醒我关火");
        host.open("qualerix://skill/remind/index");
        waitShows("关火");
        tap("Delete");
        waitShows("No reminders yet");
        assertEquals(0, StandIns.alarms(me).getAsJsonArray("remindList").size());
    }

    @Test
    public void repeatCodesHaveTheirLabelsAndTheirTextForTheSpeaker() {
        assertEquals("Never|Every day|Weekdays|Weekends|Sunday|Saturday", String.join("|", AlarmTimeUtils.getLabelByCode("-1"),
                AlarmTimeUtils.getLabelByCode("8"), AlarmTimeUtils.getLabelByCode("7"), AlarmTimeUtils.getLabelByCode("9"),
                AlarmTimeUtils.getLabelByCode("0"), AlarmTimeUtils.getLabelByCode("6")));
        assertEquals("", AlarmTimeUtils.getTextByCode("-1"));
        assertEquals("Every Monday", AlarmTimeUtils.getTextByCode("1"));
        assertNull(AlarmTimeUtils.getLabelByCode(""));
        assertNull(AlarmTimeUtils.getTextByCode("12"));
        assertEquals("AM 07:05|PM 11:30|07:05", String.join("|", AlarmTimeUtils.formatTimeWithPeriod(7, 5),
                AlarmTimeUtils.formatTimeWithPeriod(23, 30), AlarmTimeUtils.formatTime12(19, 5)));
    }

    static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    static String day(AlarmContentBean alarm) {
        return alarm.getYear() + "-" + alarm.getMonth() + "-" + alarm.getDay();
    }

    @Test
    public void aOneShotTimeAlreadyPastMovesToTomorrowAndDatesDefaultToToday() {
        String mini = signedIn("Mini").get(0);
        DeviceManager.getInstance().switchCurrentDevice(DeviceManager.getInstance().getDeviceById(mini));
        Calendar today = Calendar.getInstance();
        AlarmContentBean past = AlarmContentBean.builder().hour(0).minute(0).repeat("-1").repeatType("").build();
        AlarmContentBean daily = AlarmContentBean.builder().hour(0).minute(0).repeat("8").repeatType("Every day").build();
        AlarmContentBean tonight = AlarmContentBean.builder().hour(23).minute(59).repeat("-1").repeatType("").build();
        SkillApi.getAlarmDispatcher().addRemind(past, "-1");
        SkillApi.getAlarmDispatcher().addRemind(daily, "8");
        SkillApi.getAlarmDispatcher().addRemind(tonight, "-1");
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(day(tomorrow) + " " + day(today) + " " + day(today), day(past) + " " + day(daily) + " " + day(tonight));
        assertTrue(host.waitFor(() -> StandIns.alarms(mini).getAsJsonArray("alarmList").size() == 3, 10000));
    }
}
