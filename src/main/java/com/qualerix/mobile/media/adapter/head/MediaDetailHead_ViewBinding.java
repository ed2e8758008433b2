/*
 * Looks up the title and order-button views of a MediaDetailHead by id in an inflated view, fails
 * if either is missing or of the wrong type, and nulls them again on unbind. Unbind may run once
 * per binding; a second call throws.
 */
package com.qualerix.mobile.media.adapter.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.view.MediaOrderButton;

public class MediaDetailHead_ViewBinding implements Unbinder {

    private MediaDetailHead target;

    @UiThread
    public MediaDetailHead_ViewBinding(MediaDetailHead target, View source) {
        this.target = target;
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_head_detail_title_txt,"field 'titleTxt'", TextView.class);
        target.orderButton = Utils.findRequiredViewAsType(source, R.id.media_head_detail_order_btn, "field 'orderButton'", MediaOrderButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaDetailHead target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before its fields, so any later unbind call hits the check above.
        this.target = null;

        target.titleTxt = null;
        target.orderButton = null;
    }
}
