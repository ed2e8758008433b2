/*
 * Backs the alarm add and edit screen: onReady reads the topic id and name from the launching
 * intent, and each of the three write actions hands an alarm to the alarm dispatcher, then
 * finishes the activity if it is still alive. saveAlarm builds a new AlarmContentBean from the
 * picked hour, minute and repeat code plus the stored topic fields, so it relies on onReady having
 * run first. getDayLabel supplies the text stored as the bean's date.
 */
package com.qualerix.mobile.skill.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmContentBean;
import com.qualerix.mobile.skill.R;
import com.qualerix.mobile.skill.activity.AlarmEditOrAddActivity;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.util.AlarmTimeUtils;

import java.util.Calendar;

public class AlarmEditPresenter extends BasePresenter<AlarmEditOrAddActivity> {
    /**
     * Both topic fields are filled from the intent in onReady and copied into every alarm built by
     * saveAlarm; they stay null if onReady returned early or the extras are absent.
     */
    private String topicId;
    private String topicName;

    public AlarmEditPresenter(AlarmEditOrAddActivity activity) {
        super(activity);
    }


    @Override
    public void onReady() {
        super.onReady();
        // A page that closed itself in initPage (no uri, or no alarm to edit) has nothing to read.
        if (!isActivityAlive()) {
            return;
        }

        //获取主题Id
        topicId = getActivityIntent().getStringExtra("alarmTopicId");
        //获取主题名
        topicName = getActivityIntent().getStringExtra("alarmTopicName");

    }


    /**
     * 删除
     *
     * @param contentBean
     */
    public void deleteAlarm(AlarmContentBean contentBean) {
        LogUtils.info("delete Alarm is called ");
        SkillApi.getAlarmDispatcher().deleteRemind(contentBean);
        // The dispatcher call comes first, so the delete is sent even when the page has already
        // gone; only the finish is skipped.
        if (!isActivityAlive()) {
            return;
        }
        getActivity().finish();
    }


    /**
     * 编辑修改
     *
     * @param alarmContentBean
     * @param hour
     * @param minute
     * @param dayOfCode
     */
    public void updateAlarm(AlarmContentBean alarmContentBean, int hour, int minute, String dayOfCode) {

        // Unlike saveAlarm, this method derives no repeat text or day label itself; hour, minute
        // and dayOfCode go to the dispatcher as given.
        SkillApi.getAlarmDispatcher().updateRemindTime(alarmContentBean, hour, minute, dayOfCode);
        if (!isActivityAlive()) {
            return;
        }
        getActivity().finish();
    }


    /**
     * 添加闹钟
     *
     * @param hour      时
     * @param min       分
     * @param dayOfCode 一周的天与时间码的组合如：-1
     */
    public void saveAlarm(int hour, int min, String dayOfCode) {
        //时间加一周的天与时间码的组合如：-1
        AlarmContentBean alarmContentBean = AlarmContentBean.builder()
                .hour(hour)
                .minute(min)
                .repeat(dayOfCode)
                .repeatType(AlarmTimeUtils.getTextByCode(dayOfCode))
                .topicId(topicId)
                .topicName(topicName)
                .date(getDayLabel(hour, min, dayOfCode))
                .build();
        // dayOfCode reaches the dispatcher twice: inside the bean as repeat and again as its own
        // argument.
        SkillApi.getAlarmDispatcher().addRemind(alarmContentBean, dayOfCode);
        if (!isActivityAlive()) {
            return;
        }

        getActivity().finish();

    }


    /**
     * description 如果选择“-1”（不重复闹钟）：
     * 如果选择的时间 大于当前时间，显示“今天”
     * 如果选择的时间 小于等于 当前时间，显示“明天”
     * 如果是重复的闹钟，按时间码生成显示文字
     */

    private String getDayLabel(int h, int min, String dayOfCode) {

        // Only the exact code "-1" counts as a one-off alarm; any other code, null included, is
        // labelled by AlarmTimeUtils.getLabelByCode.
        if ("-1".equals(dayOfCode)) {
            // Times are compared as minutes since midnight with seconds ignored: at 09:30 now
            // (570), picking 09:30 gives 570 <= 570 and the tomorrow label, while 09:31 (571)
            // gives today.
            Calendar calendar = Calendar.getInstance();
            //小于等于
            if ((h * 60 + min) <= (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))) {
                LogUtils.warn("selectTime < currentTime so day ++ auto");
                return getString(R.string.skill_alarm_tomorrow);
            } else {
                return getString(R.string.skill_alarm_today);
            }
        } else {
            return AlarmTimeUtils.getLabelByCode(dayOfCode);
        }

    }


}
