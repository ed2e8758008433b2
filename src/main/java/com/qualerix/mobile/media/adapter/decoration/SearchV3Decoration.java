/*
 * Sets horizontal insets for search rows by view type. Seven listed types get a 24dp left inset,
 * type 214 also gets a 24dp right inset, and any other type is left without offsets.
 */
package com.qualerix.mobile.media.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualerix.mobile.lib.base.util.DisplayUtils;

public class SearchV3Decoration extends RecyclerView.ItemDecoration{

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The type comes from the row's ViewHolder, so these cases must match the values the
        // adapter reports. A new row type stays flush with the edge unless it gets its own case.
        switch (parent.getChildViewHolder(view).getItemViewType()) {
            case 11:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            case 200:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            case 209:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            // This is the only case that also insets the right edge.
            case 214:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                outRect.right = DisplayUtils.dpToPx(24.0F);
                break;
            case 215:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            case 216:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            case 217:
                outRect.left = DisplayUtils.dpToPx(24.0F);
                break;
            default:
                break;
        }
    }
}
