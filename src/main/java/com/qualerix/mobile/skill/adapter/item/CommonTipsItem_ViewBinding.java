/*
 * Binds CommonTipsItem's single tip view, an IconTextView, by id from an inflated row, and nulls
 * it on unbind. The lookup fails in the constructor if the row has no view with that id or holds a
 * view of another type under it.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.skill.R;

public class CommonTipsItem_ViewBinding implements Unbinder {

    private CommonTipsItem target;

    @UiThread
    public CommonTipsItem_ViewBinding(CommonTipsItem target, View source) {
        this.target = target;

        target.tipTv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_bottom_tip_tv, "field 'tipTv'", IconTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonTipsItem target = this.target;
        // A binder unbinds once; calling unbind again throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tipTv = null;
    }
}
