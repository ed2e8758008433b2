/*
 * Looks up the title, image, content and button views of an AuthBindItem by id in an inflated
 * view, and fails if any is missing or of the wrong type. Unbind nulls all four fields and the
 * target; a second unbind throws.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.media.R;

public class AuthBindItem_ViewBinding implements Unbinder {

    private AuthBindItem target;

    @UiThread
    public AuthBindItem_ViewBinding(AuthBindItem target, View source) {
        this.target = target;
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_qq_music_bind_title_txt,"field 'titleTxt'", TextView.class);
        target.qqMusicImg = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_qq_music_bind_image,"field 'qqMusicImg'", SimpleImageView.class);
        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_qq_music_bind_content_txt,"field 'contentTxt'", TextView.class);
        target.bindTxt = Utils.findRequiredViewAsType(source, R.id.media_v3_activity_qq_music_bind_txt,"field 'bindTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthBindItem target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before its fields, so any later unbind call finds null and throws
        // instead of clearing twice.
        this.target = null;

        target.titleTxt = null;
        target.qqMusicImg = null;
        target.contentTxt = null;
        target.bindTxt = null;
    }
}
