/*
 * Looks up the image, mask and title views of a CategoryComponentChildItem by id, and fails if any
 * is missing or of the wrong type. Unbind clears the target first and then nulls the three fields,
 * so a second unbind throws.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class CategoryComponentChildItem_ViewBinding implements Unbinder {

    private CategoryComponentChildItem target;

    @UiThread
    public CategoryComponentChildItem_ViewBinding(CategoryComponentChildItem target, View source) {
        this.target = target;
        target.mediaImg = Utils.findRequiredViewAsType(source, R.id.media_item_category_grid_image, "field 'mediaImg'", SimpleImageView.class);
        target.mediaMaskImg = Utils.findRequiredViewAsType(source, R.id.media_item_category_image_mask, "field 'mediaMaskImg'", SimpleImageView.class);
        target.mediaTxt = Utils.findRequiredViewAsType(source, R.id.media_item_category_grid_txt, "field 'mediaTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryComponentChildItem target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeated unbind hits the check above.
        this.target = null;

        target.mediaImg = null;
        target.mediaMaskImg = null;
        target.mediaTxt = null;
    }
}
