/*
 * Recycler list footer item that renders as a blank spacer of a caller-chosen height in pixels,
 * using the common_item_header_space layout; the string item is handed to FootItem and not read
 * here.
 */
package com.qualerix.mobile.appbase.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.FootItem;

public class CommonSpaceFootItem extends FootItem<String> {

    @BindView(R.id.settings_item_header_space)
    RelativeLayout mView;

    private int spaceHeight = 10;

    public CommonSpaceFootItem(String item, int height) {
        super(item);
        spaceHeight = height;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_item_header_space;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        // The height is reset on every bind because a recycled view keeps the height of its last
        // item; the cast needs mView to be the item's root view, whose params the RecyclerView
        // supplies.
        RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) mView.getLayoutParams();
        params.height= spaceHeight;
        mView.setLayoutParams(params);

    }

    @Override
    public void onItemBound(BaseViewHolder holder, int position, int viewType) {

    }
}
