/*
 * Indents rows of view types 201 and 209 by 20dp on the left and separates each from the row
 * above. The top gap is larger when such a row is at the list's first position.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

/**
 * 为类型 201 / 209 的条目设置上边距和左边距
 */
public class MediaListV3Decoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rows of any other view type get no offset from this decoration.
        if (parent.getChildViewHolder(view).getItemViewType() == 201 || parent.getChildViewHolder(view).getItemViewType() == 209) {
            // Position 0 gets 20dp above it, which moves the list away from the top edge. Later
            // rows get only 5dp.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = DisplayUtils.dpToPx(20.0F);
                outRect.left = DisplayUtils.dpToPx(20.0F);
            } else {
                outRect.top = DisplayUtils.dpToPx(5.0F);
                outRect.left = DisplayUtils.dpToPx(20.0F);
            }
        }
    }
}
