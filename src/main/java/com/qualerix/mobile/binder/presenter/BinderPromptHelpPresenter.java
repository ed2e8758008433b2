/*
 * Fills the usage help page from the cached binder detail's guide: when the usage helper exists
 * and has tips, each tip becomes a BindTipItem, and the activity receives the helper and then the
 * item list.
 */
package com.qualerix.mobile.binder.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.binder.activity.BinderPromptHelpActivity;
import com.qualerix.mobile.binder.adatper.item.BindTipItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.GuideBean;

import java.util.ArrayList;
import java.util.List;

public class BinderPromptHelpPresenter extends BasePresenter<BinderPromptHelpActivity> {
    private List<BindTipItem> tipItems = new ArrayList<>();

    public BinderPromptHelpPresenter(BinderPromptHelpActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        BinderDetailInfoBean binderDetailInfoBean = AppServerProvider.getBinderManager().getBinderDetail();
        LogUtils.debug("binderDetailInfoBean" + binderDetailInfoBean);

        // A missing detail, guide or helper shows nothing; the checks run left to right, so each
        // getter is called only on a non-null parent.
        if (binderDetailInfoBean == null || binderDetailInfoBean.getGuide() == null || binderDetailInfoBean.getGuide().getUsageHelper() == null) {
            return;
        }

        GuideBean.UsageHelper usageHelper = binderDetailInfoBean.getGuide().getUsageHelper();
        // With no tips the helper itself is not shown either.
        if (CollectionUtils.isEmpty(usageHelper.getTips())) {
            LogUtils.debug("tips is empty");
            return;
        }
        for (GuideBean.HelpTips helpTips : usageHelper.getTips()) {
            // tipItems is never cleared, so running onReady again appends to the earlier items.
            tipItems.add(new BindTipItem(helpTips));
        }

        getActivity().showUsageHelper(usageHelper);
        getActivity().showTips(tipItems);
    }
}
