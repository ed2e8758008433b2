/*
 * Recycler list header item drawn as a blank spacer whose pixel height comes from the constructor,
 * with a white or transparent background chosen by hasBackground.
 */
package com.qualerix.mobile.appbase.widget;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.widget.recyclerview.item.BaseViewHolder;
import com.qualerix.mobile.appbase.widget.recyclerview.item.HeadItem;

public class CommonSpaceHeadItem extends HeadItem<String> {

    @BindView(R.id.settings_item_header_space)
    RelativeLayout mView;

    private int spaceHeight = 10;

    private boolean hasBackground = false;

    public CommonSpaceHeadItem(String item, int height) {
        super(item);
        spaceHeight = height;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.common_item_header_space;
    }

    @Override
    public void bindView(BaseViewHolder holder, int position, int viewType) {
        // The height is reset on each bind for recycled views; the cast needs mView to be the
        // item's root view.
        RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) mView.getLayoutParams();
        params.height= spaceHeight;
        mView.setLayoutParams(params);

        // The background is reapplied on every bind so a recycled view does not keep the previous
        // item's color; 0x00000000 is fully transparent, and with hasBackground starting false
        // that is what the spacer shows.
        mView.setBackgroundColor(hasBackground ? getColor(R.color.common_white) : 0x00000000);
    }

    @Override
    public void onItemBound(BaseViewHolder holder, int position, int viewType) {

    }
}
