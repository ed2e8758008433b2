/*
 * Renders a generic settings row from a DeviceSettingBean: name, value and description each show
 * only when non-empty, a next arrow appears when a link URL exists, and a switch appears for the
 * SWITCH action. The switch starts from the bean's status, and user toggles go through
 * checkedListener to an optional CommonItemListener along with this item. setSwitchChecked changes
 * the switch without firing that listener.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsCommonItem extends RecyclerItem<DeviceSettingBean> {

    private CommonItemListener listener;

    @BindView(R2.id.settings_device_common_item_name) TextView nameTxt;
    @BindView(R2.id.settings_device_common_item_desc) TextView descTxt;
    @BindView(R2.id.settings_device_common_item_icon) IconTextView nextIcon;
    @BindView(R2.id.settings_device_common_item_value) TextView valueTxt;
    @BindView(R2.id.settings_device_common_switch) SwitchCompat switchCompat;
    @BindView(R2.id.settings_device_common_split_line) View splitLine;

    public void setListener(CommonItemListener listener) {
        this.listener = listener;
    }

    public SettingsCommonItem(DeviceSettingBean content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_item_common;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {

    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        String name = getData().getName();
        String value = getData().getValue();
        String desc = getData().getDescription();
        bindText(name, nameTxt);
        bindText(value, valueTxt);
        bindText(desc, descTxt);

        String nextLink = getData().getLinkUrl();
        // INVISIBLE keeps the arrow's space so rows line up, while the hidden switch below uses
        // GONE and takes no space.
        nextIcon.setVisibility(TextUtils.isEmpty(nextLink) ? View.INVISIBLE : View.VISIBLE);
        String action = getData().getAction();
        // Must come before setSwitchChecked, which acts only on a visible switch; a non-SWITCH row
        // keeps whatever checked state the view already had.
        switchCompat.setVisibility("SWITCH".equals(action) ? View.VISIBLE : View.GONE);

        // Only the exact status "open" counts as on; null or any other value is off.
        boolean checked = "open".equals(getData().getSwitchStatus());
        setSwitchChecked(checked);
        // Attaches the listener even when the switch is hidden and setSwitchChecked skipped its
        // own reattach.
        switchCompat.setOnCheckedChangeListener(this.checkedListener);
    }

    private void bindText(String string, TextView textView) {
        // A null view, as after unbind, is skipped.
        if (textView == null) {
            return;
        }
        textView.setVisibility(TextUtils.isEmpty(string) ? View.GONE : View.VISIBLE);
        textView.setText(string);
    }

    public void setSwitchChecked(boolean checked) {
        // Detaching the listener around setChecked keeps a programmatic change from calling
        // onItemChecked; a hidden switch is left untouched.
        if (switchCompat.getVisibility() == View.VISIBLE) {
            switchCompat.setOnCheckedChangeListener(null);
            switchCompat.setChecked(checked);
            switchCompat.setOnCheckedChangeListener(this.checkedListener);
        }
    }

    public TextView getValueTxt() {
        return valueTxt;
    }

    public interface CommonItemListener {
        void onItemChecked(SettingsCommonItem item, boolean checked);
    }

    /**
     * Initialized with the instance, so it exists before any bind; passing this item lets the
     * receiver read the toggled row's data or getValueTxt().
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listener != null) {
                listener.onItemChecked(SettingsCommonItem.this, isChecked);
            }
        }
    };
}
