package com.qualerix.mobile.settings.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;
import com.qualerix.mobile.settings.presenter.DeviceAboutPresenter;

import java.util.List;

/**
 * Read-only details of the device given by the "deviceId" extra: system version, serial number,
 * MAC and IP addresses.
 */
public class DeviceAboutActivity extends QualerixActivity<DeviceAboutPresenter> {

    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;

    private BaseRVAdapter<SettingsCommonItem> adapter;

    @Override
    protected BasePresenter initStatusView() {
        return new DeviceAboutPresenter(this);
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_appinfo;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.settings_device_about));
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public void setAdapterData(List<SettingsCommonItem> items) {
        adapter.setItemList(items);
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}
