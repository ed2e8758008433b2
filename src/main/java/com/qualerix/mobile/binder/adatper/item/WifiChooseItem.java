/*
 * Wi-Fi network row: shows the SSID, a signal icon picked from the level, and a current-network
 * mark from the flag given at construction. onReleaseViews hides everything, and onSetViewsData
 * reveals the name, signal and mark only when the SSID is non-empty, so a network without a name
 * renders as an empty row.
 */
package com.qualerix.mobile.binder.adatper.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.binder.R2;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

/**
 * Wifi choose item
 * <p>
 * wifi item
 */
public class WifiChooseItem extends RecyclerItem<WifiBean> {

    private static int delayMillis = 10000;

    @BindView(R2.id.device_item_wifi_name)
    TextView wifiNameTxt;

    @BindView(R2.id.device_item_wifi_level_icon)
    ImageView wifiLevelIconTxt;

    @BindView(R2.id.device_item_wifi_lock_icon)
    IconTextView wifiLockIconTxt;

    @BindView(R2.id.device_item_wifi_current_icon)
    TextView currentWifiIconTxt;

    private boolean current = false;

    public WifiChooseItem(WifiBean wifiBean, boolean current) {
        super(wifiBean);
        this.current = current;
    }

    @Override
    public int getItemViewType() {
        // delayMillis is 10000, so that is the view type reported.
        return delayMillis;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.binder_item_wifi_choose;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int position, int itemCount) {
        wifiNameTxt.setText("");
        wifiNameTxt.setVisibility(View.GONE);
        wifiLevelIconTxt.setVisibility(View.GONE);
        wifiLockIconTxt.setVisibility(View.GONE);
        // The current mark goes INVISIBLE, not GONE, keeping its space in the row.
        currentWifiIconTxt.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int position, int itemCount) {
        if (!TextUtils.isEmpty(getData().getSsid())) {
            wifiNameTxt.setVisibility(View.VISIBLE);

            // wifi name
            wifiNameTxt.setText(getData().getSsid());

            showWifiLevel();

            // The current flag is fixed at construction; there is no setter.
            currentWifiIconTxt.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showWifiLevel() {
        wifiLevelIconTxt.setVisibility(View.VISIBLE);
        // Thresholds are checked from strongest down: a level of -60 gives level3, -80 fails -70
        // but passes -85 for level2, and -90 gives level1.
        if (getData().getLevel() >= -70) {
            wifiLevelIconTxt.setBackgroundResource(R.drawable.binder_wifi_level3);
        } else if (getData().getLevel() >= -85) {
            wifiLevelIconTxt.setBackgroundResource(R.drawable.binder_wifi_level2);
        } else {
            wifiLevelIconTxt.setBackgroundResource(R.drawable.binder_wifi_level1);
        }
    }
}
