/*
 * Fetches the contact-us page from the app server and shows it. onReady shows the content view and
 * starts the request, and each callback returns early once the activity is gone. On success the
 * empty view is shown, and contact details follow only when the response and its contact-us part
 * are both non-null. On failure the codes are logged and the loading view is shown.
 */
package com.qualerix.mobile.settings.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.UserPageBean;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.callback.AllianceConnectCallback;
import com.qualerix.mobile.settings.activity.ConnectUsActivity;

public class ConnectUsPresenter extends BasePresenter<ConnectUsActivity> {

    public ConnectUsPresenter(ConnectUsActivity activity) {
        super(activity);
    }

    @Override public void onReady() {
        super.onReady();
        getActivity().showContent();
        loadConnectUsInfo();
    }


    public void loadConnectUsInfo() {
        AppServerProvider.getAppServerManager()
                .fetchUserPage("YOUR_ALLIANCE_ID", new AllianceConnectCallback() {
                    @Override public void onAllianceConnectUsSucceed(UserPageBean bean) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        getActivity().showEmptyView();
                        LogUtils.debug(
                                "getConnectUsInfo success, appConfigInfo = " + bean);
                        // A null bean or contact-us part leaves the empty view as the last state
                        // set by this callback.
                        if (bean == null || bean.getContactUs() == null) {
                            return;
                        }
                        getActivity().showContactUs(bean.getContactUs());

                    }

                    @Override public void onFailed(String msg, String details) {
                        if (!isActivityAlive()) {
                            return;
                        }
                        LogUtils.debug(
                                "getConnectUsInfo failed, errorCode = " + msg + ", errorMsg = "
                                        + details);
                        getActivity().showLoadingView();
                    }
                });
    }

}
