/*
 * Spaces the device list: positions below headerCount get no offset, every later item gets a top
 * gap, and the last adapter position also gets a 25dp bottom gap.
 */
package com.qualerix.mobile.binder.adatper.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

/**
 * Device index item decoration
 * <p>
 */

public class DeviceIndexItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Top head header count
     */
    private int headerCount;

    private int topOffset;

    public DeviceIndexItemDecoration(int headerCount, int topOffsetDp) {
        this.headerCount = headerCount;
        // Converted from dp to pixels once, here.
        this.topOffset = DisplayUtils.dpToPx(topOffsetDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // With headerCount 1 and five items, position 0 is skipped and 1 to 4 get topOffset; 4
        // also gets the bottom gap unless headerCount covers it.
        if (pos < headerCount) return; // Ignore header offset
        outRect.top = topOffset;
        if (pos == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = DisplayUtils.dpToPx(25.0F);
        }
    }
}
