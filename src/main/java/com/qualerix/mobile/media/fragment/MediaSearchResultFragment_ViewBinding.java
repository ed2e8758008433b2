/*
 * Links resultRv to the RecyclerView in the inflated root by its id, throwing if that view is
 * missing or has another type. unbind sets the field back to null and clears the stored target, so
 * a second unbind throws IllegalStateException.
 */
package com.qualerix.mobile.media.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaSearchResultFragment_ViewBinding implements Unbinder {
    private MediaSearchResultFragment target;

    @UiThread
    public MediaSearchResultFragment_ViewBinding(MediaSearchResultFragment target, View source) {
        this.target = target;

        target.resultRv = Utils.findRequiredViewAsType(source, R.id.media_v3_fragment_search_result_rv, "field 'resultRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSearchResultFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field, so a repeated unbind is caught by the null check
        // above.
        this.target = null;

        target.resultRv = null;
    }
}
