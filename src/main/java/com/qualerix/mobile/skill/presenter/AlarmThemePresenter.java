/*
 * Loads the alarm topics for the theme picker and marks the one matching the activity's theme
 * index as chosen. loadTopicList asks SkillApi for the topics and, on success, wraps each non-null
 * topic in an AlarmThemeItem, scrolling to the match, before handing the whole list to the
 * activity. selectTopic passes the picked topic id to the cloud remind manager and closes the
 * page.
 */
package com.qualerix.mobile.skill.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopic;
import com.qualerix.mobile.skill.activity.AlarmThemeActivity;
import com.qualerix.mobile.skill.adapter.item.AlarmThemeItem;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.listener.OnAlarmTopicListener;

import java.util.ArrayList;
import java.util.List;

public class AlarmThemePresenter extends BasePresenter<AlarmThemeActivity> {
    public AlarmThemePresenter(AlarmThemeActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        loadTopicList();
    }

    public void loadTopicList() {
        getActivity().showContent();
        SkillApi.getInstance().fetchAlarmTopics(new OnAlarmTopicListener() {
            @Override
            public void onGetAlarmTopicSucceed(List<AlarmTopic> alarmTopicList) {
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band ");
                    return;
                }
                getActivity().showEmptyView();
                // A null or empty reply stops here, so setThemeList is not called and the earlier
                // items stay as they were.
                if (CollectionUtils.isEmpty(alarmTopicList)) {
                    LogUtils.error("alarmTopicList is empty");
                    return;
                }
                LogUtils.debug("getAlarmTopicList success size=" + alarmTopicList.size());
                ArrayList<AlarmThemeItem> items = new ArrayList<>();
                // Compared with each topic id: if none match, every item is left unchosen; if
                // several match, each is chosen and the view is scrolled once per match.
                int themeIndex = getActivity().getThemeIndex();
                for (AlarmTopic bean : alarmTopicList) {
                    if (bean == null) {
                        // Null entries are skipped, so items can be shorter than alarmTopicList.
                        continue;
                    }

                    AlarmThemeItem item = new AlarmThemeItem(bean);
                    items.add(item);
                    if (bean.getTopicId() == themeIndex) {
                        getActivity().scrollToPosition(alarmTopicList.indexOf(bean));
                        item.setChosen(true);
                    } else {
                        item.setChosen(false);
                    }
                }
                getActivity().setThemeList(items);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                // Failure is logged before the alive check, so it is recorded even when the page
                // is already gone.
                LogUtils.error("onGetAlarmTopicFailed errorMsg=" + errorMsg);
                if (!isActivityAlive()) {
                    LogUtils.error("activity not band ");
                    return;
                }
                getActivity().showLoadingView();
            }
        });


    }

    public void selectTopic(int topicId) {
        // The selection is sent before the alive check, so it takes effect even if the page has
        // already closed.
        SkillApi.getCloudRemindManager().selectAlarmTheme(topicId);
        if (!isActivityAlive()){
            return;
        }
        getActivity().finish();
    }
}
