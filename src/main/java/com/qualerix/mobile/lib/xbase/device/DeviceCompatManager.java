/*
 * Keeps the list of device compatibility entries for the "mqttStatus" type. It is filled first
 * from the secondary cache and then refreshed by a network request. A successful response replaces
 * the in-memory list and is written back to that cache, so the next cold start reads the newer
 * data. The constructor starts this load, and the getter repeats it whenever the list is empty.
 */
package com.qualerix.mobile.lib.xbase.device;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceCompatBean;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceCompatManager {

    /**
     * Replaced as a whole, first by the cache read and later by the network callback. The getter
     * hands out this reference, not a copy.
     */
    private List<DeviceCompatBean> deviceCompats = new ArrayList<>();

    DeviceCompatManager() {
        loadCompats();
    }

    /**
     * A non-empty list is returned as is. Otherwise the cache is read again and a fetch is
     * started, and the caller gets the cache result at once; the network result only shows up on a
     * later call.
     */
    public List<DeviceCompatBean> getDeviceCompats() {
        if (!CollectionUtils.isEmpty(deviceCompats)) {
            return deviceCompats;
        }
        loadCompats();
        return deviceCompats;
    }

    private void loadCompats() {
        deviceCompats = CacheManager.getSecondaryCache().loadDeviceCompats();
        fetchCompatList();
    }

    /**
     * A failure is only logged, so whatever the cache supplied stays in place.
     */
    private void fetchCompatList() {
        LogUtils.debug("Start to getAlarmCloudSupport for service .");
        HttpClient.newRequest().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/compat")
                .param("type", "mqttStatus")
                .build()
                .requestList(DeviceCompatBean.class, new HttpCallback() {
                    @Override
                    public void onSucceed(Object result) {
                        handleCompats((List<DeviceCompatBean>) result);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        LogUtils.error("getAlarmCloudSupport ErrorCode: " + errorCode + " ;ErrorMag: " + errorMsg);
                    }

                    public void handleCompats(List<DeviceCompatBean> deviceCompatBeans) {
                        LogUtils.debug("getAlarmCloudSupport success " + deviceCompatBeans);
                        deviceCompats = deviceCompatBeans;
                        CacheManager.getSecondaryCache().saveDeviceCompats(deviceCompats);
                    }
                });
    }
}
