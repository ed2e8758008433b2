/*
 * Fills AccentCustomPresenter's systemAccentNames from the settings_accent_system string array.
 * The View-based constructor only passes on the view's Context. unbind has nothing to release,
 * because only a resource array is bound and no views or listeners are held.
 */
package com.qualerix.mobile.settings.presenter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.qualerix.mobile.settings.R;

public class AccentCustomPresenter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public AccentCustomPresenter_ViewBinding(AccentCustomPresenter target,
                                             View source) {
        this(target, source.getContext());
    }

    @UiThread
    public AccentCustomPresenter_ViewBinding(AccentCustomPresenter target,
                                             Context context) {
        target.systemAccentNames = context.getResources().getStringArray(R.array.settings_accent_system);
    }

    @CallSuper
    @Override
    public void unbind() {
    }
}
