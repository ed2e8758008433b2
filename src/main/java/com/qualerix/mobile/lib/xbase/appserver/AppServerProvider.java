/*
 * Static entry points to the appserver managers. The managers declared here with a package-private
 * getInstance, such as AppConfigManager and DeviceTypeManager, can be reached from outside the
 * package only through these methods.
 */
package com.qualerix.mobile.lib.xbase.appserver;

/**
 * this is a service provider for the appServer component.
 */

public class AppServerProvider {

    public static AppServerAccountHelper getAccountHelper() {
        return AppServerAccountHelper.getInstance();
    }

    public static AppConfigManager getAppConfigManager() {
        return AppConfigManager.getInstance();
    }

    public static SettingManager getSettingManager() {
        return SettingManager.getInstance();
    }

    public static DeviceTypeManager getDeviceTypeManager() {
        return DeviceTypeManager.getInstance();
    }

    public static BinderManager getBinderManager() {
        return BinderManager.getInstance();
    }

    public static ThirdOauthManager getUserInfoManager() {
        return ThirdOauthManager.getInstance();
    }

    public static AppServerManager getAppServerManager() {
        return AppServerManager.getInstance();
    }

}
