/*
 * Section header row that shows its string data in one text view. That view is assigned by
 * SettingCommonHeadItem_ViewBinding.
 */
package com.qualerix.mobile.settings.adatper.head;

import android.widget.TextView;

import butterknife.BindView;

import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemD;

public class SettingCommonHeadItem extends RandomViewTypeItemD<String> {

    @BindView(com.qualerix.mobile.settings.R2.id.settings_rv_header)
    TextView headerTxt;

    public SettingCommonHeadItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return com.qualerix.mobile.settings.R.layout.settings_item_header;
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position, int viewType) {
        // The header text is exactly the constructor's data string, set again on every bind.
        headerTxt.setText(getData());
    }

    @Override
    public void releaseItem(BaseViewHolder holder, int position, int viewType) {
    }
}
