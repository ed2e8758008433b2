package com.qualerix.mobile.settings.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.CommonSpaceHeadItem;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;
import com.qualerix.mobile.settings.presenter.DeviceIndexPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One speaker's settings (deviceId as extra or uri query): a section per group of the device type's
 * settings, then the remove and factory reset rows. A row with a link opens its page for this
 * device; the nickname (1001) and wake word (2001) pages hand their results back here.
 */
public class DeviceIndexActivity extends QualerixActivity<DeviceIndexPresenter> {

    @BindView(R2.id.settings_main_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_main_recyclerview)
    RecyclerView recyclerView;

    private BaseRVAdapter<RecyclerItem> adapter;
    private String deviceId;
    private RKDevice device;

    @Override
    protected BasePresenter initStatusView() {
        return new DeviceIndexPresenter(this);
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.settings_activity_appinfo;
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("deviceId");
        if (TextUtils.isEmpty(deviceId) && getUri() != null) {
            deviceId = getUri().getQueryParameter("deviceId");
        }
        adapter = new BaseRVAdapter<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        updateTopBar();
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<RecyclerItem>() {
            @Override
            public void onItemClick(RecyclerItem item, int section, int position) {
                onSettingClicked(((SettingsCommonItem) item).getData());
            }
        });
    }

    private void onSettingClicked(DeviceSettingBean setting) {
        if ("unbind".equals(setting.getType())) {
            confirm(R.string.settings_device_unbind_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPresenter().unbindDevice();
                }
            });
        } else if ("reset".equals(setting.getType())) {
            confirm(R.string.settings_device_reset_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getPresenter().disconnectChannel();
                }
            });
        } else if (!TextUtils.isEmpty(setting.getLinkUrl())) {
            if (setting.isNeedOnline() && getDevice() != null && !getDevice().isOnline()) {
                showToastRes(R.string.settings_device_offline_tip);
                return;
            }
            LogUtils.info("open device setting " + setting.getType());
            openUri(setting.getLinkUrl())
                    .addStringExtra("deviceId", deviceId)
                    .appendQueryParameter("deviceId", deviceId)
                    .startForResult(1);
        }
    }

    private void confirm(int message, DialogInterface.OnClickListener listener) {
        createAlertDialog()
                .setTitle(getString(message))
                .setNegativeButton(getString(R.string.settings_cancel), null)
                .setPositiveButton(getString(R.string.settings_confirm), listener)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 1001) {
            String nick = data.getStringExtra("deviceNick");
            updateTitle(nick);
            for (RecyclerItem item : adapter.getItemList()) {
                DeviceSettingBean setting = ((SettingsCommonItem) item).getData();
                if ("deviceNick".equals(setting.getType())) {
                    setting.setValue(nick);
                    adapter.updateItem(item);
                }
            }
        } else if (resultCode == 2001) {
            getPresenter().updateVtWord(data.getStringExtra("vtWord"));
        }
    }

    /**
     * The cached device; once it has left the cache (unbound, reset) the last one seen.
     */
    public RKDevice getDevice() {
        RKDevice cached = DeviceManager.getInstance().getDeviceById(deviceId);
        if (cached != null) {
            device = cached;
        }
        return device;
    }

    /**
     * Named apart from Context.getDeviceId() (an int since API 34).
     */
    public String getRkDeviceId() {
        return deviceId;
    }

    /**
     * The device's name as title and whether it is online on the right.
     */
    public void updateTopBar() {
        RKDevice device = getDevice();
        if (device == null) {
            return;
        }
        titleBar.setTitle(device.getNick());
        titleBar.setRightText(device.isOnline() ? com.qualerix.mobile.R.string.action_item_device_online
                : com.qualerix.mobile.R.string.action_item_device_offline);
        titleBar.setRightEnable(false);
    }

    public void updateTitle(String title) {
        titleBar.setTitle(title);
    }

    public void addItems(int section, List<RecyclerItem> items) {
        adapter.setSectionHead(section, new CommonSpaceHeadItem("", 10));
        adapter.setSectionItemList(section, items);
    }

    /**
     * The remove and factory reset rows, in the section after the given one.
     */
    public void addFooter(int section) {
        DeviceSettingBean unbind = DeviceSettingBean.builder().type("unbind")
                .name(getString(R.string.settings_device_unbind)).build();
        DeviceSettingBean reset = DeviceSettingBean.builder().type("reset")
                .name(getString(R.string.settings_device_reset)).build();
        addItems(section + 1, new ArrayList<RecyclerItem>(Arrays.asList(
                new SettingsCommonItem(unbind), new SettingsCommonItem(reset))));
    }

    /**
     * Redraws a row whose data changed.
     */
    public void insertItem(int section, SettingsCommonItem item) {
        adapter.updateSectionItem(section, item);
    }

    @Override
    public String getPageName() {
        return "settings";
    }
}
