/*
 * Shows the media home screen: a title bar whose title view can be replaced by a skill switcher,
 * and a RecyclerView whose rows come whole from MediaHomePresenter. The presenter hands over
 * complete item lists through showItems, sets the title, and can ask for a last-item decoration.
 * The retry button and the switcher's selection both send the presenter back to fetching. There is
 * no load-more here, and each showItems call replaces the rows instead of appending.
 */
package com.qualerix.mobile.media.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.actionsheet.DropActionSheet;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.SkillSelectionProvider;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.appbase.widget.switchview.SwitchSkillView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.R2;
import com.qualerix.mobile.media.presenter.MediaHomePresenter;
import com.qualerix.mobile.media.adapter.decoration.ListLastItemDecoration;

import java.util.List;

public class MediaHomeV3Activity extends MediaBaseActivity {
    @BindView(R2.id.media_v3_home_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.media_v3_home_recyclerView)
    RecyclerView recyclerView;

    private ListLastItemDecoration lastItemDecoration;
    /**
     * Created in initRecyclerView and exposed through getAdapter; the switcher's dismiss listener
     * clears it before a new app is loaded.
     */
    private BaseRVAdapter<RecyclerItem> adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_activity_home;
    }

    protected MediaHomePresenter createPresenter() {
        return new MediaHomePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // set default content layout
        showContent();
        initTitleBar();
        initRecyclerView();

    }

    @Override
    protected void initData() {
        // Retry restores the content layout and restarts the presenter through onReady.
        setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
                ((MediaHomePresenter) getPresenter()).onReady();
            }
        });
    }

    @Override
    public BaseRVAdapter getAdapter() {
        return adapter;
    }

    /**
     * 用于初始化 RecyclerView
     */
    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void setPageTitle(String title) {
        // An empty or null title is logged and ignored, so the current title stays.
        if (TextUtils.isEmpty(title)) {
            LogUtils.warn("MediaHomeV3Activity setTitle title is empty");
            return;
        }
        titleBar.setTitle(title);
    }


    public void showItems(final List<RecyclerItem> items) {
        // A null or empty list is logged and ignored, so the previous rows stay on screen.
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.error("setAdapterData items is empty do nothing");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setData(items);
            }
        });
    }

    public void addLastItemDecoration() {
        // The null check means the decoration is added at most once. The field is set on the
        // calling thread, so a repeated call made before the posted add runs still sees it and
        // does nothing.
        if (lastItemDecoration == null) {
            lastItemDecoration = new ListLastItemDecoration(25);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerView.addItemDecoration(lastItemDecoration);
                }
            });
        }
    }

    private void initTitleBar() {
        setupTitleBar(titleBar);
    }


    @Override
    public String getPageName() {
        return "media";
    }

    /**
     * The switcher is seeded with the default source name and app id, then replaces the title
     * bar's title view.
     */
    public void showSwitchSkillView(String defaultSourceName, String defaultAppId) {
        SwitchSkillView switchSkillView = new SwitchSkillView(this);
        switchSkillView.setDataSource(new SkillSelectionProvider(defaultSourceName, defaultAppId));
        switchSkillView.setDismissListener(new DropActionSheet.DismissListener<InternalAppBean>() {
            @Override
            public void onDismiss(InternalAppBean data) {
                // A null selection leaves the screen as it was. Otherwise the rows are cleared,
                // the content layout is restored and the new app is passed to the presenter before
                // syncDeviceApps reloads.
                if (null != data) {
                    adapter.clear();
                    showContent();
                    ((MediaHomePresenter) getPresenter()).setAppBean(data);
                    // The presenter's wait-for-auth flag is turned off only for an app with
                    // exactly this title.
                    if ("若琪音乐".equals(data.getTitle())) {
                        ((MediaHomePresenter) getPresenter()).setWaitAuth(false);
                    }
                    ((MediaHomePresenter) getPresenter()).syncDeviceApps();
                }
            }
        });
        titleBar.setTitleView(switchSkillView);
    }

}
