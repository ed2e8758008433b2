/*
 * Binds ListComponent's five views from an item view inflated from the shared
 * common_component_content layout and sets them to null on unbind. This includes the action icon,
 * which BaseCategoryComponent's binding does not look up.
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

public class ListComponent_ViewBinding implements Unbinder
{
    private ListComponent target;

    @UiThread
    public ListComponent_ViewBinding(ListComponent target, View source)
    {
        this.target = target;

        // Every id must resolve to a view of the stated type in the item view; otherwise
        // construction throws with the quoted field name in the message.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_title_txt, "field 'titleTxt'",
                IconTextView.class);
        target.actionTxt = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_txt,
                "field 'actionTxt'", TextView.class);
        target.actionIcon = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_icon,
                "field 'actionIcon'", IconTextView.class);
        target.actionLayer = Utils.findRequiredViewAsType(source, R.id.common_component_head_action_layer,
                "field 'actionLayer'", LinearLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.common_component_content_scrollable_rv, "field 'rv'",
                RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ListComponent target = this.target;
        // A second unbind throws IllegalStateException, since the first call set target to null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the component's references to these views.
        target.titleTxt = null;
        target.actionTxt = null;
        target.actionIcon = null;
        target.actionLayer = null;
        target.rv = null;
    }
}
