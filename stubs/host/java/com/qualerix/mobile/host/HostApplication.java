package com.qualerix.mobile.host;

import com.qualerix.mobile.QualerixApplication;

/**
 * The manifest's Application as the host starts it: Android fills in the folder of the app's
 * native libraries before the app starts (Fresco's SoLoader reads it); Robolectric leaves it
 * empty, so the host sets it here, then the app starts unchanged. robolectric.properties names
 * this class.
 */
public class HostApplication extends QualerixApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
