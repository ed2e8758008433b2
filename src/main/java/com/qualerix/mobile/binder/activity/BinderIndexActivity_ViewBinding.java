/*
 * Connects BinderIndexActivity to its layout by finding each of its five annotated views in the
 * given root view and storing it in the matching field; unbind clears them again.
 */
package com.qualerix.mobile.binder.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.binder.R;

public class BinderIndexActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind, so it also tells whether the bindings are still live.
     */
    private BinderIndexActivity target;

    @UiThread
    public BinderIndexActivity_ViewBinding(BinderIndexActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is of another type, naming the field in the
        // message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.binder_home_titlebar, "field 'titleBar'", TitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.binder_home_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.binder_home_title, "field 'titleTxt'", TextView.class);
        target.deviceNumber = Utils.findRequiredViewAsType(source, R.id.binder_home_search_bottom_device_number, "field 'deviceNumber'", TextView.class);
        target.deviceTipLayer = Utils.findRequiredViewAsType(source, R.id.binder_home_search_bottom_tip_layer, "field 'deviceTipLayer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BinderIndexActivity t = target;
        // Calling unbind twice throws, because target was cleared the first time.
        if(t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            t.titleBar = null;
            t.mRecyclerView = null;
            t.titleTxt = null;
            t.deviceNumber = null;
            t.deviceTipLayer = null;
        }
    }
}
