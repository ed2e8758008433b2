/*
 * Pages through the skills of one category, whose id comes from the page uri's id parameter. Each
 * loadSkills call fetches page number page, 15 skills per page. On success, showSkillList sets the
 * title and header only while the activity holds no items, passes the new items to setSkillList,
 * and then either advances page or, when the response reports this page as the last, calls
 * hideLoading. page persists across calls, so each loadSkills call continues from the last
 * successful page.
 */
package com.qualerix.mobile.skill.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.skill.activity.SkillCategoryActivity;
import com.qualerix.mobile.skill.adapter.item.SkillCommonItem;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.listener.OnSkillListListener;

import java.util.ArrayList;
import java.util.List;

public class SkillCategoryPresenter extends BasePresenter<SkillCategoryActivity> {
    private String categoryId;
    /**
     * 1-based; advanced only after a successful page that is not the last, so a failed or empty
     * fetch requests the same page again.
     */
    private int page = 1;
    private int pageSize = 15;

    public SkillCategoryPresenter(SkillCategoryActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        categoryId = getActivity().getUri().getQueryParameter("id");
        getActivity().showContent();
        loadSkills();
    }


    public void loadSkills() {
        // With no category id nothing is requested and the view stays as onReady left it.
        if (TextUtils.isEmpty(categoryId)) {
            LogUtils.debug("categoryId is empty");
            return;
        }

        SkillApi.getInstance().fetchCategorySkills(categoryId, page, pageSize, new OnSkillListListener() {
            @Override
            public void onGetSkillListSucceed(SkillListResponse skillListResponse) {
                if (!isActivityAlive()) {
                    return;
                }
                // isEmpty decides which activity call is made: showEmptyView before any items are
                // shown, showLoading once some are.
                if (getActivity().isEmpty()) {
                    getActivity().showEmptyView();
                } else {
                    getActivity().showLoading();
                }
                if (skillListResponse == null) {
                    return;
                }
                showSkillList(skillListResponse);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                // With no items yet, failure uses the showEmptyView and showLoadingView pair; with
                // items already shown, showLoading and showRequestFailed are called instead.
                if (getActivity().isEmpty()) {
                    getActivity().showEmptyView();
                    getActivity().showLoadingView();
                } else {
                    getActivity().showLoading();
                    getActivity().showRequestFailed();
                }
            }
        });
    }


    private void showSkillList(SkillListResponse skillListResponse) {
        // Title and header are set only for the first batch, while the activity still holds no
        // items.
        if (getActivity().isEmpty()) {
            getActivity().setTitle(skillListResponse.getTitle());
            getActivity().addHeader(skillListResponse.getImgUrl());
        }
        if (skillListResponse.getLists() == null || CollectionUtils.isEmpty(skillListResponse.getLists().getSkills())) {
            LogUtils.debug("skill lists data is empty");
            // clearData runs only when nothing was shown before; an empty later page leaves the
            // activity and page unchanged.
            if (getActivity().isEmpty()) {
                getActivity().clearData();
            }
            return;
        }
        List<SkillCommonItem> items = new ArrayList<>();
        for (SkillItemBean bean : skillListResponse.getLists().getSkills()) {
            SkillCommonItem item = new SkillCommonItem(bean);
            items.add(item);
        }

        getActivity().setSkillList(items);

        //已到最后一页
        if (skillListResponse.getLists().getPages() == page) {
            getActivity().hideLoading();
        } else {
            page++;
        }
    }
}
