/*
 * Shows a help screen built from a GuideBean.UsageHelper: a title, a subtitle, an image sized from
 * the screen width and a vertical list of BindTipItem tips. initStatusView gives this activity to
 * a new BinderPromptHelpPresenter. The public methods showUsageHelper and showTips fill the views
 * from outside. initPage creates the tip adapter, so it has to run before showTips is called.
 */
package com.qualerix.mobile.binder.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.item.BindTipItem;
import com.qualerix.mobile.binder.presenter.BinderPromptHelpPresenter;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.GuideBean;

import java.util.List;

public class BinderPromptHelpActivity extends QualerixActivity {

    @BindView(R2.id.binder_device_prompt_title)
    TextView titleTxt;

    @BindView(R2.id.binder_device_prompt_tips)
    TextView subtitleTxt;

    @BindView(R2.id.binder_device_prompt_tip_rv)
    RecyclerView tipRv;

    @BindView(R2.id.binder_device_prompt_videoView)
    SimpleImageView imageView;

    /**
     * Set only in initTipList and shared with tipRv; later updates swap its item list instead of
     * building a new adapter.
     */
    private BaseRVAdapter<BindTipItem> tipAdapter;

    @Override
    protected BasePresenter initStatusView() {
        return newHelpPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_device_prompt;
    }

    /**
     * initStatusView returns the result of this method, so overriding it changes which presenter
     * the page uses.
     */
    protected BinderPromptHelpPresenter newHelpPresenter() {
        return new BinderPromptHelpPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        adjustImageHeight();
        initTipList();
    }

    @Override
    protected void initData() {

    }

    private void initTipList() {
        tipAdapter = new BaseRVAdapter<>();
        tipRv.setLayoutManager(new LinearLayoutManager(this));
        tipRv.setAdapter(tipAdapter);
    }

    public void adjustImageHeight() {
        int imgWidth = DisplayUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        // The image keeps a width-to-height ratio of about 1 : 0.597; for example, a width of 720
        // gives (int) (720 * 0.597) = 429.
        layoutParams.height = (int) (imgWidth * 0.597);
        imageView.setLayoutParams(layoutParams);
    }

    public void showTips(List<BindTipItem> tipItemList) {
        // An empty list, as judged by CollectionUtils, is only logged, so the previously shown
        // tips stay on screen.
        if (CollectionUtils.isEmpty(tipItemList)) {
            LogUtils.debug("tipItemList is empty");
            return;
        }
        tipAdapter.setItemList(tipItemList);
    }

    public void showUsageHelper(GuideBean.UsageHelper usageHelper) {
        titleTxt.setText(usageHelper.getTitle());
        subtitleTxt.setText(usageHelper.getSubtitle());

        // With a null or empty image URL no load is started and the view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(usageHelper.getImage())) {
            ImageLoader.loadUri(usageHelper.getImage()).into(imageView);
        }
    }

    @Override
    public String getPageName() {
        return "device";
    }
}
