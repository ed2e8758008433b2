/*
 * Item decoration that gives no item any extra offset, so attaching it adds no spacing around any
 * child.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DetailV3Decoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 不设置额外偏移
    }
}
