/*
 * Connects BinderPromptHelpActivity's four view fields to views found under a root view, and
 * clears them again. The constructor looks up each field by id and casts it to the expected type.
 * unbind detaches the activity and nulls every field so the views can be released.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BinderPromptHelpActivity_ViewBinding implements Unbinder {
    private BinderPromptHelpActivity target;

    @UiThread
    public BinderPromptHelpActivity_ViewBinding(BinderPromptHelpActivity target, View source) {
        this.target = target;

        // A lookup throws, naming the quoted field, when the id is absent or the view has a
        // different type.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_prompt_title, "field 'titleTxt'", TextView.class);
        target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_prompt_tips, "field 'subtitleTxt'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.binder_device_prompt_videoView, "field 'imageView'", SimpleImageView.class);
        target.tipRv = Utils.findRequiredViewAsType(source, R.id.binder_device_prompt_tip_rv, "field 'tipRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BinderPromptHelpActivity target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTxt = null;
        target.subtitleTxt = null;
        target.imageView = null;
        target.tipRv = null;
    }
}
