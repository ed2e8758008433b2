/*
 * Connects BinderConnectErrorHelpActivity to its layout by finding each of its seven annotated
 * views in the given root view and storing it in the matching field; unbind reverses this by
 * clearing them.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.binder.R;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;

public class BinderConnectErrorHelpActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind, so it also records whether the bindings are
     * still live.
     */
    private BinderConnectErrorHelpActivity target;

    @UiThread
    public BinderConnectErrorHelpActivity_ViewBinding(BinderConnectErrorHelpActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.deviceImg = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_device_img, "field 'deviceImg'", SimpleImageView.class);
        target.stepRV = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_progress_rv, "field 'stepRV'", RecyclerView.class);
        target.actionTxt = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_bottom_btn, "field 'actionTxt'", TextView.class);
        target.errorTitle = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_title, "field 'errorTitle'", TextView.class);
        target.errorSubtitle = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_tips, "field 'errorSubtitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_bottom_pb, "field 'progressBar'", ProgressBar.class);
        target.bottomLayer = Utils.findRequiredViewAsType(source, R.id.binder_wifi_connect_error_bottom_layer, "field 'bottomLayer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BinderConnectErrorHelpActivity t = target;
        // A second unbind call finds target null and throws instead of clearing again.
        if(t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            t.deviceImg = null;
            t.stepRV = null;
            t.actionTxt = null;
            t.errorTitle = null;
            t.errorSubtitle = null;
            t.progressBar = null;
            t.bottomLayer = null;
        }
    }
}
