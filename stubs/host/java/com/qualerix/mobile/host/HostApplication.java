package com.qualerix.mobile.host;

import com.qualerix.mobile.QualerixApplication;

/**
 * The manifest's Application as the host starts it: Android fills in the folder of the app's
 * native libraries before the app starts (Fresco's SoLoader reads it); Robolectric leaves it
 * empty, so the host sets it here, then the app starts unchanged. robolectric.properties names
 * this class. Each start is a new process, which begins with the runtime's crash handler: the app
 * installs its own over it, and a handler left by the last test's app would be chained to again.
 */
public class HostApplication extends QualerixApplication {

    private static final Thread.UncaughtExceptionHandler PROCESS_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
