/*
 * Renders one accent row with its display name, a check mark for the chosen accent and an edit
 * icon in edit mode. The checked and editable flags can change at any time: the setters update the
 * icons at once when views are bound, and onSetViewsData reapplies both flags on every bind.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.R2;

public class SettingsAccentItem extends RecyclerItem<Accent> {

    @BindView(R2.id.settings_accent_custom_tv) TextView textView;
    @BindView(R2.id.settings_accent_custom_check_mark) IconTextView checkIcon;
    @BindView(R2.id.settings_accent_custom_edit_icon) IconTextView editIcon;

    /**
     * Both start false, so a row bound before any setter call shows neither icon.
     */
    private boolean checked = false;
    private boolean editable = false;

    public SettingsAccentItem(Accent content) {
        super(content);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.settings_item_accent;
    }

    @Override
    public void onReleaseViews(BaseViewHolder holder, int itemType, int position) {
        textView.setText("");
        checkIcon.setVisibility(View.GONE);
        editIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSetViewsData(BaseViewHolder holder, int itemType, int position) {
        // Falls back to the TTS name when the name is empty or null.
        textView.setText(TextUtils.isEmpty(getData().getName()) ? getData().getTtsName() : getData().getName());
        // In edit mode the check mark stays hidden even for the checked accent.
        checkIcon.setVisibility(checked && !editable ? View.VISIBLE : View.GONE);
        editIcon.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Views are null before binding or after unbind; then only the flag is stored and the next
        // bind applies it.
        if (checkIcon != null) {
            checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editIcon != null) {
            editIcon.setVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }
}
