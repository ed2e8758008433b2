/*
 * Lists devices in a RecyclerView whose rows are RecyclerItems in a BaseRVAdapter, filled only
 * through removeItem and updateItems, which are called from outside this class. initPage sets the
 * title and builds the adapter, and initData then attaches the row click and title bar handlers. A
 * device row opens the device index page with its id and reports the click, and the right title
 * button opens the binder page and reports it.
 */
package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindArray;
import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.item.DeviceManageItem;
import com.qualerix.mobile.settings.presenter.DeviceManagePresenter;

import java.util.List;

public class DeviceManageActivity extends QualerixActivity {

    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;

    @BindArray(R.array.settings_main_section_app_name)
    String[] appNameArray;

    /**
     * Created in initAdapter; stays null until initPage has run.
     */
    private BaseRVAdapter<RecyclerItem> adapter;

    @Override
    protected BasePresenter initStatusView() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity_appinfo;
    }

    protected DeviceManagePresenter newPresenter() {
        return new DeviceManagePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_title_device_manage));
        titleBar.setRightText(R.string.settings_add_device);

        // The adapter must exist before initData attaches its item click listener.
        initAdapter();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int type, int position) {
                // view type 2 is a device entry
                if (item.getViewType() == 2) {
                    // The cast relies on every type-2 item being a DeviceManageItem; rows of other
                    // types are ignored.
                    DeviceManageItem deviceManageItem = (DeviceManageItem) item;
                    openUri("qualerix://settings/device/index")
                            .addStringExtra("deviceId", deviceManageItem.getData().getId())
                            .start();
                    // Reports the zero-based position as text, e.g. the third row sends "2", along
                    // with the device type name.
                    UtTracker.reportSettingsDeviceList(getUriSite(), String.valueOf(position),
                            deviceManageItem.getData().getTypeName());
                }
            }
        });

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.info("Add device from settings module");
                UtTracker.reportSettingsAddDevice(getUriSite());
                // The binder page is opened with haveLogout set to false.
                openUri("qualerix://binder/index")
                        .addBooleanExtra("haveLogout", false)
                        .start();
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Forwards to the adapter, with index counted in the adapter's item list.
     */
    public void removeItem(int index) {
        adapter.removeItem(index);
    }

    /**
     * Forwards the position and items unchanged to the adapter's updateItems.
     */
    public void updateItems(int position, List<RecyclerItem> items) {
        adapter.updateItems(position, items);
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}
