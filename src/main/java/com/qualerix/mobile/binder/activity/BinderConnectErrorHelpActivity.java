/*
 * Shows a help page after a device fails to join Wi-Fi, with a step list and error text from
 * BinderConnectErrorHelpPresenter and one bottom action whose effect depends on the presenter's
 * current error type. For type "-1001" the action shows a spinner, records the device count and
 * asks the presenter to wait for the device. Any other type opens the binder index page. The
 * presenter is built with this activity, and the public methods here are what it can call back.
 * showNetworkErrorDialog returns the page to idle and offers a retry. onDeviceLinkSuccess chooses
 * home, the Wi-Fi success page or a config check by the presenter.
 */
package com.qualerix.mobile.binder.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.dialog.MessageDialog;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.binder.adatper.item.BindStatusStepItem;
import com.qualerix.mobile.binder.presenter.BinderConnectErrorHelpPresenter;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BinderConnectErrorHelpActivity extends BinderBaseActivity {

    @BindView(R2.id.binder_wifi_connect_error_device_img)
    SimpleImageView deviceImg;

    @BindView(R2.id.binder_wifi_connect_error_progress_rv)
    RecyclerView stepRV;

    @BindView(R2.id.binder_wifi_connect_error_bottom_btn)
    TextView actionTxt;

    @BindView(R2.id.binder_wifi_connect_error_title)
    TextView errorTitle;

    @BindView(R2.id.binder_wifi_connect_error_tips)
    TextView errorSubtitle;

    @BindView(R2.id.binder_wifi_connect_error_bottom_pb)
    ProgressBar progressBar;

    @BindView(R2.id.binder_wifi_connect_error_bottom_layer)
    RelativeLayout bottomLayer;

    /**
     * Created only in initPage once both the deviceId and deviceType extras are present;
     * showStepItems hands it each new list.
     */
    private BaseRVAdapter<BindStatusStepItem> stepAdapter;

    private String deviceId;
    /**
     * Reconnect flag from the intent, false when absent; it is passed on to the binder index and
     * Wi-Fi success pages and decides the routing in onDeviceLinkSuccess.
     */
    private boolean isReconnect;

    @Override
    protected BasePresenter initStatusView() {
        // Goes through createBinderPresenter so a subclass can supply its own presenter; every
        // getPresenter() cast in this class expects a BinderConnectErrorHelpPresenter.
        return createBinderPresenter();
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.binder_activity_connect_wifi_error;
    }

    protected BinderConnectErrorHelpPresenter createBinderPresenter() {
        return new BinderConnectErrorHelpPresenter(this);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        deviceId = getIntent().getStringExtra("deviceId");
        deviceType = getIntent().getStringExtra("deviceType");
        isReconnect = getIntent().getBooleanExtra("isReconnect", false);
        // If either extra is null or empty, the page skips creating the step adapter and loading
        // the device image.
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("deviceType or deviceId is empty, so return");
            return;
        }
        stepAdapter = new BaseRVAdapter<>();
        stepRV.setLayoutManager(new LinearLayoutManager(this));
        stepRV.setAdapter(stepAdapter);
        loadDeviceImage(deviceImg);
    }

    @Override
    protected void initData() {
        bottomLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on each tap rather than once at setup, so the action follows whatever error
                // type the presenter holds at that moment.
                String errorType = ((BinderConnectErrorHelpPresenter) getPresenter()).getErrorType();
                switch (errorType) {
                    case "-1001":
                        // The button label doubles as the in-progress flag. The first tap sets the
                        // searching text, so a second tap during the wait returns here, and
                        // showNetworkErrorDialog later puts the normal label back.
                        if (getString(R.string.binder_wifi_connect_error_network_searching_action).equals(actionTxt.getText())) {
                            return;
                        }
                        // The device count is recorded before waitForDevice starts;
                        // onDeviceLinkSuccess later asks the presenter getDeviceChanged.
                        progressBar.setVisibility(View.VISIBLE);
                        actionTxt.setText(R.string.binder_wifi_connect_error_network_searching_action);

                        ((BinderConnectErrorHelpPresenter) getPresenter()).recordDeviceCount();
                        ((BinderConnectErrorHelpPresenter) getPresenter()).waitForDevice(deviceId);
                        break;
                    default:
                        // Opens the binder index without finishing this page, unlike the dialog's
                        // negative button.
                        routeToBinderIndex();
                        break;
                }
            }
        });
    }

    public void showStepItems(List<BindStatusStepItem> stepItemList) {
        LogUtils.debug("stepItemList size = " + stepItemList.size());
        stepAdapter.setItemList(stepItemList);
    }

    /**
     * The title argument is written into the tips view; the button label is the network action
     * only for "-1001", and the reconnect action for every other type, including null.
     */
    public void showError(String errorTitle, String errorType) {
        this.errorSubtitle.setText(errorTitle);
        if ("-1001".equals(errorType)) {
            actionTxt.setText(R.string.binder_wifi_connect_error_network_action);
        } else {
            actionTxt.setText(R.string.binder_wifi_connect_error_reconnect_action);
        }
    }

    public void showNetworkErrorDialog() {
        // Posted to the UI thread so the caller may be on a background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the idle state (no spinner, normal label) so the bottom button can
                // start a new wait.
                progressBar.setVisibility(View.GONE);
                actionTxt.setText(R.string.binder_wifi_connect_error_network_action);

                MessageDialog.Builder builder = new MessageDialog.Builder(BinderConnectErrorHelpActivity.this);
                // Not cancelable, so the user must choose either retry or going back to the binder
                // index.
                builder.setTitle(R.string.binder_wifi_connect_error_dialog_tittle)
                        .setMessage(getString(R.string.binder_wifi_connect_error_dialog_subtittle))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.binder_wifi_connect_error_dialog_right_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Retry repeats the bottom button's wait sequence: spinner,
                                // searching label, count record, then waitForDevice.
                                progressBar.setVisibility(View.VISIBLE);
                                actionTxt.setText(R.string.binder_wifi_connect_error_network_searching_action);

                                ((BinderConnectErrorHelpPresenter) getPresenter()).recordDeviceCount();
                                ((BinderConnectErrorHelpPresenter) getPresenter()).waitForDevice(deviceId);

                                UtTracker.reportBindExceptionPhoneNetwork(deviceType, "refresh");
                            }
                        })
                        .setNegativeButton(getString(R.string.binder_wifi_connect_error_dialog_left_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Goes to the binder index and finishes this page, so back does
                                // not return here.
                                openUri("qualerix://binder/index")
                                        .addBooleanExtra("isReconnect", isReconnect)
                                        .start();
                                finish();

                                UtTracker.reportBindExceptionPhoneNetwork(deviceType, "reconnect");
                            }
                        });
                builder.create().show();
            }
        });

    }


    /**
     * A reconnect goes home. Otherwise, if the presenter reports the device list changed, the
     * binder config decides the next page, and if not, the user goes home as well. Example:
     * isReconnect=false and getDeviceChanged()=false reach the final else and route home.
     */
    public void onDeviceLinkSuccess(RKDevice device) {
        LogUtils.debug("deviceLinkSuccess is called, device = " + device + ", isReconnect = " + isReconnect);
        if (isReconnect || ((BinderConnectErrorHelpPresenter) getPresenter()).getDeviceChanged()) {
            LogUtils.debug("The device link succeed.");

            // 已绑定的设备配网成功后, 直接跳转到HOME
            if (isReconnect) {
                LogUtils.debug("deviceLinkSuccess deviceType" + deviceType + " is reconnect so route to Home page directly");
                routeToHome();
                return;
            }

            // 未绑定的设备配网成功后, 配置有效且包含该设备则交给presenter校验, 否则跳转到配网成功页
            LogUtils.debug("deviceLinkSuccess deviceType" + deviceType + " is not reconnect");
            // Fetched from AppServerProvider's config manager on each success and may be null,
            // which the check below allows for.
            BinderConfig binderConfig = AppServerProvider.getAppConfigManager().getBinderConfig();
            // The presenter validates the config only when it is non-null, valid, and lists this
            // device's type id. In every other case, including a null config, the user goes straight to
            // the Wi-Fi success page.
            if (binderConfig != null && binderConfig.isValid() && binderConfig.getDeviceTypeIds().contains(device.getDevice_type_id())){
                ((BinderConnectErrorHelpPresenter) getPresenter()).checkBinderConfig(binderConfig);
            } else {
                routeToWifiSuccess(binderConfig);
            }
        } else {
            LogUtils.debug("deviceLinkSuccess not reconnect and deviceList size not changed");
            routeToHome();
        }
    }

    /**
     * Passes deviceType, isReconnect and the config (possibly null) to the success page, then
     * finishes this page. It also posts an EventModuleFinish tagged "device", the same name
     * getPageName returns.
     */
    public void routeToWifiSuccess(BinderConfig binderConfig) {
        openUri("qualerix://binder/wifi/success")
                .addStringExtra("deviceType", deviceType)
                .addBooleanExtra("isReconnect", isReconnect)
                .addParcelableExtra("binderConfig", binderConfig)
                .start();
        finish();

        EventBus.getDefault().post(new EventModuleFinish("device"));
    }

    /**
     * Opens home without calling finish on this page.
     */
    private void routeToHome() {
        openUri("qualerix://home/index").start();
    }

    private void routeToBinderIndex() {
        openUri("qualerix://binder/index")
                .addBooleanExtra("isReconnect", isReconnect)
                .start();
    }

    @Override
    public String getPageName() {
        return "device";
    }
}
