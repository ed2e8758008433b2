/*
 * Adds bottom spacing, converted from dp to px, below the adapter's last item only; other items
 * keep zero offsets.
 */
package com.qualerix.mobile.appbase.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class RecycleViewLastItemDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacingDp;

    public RecycleViewLastItemDecoration(int bottomSpacingDp) {
        this.bottomSpacingDp = bottomSpacingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Requires an adapter to be set on the RecyclerView.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dpToPx(bottomSpacingDp);
        }
    }
}
