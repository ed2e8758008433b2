/*
 * Connects BinderNetworkHelpActivity's four view fields to the views under a given root, and
 * releases them later. The constructor looks up each view by id and type. unbind drops the
 * activity and nulls the fields so the views are no longer referenced.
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

public class BinderNetworkHelpActivity_ViewBinding implements Unbinder {
    private BinderNetworkHelpActivity target;

    @UiThread
    public BinderNetworkHelpActivity_ViewBinding(BinderNetworkHelpActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in the message, if the id is missing or
        // the view has a different type.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_network_title, "field 'titleTxt'", TextView.class);
        target.subtitleTxt = Utils.findRequiredViewAsType(source, R.id.binder_device_network_tips, "field 'subtitleTxt'", TextView.class);
        target.tipRv = Utils.findRequiredViewAsType(source, R.id.binder_device_network_tip_rv, "field 'tipRv'", RecyclerView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.binder_device_network_videoView, "field 'imageView'", SimpleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BinderNetworkHelpActivity target = this.target;
        // A second unbind throws because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTxt = null;
        target.subtitleTxt = null;
        target.tipRv = null;
        target.imageView = null;
    }
}
