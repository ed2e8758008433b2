/*
 * Turns the current app environment name into the address for each service the app calls, with one
 * getter per service. The name lives in a static field shared by the single instance that
 * getInstance hands out. setEnv writes that field, and every URL getter reads it through getEnv;
 * both hold the class lock while they do. Each getter switches on the name, so matching is exact
 * and case-sensitive: "sandBox" is recognised but "sandbox" drops to the default branch. In every
 * getter the default branch returns the same address as "release". Storing null through setEnv
 * makes the string switch throw NullPointerException.
 */
package com.qualerix.mobile.lib.xbase.config;

import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * App环境配置
 */
public class AppEnv {
    /**
     * 当前App环境值
     */
    private static String currentEnv = "release";

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance that
     * another thread published.
     */
    private static volatile AppEnv instance;

    /**
     * This is double-checked locking. The second null check inside the lock stops two threads that
     * both saw null from creating two instances. The method is package-private and is reached
     * through EnvProvider.
     */
    static AppEnv getInstance() {
        if (instance == null) {
            synchronized (AppEnv.class) {
                if (instance == null) {
                    instance = new AppEnv();
                }
            }
        }
        return instance;
    }

    private AppEnv() {
    }

    /**
     * 设置当前运行环境
     */
    @SuppressWarnings("WeakerAccess")
    public void setEnv(String env) {
        // Writes under the same class lock that getEnv uses. Any string is accepted, and a value
        // no getter lists just selects each getter's default address.
        synchronized (AppEnv.class) {
            currentEnv = env;
            LogUtils.debug("set current AppEnv: " + currentEnv);
        }
    }

    /**
     * 获取当前运行环境
     */
    @SuppressWarnings("WeakerAccess")
    public String getEnv() {
        String env;
        // Copies the field under the lock, so the value that is logged is the same value that is
        // returned even if setEnv runs at the same time.
        synchronized (AppEnv.class) {
            env = currentEnv;
        }
        LogUtils.debug("get current AppEnv: " + env);
        return env;
    }

    public String getAccountServiceUrl() {
        String url;
        switch (getEnv()) {
            case "release":
                url = "https://account.vendor.example";
                break;
            case "sandBox":
                url = "https://account-dev.vendor.example";
                break;
            case "dev":
                url = "https://account-dev.vendor.example";
                break;
            // Example: "pre" is not a case in this switch, so with env "pre" this getter returns
            // the release address.
            default:
                url = "https://account.vendor.example";
                break;
        }
        LogUtils.debug("get the account service url: " + url);
        return url;
    }

    public String getRegisterUrl() {
        String url;
        switch (getEnv()) {
            case "release":
                url = "https://account.service.vendor.example/register.do";
                break;
            case "sandBox":
                url = "https://account.service.sandbox.vendor.example:30001/register.do";
                break;
            case "dev":
                url = "https://account.service.daily.vendor.example:30001/register.do";
                break;
            default:
                url = "https://account.service.vendor.example/register.do";
                break;
        }
        LogUtils.debug("get current register request url: " + url);
        return url;
    }

    /**
     * "sandBox" and "dev" fall through to one branch and share a single address.
     */
    public String getChannelRegisterUrl() {
        String url;
        switch (getEnv()) {
            case "sandBox":
            case "dev":
                url = "https://mqtt-dev-registry.vendor.example/api/registryByToken";
                break;
            case "release":
                url = "https://wormhole-registry.vendor.example/api/registryByToken";
                break;
            default:
                url = "https://wormhole-registry.vendor.example/api/registryByToken";
                break;
        }
        LogUtils.debug("get current channel register url: " + url);
        return url;
    }

    public String getDeviceStatusUrl() {
        String url;
        switch (getEnv()) {
            case "sandBox":
            case "dev":
                url = "https://mqtt-dev-registry.vendor.example/api/getAccountClients";
                break;
            case "release":
                url = "https://wormhole-registry.vendor.example/api/getAccountClients";
                break;
            default:
                url = "https://wormhole-registry.vendor.example/api/getAccountClients";
                break;
        }
        LogUtils.debug("get current device status url: " + url);
        return url;
    }

    /**
     * Returns a broker address rather than an HTTP URL. It is plain TCP on port 1883 for sandBox
     * and dev, and SSL on port 8885 for release and unknown names.
     */
    public String getChannelAddress() {
        String url;
        switch (getEnv()) {
            case "sandBox":
            case "dev":
                url = "tcp://mqtt-dev.vendor.example:1883";
                break;
            case "release":
                url = "ssl://wormhole.vendor.example:8885";
                break;
            default:
                url = "ssl://wormhole.vendor.example:8885";
                break;
        }
        LogUtils.debug("get current channel register url: " + url);
        return url;
    }

    /**
     * Unlike the account and channel getters, this one gives "pre" its own address. sandBox and
     * dev share the test address.
     */
    public String getAppServiceUrl() {
        String url;
        switch (getEnv()) {
            case "dev":
            case "sandBox":
                url = "https://mobile-service-test.vendor.example";
                break;
            case "pre":
                url = "https://mobile-service-pre.vendor.example";
                break;
            case "release":
                url = "https://mobile-service-pro.vendor.example";
                break;
            default:
                url = "https://mobile-service-pro.vendor.example";
                break;
        }
        LogUtils.debug("get current app service request url: " + url);
        return url;
    }

    /**
     * "pre" and "release" are grouped with the default branch, so only dev and sandBox get the
     * test address.
     */
    public String getAlarmUrl() {
        String url;
        switch (getEnv()) {
            case "dev":
            case "sandBox":
                url = "https://cas-music-recommend-partner-test.vendor.example/skill-alarm/alarm/operate";
                break;
            case "pre":
            case "release":
            default:
                url = "https://cas-alarm-pro.vendor.example/skill-alarm/alarm/operate";
                break;
        }
        LogUtils.debug("get alarm or remind request url: " + url);
        return url;
    }

}
