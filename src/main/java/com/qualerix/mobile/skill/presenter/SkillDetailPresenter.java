/*
 * Loads one skill's details using the skillId query parameter read in onReady; loadDetail can be
 * called again and reuses the stored id.
 */
package com.qualerix.mobile.skill.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.skill.activity.SkillDetailActivity;
import com.qualerix.mobile.skill.alarm.SkillApi;
import com.qualerix.mobile.skill.a.listener.OnSkillDetailListener;

public class SkillDetailPresenter extends BasePresenter<SkillDetailActivity> {
    private String skillId;

    public SkillDetailPresenter(SkillDetailActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        skillId = getActivity().getUri().getQueryParameter("skillId");
        loadDetail();
    }


    public void loadDetail() {
        // A missing or empty skillId requests nothing, so showContent is not called and the view
        // stays as it was.
        if (TextUtils.isEmpty(skillId)) {
            LogUtils.debug("skillId is empty");
            return;
        }
        getActivity().showContent();
        SkillApi.getInstance().fetchSkillDetail(skillId, new OnSkillDetailListener() {
            @Override
            public void onGetSkillDetailSucceed(SkillItemBean skillItemBean) {
                // Callbacks can arrive after the page closes, so each one checks isActivityAlive
                // before touching the view.
                if (!isActivityAlive()) {
                    return;
                }
                getActivity().showEmptyView();
                getActivity().showSkillDetail(skillItemBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                // On error the same showEmptyView call is made, followed by showLoadingView in
                // place of the detail.
                getActivity().showEmptyView();
                getActivity().showLoadingView();
            }
        });
    }
}
