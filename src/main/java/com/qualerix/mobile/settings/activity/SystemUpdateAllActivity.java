/*
 * Shows a list of the user's devices and runs an update check for all of them. The list arrives
 * through showDeviceList, which wraps each device in a list item and queues every online device
 * with the SystemUpdatePresenter. The presenter talks back through public methods such as
 * hideDeviceLoading, setItemStatus, updateDeviceOnlineState and showUpdateButton. The title bar's
 * right button starts a full re-check and also acts as a busy flag, since it is disabled while a
 * check runs. A one-second delayed runnable on the main thread re-queues a single device, whose id
 * must first be set with setPendingDeviceId.
 */
package com.qualerix.mobile.settings.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.CommonBottomBar;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;
import com.qualerix.mobile.settings.adatper.item.SettingsDeviceUpdateItem;
import com.qualerix.mobile.settings.presenter.SystemUpdatePresenter;

import java.util.ArrayList;
import java.util.List;

public class SystemUpdateAllActivity extends QualerixActivity {

    @BindView(R2.id.settings_system_update_all_titleBar)
    TitleBar titleBar;

    @BindView(R2.id.settings_system_update_all_device_list)
    RecyclerView deviceListRv;

    @BindView(R2.id.settings_system_update_all_btn)
    CommonBottomBar updateBtn;

    /**
     * Created in initPage and holds one item per device; every callback below searches it by
     * device id.
     */
    private BaseRVAdapter<SettingsDeviceUpdateItem> adapter;

    /**
     * Set when an item opens the single-device update page, and read back through
     * getSelectedDeviceId.
     */
    private String selectedDeviceId;
    /**
     * Reset at the start of each full check and set as soon as one device is queued there.
     */
    private boolean anyUpdateStarted = false;

    /**
     * Read only when checkRunnable fires, so it must be set before scheduleCheck.
     */
    private String pendingDeviceId;
    /**
     * Bound to the main looper so the delayed check runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Queues whatever id pendingDeviceId holds when it runs, not when it was scheduled.
     */
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            ((SystemUpdatePresenter)getPresenter()).addPendingDevice(pendingDeviceId);
        }
    };

    @Override
    protected BasePresenter initStatusView() {
        return  createUpdatePresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return  R.layout.settings_activity_system_update_all;
    }

    /**
     * Protected, so a subclass can supply its own presenter; every getPresenter cast in this class
     * expects a SystemUpdatePresenter.
     */
    protected SystemUpdatePresenter createUpdatePresenter() {
        return new SystemUpdatePresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle bundle) {
        titleBar.setTitle(getString(R.string.settings_system_update_all_title));
        // Starts with the check button enabled; showDeviceList disables it again if any device is
        // online.
        setCheckButtonState(true);
        adapter = new BaseRVAdapter<>();
        deviceListRv.setLayoutManager(new LinearLayoutManager(this));
        deviceListRv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed check so it cannot run after the activity is destroyed.
        handler.removeCallbacks(checkRunnable);
    }

    @Override
    protected void initData() {
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAllDevicesUpdate();
            }
        });

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updating starts only after the user confirms in the dialog; the cancel button
                // does nothing.
                createAlertDialog()
                        .setTitle(getString(R.string.settings_system_update_all_dialog_title))
                        .setMessage(getString(R.string.settings_system_update_all_dialog_content))
                        .setNegativeButton(getString(R.string.settings_system_update_all_dialog_cancle), null)
                        .setPositiveButton(getString(R.string.settings_system_update_all_dialog_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SystemUpdatePresenter)getPresenter()).startPendingUpdates();
                            }
                        })
                        .show();
            }
        });


        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<SettingsDeviceUpdateItem>() {
            @Override
            public void onItemClick(SettingsDeviceUpdateItem d, int section, int position) {
                handleItemClick(d);
            }
        });
    }


    public void checkAllDevicesUpdate() {
        // A disabled right button means a check is already running, so repeated taps are ignored.
        if (!titleBar.isRightEnable()) {
            return;
        }
        setCheckButtonState(false);
        showUpdateButton(false);
        anyUpdateStarted = false;
        // Item states are compared by their shown text against string resources, so each state's
        // text must stay distinct.
        for (SettingsDeviceUpdateItem item : adapter.getItemList()) {
            if (!item.getData().isOnline()) {
                item.showOffline();
                // Only devices that carry version info have a status to blank, so only they
                // trigger the refresh.
                if (item.getData().getVersionInfo() != null) {
                    item.getData().getVersionInfo().setStatus("");
                    ((SystemUpdatePresenter)getPresenter()).refreshUpdateButton();
                }
            } else if (!(item.getStateText().equals(getString(R.string.settings_system_update_all_item_dowloading)) ||
                    item.getStateText().equals(getString(R.string.settings_system_update_all_item_updating)))) {

                item.showChecking();
                ((SystemUpdatePresenter)getPresenter()).addPendingDevice(item.getData().getId());
                anyUpdateStarted = true;
            }
        }

        // Example: with two devices, one offline and one updating, nothing is queued. The button
        // is enabled again at once and a toast says there is nothing to update. Otherwise the
        // button stays in its checking state when this returns.
        if (!anyUpdateStarted) {
            LogUtils.debug("don't have online device");
            setCheckButtonState(true);
            showToast(getString(R.string.settings_system_update_no_device_update));
        }

    }

    private void handleItemClick(SettingsDeviceUpdateItem d) {
        // An offline item gets the same handling as in checkAllDevicesUpdate, plus a toast.
        if (!d.getData().isOnline()) {
            d.showOffline();
            if (d.getData().getVersionInfo() != null) {
                d.getData().getVersionInfo().setStatus("");
                ((SystemUpdatePresenter)getPresenter()).refreshUpdateButton();
            }
            showToastSafe("设备离线，请开启设备后重试。");
        } else {
            // A tap while the item is checking is ignored; a tap on the check-again state queues
            // the device again.
            if (d.getStateText().equals(getString(R.string.settings_system_update_all_item_checking))) {
                return;
            }
            if (d.getStateText().equals(getString(R.string.settings_system_update_all_item_check_again))) {
                d.showChecking();
                ((SystemUpdatePresenter)getPresenter()).addPendingDevice(d.getData().getId());
                return;
            }


            // Any other online state opens the single-device update page with the id as a query
            // parameter, and keeps the id for getSelectedDeviceId.
            selectedDeviceId = d.getData().getId();
            openUri("qualerix://settings/device/update")
                    .appendQueryParameter("deviceId", d.getData().getId()).start();
        }
    }

    /**
     * Finds the first item with this id and switches it to the updating state; an unknown id
     * changes nothing.
     */
    public void hideDeviceLoading(String deviceId) {
        for (int i = 0; i < adapter.getItemList().size(); i++) {
            if (adapter.getItemList().get(i).getData().getId().equals(deviceId)) {
                adapter.getItemList().get(i).showUpdatingState();
                break;
            }
        }
    }

    /**
     * Same linear search, but marks the item as failed with the given status text.
     */
    public void setItemStatus(String deviceId, String status) {
        for (int i = 0; i < adapter.getItemList().size(); i++) {
            if (adapter.getItemList().get(i).getData().getId().equals(deviceId)) {
                adapter.getItemList().get(i).showUpdateFailed(status);
                break;
            }
        }
    }

    @Override
    public String getPageName() {
        return "settings";
    }


    /**
     * Replaces the whole list rather than merging, so item states from earlier calls are lost.
     */
    public void showDeviceList(List<RKDevice> deviceList) {
        LogUtils.debug("SystemUpdateAllActivity current deviceList = " + deviceList);
        // A null or empty list leaves the adapter unchanged.
        if (CollectionUtils.isNotEmpty(deviceList)) {
            List<SettingsDeviceUpdateItem> datas = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                SettingsDeviceUpdateItem d = new SettingsDeviceUpdateItem(deviceList.get(i));
                // Only the last row hides its divider: for three devices the flags are true, true,
                // false.
                if (i == deviceList.size() - 1) {
                    d.setDividerVisible(false);
                } else {
                    d.setDividerVisible(true);
                }
                datas.add(d);
                // Each online device is queued at once and the check button disabled, so opening
                // the page starts a check without a tap.
                if (deviceList.get(i).isOnline()) {
                    ((SystemUpdatePresenter)getPresenter()).addPendingDevice(deviceList.get(i).getId());
                    setCheckButtonState(false);
                }
            }
            adapter.setItemList(datas);
        }

    }

    /**
     * Posted to the UI thread because it changes the adapter's items and their views.
     */
    public void updateDeviceOnlineState(final String deviceId, final boolean isOnline) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getItemList().size(); i++) {
                    if (adapter.getItemList().get(i).getData().getId().equals(deviceId)) {
                        // The state is stored on the device itself as the literal "online" or
                        // "offline".
                        adapter.getItemList().get(i).getData().setState(isOnline ? "online" : "offline");
                        // A device coming online is queued for a check; a device going offline
                        // only changes its row.
                        if (isOnline) {
                            ((SystemUpdatePresenter) getPresenter()).addPendingDevice(deviceId);
                        } else {
                            adapter.getItemList().get(i).showOffline();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * The label and the enabled flag change together; the flag is the busy guard read by
     * checkAllDevicesUpdate.
     */
    public void setCheckButtonState(boolean enable) {
            titleBar.setRightText((enable) ? getString(R.string.settings_system_update_all_check_update)
                        : getString(R.string.settings_system_update_all_checking));
        titleBar.setRightEnable(enable);
    }

    public BaseRVAdapter<SettingsDeviceUpdateItem> getAdapter() {
        return this.adapter;
    }

    /**
     * Runs on the UI thread and animates only on a real change of visibility, so repeated calls
     * with the same value do nothing.
     */
    public void showUpdateButton(final boolean show ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show && updateBtn.getVisibility() == View.GONE) {
                    Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.update_button_in);
                    updateBtn.setAnimation(showAnimation);
                    updateBtn.setVisibility(View.VISIBLE);
                }

                if (!show && updateBtn.getVisibility() == View.VISIBLE) {
                    Animation disshowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.update_button_out);
                    updateBtn.setAnimation(disshowAnimation);
                    updateBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    public void scheduleCheck() {
        // Posting twice before it fires queues two runs of the same runnable; cancelScheduledCheck
        // removes all of them.
        handler.postDelayed(checkRunnable, 1000);
    }

    public void cancelScheduledCheck() {
        handler.removeCallbacks(checkRunnable);
    }

    public void setPendingDeviceId(String pendingDeviceId) {
        this.pendingDeviceId = pendingDeviceId;
    }

    public String getSelectedDeviceId() {
        return this.selectedDeviceId;
    }
}
