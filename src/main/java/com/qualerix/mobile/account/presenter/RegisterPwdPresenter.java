package com.qualerix.mobile.account.presenter;

import com.qualerix.mobile.account.activity.RegisterPwdActivity;
import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.event.EventModuleFinish;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.account.callback.LoginCallback;
import com.qualerix.mobile.lib.xbase.account.callback.RegisterCallback;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the register page: registers the phone with its checked code and password, then
 * logs the new user in and opens the binder page (a new account has no speaker yet).
 */
public class RegisterPwdPresenter extends BasePresenter<RegisterPwdActivity> {

    public RegisterPwdPresenter(RegisterPwdActivity activity) {
        super(activity);
    }

    public void register(final String phone, String scode, final String password, String area) {
        getActivity().showProgress(false);
        // The app key is sent as the registration's source, as it is the code request's sourceId.
        RKAccountCenter.getInstance().register(area, phone, password, scode,
                AppInfoHolder.Companion.getAppInfo().getAppKey(), new RegisterCallback() {
                    @Override
                    public void onSucceed() {
                        LogUtils.info("registered, so log in");
                        RKAccountCenter.getInstance().login(phone, password, new LoginCallback() {
                            @Override
                            public void onSucceed() {
                                if (isActivityAlive()) {
                                    getActivity().showTimeoutView();
                                    getActivity().openUri("qualerix://binder/index").addStringExtra("flag", "haveLogout").start();
                                    EventBus.getDefault().post(new EventModuleFinish("account"));
                                }
                            }

                            @Override
                            public void onFailed(String errorCode, String errorMsg) {
                                showFailure(errorCode, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        showFailure(errorCode, errorMsg);
                    }
                });
    }

    private void showFailure(final String errorCode, final String errorMsg) {
        LogUtils.error("register failed: " + errorCode);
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
}
