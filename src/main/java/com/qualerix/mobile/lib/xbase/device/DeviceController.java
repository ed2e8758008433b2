/*
 * Sends commands to devices and changes their server-side metadata by two routes. Reset, volume,
 * battery, version query and system upgrade are published over the channel through ChannelManager.
 * Unbind, nickname and location are HTTP calls to the app service. Each HTTP method first checks
 * its arguments and that DeviceManager knows the device, and reports failures synchronously
 * through its callback. On success it updates local state: it removes the device, or it updates
 * the cached nick or location. The class holds no fields, so all shared state lives in the
 * DeviceManager and ChannelManager singletons.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.channel.ForwardMessage;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.entity.bean.device.VolumeBean;
import com.qualerix.mobile.lib.entity.event.device.EventUpdateDeviceNick;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.appserver.RapiParams;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.channel.ChannelManager;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.lib.xbase.device.callback.LocationCallback;
import com.qualerix.mobile.lib.xbase.device.callback.NickNameCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ProcessCallback;

import org.greenrobot.eventbus.EventBus;

public class DeviceController {

    /**
     * 重置指定设备
     *
     * @param deviceId
     */
    public void resetDevice(String deviceId, ChannelCallback callback) {
        // An empty or null id fails at once. The callback is optional here, unlike in the HTTP
        // methods, so it is null-checked before use.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("resetDevice deviceId is null ");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // A reset carries only a topic and no message text, and the outcome is reported through
        // the callback given to publish.
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(deviceId).msgTopic("reset_settings").build();
        ChannelManager.getInstance().publish(channelPublishBean, callback);
    }

    /**
     * 解绑设备
     *
     * @param deviceId
     * @param callback
     */
    public void unbindDevice(final String deviceId, @NonNull final ProcessCallback callback) {
        // Checks run in a fixed order: first the argument ("miss_argument"), then whether
        // DeviceManager knows the device ("device_not_found"); no request is sent if either fails.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "rokiId"));
            return;
        }
        // The device must be known locally because its device type id is a required request
        // parameter, read again from the same lookup on the next statement.
        if (DeviceManager.getInstance().getDeviceById(deviceId) == null) {
            LogUtils.error("unbindDevice can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }
        // This is a GET with query parameters, and enqueue makes it asynchronous, so the callback
        // fires later from the HTTP layer.
        HttpClient.get().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/unbind")
                .param("deviceTypeId", DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .build().call().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object data) {
                final String res = (String) data;
                LogUtils.info("unbindDevice device: " + deviceId + " success");
                // The device is removed from DeviceManager before the caller is notified, so code
                // running in onSucceed already sees it gone.
                DeviceManager.getInstance().removeDevice(deviceId);
                callback.onSucceed();

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.error("unbindDevice device: " + deviceId + " failed with " +
                        "errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                // The server's errorCode and errorMsg pass through unchanged, and the device stays
                // in DeviceManager.
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新设备别名
     *
     * @param deviceId
     * @param nickName
     * @param callback
     */
    public void updateNick(@NonNull final String deviceId, @NonNull final String nickName,
                           @NonNull final NickNameCallback callback) {
        LogUtils.info("updateNick is called deviceId=" + deviceId + " nickName=" + nickName);
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "rokiId"));
            return;
        }
        // An empty nickname is rejected with the argument name "nick" before any device lookup or
        // request.
        if (TextUtils.isEmpty(nickName)) {
            LogUtils.info("updateNick nickName is empty");
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "nick"));
            return;
        }
        if (DeviceManager.getInstance().getDeviceById(deviceId) == null) {
            LogUtils.error("updateNick can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }
        HttpClient.post().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/device/set_nick")
                .param("deviceTypeId", DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id())
                .param("deviceId", deviceId)
                .param("newNick", nickName)
                .build().call().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object data) {
                final String res = (String) data;
                LogUtils.info("updateNick  success ");
                // The order is: update the cached device, then post EventUpdateDeviceNick, then
                // notify the caller. This way event subscribers and the caller both find the new
                // nick already in the cache.
                updateNickForCacheDevice(deviceId, nickName);
                EventBus.getDefault().post(new EventUpdateDeviceNick(deviceId,nickName));
                callback.onUpdateNickNameSucceed(nickName);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.info("updateNick failed errorMsg=" + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 更新设备地址信息
     *
     * @param deviceId
     * @param location
     * @param callback
     */
    public void updateLocation(@NonNull final String deviceId, @NonNull final RKDeviceLocation location, @NonNull final LocationCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("given deviceId is invalid");
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "rokiId"));
            return ;
        }
        // @NonNull is only an annotation, so a null location is still checked here and rejected
        // with the argument name "locationJSON".
        if (null == location) {
            LogUtils.info("updateLocationSync deviceId or location is empty");
            callback.onFailed("miss_argument",
                    String.format("miss argument\uff1a %1$1s", "locationJSON"));
            return;
        }
        if (DeviceManager.getInstance().getDeviceById(deviceId) == null) {
            LogUtils.error("updateLocation can't find the device by the deviceId: " + deviceId);
            callback.onFailed("device_not_found", "can't find the device: " + deviceId);
            return;
        }
        // The address fields are added whatever their values, while the coordinates below are
        // added only when present.
        RapiParams.ParamsBuilder builder = RapiParams.newBuilder()
                .add("country", location.getCountry())
                .add("province", location.getProvince())
                .add("city", location.getCity())
                .add("route", location.getRoute())
                .add("street", location.getStreet())
                .add("postalCode", location.getPostalCode())
                .add("district", location.getDistrict());
        // An empty longitude or latitude is left out of the nested location parameters entirely
        // rather than sent as an empty value.
        if (!TextUtils.isEmpty(location.getLongitude())) {
            builder.add("longitude", location.getLongitude());
        }
        if (!TextUtils.isEmpty(location.getLatitude())) {
            builder.add("latitude", location.getLatitude());
        }
        // builder.build() yields a string, which is nested as the value of "locationJson" inside
        // the outer parameter string.
        String params = RapiParams.newBuilder()
                .add("deviceId", deviceId)
                .add("deviceTypeId", DeviceManager.getInstance().getDeviceById(deviceId).getDevice_type_id())
                .add("locationJson", builder.build())
                .build();

        // Unlike unbind and set_nick, this request sends the built parameter string as the body
        // instead of as params.
        HttpClient.post().url(EnvProvider.getAppEnv().getAppServiceUrl() + "/v2/location/update_location")
                .body(params)
                .build().call().enqueue(String.class, new HttpCallback() {
            @Override
            public void onSucceed(Object data) {
                final String res = (String) data;
                LogUtils.info("changeTTSValue successful " + res);
                // The caller is notified before the cache changes, and the cache update runs later
                // on TaskExecutor. A caller that reads the cached device inside
                // onUpdateLocationSucceed may still see the old location.
                callback.onUpdateLocationSucceed(location);
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        updateLocationForCacheDevice(deviceId, location);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LogUtils.info("updateQualerixLocation failed errorMsg=" + errorMsg);
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取音量
     */
    public void getVolume() {
        // This acts on the current device from DeviceManager, not a passed id; with no current
        // device it only logs and returns.
        if (TextUtils.isEmpty(DeviceManager.getInstance().getCurrentDeviceId())) {
            LogUtils.error("getVolume deviceId is empty");
            return;
        }
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(DeviceManager.getInstance().getCurrentDeviceId())
                .msgTopic("get_volume").build();
        // A null callback means publish success or failure is not reported to any caller from
        // here.
        ChannelManager.getInstance().publish(channelPublishBean, null);
    }

    /**
     * 修改音量
     *
     * @param volume
     */
    public void changeVolume(int volume) {
        if (TextUtils.isEmpty(DeviceManager.getInstance().getCurrentDeviceId())) {
            LogUtils.warn("changeVolumn deviceId is empty");
            return;
        }
        // Only the music volume is set on the bean, which is serialised to JSON and sent as the
        // message text.
        VolumeBean volumeBean = new VolumeBean();
        volumeBean.setMusic(volume);
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(DeviceManager.getInstance().getCurrentDevice().getId()).msgTopic("set_volume").msgText(JsonUtils.toJson(volumeBean)).build();
        ChannelManager.getInstance().publish(channelPublishBean, null);
    }

    /**
     * 获取系统版本信息
     *
     * @param deviceId
     */
    public void getVersionInfo(final String deviceId, final ChannelCallback callback) {
        // Empty-id handling is the same as in resetDevice: fail through the callback only when one
        // is given.
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.info("getVersionInfo deviceId is empty");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(deviceId)
                .msgTopic("sys_update_available").build();
        ChannelManager.getInstance().publish(channelPublishBean, callback);

    }

    /**
     * 启动sp 系统更新
     */
    public void startSystemUpdate(final String deviceId, final ChannelCallback callback) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.info("startSystemUpdate deviceId is empty");
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        // The forward goes from the logged-in user to the device. It carries a fixed JSON content
        // with intent "start_sys_upgrade", and both domain and getInfos are set to the upgrade
        // domain.
        ForwardMessage forwardMessage = ForwardMessage
                .builder()
                .from(RKAccountCenter.getInstance().getUserId())
                .to(deviceId)
                .domain("com.qualerix.system.upgrade")
                .content("{\"intent\":\"start_sys_upgrade\"}")
                .getInfos("com.qualerix.system.upgrade")
                .build();
        // Uses publishToDevice with the "forward" type instead of publish, because the payload is
        // a ForwardMessage rather than a ChannelPublishBean.
        ChannelManager.getInstance().publishToDevice(deviceId
                , "forward", forwardMessage, callback);
    }


    /**
     * 获取电池信息
     *
     * @param deviceId
     */
    public void getBattery(final String deviceId) {
        // Requires a logged-in user id before the device id. There is no callback, so either
        // failure is only logged.
        if (TextUtils.isEmpty(RKAccountCenter.getInstance().getUserId())) {
            LogUtils.error("getBattery userId  is null");
            return;
        } else if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("getBattery deviceId is null ");
            return;
        }
        ChannelPublishBean channelPublishBean = ChannelPublishBean.builder().deviceId(deviceId).msgTopic("get_battery").build();
        ChannelManager.getInstance().publish(channelPublishBean, null);
    }


    /**
     * Runs on TaskExecutor after a successful location update and changes the cached RKDevice in
     * place. A device missing from the cache is logged and skipped, not treated as an error.
     */
    private static void updateLocationForCacheDevice(final String deviceId, RKDeviceLocation
            location) {
        if (TextUtils.isEmpty(deviceId) || null == location) {
            LogUtils.warn("updateLocationForCacheDevice deviceId or location is empty " +
                    "do nothing");
            return;
        }
        final RKDevice cachedDevice = DeviceManager.getInstance().getCachedDevice(deviceId);
        if (null == cachedDevice) {
            LogUtils.warn("Can't find the device by the deviceId: " + deviceId);
            return;
        }
        LogUtils.debug("location has been updated for device: " + deviceId);
        cachedDevice.setLocation(location);
    }

    /**
     * Called on the HTTP success path before the EventBus post. It changes the cached RKDevice in
     * place and does nothing if the device is no longer cached.
     */
    private static void updateNickForCacheDevice(final String deviceId, String nickName) {
        final RKDevice cachedDevice = DeviceManager.getInstance().getCachedDevice(deviceId);
        if (null == cachedDevice) {
            LogUtils.warn("Can't find the device by the deviceId: " + deviceId);
            return;
        }
        // The log line reads getNick() before setNick, so it records the previous nickname.
        LogUtils.debug("basic info has been updated for device: " + deviceId +" nickName=" + cachedDevice.getNick());
        cachedDevice.setNick(nickName);
    }

}
