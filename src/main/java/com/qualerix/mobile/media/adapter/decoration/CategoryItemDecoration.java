/*
 * Spaces the items of a grid RecyclerView. Each item's adapter position gives its column and tells
 * whether it sits in the first row. Every gap is split between the two neighbouring columns.
 * Spacing arrives in dp and is converted to pixels once, in the constructor.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class CategoryItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;              // 网格列数
    private int horizontalSpacing;      // 水平间隔
    private int verticalSpacing;        // 垂直间隔
    private boolean reversed;           // 是否在四周边缘也留出间隔

    public CategoryItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean reversed) {
        this.spanCount = spanCount;
        this.horizontalSpacing = DisplayUtils.dpToPx(horizontalSpacing);
        this.verticalSpacing = DisplayUtils.dpToPx(verticalSpacing);
        this.reversed = reversed;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount        ;

        if (reversed) {
            // With spanCount 3 and 30px spacing, the columns get left/right 30/10, 20/20 and
            // 10/30, so the outer edges keep 30px and each inner gap totals 30px.
            outRect.left = horizontalSpacing - horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing * (column + 1) / spanCount;

            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // With the same inputs the columns get 0/20, 10/10 and 20/0, so the outer edges get
            // nothing and inner gaps stay 30px. Integer division can drop a pixel.
            outRect.left = horizontalSpacing * column / spanCount;
            outRect.right = horizontalSpacing - horizontalSpacing * (column + 1) / spanCount;

            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }

}
