/*
 * Adds a bottom offset under the last adapter item only. Every other item keeps the offsets it
 * already has.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class ListLastItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held in dp and converted to pixels on each getItemOffsets call.
     */
    private int bottomOffset;

    public ListLastItemDecoration(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        // Compared against the adapter's current count, so with 5 items only position 4 gets the
        // gap.
        if (position == itemCount - 1) {
            outRect.bottom = DisplayUtils.dpToPx(bottomOffset);
        }
    }
}
