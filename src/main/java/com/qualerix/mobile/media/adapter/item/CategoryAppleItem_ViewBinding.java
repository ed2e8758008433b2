/*
 * Looks up the image, play-count text, play-count icon, title and subtitle views of a
 * CategoryAppleItem by id in an inflated view, and fails if any is missing or of the wrong type.
 * Unbind nulls all five fields and clears the target first. A second unbind throws, because the
 * target is already null.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class CategoryAppleItem_ViewBinding implements Unbinder {

    private CategoryAppleItem target;

    @UiThread
    public CategoryAppleItem_ViewBinding(CategoryAppleItem target, View source) {
        this.target = target;
        target.mediaImg = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_apple_iv,"field 'mediaImg'", SimpleImageView.class);
        target.playCountTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_apple_playcount_tv,"field 'playCountTxt'", TextView.class);
        target.playCountIv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_apple_playcount_icon, "field 'playCountIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_apple_title_tv,"field 'titleTv'", TextView.class);
        target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_apple_subtitle_tv, "field 'subtitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryAppleItem target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing the target before the fields makes the check above reject a repeated unbind.
        this.target = null;

        target.mediaImg = null;
        target.playCountTxt = null;
        target.playCountIv = null;
        target.titleTv = null;
        target.subtitleTv = null;
    }
}
