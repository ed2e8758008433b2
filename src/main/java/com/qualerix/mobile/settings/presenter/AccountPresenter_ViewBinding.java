/*
 * Loads four string arrays from the settings resources straight into fields of an
 * AccountPresenter: account names, account types and two gender lists. The View constructor only
 * takes the view's context and delegates, and unbind has nothing to release because only resource
 * arrays were set. The arrays are read once, when the binding is constructed.
 */
package com.qualerix.mobile.settings.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.qualerix.mobile.settings.R;

public class AccountPresenter_ViewBinding implements Unbinder {

    @Deprecated
    @UiThread
    public AccountPresenter_ViewBinding(AccountPresenter accountPresenter, View view) {
        this(accountPresenter, view.getContext());
    }

    @UiThread
    public AccountPresenter_ViewBinding(AccountPresenter accountPresenter, Context context) {
        Resources res = context.getResources();
        accountPresenter.accountNameArray = res.getStringArray(R.array.settings_account_name);
        accountPresenter.accountTypeArray = res.getStringArray(R.array.settings_account_type);
        accountPresenter.genderArray = res.getStringArray(R.array.settings_gender);
        accountPresenter.genderEnArray = res.getStringArray(R.array.settings_gender_en);
    }

    @Override
    @CallSuper
    public void unbind() {
        // do nothing
    }
}
