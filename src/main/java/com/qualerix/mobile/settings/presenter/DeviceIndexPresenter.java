/*
 * Drives the settings index screen for one device. When the screen is ready it turns the server's
 * per-device-type setting lists into sections of items, keeping only items whose version range
 * fits the device, and it remembers switch and update items by type together with their section.
 * Those remembered items are later rewritten from the device's nick and custom config and
 * re-inserted: on resume and pause, after two asynchronous config loads, and when a vt word value
 * is pushed in. Switch items send open or close requests and roll the switch back when the device
 * is offline or the request fails. Event bus handlers react to reset results and status changes,
 * and unbind and reset requests go through the device store.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.CustomConfigBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomInfoBean;
import com.qualerix.mobile.lib.entity.bean.device.CustomVtWordBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.customv2.CustomConfigV2;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceReset;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventUnbind;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.CompleteCallback;
import com.qualerix.mobile.lib.xbase.device.callback.CustomConfigV2Callback;
import com.qualerix.mobile.lib.xbase.device.callback.CustomInfoCallback;
import com.qualerix.mobile.lib.xbase.device.callback.ProcessCallback;
import com.qualerix.mobile.lib.xbase.helper.DeviceVersionUtils;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceIndexActivity;
import com.qualerix.mobile.settings.adatper.item.SettingsCommonItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceIndexPresenter extends BasePresenter<DeviceIndexActivity> {

    /**
     * Maps a setting type to the section index it was added under and its item, so the refresh
     * methods can change an item's data and re-insert it in the same section. Only
     * buildSettingItems fills it, and only for SWITCH and UPDATE actions; if two beans share a
     * type, the later one overwrites the earlier, so only that one is refreshed.
     */
    private Map<String, Pair<Integer, SettingsCommonItem>> itemsByType = new HashMap<>();

    public DeviceIndexPresenter(DeviceIndexActivity activity) {
        super(activity);
    }

    @Override
    public void onReady() {
        super.onReady();
        // Registration comes before the items are built, and detachView undoes it, so the handlers
        // below are active only while the view is attached.
        EventBus.getDefault().register(this);
        buildSettingItems();
    }

    @Override
    protected void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sub-screen may have changed the nick or switch states while this screen was hidden.
        refreshNick();
        refreshItemStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshNick();
        refreshItemStatus();
    }

    /**
     * Maps the status string of a posted reset result to a toast. A null or empty status, "-1" and
     * any unlisted code all show the unknown-failure message, and only "0" changes any state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResetSetting(EventDeviceReset eventDeviceReset) {
        if (!isActivityAlive()) {
            LogUtils.warn("activity no attach");
            return;
        }
        String status = eventDeviceReset.getStatus();
        if (TextUtils.isEmpty(status)) {
            getActivity().showToastRes(R.string.settings_reset_failed_sys_unknown);
            return;
        }
        switch (status) {
            case "-1": //系统异常
                getActivity().showToastRes(R.string.settings_reset_failed_sys_unknown);
                break;
            case "0": //成功
                getActivity().showToastRes(R.string.settings_reset_success);
                // On success the screen is closed, the device is dropped from DeviceManager and
                // EventUnbind is posted with the event's sender id, so other subscribers learn
                // that the device is gone.
                getActivity().finish();
                DeviceManager.getInstance().removeDevice(eventDeviceReset.getFrom());
                EventBus.getDefault().post(new EventUnbind(eventDeviceReset.getFrom()));
                break;
            case "1": //断电
                getActivity().showToastRes(R.string.settings_reset_failed_nopower);
                break;
            case "2": //系统启动中
                getActivity().showToastRes(R.string.settings_reset_failed_sys_launching);
                break;
            case "3": //休眠中
                getActivity().showToastRes(R.string.settings_reset_failed_sys_sleep);
                break;
            case "4": //断电
                getActivity().showToastRes(R.string.settings_reset_failed_off);
                break;
            default:
                getActivity().showToastRes(R.string.settings_reset_failed_sys_unknown);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusChanged(EventDeviceStatus eventDeviceStatus) {
        // Events for other devices are ignored; only a status change for the device shown here
        // redraws the top bar.
        if (eventDeviceStatus.getDeviceId().equals(getActivity().getRkDeviceId())) {
            getActivity().updateTopBar();
        }
    }

    /**
     * Turns each inner list of setting beans into one section whose index is its position in the
     * outer list, so section i of the screen matches deviceSettingLists.get(i). Without a device
     * nothing is built, and with no setting lists at all the screen is closed instead.
     */
    private void buildSettingItems() {
        RKDevice device = getActivity().getDevice();
        if (device == null) {
            return;
        }
        List<List<DeviceSettingBean>> deviceSettingLists = AppServerProvider
                .getDeviceTypeManager().getSettingList(device.getDevice_type_id());
        if (CollectionUtils.isEmpty(deviceSettingLists)) {
            LogUtils.error("getSettingItems deviceSettingList is  empty so finish");
            getActivity().finish();
            return;
        }
        for (int i = 0; i < deviceSettingLists.size(); i++) {
            List<DeviceSettingBean> deviceSettingList = deviceSettingLists.get(i);
            List<RecyclerItem> settingItems = new ArrayList<>();
            // Null beans and beans outside their version range are skipped, which can leave a
            // section with no items while it is still added.
            for (DeviceSettingBean deviceSettingBean : deviceSettingList) {
                if (deviceSettingBean == null) {
                    continue;
                }
                if (!isSupportedVersion(deviceSettingBean)) {
                    continue;
                }
                SettingsCommonItem item = new SettingsCommonItem(deviceSettingBean);
                settingItems.add(item);
                String action = deviceSettingBean.getAction();
                // Only SWITCH and UPDATE items are tracked for later refresh, and of those only
                // SWITCH items get switchListener, so UPDATE items are refreshed but never send
                // toggle requests.
                if ("SWITCH".equals(action) || "UPDATE".equals(action)) {
                    itemsByType.put(deviceSettingBean.getType(),
                            Pair.create(i, item));
                }
                if ("SWITCH".equals(action)) {
                    item.setListener(switchListener);
                }

            }
            getActivity().addItems(i, settingItems);

            // The footer is added once, after the last section: with three lists it goes after
            // section 2.
            if (i == deviceSettingLists.size() - 1) {
                getActivity().addFooter(i);
            }
        }

        // These run only after every item is tracked, since they look items up by type. Both loads
        // are asynchronous, while refreshNick runs at once with the nick already on the device.
        loadCustomInfo();
        loadUserCustomInfo();
        refreshNick();
    }

    /**
     * Decides whether a setting bean applies to the device's OTA prefix version, and an empty
     * device version accepts every bean. A missing bound passes by default: minVerCompare starts
     * at 0, which meets ">= 0", and maxVerCompare starts at -1, which meets "< 0". With
     * comparator-style results the test reads min <= device < max, so for min "1.0" and max "2.0"
     * a device at "1.0" is kept and one at "2.0" is dropped.
     */
    private boolean isSupportedVersion(DeviceSettingBean deviceSettingBean) {
        RKDevice device = getActivity().getDevice();
        // A null bean or a null device rejects the bean.
        if (deviceSettingBean == null || device == null) {
            return false;
        }
        String minVersion = deviceSettingBean.getMinVersion();
        String maxVersion = deviceSettingBean.getMaxVersion();
        String deviceVersion = DeviceVersionUtils.getDeviceOtaPrefix(device);
        LogUtils.debug("DeviceIndexPresenter Type=" + deviceSettingBean.getType()
                + " minVersion=" + minVersion
                + " deviceVersion=" + deviceVersion
                + " maxVersion=" + maxVersion);
        if (TextUtils.isEmpty(deviceVersion)) {
            return true;
        }

        int minVerCompare = 0;
        int maxVerCompare = -1;
        if (!TextUtils.isEmpty(minVersion)) {
            // Versions are compared segment by segment, numerically where both segments are
            // digits. For example "1.10" sorts after "1.9".
            minVerCompare = DeviceVersionUtils.compareVersion(deviceVersion, minVersion);
        }

        if (!TextUtils.isEmpty(maxVersion)) {
            maxVerCompare = DeviceVersionUtils.compareVersion(deviceVersion, maxVersion);
        }

        if (minVerCompare >= 0 && maxVerCompare < 0) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the device's custom config asynchronously. The returned config is only null-checked;
     * the items are redrawn by refreshItemStatus from the device's own config, and a failure is
     * only logged, so the items keep their current values.
     */
    private void loadCustomInfo() {
        DeviceManager.getAccentHelper()
                .getCustomConfig(getActivity().getRkDeviceId(), new CustomInfoCallback() {
                    @Override
                    public void onGetCustomInfoSucceed(CustomConfigBean customConfig) {
                        LogUtils.debug("getCustomInfo success customConfig= " + customConfig);
                        if (customConfig == null || !isActivityAlive()) {
                            // 无需更新item.
                            return;
                        }
                        refreshItemStatus();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        LogUtils.error("getCustomInfo failed errorCode= " + errorCode + " ;errorMsg="
                                + errorMsg);
                    }
                });
    }

    /**
     * Follows the same flow as loadCustomInfo but goes through the domain helper's V2 user config:
     * a success only triggers refreshItemStatus, and a failure is only logged.
     */
    private void loadUserCustomInfo() {
        DeviceManager.getDomainHelper()
                .getUserCustomConfig(getActivity().getRkDeviceId(), new CustomConfigV2Callback() {
                    @Override
                    public void onGetCustomConfigSucceed(CustomConfigV2 customConfig) {
                        LogUtils.debug("getUserCustomInfo success customConfig= " + customConfig);
                        if (customConfig == null || !isActivityAlive()) {
                            // 无需更新item.
                            return;
                        }
                        refreshItemStatus();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        LogUtils.error("getUserCustomInfo failed errorCode= " + errorCode + " ;errorMsg="
                                + errorMsg);
                    }
                });
    }

    /**
     * Does nothing unless a "deviceNick" item was tracked. Otherwise it copies the device's
     * current nick into that item, re-inserts the item in its section and also sets the screen
     * title to the same nick, so the two stay in step.
     */
    private void refreshNick() {
        // 刷新昵称
        Pair<Integer, SettingsCommonItem> pair = itemsByType.get("deviceNick");
        if (pair == null) {
            return;
        }

        Integer sectionIndex = pair.first;
        SettingsCommonItem item = pair.second;
        item.getData().setValue(getActivity().getDevice().getNick());
        getActivity().insertItem(sectionIndex, item);
        getActivity().updateTitle(getActivity().getDevice().getNick());
    }

    /**
     * Shows a vt word value on the tracked "vtWord" item, with an empty or null value shown as
     * "未设置". Nothing changes when there is no vtWord item, the device has no custom config, or
     * that config has no vt words.
     */
    public void updateVtWord(String value) {
        Pair<Integer, SettingsCommonItem> pair = itemsByType.get("vtWord");
        if (pair == null) {
            return;
        }

        Integer sectionIndex = pair.first;
        SettingsCommonItem item = pair.second;
        CustomConfigBean customConfig = getActivity().getDevice().getCustomConfig();
        if (customConfig == null) {
            return;
        }
        List<CustomVtWordBean> vtWords = customConfig.getVt_words();
        if (CollectionUtils.isEmpty(vtWords)) {
            return;
        }
        value = TextUtils.isEmpty(value) ? "未设置" : value;
        item.getData().setValue(value);
        getActivity().insertItem(sectionIndex, item);
    }

    /**
     * Applies the device's custom config to every tracked item again and re-inserts each item in
     * its section. It returns without touching any item when the device or its config is null.
     */
    private void refreshItemStatus() {
        RKDevice device = getActivity().getDevice();
        if (device == null) {
            return;
        }
        CustomConfigBean customConfig = device.getCustomConfig();
        if (customConfig == null) {
            return;
        }
        Set<Map.Entry<String, Pair<Integer, SettingsCommonItem>>> entries = itemsByType.entrySet();
        for (Map.Entry<String, Pair<Integer, SettingsCommonItem>> entry : entries) {
            String type = entry.getKey();
            // Entries with an empty type key are skipped.
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            Integer section = entry.getValue().first;
            SettingsCommonItem settingsCommonItem = entry.getValue().second;
            CustomVtWordBean vtWordBean = null;
            CustomInfoBean customInfo = null;
            // Types other than these three leave both locals null, so an item such as deviceNick
            // is re-inserted with its data unchanged.
            switch (type) {
                case "standbyLight":
                    customInfo = customConfig.getStandbyLight();
                    break;
                case "wakeupSoundEffects":
                    customInfo = customConfig.getWakeupSoundEffects();
                    break;
                case "vtWord":
                    List<CustomVtWordBean> vtWords = customConfig.getVt_words();
                    if (CollectionUtils.isNotEmpty(vtWords)) {
                        // The last vt word in the list is the one shown: with words "a" then "b",
                        // the item shows "b".
                        vtWordBean = vtWords.get(vtWords.size() - 1);
                    } else {
                        // With no vt words a new bean is used, so the text step below still runs
                        // and shows "未设置" whenever that bean's text is empty.
                        vtWordBean = new CustomVtWordBean();
                    }
                    break;
            }
            if (customInfo != null) {
                String action = customInfo.getAction();
                // The switch status comes from action and falls back to the old action field when
                // action is empty.
                if (TextUtils.isEmpty(action)) {
                    action = customInfo.getOldAction();
                }
                settingsCommonItem.getData().setSwitchStatus(action);
            }

            if (vtWordBean != null) {
                String text = TextUtils.isEmpty(vtWordBean.getTxt()) ? "未设置" : vtWordBean.getTxt();
                settingsCommonItem.getData().setValue(text);
            }
            getActivity().insertItem(section, settingsCommonItem);
        }
    }

    /**
     * Attached to every SWITCH item. It ignores items with no switch action. When a setting needs
     * the device online and the device is offline, it shows a tip and turns the switch back.
     * Otherwise it sends "open" for checked or "close" for unchecked through updateDeviceSwitch.
     */
    SettingsCommonItem.CommonItemListener switchListener = new SettingsCommonItem
            .CommonItemListener() {
        @Override
        public void onItemChecked(SettingsCommonItem item, boolean isChecked) {
            final DeviceSettingBean deviceSettingBean = item.getData();
            LogUtils.debug("-----onSwitch type=" + deviceSettingBean.getSwitchAction()
                    + " isChecked=" + isChecked);
            final String switchAction = deviceSettingBean.getSwitchAction();
            if (TextUtils.isEmpty(switchAction)) {
                return;
            }
            // With a null device the online check is skipped and the request is sent anyway.
            if (getActivity().getDevice() != null && !getActivity().getDevice().isOnline() &&
                    deviceSettingBean.isNeedOnline()) {
                getActivity().showToastRes(R.string.settings_device_offline_tip);
                item.setSwitchChecked(!isChecked);
                return;
            }
            String deviceId = getActivity().getRkDeviceId();

            // A success is only logged, because the switch already shows the new state. On failure
            // the switch is set back to its previous position, but only while the activity is
            // alive.
            CompleteCallback completeCallback = new CompleteCallback() {
                @Override
                public void onSucceed() {
                    LogUtils.debug("update " + switchAction + " success status=" + isChecked);
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    LogUtils.debug("update failed " + switchAction + " errorMsg=" + errorMsg);
                    if (!isActivityAlive()) {
                        return;
                    }
                    getActivity().showToast("设置失败");
                    item.setSwitchChecked(!isChecked);
                }
            };

            String toAction;
            if (isChecked) {
                toAction = "open";
            } else {
                toAction = "close";
            }
            DeviceManager.getAccentHelper().updateDeviceSwitch(deviceId, switchAction,
                    toAction, completeCallback);
        }
    };

    /**
     * Unbinds the current device through the device store, and an empty device id stops here
     * without a request.
     */
    public void unbindDevice() {
        LogUtils.info("unBindDevice is called ");
        final String deviceId = getActivity().getRkDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.info("unBindDevice acmeId is empty return");
            return;
        }
        DeviceManager.getDeviceStore().unbindDevice(deviceId,
                new ProcessCallback() {
                    @Override
                    public void onSucceed() {
                        LogUtils.info("onUnbindDeviceSuccess acmeId=" + deviceId);
                        // EventUnbind is posted even when the activity is gone, so other
                        // subscribers still update; only the toast and the finish depend on the
                        // activity being alive.
                        EventBus.getDefault().post(new EventUnbind(deviceId));
                        if (isActivityAlive()) {
                            getActivity().showToastRes(R.string.settings_reset_unbind_success);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        LogUtils.info("onUnbindDeviceFailed errorCode=" + errorCode + " errorMsg="
                                + errorMsg + " acmeId=" + deviceId);
                        if (isActivityAlive()) {
                            getActivity().showToastRes(R.string.settings_reset_unbind_fail);
                        }
                    }
                });
    }

    /**
     * Asks the device store to reset the current device and passes a null ChannelCallback, so this
     * method itself reacts to no outcome.
     */
    public void disconnectChannel() {
        DeviceManager.getDeviceStore()
                .resetDevice(getActivity().getRkDeviceId(), (ChannelCallback) null);
    }
}
