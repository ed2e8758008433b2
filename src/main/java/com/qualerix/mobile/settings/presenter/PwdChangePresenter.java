/*
 * Changes the account password through the account center and reports the result on the password
 * screen. Success shows a toast and closes the screen; failure shows a toast and leaves the screen
 * open for another try. Both results are logged before the activity liveness check, so a callback
 * that arrives after the screen is gone only logs.
 */
package com.qualerix.mobile.settings.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.ChangePasswordCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.PwdChangeActivity;

public class PwdChangePresenter extends BasePresenter<PwdChangeActivity> {

    public PwdChangePresenter(PwdChangeActivity activity) {
        super(activity);
    }

    public void changePassword(String oldPassword, String newPassword){
        RKAccountCenter.getInstance().changePassword(oldPassword, newPassword,new ChangePasswordCallback(){

            @Override
            public void onSucceed() {
                LogUtils.info("Change Password Success.");
                if (!isActivityAlive()) {
                    LogUtils.error("activity not bind return");
                    return;
                }
                getActivity().showToastResSafe(R.string.settings_pwd_change_success);
                getActivity().finish();
            }
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // The error code is joined to an empty string, so a null code is logged as the
                // text "null".
                LogUtils.error("Change Password Failed errorCode: ", "" + errorCode, " ;errorMsg: ", errorMsg);
                if (!isActivityAlive()) {
                    LogUtils.error("activity not bind return");
                    return;
                }
                getActivity().showToastResSafe(R.string.settings_pwd_change_failed);
            }
        });
    }
}
