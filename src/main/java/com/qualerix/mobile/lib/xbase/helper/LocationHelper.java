/*
 * Lazily creates a process-wide helper that holds the application context and the system
 * LocationManager. It starts network-provider location updates for a listener. Static helpers
 * check whether GPS or network location is on and open the system location settings screen.
 */
package com.qualerix.mobile.lib.xbase.helper;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.qualerix.mobile.lib.LibInitializer;

public class LocationHelper {

    private static volatile LocationHelper instance;
    /**
     * Static and set only on the first getInstance call; requestNetworkLocation depends on it
     * being set there.
     */
    private static LocationManager locationManager;
    private static Context appContext;

    private LocationHelper() {
    }

    /**
     * Double-checked locking on the volatile instance means only the first caller's context is
     * used; later context arguments are ignored.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                    // The application context is kept instead of the caller's, so an Activity is
                    // not held by the static field.
                    appContext = context.getApplicationContext();
                    locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
                }
            }
        }

        return instance;
    }

    @Nullable
    public Location requestNetworkLocation(LocationListener listener) {
        // Returns null at once when the network provider is off; no listener is registered in that
        // case.
        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return null;
        }

        // first: get location in last
        Location lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (lastLocation != null) {
            // The cached fix, which may be old, is passed to the listener immediately, before any
            // fresh update arrives.
            listener.onLocationChanged(lastLocation);
        }

        // second: request location in network
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
        return null;
    }

    /**
     * 判断定位是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        // Uses the given context directly and does not depend on getInstance having been called.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || network;
    }

    /**
     * 打开定位设置页面
     */
    public static void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK is needed because the settings screen is started from the
        // Application, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibInitializer.getInstance()
                .getApplication()
                .startActivity(intent);
    }

}
