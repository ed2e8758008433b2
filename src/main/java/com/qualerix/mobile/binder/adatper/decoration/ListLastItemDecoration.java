/*
 * Adds bottom space under the adapter's last item only; every other item keeps zero offsets.
 */
package com.qualerix.mobile.binder.adatper.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

/**
 * List last item decoration
 * <p>
 */

public class ListLastItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * In dp; converted to pixels on each getItemOffsets call.
     */
    private int bottomSpace;

    public ListLastItemDecoration(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With three items only position 2 matches getItemCount() - 1.
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dpToPx(bottomSpace);
        }
    }
}
