/*
 * Pads a horizontal list with 24dp at both ends and 15dp between items, by giving each item a
 * right offset and the first item also a left offset.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class CategoryScrollBananaDecoration  extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int itemCount = parent.getAdapter().getItemCount() - 1;

        if (position == 0) {

            outRect.left = DisplayUtils.dpToPx(24.0F);

            outRect.right = DisplayUtils.dpToPx(15.0F);

        } else if (position == itemCount) {

            // The last item returns early, so its 24dp is not overwritten by the 15dp below.
            outRect.right = DisplayUtils.dpToPx(24.0F);
            return;
        }

        outRect.right = DisplayUtils.dpToPx(15.0F);

    }
}
