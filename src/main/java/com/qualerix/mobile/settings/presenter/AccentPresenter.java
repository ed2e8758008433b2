/*
 * Fills a two-section accent list for one device and keeps its checked item matched to the
 * device's current accent. onReady puts four fixed accents into section 0. It then reads the
 * device named by the intent's "deviceId" extra, parsing its TTS JSON into selectedAccent and its
 * TTS list JSON into accentList, which fills section 1. selectAccent and updateAccentList both
 * send an accent to the device through DeviceManager.fetchAccentInfo. Section 0 must be filled
 * before loadCustomAccents runs, because that method searches it for the selection.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.Accent;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.ActionCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.AccentActivity;
import com.qualerix.mobile.settings.adatper.item.SettingsAccentItem;

import java.util.ArrayList;
import java.util.List;

public class AccentPresenter extends BasePresenter<AccentActivity> {

    /**
     * Custom accents from the device. Until the parsed list or updateAccentList replaces it, it is
     * an empty list, not null.
     */
    private ArrayList<Accent> accentList = new ArrayList<>();
    /**
     * The accent the device currently uses, found with equals among the list items to pick the
     * checked one; it stays null when the device has no TTS data.
     */
    private Accent selectedAccent;

    public AccentPresenter(AccentActivity mActivity) {
        super(mActivity);
    }

    @Override public void onReady() {
        loadFixedAccents();
    }

    /**
     * load fixed data
     */
    private void loadFixedAccents() {
        // add common fix accents data.
        List<SettingsAccentItem> list = new ArrayList<>();
        // The normal accent carries only a TTS name, so equality with it depends on the other fields
        // staying at their builder defaults.
        Accent normalAccent = Accent.newBuilder()
                .ttsName(getActivity().getString(R.string.settings_accent_normal)).build();
        Accent girlAccent = Accent.newBuilder()
                .ttsName(getActivity().getString(R.string.settings_accent_sweet)).tone(-1).speed(1).formant(1).vibrato(1)
                .build();
        Accent boyAccent = Accent.newBuilder()
                .ttsName(getActivity().getString(R.string.settings_accent_crayon)).tone(-2).speed(-3).formant(1).build();
        Accent cartoonAccent = Accent.newBuilder()
                .ttsName(getActivity().getString(R.string.settings_accent_robot)).tone(5).speed(5).formant(1).vibrato(1)
                .build();
        list.add(new SettingsAccentItem(normalAccent));
        list.add(new SettingsAccentItem(girlAccent));
        list.add(new SettingsAccentItem(boyAccent));
        list.add(new SettingsAccentItem(cartoonAccent));
        // Fixed accents always occupy section 0; custom ones go in section 1.
        getActivity().getAdapter().setSectionItemList(0, list);

        loadDeviceAccents();
    }

    /**
     * Get accent data
     */
    private void loadDeviceAccents() {
        // A missing device or an empty TTS string leaves section 1 unfilled and no item checked.
        RKDevice mRkDevice = DeviceManager.getInstance()
                .getDeviceById(getActivityIntent().getStringExtra("deviceId"));
        if (mRkDevice == null || TextUtils.isEmpty(mRkDevice.getTts())) {
            LogUtils.error("getAccentData TTS is empty");
            return;
        }
        selectedAccent = JsonUtils.fromJson(mRkDevice.getTts(), Accent.class);
        // The cast needs fromJsonList to return an ArrayList; any other List type throws
        // ClassCastException here.
        accentList = (ArrayList<Accent>) JsonUtils.fromJsonList(mRkDevice.getTtsList(), Accent.class);
        loadCustomAccents();
    }

    /**
     * Rebuilds section 1 from accentList, giving an empty section when it is null, and checks the
     * first item equal to selectedAccent.
     */
    private void loadCustomAccents() {
        List<SettingsAccentItem> list = new ArrayList<>();
        if (accentList != null) {
            for (Accent accent : accentList) {
                list.add(new SettingsAccentItem(accent));
            }
        }
        getActivity().getAdapter().clearSection(1);
        getActivity().getAdapter().setSectionItemList(1, list);
        getActivity().refreshHeader();
        // Fixed accents are searched before custom ones and each loop returns on a match. So at
        // most one item is checked per call, and a custom accent equal to a fixed one leaves the
        // fixed item checked.
        for (SettingsAccentItem accentItem : getActivity().getAdapter().getSectionItemList(0)) {
            if (accentItem.getData().equals(selectedAccent)) {
                accentItem.setChecked(true);
                return;
            }
        }
        for (SettingsAccentItem accentItem : getActivity().getAdapter().getSectionItemList(1)) {
            if (accentItem.getData().equals(selectedAccent)) {
                accentItem.setChecked(true);
                return;
            }
        }
    }

    /**
     * update selected Accent
     *
     * @param accent selected accent
     */
    public void selectAccent(final Accent accent) {
        // Without an intent the id is empty, so the request is skipped with a warning.
        String deviceId =
                getActivityIntent() != null ? getActivityIntent().getStringExtra("deviceId") : "";
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.warn("The selected device is empty.");
            return;
        }

        final String id = deviceId;

        // selectedAccent changes only after the device confirms, and the device record is then
        // refreshed; on failure the old selection stays and the error is only logged.
        DeviceManager.getInstance().fetchAccentInfo(deviceId, accent, new ActionCallback() {

            @Override
            public void onSucceed() {
                selectedAccent = accent;
                DeviceManager.getInstance().refreshDevice(id);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                LogUtils.error("AccentCustomPresenter selectAccent errorCode=" + errCode
                        + " ,errorMsg=" + errMsg);
            }
        });
    }

    /**
     * Update accent list data
     *
     * @param ttsList current data list
     */
    public void updateAccentList(final ArrayList<Accent> ttsList, boolean accentEdit) {
        // ttsList must not be null, since contains is called on it at once. If the current accent
        // is in neither the new list nor the fixed section, as with a deleted custom accent,
        // selection falls back to the normal accent.
        accentList = ttsList;
        if (!accentList.contains(selectedAccent)) {
            // keep the selection if it is one of the fixed accents.
            for (SettingsAccentItem accentItem : getActivity().getAdapter().getSectionItemList(0)) {
                if (accentItem.getData().equals(selectedAccent)) {
                    loadCustomAccents();
                    setCustomItemsEnabled(accentEdit);
                    return;
                }
            }
            // otherwise fall back to the normal accent and set it on the device.
            selectedAccent = Accent.newBuilder()
                    .ttsName(getActivity().getString(R.string.settings_accent_normal)).build();

            // The normal item is checked locally by the reload below without waiting for this
            // call; its result is only logged.
            DeviceManager.getInstance()
                    .fetchAccentInfo(getActivityIntent().getStringExtra("deviceId"), selectedAccent,
                            new ActionCallback() {
                                @Override
                                public void onSucceed() {
                                    LogUtils.debug("auto set normal accent");
                                }

                                @Override
                                public void onFailed(String errCode, String errMsg) {
                                    LogUtils.error("auto set normal accent failed");
                                }
                            });
        }
        loadCustomAccents();
        setCustomItemsEnabled(accentEdit);
    }

    /**
     * Set the edit mode of the customized accent items
     *
     * @param accentEdit 是否编辑模式
     */
    public void setCustomItemsEnabled(boolean accentEdit) {
        // Each item in section 1 gets the edit flag and is passed back to the adapter to redraw.
        if (accentList == null) {
            return;
        }
        for (SettingsAccentItem item : getActivity().getAdapter().getSectionItemList(1)) {
            item.setEditable(accentEdit);
            getActivity().getAdapter().updateSectionItem(1, item);
        }
    }

    /**
     * Get accent data List
     */
    public ArrayList<Accent> getAccentList() {
        // Returns the field itself, so changes made by the caller reach this presenter.
        return accentList;
    }

}
