package com.qualerix.mobile.binder.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.dialog.MessageDialog;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.presenter.WifiSettingsPresenter;
import com.qualerix.mobile.binder.view.Mini5GWifiDialog;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.SupportBean;
import com.qualerix.mobile.lib.xbase.callback.WifiEngine;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

/**
 * Wi-Fi settings page: the network (the phone's own, or one picked from the list) and its
 * password go to the speaker over Bluetooth, then the bind status page follows. A speaker that
 * takes them from a QR code (support.qrCode) gets the QR page instead.
 */
public class WifiSettingsActivity extends BinderBaseActivity {

    private static final int REQUEST_WIFI_LIST = 1;

    private EditText ssidEdit;
    private EditText pwdEdit;
    private TextView nextTxt;
    private ProgressBar progressBar;

    private boolean isReconnect;
    private String bssid = "";
    private SupportBean support;

    @Override
    protected BasePresenter createPresenter() {
        return new WifiSettingsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.binder_activity_wifi_settings;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        ssidEdit = findViewById(R.id.binder_wifi_settings_ssid);
        pwdEdit = findViewById(R.id.binder_wifi_settings_pwd);
        nextTxt = findViewById(R.id.binder_wifi_settings_next);
        progressBar = findViewById(R.id.binder_wifi_settings_pb);
        deviceType = getIntent().getStringExtra("deviceType");
        isReconnect = getIntent().getBooleanExtra("isReconnect", false);

        // The phone's own network is offered first, with the password saved for it.
        WifiBean current = WifiEngine.getInstance().currentWifi();
        if (current != null) {
            showWifi(current.getSsid());
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.binder_wifi_settings_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(WifiSettingsActivity.this, WifiListActivity.class)
                        .putExtra("deviceType", deviceType)
                        .putExtra("wifiSSID", ssidEdit.getText().toString()), REQUEST_WIFI_LIST);
                UtTracker.reportBindChooseWiFiAccount(deviceType);
            }
        });
        nextTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WIFI_LIST && resultCode == RESULT_OK && data != null) {
            showWifi(data.getStringExtra("wifiSSID"));
        }
    }

    /**
     * Fills in the network and its saved password; the BSSID is known only for the phone's own
     * network.
     */
    private void showWifi(String ssid) {
        WifiBean current = WifiEngine.getInstance().currentWifi();
        bssid = current != null && TextUtils.equals(ssid, current.getSsid()) ? current.getBssid() : "";
        ssidEdit.setText(ssid);
        pwdEdit.setText(CacheManager.getInstance().getWifiPassword(ssid));
    }

    private void next() {
        String ssid = ssidEdit.getText().toString().trim();
        String pwd = pwdEdit.getText().toString();
        if (TextUtils.isEmpty(ssid)) {
            showToastRes(R.string.binder_wifi_settings_ssid_empty);
            return;
        }
        if (support != null && !support.isWifi5G() && is5GHz(ssid)) {
            new Mini5GWifiDialog().show(getFragmentManager(), "5g");
            UtTracker.reportBindUnsupport5G(deviceType);
            return;
        }
        WifiBean wifi = new WifiBean();
        wifi.setSsid(ssid);
        wifi.setPwd(pwd);
        CacheManager.getInstance().saveWifi(wifi);

        if (support != null && support.isQrCode()) {
            startActivity(new Intent(this, WifiQRActivity.class)
                    .putExtra("wifiSSID", ssid)
                    .putExtra("wifiBSSID", bssid)
                    .putExtra("wifiPassword", pwd));
            return;
        }
        nextTxt.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        ((WifiSettingsPresenter) getPresenter()).sendBluetoothData(ssid, pwd, bssid);
        UtTracker.reportBindSendWiFi(deviceType);
    }

    /**
     * Only the phone's own network tells its band.
     */
    private boolean is5GHz(String ssid) {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info != null && ssid.equals(info.getSSID().replaceAll("^\"|\"$", "")) && info.getFrequency() > 4900;
    }

    public void applySupportBean(SupportBean support) {
        this.support = support;
    }

    /**
     * Back from sending: the page can send again.
     */
    public void goBack() {
        progressBar.setVisibility(View.GONE);
        nextTxt.setEnabled(true);
    }

    public void navigateToConnect(String bleName, String ssid) {
        startActivity(new Intent(this, BindStatusActivity.class)
                .putExtra("deviceId", bleName)
                .putExtra("deviceType", deviceType)
                .putExtra("isReconnect", isReconnect)
                .putExtra("wifiSSID", ssid));
    }

    public void showBleOfflineDialog() {
        new MessageDialog.Builder(this)
                .setTitle(R.string.binder_wifi_settings_ble_offline_title)
                .setMessage(getString(R.string.binder_wifi_settings_ble_offline_content))
                .setPositiveButton(getString(R.string.binder_wifi_settings_ble_offline_reconnect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back to the search page, which connects again.
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.common_btn_cancel), null)
                .create().show();
    }

    @Override
    public String getPageName() {
        return "device";
    }
}
