/*
 * Looks up the title and subtitle views of a MediaSearchResultHead by id in an inflated view,
 * fails if either is missing or of the wrong type, and nulls them on unbind. Unbind may run once
 * per binding; a second call throws.
 */
package com.qualerix.mobile.media.adapter.head;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;

public class MediaSearchResultHead_ViewBinding implements Unbinder {

    private MediaSearchResultHead target;

    @UiThread
    public MediaSearchResultHead_ViewBinding(MediaSearchResultHead target, View source) {
        this.target = target;
        target.searchHeaderTxt = Utils.findRequiredViewAsType(source, R.id.media_music_search_header_tv,"field 'searchHeaderTxt'", TextView.class);
        target.searchHeaderSubTxt = Utils.findRequiredViewAsType(source, R.id.media_music_search_header_subtitle_tv, "field 'searchHeaderSubTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaSearchResultHead target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeated unbind hits the check above.
        this.target = null;

        target.searchHeaderTxt = null;
        target.searchHeaderSubTxt = null;
    }
}
