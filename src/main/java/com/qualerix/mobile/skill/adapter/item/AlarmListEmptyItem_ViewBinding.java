/*
 * Binds AlarmListEmptyItem's image view and its two tip TextViews by id from an inflated row, and
 * nulls them on unbind. The image field is looked up as a SimpleImageView, the type ImageLoader
 * loads into in bindView, so the view with that id must be of that type.
 */
package com.qualerix.mobile.skill.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.skill.R;

public class AlarmListEmptyItem_ViewBinding implements Unbinder {

    private AlarmListEmptyItem target;

    @UiThread
    public AlarmListEmptyItem_ViewBinding(AlarmListEmptyItem target, View source) {
        this.target = target;

        target.emptyIv = Utils.findRequiredViewAsType(source, R.id.skill_alarm_list_empty_iv, "field 'emptyIv'", SimpleImageView.class);
        target.emptyTopTips = Utils.findRequiredViewAsType(source, R.id.skill_alarm_list_empty_top_tips, "field 'emptyTopTips'", TextView.class);
        target.emptyBottomTips = Utils.findRequiredViewAsType(source, R.id.skill_alarm_list_empty_bottom_tips, "field 'emptyBottomTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmListEmptyItem target = this.target;
        // unbind can run only once per binder; a second call throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.emptyIv = null;
        target.emptyTopTips = null;
        target.emptyBottomTips = null;
    }
}
