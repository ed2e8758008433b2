/*
 * Assigns CategoryComponent's title, tip, more and grid views from a bound item view and clears
 * them on unbind, with the same lookup and unbind rules as the other view bindings here.
 */
package com.qualerix.mobile.media.adapter.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class CategoryComponent_ViewBinding implements Unbinder
{
    private CategoryComponent target;

    @UiThread
    public CategoryComponent_ViewBinding(CategoryComponent target, View source)
    {
        this.target = target;

        // Each view must exist under its id with the requested type; otherwise the lookup throws
        // and names the field.
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_header_title_txt,
                "field 'titleTxt'", TextView.class);
        target.tipTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_header_tip_txt,
                "field 'tipTxt'", TextView.class);
        target.moreTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_more_txt, "field 'moreTxt'",
                TextView.class);
        target.categoryRv = Utils.findRequiredViewAsType(source, R.id.media_v3_item_category_content_rv,
                "field 'categoryRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CategoryComponent target = this.target;
        // Calling unbind twice throws IllegalStateException, because the second call finds target
        // already null.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleTxt = null;
        target.tipTxt = null;
        target.moreTxt = null;
        target.categoryRv = null;
    }
}
