package com.qualerix.mobile;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualerix.mobile.appbase.mvp.AppActivityCallbacks;
import com.qualerix.mobile.debug.DebugEnvInitializer;
import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfo;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.app.RouterInfo;

/**
 * The app's start: fills the app and router info, starts the library and keeps the activity stack.
 */
public class QualerixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.AppInfoBuilder appInfo = new AppInfo.AppInfoBuilder()
                .debug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .appId(getPackageName())
                .vendorBlePrefix("Qualerix");
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appInfo.versionName(packageInfo.versionName).versionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("No package info: " + e.getMessage());
        }
        AppInfoHolder.Companion.setAppInfo(appInfo.build());
        AppInfoHolder.Companion.setRouterInfo(new RouterInfo.RouterInfoBuilder()
                .routerScheme("qualerix")
                .routerAction(getPackageName() + ".action.ROUTER")
                .routerWebviewUri("qualerix://webview/index")
                .build());

        LibInitializer.init(this);
        registerActivityLifecycleCallbacks(new AppActivityCallbacks());
        if (AppInfoHolder.Companion.getAppInfo().getDebug()) {
            DebugEnvInitializer.INSTANCE.initialize(this);
        }
    }
}
