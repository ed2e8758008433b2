/*
 * Fills the presenter's two error-caption arrays from string-array resources; the view-taking
 * constructor only passes on the view's context. unbind has nothing to release, since only arrays
 * were assigned.
 */
package com.qualerix.mobile.binder.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.qualerix.mobile.binder.R;

public class BinderConfirmErrorStatePresenter_ViewBinding implements Unbinder {
    @UiThread
    @Deprecated
    public BinderConfirmErrorStatePresenter_ViewBinding(BinderConfirmErrorStatePresenter target, View source) {
        this(target, source.getContext());
    }

    @UiThread
    public BinderConfirmErrorStatePresenter_ViewBinding(BinderConfirmErrorStatePresenter target, Context context) {
        Resources res = context.getResources();

        // Must run before the presenter's onReady, which indexes these arrays by position.
        target.pebbleTTS = res.getStringArray(R.array.tts_error_pebble);
        target.miniAndMeTTS = res.getStringArray(R.array.tts_error_mini_and_me);
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
