/*
 * Connects BaseCategoryComponent's four view fields to views found by id inside a bound item view,
 * and releases them again on unbind. The constructor is meant for the UI thread and needs a view
 * that contains every id.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.media.R;

public class BaseCategoryComponent_ViewBinding implements Unbinder
{
    private BaseCategoryComponent target;

    @UiThread
    public BaseCategoryComponent_ViewBinding(BaseCategoryComponent target, View source)
    {
        this.target = target;

        // Each lookup throws, naming the field in the message, if the view is missing or is not of
        // the requested type.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.common_component_head_title_txt,
                "field 'headTitle'", IconTextView.class);
        target.headActionTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_txt,
                "field 'headActionTxt'", TextView.class);
        target.actionLayer = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_layer,
                "field 'actionLayer'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.common_component_content_scrollable_rv,
                "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        BaseCategoryComponent target = this.target;
        // A second unbind throws instead of silently doing nothing, because the first call already
        // set target to null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the component's references to these views once it is unbound.
        target.headTitle = null;
        target.headActionTxt = null;
        target.actionLayer = null;
        target.rv = null;
    }
}
