/*
 * Binds SummarySimpleItem's title and content text views with ButterKnife after the base class
 * binds its own fields. unbind clears both fields and then unbinds the base class.
 */
package com.qualerix.mobile.home.adapter.card;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.qualerix.mobile.R;

public class SummarySimpleItem_ViewBinding extends CardHeadAndFootItem_ViewBinding {
    private SummarySimpleItem target;

    @UiThread
    public SummarySimpleItem_ViewBinding(SummarySimpleItem target, View source) {
        super(target, source);
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.home_card_content_title_tv, "field 'titleTv'", TextView.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.home_card_content_tv, "field 'contentTv'", TextView.class);
    }


    /**
     * Works once; a second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        SummarySimpleItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTv = null;
        target.contentTv = null;

        super.unbind();
    }
}
