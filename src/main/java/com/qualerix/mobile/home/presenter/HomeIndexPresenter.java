/*
 * Drives the home index screen. Once ready, it starts a check of all device statuses and, without
 * waiting for that check, fetches the app configuration whose page list defines the tabs. Both
 * callbacks return early when the activity is gone. A failed or empty configuration only logs and
 * leaves the tabs unbuilt.
 */
package com.qualerix.mobile.home.presenter;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.home.activity.HomeIndexActivity;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.auth.AppConfigInfo;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.callback.AllianceConfigCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;

public class HomeIndexPresenter extends BasePresenter<HomeIndexActivity> {

    public HomeIndexPresenter(HomeIndexActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The device status check is started alongside the config request; neither waits for the
        // other.
        DeviceManager.getSkillHelper().checkAllDeviceStatus();
        loadAppConfig();
    }

    private void loadAppConfig() {
        AppServerProvider.getAppServerManager().fetchAppConfig("YOUR_ALLIANCE_APP_ID", new AllianceConfigCallback() {
            @Override
            public void onAllianceConfigSucceed(AppConfigInfo appConfigInfo) {
                if (!isActivityAlive()) {
                    return;
                }
                LogUtils.debug("getAppConfig success, appConfigInfo = " + appConfigInfo);
                // A null config or an empty page list ends here, so no tabs are created and no tab
                // is selected.
                if (appConfigInfo == null || CollectionUtils.isEmpty(appConfigInfo.getPageBasicInfos())) {
                    return;
                }
                // 初始化各个Tab
                getActivity().initFragments(appConfigInfo.getPageBasicInfos());
                // Selection by URI runs only after initFragments has built the tabs from the same
                // page list.
                getActivity().selectTabByUri();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    return;
                }
                LogUtils.debug("getAppConfig failed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }


}
