/*
 * Wraps the BLLetAsync SDK. It initializes and destroys the SDK and forwards account, family,
 * product, IR, device-config, device-control and sub-device requests, handing every result string
 * to a single StringCallback. startLocation also gets a location through LocationFetcher and waits
 * for its broadcast with a LocationReceiver. It then turns the coordinates into country, province
 * and city through AmapReverseGeocoder and reports them through the same callback. The receiver,
 * the scheduler that fires a 50-second timeout and the fetcher are shared fields, so each
 * startLocation call tears down the previous run before registering new ones.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.text.TextUtils;

import cn.com.broadlink.blletasync.BLLetAsync;
import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;
import cn.com.broadlink.blletasync.callback.DeviceConfigCallback;
import cn.com.broadlink.blletasync.callback.SubDeviceManagementCallback;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.bean.AddressBean;
import com.qualerix.mobile.lib.xbase.helper.AmapReverseGeocoder;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.AddressCallback;
import com.qualerix.mobile.lib.xbase.thirdauth.callback.StringCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class BroadlinkSdkManager {

    private LocationFetcher locationFetcher;
    private LocationReceiver receiver;
    /**
     * Single-thread timer for the location timeout. It is replaced on each startLocation call and
     * set to null after a location is reported.
     */
    ScheduledExecutorService scheduler;
    private Context context;

    public BroadlinkSdkManager() {
        // Uses the application context from LibInitializer, so receivers are registered against
        // the application rather than a screen.
        this.context = LibInitializer.getInstance().getApplication();
    }



    /**
     * Builds a JSON config holding the license, the app package name as channel and log level 4,
     * passes it to sdkInit and forwards the returned string. A null or empty license falls back to
     * the built-in default string. If sdkInit throws, nothing is logged and the callback is not
     * called.
     */
    public void initSdk(String license,final StringCallback callback) {
        String licenseStr = "YOUR_BROADLINK_LICENSE";
        if (!TextUtils.isEmpty(license)){
            licenseStr = license;
        }
        String config = JsonUtils.builder()
                .put("license", licenseStr)
                .put("channel", LibInitializer.getInstance().getApplication().getPackageName())
                .put("loglevel",4)
                .build();
        try {
            String s = BLLetAsync.getInstance().sdkInit(context.getApplicationContext(), config);
            LogUtils.debug("BLLetAsync sdkInit result=" + s);
            callback.onResponse(s);
        }catch (Exception e){

        }
    }

    /**
     * On success the callback gets a JSON object with status 0. On an exception it gets the
     * exception text instead, so the caller must tell the two apart by content.
     */
    public void destroySdk(final StringCallback callback){
        try {
            BLLetAsync.getInstance().sdkDestroy();
            LogUtils.debug("BLLetAsync sdkDestroy execute");
            callback.onResponse(JsonUtils.builder().put("status", 0).build());
        }catch (Exception e){
            LogUtils.error("BLLetAsync sdkDestroy exception=" + e.toString());
            callback.onResponse(e.toString());
        }
    }


    /**
     * Success and failure strings reach the same callback unchanged, so the caller has to inspect
     * the content to know which one occurred. manageFamily, manageProduct, manageIrService and
     * controlDevice follow the same pattern.
     */
    public void manageAccount(String opType,String param,StringCallback callback){
        BLLetAsync.getInstance().accountManagement(opType, param, new BLLetAsyncRequestCallbacker() {
            @Override
            public void onSuccess(String success) {
                callback.onResponse(success);
            }

            @Override
            public void onFailure(String failure) {
                callback.onResponse(failure);
            }
        });
    }


    public void manageFamily(@NotNull String opType, @NotNull String param, @NotNull StringCallback callback){
        BLLetAsync.getInstance().familyManagement(opType,param,new BLLetAsyncRequestCallbacker() {
            @Override
            public void onSuccess(String success) {
                callback.onResponse(success);
            }

            @Override
            public void onFailure(String failure) {
                callback.onResponse(failure);
            }
        });
    }


    public void manageProduct(@NotNull String opType, @NotNull String param, @NotNull StringCallback callback){
        BLLetAsync.getInstance().productManagement(opType, param, new BLLetAsyncRequestCallbacker() {
            @Override
            public void onSuccess(String success) {
                callback.onResponse(success);
            }

            @Override
            public void onFailure(String failure) {
                callback.onResponse(failure);
            }
        });
    }

    public void manageIrService(@NotNull String opType, @NotNull String param, @NotNull StringCallback callback){
        BLLetAsync.getInstance().iRService(opType, param, new BLLetAsyncRequestCallbacker() {
            @Override
            public void onSuccess(String success) {
                callback.onResponse(success);
            }

            @Override
            public void onFailure(String failure) {
                callback.onResponse(failure);
            }
        });
    }


    /**
     * The callback can run several times: once for each progress update and once more for success
     * or failure. A NullPointerException thrown while starting the call is logged and its text is
     * sent to the callback. Other exceptions propagate to the caller.
     */
    public void configureDevice(@NotNull String opType, @NotNull String param, @NotNull final StringCallback callback){
        try {
            BLLetAsync.getInstance().deviceConfig(opType, param, new DeviceConfigCallback() {
                @Override
                public void onProgress(String s) {
                    callback.onResponse(s);
                }

                @Override
                public void onSuccess(String s) {
                    callback.onResponse(s);
                }

                @Override
                public void onFailure(String s) {
                    callback.onResponse(s);
                }
            });
        }catch (NullPointerException e){
            LogUtils.error("BLLetAsync sdkDestroy deviceConfig=" + e.toString());
            callback.onResponse(e.toString());
        }
    }


    /**
     * controlCode and deviceId select the target. All four strings are passed through without any
     * checks.
     */
    public void controlDevice(@NotNull String controlCode, @NotNull String deviceId, @NotNull String opType, @NotNull String param, @NotNull StringCallback callback){
        BLLetAsync.getInstance().deviceControl(controlCode, deviceId, opType, param, new BLLetAsyncRequestCallbacker() {
            @Override
            public void onSuccess(String success) {
                callback.onResponse(success);
            }

            @Override
            public void onFailure(String failure) {
                callback.onResponse(failure);
            }
        });
    }


    /**
     * Besides the final success or failure, every sub-device message is also delivered, so the
     * callback may run many times for one call.
     */
    public void manageSubDevices(@NotNull String controlCode, @NotNull String gatewayDid, @NotNull String param, @NotNull final StringCallback callback){
        BLLetAsync.getInstance().subDeviceManagement(controlCode, gatewayDid, param, new SubDeviceManagementCallback() {
            @Override
            public void onSuccess(String s) {
                callback.onResponse(s);
            }

            @Override
            public void onFailure(String s) {
                callback.onResponse(s);
            }

            @Override
            public void onSubDeviceMsg(String s) {
                callback.onResponse(s);
            }
        });
    }


    /**
     * First stops any earlier timer and unregisters any earlier receiver, ignoring
     * IllegalArgumentException for a receiver that is already gone, so repeated calls keep only
     * one of each. The new receiver is registered before the fetcher starts, so a result broadcast
     * sent as soon as fetching ends reaches it.
     */
    public void startLocation(@NotNull final StringCallback callback) {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_LOCATION");
        receiver = new LocationReceiver(callback);
        context.registerReceiver(receiver, filter);
        // LocationFetcher is a process-wide instance whose start does nothing while an earlier run
        // is still marked started. In that case a repeated call depends on the broadcast from the
        // earlier run.
        locationFetcher = LocationFetcher.getInstance(context);
        locationFetcher.start();
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // If no location is reported within 50000 ms, the callback gets "getLocation timeout", the
        // fetcher's own timer and helper are cleared and the receiver is unregistered. This task
        // runs on the scheduler thread, not the main thread.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                callback.onResponse("getLocation timeout");
                if (locationFetcher != null) {
                    locationFetcher.cancelTimeout();
                    locationFetcher.clearLocationManager();
                }
                if (receiver != null) {
                    context.unregisterReceiver(receiver);
                }
            }
        }, 50000, TimeUnit.MILLISECONDS);
    }


    /**
     * Holds the callback of the startLocation call that created it. A broadcast with a false
     * result flag or with no location is ignored, which leaves the 50-second timer to answer.
     */
    class LocationReceiver extends BroadcastReceiver {
        private StringCallback callback;

        LocationReceiver(StringCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = intent.getBooleanExtra("result", false);
            Location location = (Location) intent.getParcelableExtra("location");
            if (result && location!=null){
                reportLocation(location,callback);
            }
        }
    }

    /**
     * Starts reverse geocoding, then at once clears the fetcher, stops the timeout timer and
     * unregisters the receiver, so no timeout message follows a received location. The address
     * arrives later through AddressCallback. On success it is a JSON object with country, province
     * and city. On failure the status and message are joined with no separator, so status "1" and
     * message "err" give "1err".
     */
    private void reportLocation(Location location,final StringCallback callback){
        AmapReverseGeocoder.reverseGeocode(location.getLatitude(), location.getLongitude(), new AddressCallback() {
            @Override
            public void onSucceed(AddressBean addrInfo) {
                callback.onResponse(JsonUtils.builder().put("country", addrInfo.getCountry())
                        .put("province", addrInfo.getProvince())
                        .put("city", addrInfo.getCity()).build());
            }

            @Override
            public void onFailed(String status, String message) {
                callback.onResponse(status + message);
            }
        });
        if (locationFetcher != null) {
            locationFetcher.cancelTimeout();
            locationFetcher.clearLocationManager();
        }
        scheduler.shutdownNow();
        // Setting the field to null lets the next startLocation skip shutting it down.
        scheduler = null;
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
