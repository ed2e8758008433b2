/*
 * Shows the skills of one card project: onReady reads the id query parameter, and loadSkills
 * fetches the project detail. On success, showProjectSkills sets the title text and header image,
 * wraps each skill in a SkillCommonItem and passes the list to showSkills. items persists across
 * calls, so repeated loads build on the same list.
 */
package com.qualerix.mobile.skill.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.skill.activity.SkillProjectActivity;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.listener.OnSkillListListener;

import java.util.ArrayList;
import java.util.List;

public class SkillProjectPresenter extends BasePresenter<SkillProjectActivity> {
    private String categoryId;
    /**
     * Held for the presenter's lifetime; showProjectSkills only adds to it and passes the whole
     * list to showSkills.
     */
    private List<SkillCommonItem> items = new ArrayList<>();

    public SkillProjectPresenter(SkillProjectActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        categoryId = getActivity().getUri().getQueryParameter("id");

        loadSkills();
    }

    public void loadSkills() {
        // Without an id nothing is requested and showContent is not called.
        if (TextUtils.isEmpty(categoryId)) {
            LogUtils.debug("categoryId is empty");
            return;
        }
        getActivity().showContent();

        SkillApi.getInstance().fetchCardProjectDetail(categoryId, new OnSkillListListener() {
            @Override
            public void onGetSkillListSucceed(SkillListResponse skillListResponse) {
                if (!isActivityAlive()) {
                    return;
                }
                // showEmptyView runs on both outcomes before the response is looked at; a null
                // response stops right after it.
                getActivity().showEmptyView();
                if (skillListResponse == null) {
                    return;
                }
                showProjectSkills(skillListResponse);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().showEmptyView();
                getActivity().showLoadingView();
            }
        });
    }

    private void showProjectSkills(SkillListResponse skillListResponse) {
        // Title and header image are set from every non-null response, even one with no skills.
        getActivity().setTitleText(skillListResponse.getTitle());
        getActivity().addHeadImage(skillListResponse.getImgUrl());

        // No lists object, or no skills in it: showSkills is not called for this response.
        if (skillListResponse.getLists() == null || CollectionUtils.isEmpty(skillListResponse.getLists().getSkills())) {
            LogUtils.debug("skill lists data is empty");
            return;
        }

        for (SkillItemBean bean : skillListResponse.getLists().getSkills()) {
            SkillCommonItem item = new SkillCommonItem(bean);
            items.add(item);
        }
        getActivity().showSkills(items);

    }
}
