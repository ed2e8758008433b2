package com.qualerix.mobile.account.presenter;

import com.qualerix.mobile.account.R;
import com.qualerix.mobile.account.activity.ResetPwdActivity;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.ResetPasswordCallback;

/**
 * Presenter of the reset page: sets the new password with the checked code, then goes back to
 * the login page.
 */
public class ResetPwdPresenter extends BasePresenter<ResetPwdActivity> {

    public ResetPwdPresenter(ResetPwdActivity activity) {
        super(activity);
    }

    public void resetPassword(String phone, String password, String scode) {
        getActivity().showProgress(false);
        RKAccountCenter.getInstance().resetPassword(phone, password, scode, new ResetPasswordCallback() {
            @Override
            public void onSucceed() {
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            getActivity().showTimeoutView();
                            getActivity().showToastRes(R.string.account_reset_succeed);
                            getActivity().finish();
                        }
                    }
                });
            }

            @Override
            public void onFailed(final String errorCode, final String errorMsg) {
                LogUtils.error("reset password failed: " + errorCode);
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            getActivity().showTimeoutView();
                            getActivity().showAccountError(errorCode, errorMsg);
                            getActivity().showErrorState();
                        }
                    }
                });
            }
        });
    }
}
