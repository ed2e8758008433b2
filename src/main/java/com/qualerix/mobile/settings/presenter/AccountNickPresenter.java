/*
 * Sends a nickname change to the account center and closes the screen once it succeeds. onReady
 * keeps the gender and birthday passed in the intent. updateUserInfo sends them unchanged with the
 * new nickname, so onReady must run first or they go out as null. Both callbacks touch the screen
 * only while the activity is still alive.
 */
package com.qualerix.mobile.settings.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.UpdateUserInfoCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.AccountNickActivity;

public class AccountNickPresenter extends BasePresenter<AccountNickActivity> {

    private String gender;
    private String birthday;

    public AccountNickPresenter(AccountNickActivity activity) {
        super(activity);
    }

    @Override public void onReady() {
        super.onReady();
        gender = getActivityIntent().getStringExtra("userGender");
        birthday = getActivityIntent().getStringExtra("userBirthday");
    }

    public void updateUserInfo(String userNickName) {
        RKAccountCenter.getInstance()
                .updateProfile(userNickName, gender, birthday, new UpdateUserInfoCallback() {
                    @Override public void onSucceed() {
                        if (!isActivityAlive()) {
                            LogUtils.error("activity not band");
                            return;
                        }
                        // On success a toast is shown, the nickname result is returned to the
                        // caller, and the screen closes; a failure only shows a toast and leaves
                        // the screen open.
                        getActivity().showToastRes(R.string.settings_account_update_success);
                        getActivity().returnNickResult();
                        getActivity().finish();
                    }

                    @Override public void onFailed(String errCode, String errMsg) {
                        if (!isActivityAlive()) {
                            LogUtils.error("activity not band");
                            return;
                        }
                        getActivity().showToastRes(R.string.settings_account_update_failed);
                    }
                });
    }
}
