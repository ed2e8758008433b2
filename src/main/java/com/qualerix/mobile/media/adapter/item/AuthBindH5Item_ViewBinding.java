/*
 * Looks up the web view of an AuthBindH5Item by id, fails if it is missing or of the wrong type,
 * and nulls it on unbind. A second unbind throws.
 */
package com.qualerix.mobile.media.adapter.item;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.media.R;
import com.qualerix.mobile.webview.webkit.RKWebView;

public class AuthBindH5Item_ViewBinding implements Unbinder {

    private AuthBindH5Item target;

    @UiThread
    public AuthBindH5Item_ViewBinding(AuthBindH5Item target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source, R.id.media_v3_item_auth_h5, "field 'webView'", RKWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthBindH5Item target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so a repeated unbind hits the check above.
        this.target = null;

        target.webView = null;
    }
}
