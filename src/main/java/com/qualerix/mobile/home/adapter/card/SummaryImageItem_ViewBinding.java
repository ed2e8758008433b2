/*
 * Binds SummaryImageItem's four media-area views with ButterKnife after the base class binds its
 * own. unbind nulls those four fields and then lets the base class unbind.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class SummaryImageItem_ViewBinding extends CardHeadAndFootItem_ViewBinding {
    private SummaryImageItem target;

    @UiThread
    public SummaryImageItem_ViewBinding(SummaryImageItem target, View source) {
        super(target, source);
        this.target = target;

        target.mediaRl = Utils.findRequiredViewAsType(source, R.id.home_card_media_info_rl, "field 'mediaRl'", RelativeLayout.class);
        target.mediaImg = Utils.findRequiredViewAsType(source, R.id.home_card_media_img, "field 'mediaImg'", SimpleImageView.class);
        target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.home_card_media_title, "field 'mediaTitle'", TextView.class);
        target.mediaSubtitle = Utils.findRequiredViewAsType(source, R.id.home_card_media_subtitle, "field 'mediaSubtitle'", TextView.class);
    }


    /**
     * A second call throws IllegalStateException, because the first call sets target to null.
     */
    @Override
    public void unbind() {
        SummaryImageItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mediaRl = null;
        target.mediaImg = null;
        target.mediaTitle = null;
        target.mediaSubtitle = null;

        super.unbind();
    }
}
