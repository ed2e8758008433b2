/*
 * Renders one device row in a recycler list: a product image chosen by device type, the nickname,
 * and either a colored connection-state label or, for an online device with a positive battery
 * reading, a battery line in that label's place. DeviceManageItem_ViewBinding fills the annotated
 * view fields before onSetViewsData uses them and clears them on unbind. The checked flag is set
 * from outside and only decides the divider on the next bind.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.entity.bean.device.DeviceBattery;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

/**
 * 设备管理
 */
public class DeviceManageItem extends RecyclerItem<RKDevice> {

    /**
     * Changing this has no visible effect until the item is bound again.
     */
    private boolean checked;
    @BindView(R2.id.settings_item_device_image) SimpleImageView deviceImage;
    @BindView(R2.id.settings_item_device_nickName) TextView nickName;
    @BindView(R2.id.settings_item_device_battery_percent) TextView batteryPercent;
    @BindView(R2.id.settings_item_device_state) TextView deviceState;
    @BindView(R2.id.settings_device_common_split_line) View dividerLine;

    public DeviceManageItem(RKDevice content) {
        super(content);
    }

    @Override
    public int getViewType() {
        // View type 2 keeps this row apart from types 0, 1 and 10 used by the other items in this
        // package.
        return 2;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_device_manage;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {
        // Clears only the texts; image, colors and visibility are all set again by the next
        // onSetViewsData.
        nickName.setText("");
        deviceState.setText("");
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        dividerLine.setVisibility(isChecked() ? View.VISIBLE : View.GONE);
        // Looked up by the device's type id; an empty or null URL falls back to the bundled
        // drawable, which also serves as the placeholder while a remote image loads.
        String productImage = AppServerProvider.getDeviceTypeManager().getDeviceImageUrl(getData().getDevice_type_id());
        if (TextUtils.isEmpty(productImage)) {
            ImageLoader.loadResource(R.drawable.settings_qualerix).build().into(deviceImage);
        } else {
            ImageLoader.loadUri(productImage).placeholder(R.drawable.settings_qualerix).build().into(deviceImage);
        }

        nickName.setText(getData().getNick());

        // Each known state sets both color and label; any other state clears the label but keeps
        // the color left by this view's previous binding.
        switch (getData().getState()) {
            case "online":
                deviceState.setTextColor(getColor(R.color.qualerix_main_color));
                deviceState.setText("在线");
                break;
            case "offline":
                deviceState.setTextColor(getColor(R.color.common_gray_text));
                deviceState.setText("设备离线");
                break;
            case "ping":
                deviceState.setTextColor(getColor(R.color.common_gray_text));
                deviceState.setText("获取中");
                break;
            default:
                deviceState.setText("");
                break;
        }

        DeviceBattery battery = getData().getBattery();
        // Runs after the state switch, so its visibility choice wins: online with a reading above
        // zero hides the state label and shows the battery line, while a reading of 0, a null
        // battery or any other state shows the label instead.
        if ("online".equals(getData().getState()) && null != battery && battery.getPercent() > 0) {
            batteryPercent.setVisibility(View.VISIBLE);
            deviceState.setVisibility(View.GONE);
            String percentString = "当前电量 " + battery.getPercent() + "%";
            SpannableString msp = new SpannableString(percentString);
            // Index 5 is just past the fixed label and its space, so only the number and percent
            // sign are colored; for a reading of 80, the final three characters "80%" take the
            // main color.
            msp.setSpan(new ForegroundColorSpan(getColor(R.color.qualerix_main_color)), 5, percentString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            batteryPercent.setText(msp);
        } else {
            batteryPercent.setVisibility(View.GONE);
            deviceState.setVisibility(View.VISIBLE);
            // Cleared so a recycled view cannot keep a stale percentage.
            batteryPercent.setText("");
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
