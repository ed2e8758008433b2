/*
 * Shows a help screen built from a GuideBean.NoDeviceHelper: a title, a subtitle, an image
 * stretched to the screen width and a vertical list of BindTipItem tips. initStatusView gives this
 * activity to a new BinderNetworkHelpPresenter. The public show methods let code holding the
 * activity fill the views. initPage has to run before showTips, because it creates the adapter
 * that showTips fills.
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
import com.qualerix.mobile.binder.presenter.BinderNetworkHelpPresenter;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.GuideBean;

import java.util.List;

public class BinderNetworkHelpActivity extends QualerixActivity {

    @BindView(R2.id.binder_device_network_title)
    TextView titleTxt;

    @BindView(R2.id.binder_device_network_tips)
    TextView subtitleTxt;

    @BindView(R2.id.binder_device_network_tip_rv)
    RecyclerView tipRv;

    @BindView(R2.id.binder_device_network_videoView)
    SimpleImageView imageView;

    /**
     * Created in initTipList and attached to tipRv; showTips only replaces its item list and never
     * recreates it.
     */
    private BaseRVAdapter<BindTipItem> tipAdapter;

    @Override
    protected BasePresenter initStatusView() {
        return newHelpPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_device_network;
    }

    /**
     * initStatusView returns whatever this builds, so overriding it changes the presenter used by
     * the page.
     */
    protected BinderNetworkHelpPresenter newHelpPresenter() {
        return new BinderNetworkHelpPresenter(this);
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
        // 视频高度设置为屏幕宽度的59.7%
        int imgWidth = DisplayUtils.getScreenWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        // With a screen width of 1080 pixels the height becomes (int) (1080 * 0.597) = 644,
        // because the cast drops the fraction.
        layoutParams.height = (int) (imgWidth * 0.597);
        imageView.setLayoutParams(layoutParams);
    }

    public void showNoDeviceHelper(GuideBean.NoDeviceHelper noDeviceHelper) {
        titleTxt.setText(noDeviceHelper.getTitle());
        subtitleTxt.setText(noDeviceHelper.getSubtitle());

        // TextUtils.isEmpty is true for null or an empty string; with no image URL no load starts
        // and the view keeps its current content.
        if (!TextUtils.isEmpty(noDeviceHelper.getImage())) {
            ImageLoader.loadUri(noDeviceHelper.getImage()).into(imageView);
        }
    }

    public void showTips(List<BindTipItem> tipItemList) {
        // A list that CollectionUtils reports as empty is only logged, and the adapter keeps its
        // earlier items.
        if (CollectionUtils.isEmpty(tipItemList)) {
            LogUtils.debug("tipItemList is empty");
            return;
        }
        tipAdapter.setItemList(tipItemList);
    }

    @Override
    public String getPageName() {
        return "device";
    }

}
