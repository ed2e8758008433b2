/*
 * Runs the device-binding home page, a two-column grid of device types where each item opens its
 * own link. Bluetooth devices passed to addDevice are kept in a deduplicated list, shown in a
 * DeviceChoosePopWindow and counted in a bottom tip bar; tapping or swiping up on that bar reopens
 * the popup. A connect tap goes to the presenter's connectBluetooth, and hideDevicePopWindow
 * brings the result back. Pausing drops the popup and the list. The "haveLogout" flag turns the
 * title bar into a logout button, and six title taps open the "Devboard" boot guide.
 */
package com.qualerix.mobile.binder.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.appbase.widget.dialog.DialogHelper;
import com.qualerix.mobile.appbase.widget.dialog.MessageDialog;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.decoration.DeviceIndexItemDecoration;
import com.qualerix.mobile.binder.adatper.item.BindIndexDeviceItem;
import com.qualerix.mobile.binder.lib.BinderConfigManager;
import com.qualerix.mobile.binder.presenter.BinderIndexPresenter;
import com.qualerix.mobile.binder.view.DeviceChoosePopWindow;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.event.EventUserLogout;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LogoutCallback;
import com.qualerix.mobile.lib.xbase.helper.LocationHelper;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc 首页
 */
public class BinderIndexActivity extends QualerixActivity {
    @BindView(R2.id.binder_home_rv)
    RecyclerView mRecyclerView;

    @BindView(R2.id.binder_home_titlebar)
    TitleBar titleBar;

    @BindView(R2.id.binder_home_search_bottom_device_number)
    TextView deviceNumber;

    @BindView(R2.id.binder_home_title)
    TextView titleTxt;

    @BindView(R2.id.binder_home_search_bottom_tip_layer)
    RelativeLayout deviceTipLayer;

    private BaseRVAdapter<BindIndexDeviceItem> adapter;

    /**
     * Counts title taps; it is reset only after the sixth, with no time limit between taps.
     */
    private int clickCount = 0;

    /**
     * Built lazily by addDevice and set back to null only by clearDeviceData, which also empties
     * the device list.
     */
    private DeviceChoosePopWindow devicePopWindow;

    /**
     * Devices found so far, kept unique by equals; its size is the number shown in deviceNumber.
     */
    private List<BTDeviceBean> btDeviceBeans = new ArrayList<>();

    private String selectedDeviceName;

    /**
     * Y position saved on ACTION_DOWN and compared on ACTION_UP to detect an upward swipe on the
     * tip bar.
     */
    private float touchStartY;

    /**
     * Built on the first showBluetoothOffDialog call and reused after that.
     */
    private MessageDialog bluetoothOffDialog;

    /**
     * Popup page of the latest connect tap; hideDevicePopWindow uses it to reset that page's
     * button.
     */
    private int clickedPageIndex;

    @Override
    protected BasePresenter initStatusView() {
        return createBinderPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_index;
    }

    protected BinderIndexPresenter createBinderPresenter() {
        return new BinderIndexPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        parseIntent();
        initRecyclerView();
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<BindIndexDeviceItem>() {
            @Override
            public void onItemClick(BindIndexDeviceItem relatedItem, int itemType, int position) {

                // Closes the device popup first, then opens the item's link with its type name and
                // BLE prefix as the deviceType and nameMark extras.
                if (devicePopWindow != null && devicePopWindow.isShowing()) {
                    devicePopWindow.dismiss();
                }
                openUri(relatedItem.getData().getLinkUrl())
                        .addStringExtra("deviceType", relatedItem.getData().getDeviceTypeName())
                        .addStringExtra("nameMark", relatedItem.getData().getBlePrefix())
                        .start();
                UtTracker.reportBindAddDevice("Me");
            }
        });

        deviceTipLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDevicePopWindow();
                UtTracker.reportBindDetectConnectableDevice(getUriSite());
            }
        });

        // 上滑提示栏同样打开设备弹窗
        deviceTipLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Y is relative to the tip bar. A swipe counts when the finger lifts more than 10
                // px above where it went down: down at 50 and up at 35 gives 15, which opens the
                // popup. Returning false leaves the event to the view, so the click listener above
                // still fires on a tap.
                float moveY = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = moveY;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (touchStartY - moveY > 10) {
                            showDevicePopWindow();
                            UtTracker.reportBindDetectConnectableDevice(getUriSite());
                        }
                        break;
                }
                return false;
            }
        });

        // 连续点击标题6次进入开发板引导
        titleTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount += 1;
                if (clickCount < 6) {
                    return;
                }

                // Opens the boot guide with the fixed type "Devboard" and name mark "Qualerix-",
                // then restarts the count, so the twelfth tap opens it again.
                routeToBootGuide("Devboard", "Qualerix-");
                clickCount = 0;
            }
        });
    }


    @Override
    protected void onPause() {
        // Leaving the page closes the popup and, through clearDeviceData, empties the device list
        // and hides the tip bar, so devices must be found again after returning.
        super.onPause();
        if (devicePopWindow != null) {
            devicePopWindow.dismiss();
            clearDeviceData();
        }
    }


    private void initRecyclerView() {
        adapter = new BaseRVAdapter<>();
        // Two columns per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        DeviceIndexItemDecoration deviceIndexItemDecoration = new DeviceIndexItemDecoration(2, -20);
        mRecyclerView.addItemDecoration(deviceIndexItemDecoration);
    }

    public void showDeviceList(List<BindIndexDeviceItem> items) {
        // A null or empty list is ignored, so the grid keeps whatever it showed before.
        if (CollectionUtils.isEmpty(items)) {
            LogUtils.debug("device list is empty");
            return;
        }

        adapter.setItemList(items);
    }

    private void routeToBootGuide(String deviceType, String nameMark) {
        openUri("qualerix://binder/bootGuide")
                .addStringExtra("deviceType", deviceType)
                .addStringExtra("nameMark", nameMark)
                .start();
    }

    /**
     * Null and already-listed devices are ignored. Otherwise the device joins the list and the
     * popup (created if needed), and the count is updated. The popup opens by itself only when it
     * is closed and the tip bar is not visible, so while the bar shows, new devices only raise the
     * count. Both popup listeners are set again on every call.
     */
    public void addDevice(final BTDeviceBean btDeviceBean) {
        if (btDeviceBean == null) {
            return;
        }

        if (btDeviceBeans.contains(btDeviceBean)) {
            LogUtils.debug(btDeviceBean.getName() + " has bean added, so don't add again");
            return;
        }

        btDeviceBeans.add(btDeviceBean);

        if (devicePopWindow == null) {
            devicePopWindow = new DeviceChoosePopWindow(this);
        }

        devicePopWindow.showDevice(btDeviceBean);
        if (!devicePopWindow.isShowing() && deviceTipLayer.getVisibility() != View.VISIBLE) {
            devicePopWindow.showAtBottom();
        }

        deviceNumber.setText(String.valueOf(btDeviceBeans.size()));

        devicePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.debug("device popupWindow is dismissed, and device count = " + btDeviceBeans.size());
                if (deviceTipLayer != null) {
                    // After a 200 ms delay the tip bar is shown if any devices remain and hidden
                    // otherwise; the null checks cover the views being unbound in the meantime.
                    deviceTipLayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (deviceTipLayer == null) {
                                LogUtils.error("device popupWindow deviceTip is cleared do nothing");
                                return;
                            }

                            deviceTipLayer.setVisibility(CollectionUtils.isEmpty(btDeviceBeans) ? View.GONE : View.VISIBLE);
                        }
                    }, 200);
                }
            }
        });

        devicePopWindow.setConnectListener(new DeviceChoosePopWindow.ConnectListener() {
            @Override
            public void onConnect(BTDeviceBean btDeviceBean, int pageIndex) {
                LogUtils.debug("连接 " + btDeviceBean.getName() + " index = " + pageIndex);
                clickedPageIndex = pageIndex;
                LogUtils.debug(" clickedPageIndex = " + clickedPageIndex);
                ((BinderIndexPresenter) getPresenter()).connectBluetooth(btDeviceBean.getName());
                // connectBluetooth has already been called with the raw name; the name is reported
                // only when it has more than one character.
                if (!TextUtils.isEmpty(btDeviceBean.getName()) && btDeviceBean.getName().length() > 1) {
                    // This takes the text after the first "-" in the name. A name without "-"
                    // is used whole.
                    String[] nameParts = btDeviceBean.getName().split("-");
                    // For "X-Y-Z" this gives "Y", the text between the first and second dashes,
                    // while "Speaker" stays "Speaker".
                    selectedDeviceName = nameParts.length > 1 ? nameParts[1] : btDeviceBean.getName();
                    UtTracker.reportBindConnectDevice(selectedDeviceName, "" + pageIndex);

                }
            }
        });
    }

    /**
     * Null until the first connect with a name longer than one character; later connects overwrite
     * it.
     */
    public String getSelectedDeviceName() {
        return selectedDeviceName;
    }

    public void showBluetoothOffDialog() {
        // The tracker report is sent on every call, even when the dialog is already showing.
        UtTracker.reportBtDismiss(getUriSite(), false);
        if (bluetoothOffDialog == null) {
            bluetoothOffDialog = DialogHelper.showMessage(this,
                    this.getResources().getString(R.string.binder_pebble_dialog_bt_off_title),
                    this.getResources().getString(R.string.binder_pebble_dialog_bt_off_content),
                    R.string.common_dialog_next,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button asks BinderConfigManager to turn Bluetooth
                            // on; cancel just closes the dialog.
                            BinderConfigManager.getInstance().enableBluetooth();
                        }
                    }, R.string.common_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        if (bluetoothOffDialog.isShowing()) {
            return;
        }
        bluetoothOffDialog.show();
    }

    public void showGpsDialog() {
        // A new dialog is built on each call; the positive button opens the system location
        // settings.
        new AlertDialog.Builder(this).setCancelable(true)
                .setMessage("添加晨星音箱，需要打开手机GPS定位").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LocationHelper.openLocationSettings();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(R.string.binder_logout_cancel, null)
                .show();
    }

    private void showDevicePopWindow() {
        // With no devices there is nothing to show, and the tip bar is left as it is.
        if (CollectionUtils.isEmpty(btDeviceBeans)) {
            LogUtils.debug("btDeviceBeanList is empty, so dont show popupWindow");
            return;
        }

        // INVISIBLE rather than GONE keeps the bar's space in the layout while the popup is up.
        deviceTipLayer.setVisibility(View.INVISIBLE);

        if (devicePopWindow == null) {
            for (BTDeviceBean btDeviceBean : btDeviceBeans) {
                addDevice(btDeviceBean);
            }
        } else {
            // An existing popup was already given every listed device by addDevice, so it is only
            // shown again.
            devicePopWindow.showAtBottom();
        }
    }

    /**
     * The button on clickedPageIndex's page is reset with resultString, and the popup closes only
     * on success, staying open after a failure. The null check runs on the caller's thread, the
     * update on the UI thread.
     */
    public void hideDevicePopWindow(final String resultString, final boolean isSuccess) {
        LogUtils.debug("hideDevicePopWindow is called, resultString= " + resultString + " , isSuccess = " + isSuccess);
        if (devicePopWindow == null) {
            LogUtils.debug("popWindow is null, so return");
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("reset popWindow action button, clickedPageIndex = " + clickedPageIndex);
                devicePopWindow.resetConnectButton(resultString, clickedPageIndex);
                if (isSuccess) {
                    devicePopWindow.dismiss();
                }
            }
        });

    }

    /**
     * Does nothing when no popup exists; otherwise the popup, count text, tip bar and device list
     * are all reset together.
     */
    public void clearDeviceData() {
        LogUtils.debug("clearDeviceData is called");
        if (devicePopWindow != null) {
            devicePopWindow.resetPages();
            devicePopWindow.dismiss();
            devicePopWindow = null;

            deviceNumber.setText("");
            deviceTipLayer.setVisibility(View.GONE);

            btDeviceBeans.clear();
        }
    }


    /**
     * Only the "haveLogout" flag changes anything: the left title action loses its listener and
     * the right one becomes a logout button behind a confirm dialog. It runs from initPage, before
     * the grid is set up.
     */
    private void parseIntent() {
        if (getIntent() == null) {
            LogUtils.error("Intent is null.");
            return;
        }
        String flag = getIntent().getStringExtra("flag");
        LogUtils.info("parseIntent device flag = " + flag);
        if (TextUtils.isEmpty(flag) || !flag.equals("haveLogout")) {
            return;
        }

        titleBar.setLeftIcon("");
        titleBar.setLeftOnClickListener(null);
        titleBar.setRightText(getString(R.string.binder_logout));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAlertDialog().setTitle(getString(R.string.binder_logout_tip))
                        .setNegativeButton(getString(R.string.binder_logout_cancel), null)
                        .setPositiveButton(getString(R.string.binder_logout_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                doLogout();
                            }
                        }).show();
            }
        });
    }

    private void doLogout() {
        LogUtils.debug("BinderIndexActivity doLogout is called .");
        // The logout event is posted and the login page opened before RKAccountCenter finishes,
        // and the callbacks only log, so the user leaves this page whatever the result.
        EventBus.getDefault().post(new EventUserLogout());
        openUri("qualerix://account/login").start();

        UtTracker.reportLogout(getUriSite());

        RKAccountCenter.getInstance().logout(new LogoutCallback() {
            @Override
            public void onSucceed() {
                LogUtils.debug("BinderIndexActivity onLogoutSucceed");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                LogUtils.error("BinderIndexActivity onLogoutFailed errorMsg=" + errorMsg + "errorCode=" + errorCode);
            }
        });
    }

    @Override
    public String getPageName() {
        return "device";
    }

}
