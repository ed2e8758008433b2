/*
 * Gives public access to the shared AppEnv and ConfigEnv singletons, whose getInstance methods are
 * package-private.
 */
package com.qualerix.mobile.lib.xbase.config;

public class EnvProvider {

    public static AppEnv getAppEnv() {
        return AppEnv.getInstance();
    }

    public static ConfigEnv getConfigEnv() {
        return ConfigEnv.getInstance();
    }
}
