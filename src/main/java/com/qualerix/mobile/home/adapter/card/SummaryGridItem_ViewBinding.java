/*
 * Connects SummaryGridItem's view fields to the views of an inflated row with ButterKnife and
 * clears them again on unbind. Construction binds the base class's fields first and then this
 * item's own fields. Unbinding runs in the reverse order: this item's fields are nulled first, and
 * the base class unbinds after.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class SummaryGridItem_ViewBinding extends CardHeadAndFootItem_ViewBinding {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private SummaryGridItem target;

    /**
     * Each lookup finds the view by id in source and casts it to the field type.
     * findRequiredViewAsType throws when a view is missing or has another type, naming the field
     * in its message.
     */
    @UiThread
    public SummaryGridItem_ViewBinding(SummaryGridItem target, View source) {
        super(target, source);
        this.target = target;
        target.mediaRl = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid_media_info_rl, "field 'mediaRl'", RelativeLayout.class);
        target.mediaImg = Utils.findRequiredViewAsType(source, R.id.home_summary_card_gird_media_img, "field 'mediaImg'", SimpleImageView.class);
        target.mediaTitle = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid_media_title, "field 'mediaTitle'", TextView.class);
        target.mediaSubtitle = Utils.findRequiredViewAsType(source, R.id.home_card_media_subtitle, "field 'mediaSubtitle'", TextView.class);

        target.gridMainRl = Utils.findRequiredViewAsType(source, R.id.home_card_grid_main_layer, "field 'gridMainRl'", RelativeLayout.class);

        target.moreTitle = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid_more_title, "field 'moreTitle'", TextView.class);

        target.grid1Layer = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid1_layer, "field 'grid1Layer'", RelativeLayout.class);
        target.grid1Image = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid1_image, "field 'grid1Image'", SimpleImageView.class);
        target.grid1Title = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid1_title, "field 'grid1Title'", TextView.class);

        target.grid2Layer = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid2_layer, "field 'grid2Layer'", RelativeLayout.class);
        target.grid2Image = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid2_image, "field 'grid2Image'", SimpleImageView.class);
        target.grid2Title = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid2_title, "field 'grid2Title'", TextView.class);

        target.grid3Layer = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid3_layer, "field 'grid3Layer'", RelativeLayout.class);
        target.grid3Image = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid3_image, "field 'grid3Image'", SimpleImageView.class);
        target.grid3Title = Utils.findRequiredViewAsType(source, R.id.home_summary_card_grid3_title, "field 'grid3Title'", TextView.class);
    }


    /**
     * Works only once: the first call nulls target, so any later call throws
     * IllegalStateException. This item's fields are cleared before the base class unbinds its own.
     */
    @Override
    public void unbind() {
        SummaryGridItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mediaRl = null;
        target.mediaImg = null;
        target.mediaTitle = null;
        target.mediaSubtitle = null;

        target.gridMainRl = null;

        target.moreTitle = null;

        target.grid1Layer = null;
        target.grid1Image = null;
        target.grid1Title = null;

        target.grid2Layer = null;
        target.grid2Image = null;
        target.grid2Title = null;

        target.grid3Layer = null;
        target.grid3Image = null;
        target.grid3Title = null;

        super.unbind();

    }
}
