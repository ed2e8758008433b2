/*
 * Fills a FeedBackTypeItem's view fields from an inflated row by id when constructed, and sets
 * them to null on unbind so the item no longer holds references to that row's views.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.settings.R;

public class FeedBackTypeItem_ViewBinding implements Unbinder {
    private FeedBackTypeItem target;

    @UiThread
    public FeedBackTypeItem_ViewBinding(FeedBackTypeItem target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the layout lacks the id or holds a
        // view of another type.
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.settings_item_feedback_name_Tv, "field 'nameTxt'", TextView.class);
        target.checkmark = Utils.findRequiredViewAsType(source, R.id.settings_item_feedback_checkmark, "field 'checkmark'", IconTextView.class);
        target.divider = Utils.findRequiredView(source, R.id.settings_item_feedback_divider, "field 'divider'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackTypeItem target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameTxt = null;
        target.checkmark = null;
        target.divider = null;
    }
}
