/*
 * Binds MediaSearchHistoryEmpty's title and tips fields from a row layout, and requires both ids
 * to resolve to TextViews. Unbind detaches the fields again.
 */
package com.qualerix.mobile.media.adapter.empty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaSearchHistoryEmpty_ViewBinding implements Unbinder {
    private MediaSearchHistoryEmpty target;

    @UiThread
    public MediaSearchHistoryEmpty_ViewBinding(MediaSearchHistoryEmpty target, View view) {
        this.target = target;

        // A lookup fails with the quoted field name if the id is missing or the view is not a
        // TextView.
        target.emptyTitleTxt = Utils.findRequiredViewAsType(view, R.id.media_item_history_empty_title_txt, "field 'emptyTitleTxt'", TextView.class);
        target.emptyTipsTxt = Utils.findRequiredViewAsType(view, R.id.media_item_history_empty_tips_txt, "field 'emptyTipsTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSearchHistoryEmpty target = this.target;
        // Unbind works only once: the target reference is dropped first, so a repeated call throws
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptyTitleTxt = null;
        target.emptyTipsTxt = null;
    }
}
