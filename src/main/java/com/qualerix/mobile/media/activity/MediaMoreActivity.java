/*
 * Lists apps on a "more" page, one InternalAppBean per row, and opens the chosen app's link.
 * initPage sets the title and builds the adapter with spacing that makes rows overlap. initData
 * wires item clicks to the private onItemClick and retry to the presenter's syncDeviceApps.
 * MediaMorePresenter fills the list through showItems. onItemClick skips rows without a link,
 * reports the click, and picks the query parameters by the app's request version.
 */
package com.qualerix.mobile.media.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.presenter.MediaMorePresenter;
import com.qualerix.mobile.media.adapter.item.MediaIndexItem;

import java.util.List;

public class MediaMoreActivity extends MediaBaseActivity {


    @BindView(R2.id.media_activity_index_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.media_list_rv)
    RecyclerView  mediaListRv;

    private BaseRVAdapter<MediaIndexItem> adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_activity_index;
    }

    protected MediaMorePresenter createPresenter() {
        return new MediaMorePresenter(this);
    }


    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(R.string.media_index_title);
        setupTitleBar(titleBar);

        adapter = new BaseRVAdapter<>();
        mediaListRv.setLayoutManager(new LinearLayoutManager(this));
        mediaListRv.setAdapter(adapter);
        // The first row gets 10dp of top space. Every other row gets a top offset of -7dp, pulling
        // it 7dp up over the row above. All rows are inset 3dp on each side.
        mediaListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DisplayUtils.dpToPx(10);
                } else {
                    outRect.top = -DisplayUtils.dpToPx(7);
                }
                outRect.left = DisplayUtils.dpToPx(3);
                outRect.right = DisplayUtils.dpToPx(3);
            }
        });
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<MediaIndexItem>() {
            @Override
            public void onItemClick(MediaIndexItem item, int position, int positionInList) {
                // positionInList, not the adapter position, is what reaches onItemClick and the
                // tracking report.
                MediaMoreActivity.this.onItemClick(item, positionInList);
            }
        });

        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                ((MediaMorePresenter) getPresenter()).syncDeviceApps();
            }
        });
    }

    private void onItemClick(MediaIndexItem item, int position) {
        InternalAppBean appBean = item.getData();
        // Rows with an empty or null link are logged and are neither opened nor reported.
        if (TextUtils.isEmpty(appBean.getLinkUrl())) {
            LogUtils.error("Item link url is Empty.");
            return;
        }

        // Both reports identify the app by its native and cloud ids joined with a vertical bar.
        UtTracker.reportMediaList(getUriSite(), String.valueOf(position), appBean.getTitle(),appBean.getNativeAppId()+"|"+appBean.getCloudAppId());
        UtTracker.reportMoreListItemClick(getUriSite(),appBean.getNativeAppId()+"|"+appBean.getCloudAppId(),appBean.getTitle());
        String requestVersion = appBean.getRequestVersion();
        // Version "0.0.0" opens the link with only a title parameter. "3.0.0" and any other
        // version open it with dataType and appId instead.
        switch (requestVersion) {
            case "0.0.0":
                openUri(appBean.getLinkUrl())
                        .appendQueryParameter("title", appBean.getTitle())
                        .start();
                break;
            case "3.0.0":
            default:
                openUri(appBean.getLinkUrl())
                        .appendQueryParameter("dataType", appBean.getDataType())
                        .appendQueryParameter("appId", appBean.getAppId())
                        .start();
                break;
        }
    }

    public void showItems(List<MediaIndexItem> list) {
        // A null or empty list is ignored, leaving the current rows. Otherwise the list replaces
        // the adapter data directly, without posting to the UI thread.
        if (CollectionUtils.isNotEmpty(list)) {
            adapter.setData(list);
        }
    }

    @Override
    public String getPageName() {
        return "media";
    }
}
