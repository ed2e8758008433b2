/*
 * Binds AccountNickActivity's two views by id from the inflated layout, and fails if either view
 * is missing or of another type. unbind clears them again. A binding object serves a single
 * unbind: a second call finds its activity reference already null and throws
 * IllegalStateException.
 */
package com.qualerix.mobile.settings.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qualerix.mobile.appbase.widget.MultiEditText;
import com.qualerix.mobile.appbase.widget.TitleBar;
import com.qualerix.mobile.settings.R;

public class AccountNickActivity_ViewBinding implements Unbinder {
    private AccountNickActivity activity;

    @UiThread
    public AccountNickActivity_ViewBinding(AccountNickActivity activity, View source) {
        this.activity = activity;
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.settings_account_nickname_titleBar,
                "field 'titleBar'", TitleBar.class);
        activity.editText = Utils.findRequiredViewAsType(source, R.id.settings_account_nickname_editText,
                "field 'editText'", MultiEditText.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AccountNickActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first marks this binding as used, so the check above rejects any
        // repeat call.
        this.activity = null;

        activity.titleBar = null;
        activity.editText = null;
    }
}
