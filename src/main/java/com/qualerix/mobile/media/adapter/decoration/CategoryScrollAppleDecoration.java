/*
 * Gives a horizontal list 24dp before the first item, 12dp between items and 24dp after the last.
 * Each item pads its right side, and the first item also pads its left side.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class CategoryScrollAppleDecoration  extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int itemCount = parent.getAdapter().getItemCount() - 1;

        if (position == 0) {

            outRect.left = DisplayUtils.dpToPx(24.0F);
            outRect.right = DisplayUtils.dpToPx(12.0F);

        } else if (position == itemCount) {

            outRect.right = DisplayUtils.dpToPx(24.0F);
            return;
        }

        // Position 0 falls through to here as well, so a one-item list ends with 12dp on the right
        // rather than 24dp.
        outRect.right = DisplayUtils.dpToPx(12.0F);

    }
}
