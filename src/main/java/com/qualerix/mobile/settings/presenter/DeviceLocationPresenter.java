/*
 * Edits a device's postal address. onReady finds the device id in an intent extra or, failing
 * that, in a query parameter of the intent's data URI. It copies the device's stored location into
 * the presenter's own working object and hands that copy to the screen. clearAddress and
 * submitLocation change the working copy, and both end in updateLocation, which sends it to the
 * device store and closes the screen on success. Only the clone is edited, so the cached device
 * location is left alone.
 */
package com.qualerix.mobile.settings.presenter;

import android.text.TextUtils;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.device.callback.LocationCallback;
import com.qualerix.mobile.settings.R;
import com.qualerix.mobile.settings.activity.DeviceLocationActivity;

public class DeviceLocationPresenter extends BasePresenter<DeviceLocationActivity> {

    /**
     * Working copy edited by this screen; it stays null until onReady succeeds or getLocation or
     * setLocation is called.
     */
    private RKDeviceLocation location;

    /**
     * Set once in onReady; updateLocation refuses to send while it is still empty.
     */
    private String deviceId;

    public DeviceLocationPresenter(DeviceLocationActivity view) {
        super(view);
    }

    @Override
    public void onReady() {
        deviceId = getActivityIntent().getStringExtra("deviceId");
        // The extra wins: the URI query parameter is read only when the extra is missing or empty
        // and the intent carries data.
        if (TextUtils.isEmpty(deviceId) && getActivityIntent().getData() != null) {
            deviceId = getActivityIntent().getData().getQueryParameter("deviceId");
        }
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("LocationPresenter deviceId is empty, so do nothing");
            return;
        }
        RKDevice device = DeviceManager.getInstance().getDeviceById(deviceId);
        if (device == null) {
            LogUtils.debug("LocationPresenter device is null, so do nothing");
            return;
        }
        // A device with no location still gets a blank object, so the screen and later edits have
        // something to write into.
        RKDeviceLocation deviceLocaltion = device.getLocation();
        if (deviceLocaltion == null) {
            deviceLocaltion = new RKDeviceLocation();
        }
        try {
            // Cloning keeps the cached device object unchanged while the user edits; if the clone
            // fails, location stays null and the screen is not updated.
            location = (RKDeviceLocation) deviceLocaltion.clone();
            getActivity().updateLocation(location, false);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public void clearAddress() {
        // Street, route and postal code are blanked and saved at once; province and city are kept.
        location.setStreet("");
        location.setRoute("");
        location.setPostalCode("");
        updateLocation();
    }

    public void submitLocation(){
        // Reads every field straight from the activity's edit boxes, so it must run after those
        // views exist.
        location.setProvince(getActivity().americaProvinceEdit.getText().toString());
        location.setCity(getActivity().americaCityEdit.getText().toString());
        location.setStreet(getActivity().americaStreetEdit.getText().toString());
        location.setRoute(getActivity().americaRouteEdit.getText().toString());
        location.setPostalCode(getActivity().americaZipEdit.getText().toString());
        // District has no edit box here and is always sent empty.
        location.setDistrict("");
        updateLocation();

    }

    /**
     * Lazily creates an empty location so callers never receive null.
     */
    public RKDeviceLocation getLocation(){
        if(location == null ){
            location = new RKDeviceLocation();
        }
        return location;
    }

    public void setLocation(RKDeviceLocation location){
        this.location = location;
    }


    private void updateLocation(){
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.debug("updateLocation deviceId is empty");
            getActivity().showToastRes(R.string.settings_location_update_failed);
            getActivity().showEmptyView();
            return;
        }

        // The callback's location parameter shadows the field and neither branch uses it. On
        // success the save button is disabled before the screen finishes.
        DeviceManager.getDeviceStore().updateLocation(deviceId, location, new LocationCallback() {
            @Override
            public void onUpdateLocationSucceed(RKDeviceLocation location) {
                if (!isActivityAlive()) {
                    LogUtils.error("The activity is unbindDevice.");
                    return;
                }
                getActivity().setSaveEnabled(false);
                getActivity().showToastRes(R.string.settings_location_update_success);
                getActivity().showEmptyView();
                getActivity().finish();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (!isActivityAlive()) {
                    LogUtils.error("The activity is unbindDevice.");
                    return;
                }
                getActivity().showToastRes(R.string.settings_location_update_failed);
                getActivity().showEmptyView();
            }
        });
    }

}
