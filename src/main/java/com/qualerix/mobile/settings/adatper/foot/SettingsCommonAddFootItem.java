/*
 * Footer row whose button label is the item's string data. The click listener given through
 * setClickListener is attached to the whole row view each time the row is bound. Its button field
 * is assigned by SettingsCommonAddFootItem_ViewBinding.
 */
package com.qualerix.mobile.settings.adatper.foot;

import android.view.View;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemC;

public class SettingsCommonAddFootItem extends RandomViewTypeItemC<String> {

    @BindView(com.qualerix.mobile.settings.R2.id.settings_common_add_Btn)
    IconTextView addBtn;

    /**
     * Null until setClickListener is called. A listener set after binding reaches the row only on
     * its next bind.
     */
    private View.OnClickListener clickListener;

    public SettingsCommonAddFootItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return com.qualerix.mobile.settings.R.layout.settings_footer_common_add;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
        // The constructor's data string is the label, so no resource lookup happens here.
        addBtn.setText(getData());
        // Set on the item view, not on addBtn, so a tap anywhere on the row fires it.
        holder.getItemView().setOnClickListener(clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }
}
