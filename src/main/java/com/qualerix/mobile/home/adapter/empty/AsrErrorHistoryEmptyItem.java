/*
 * List item with no data of its own: it passes an empty string to its base class, inflates one
 * fixed layout, binds nothing into it, and reports view type 0.
 */
package com.qualerix.mobile.home.adapter.empty;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RandomViewTypeItemA;

public class AsrErrorHistoryEmptyItem extends RandomViewTypeItemA {

    public AsrErrorHistoryEmptyItem() {
        super("");
    }

    @Override
    public void bindContent(BaseViewHolder holder) {

    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId(int itemViewType) {
        return R.layout.home_item_asr_error_history_list_empty;
    }
}
