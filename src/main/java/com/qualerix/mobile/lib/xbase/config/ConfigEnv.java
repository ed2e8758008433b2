/*
 * Turns a config environment name into data-service addresses, plus a path suffix for H5 pages,
 * with one getter per value. The name sits in a static field that no method in this class writes.
 * It is read through getEnv under the class lock. The recognised names are "test", "pre", "dev"
 * and "release". In every getter the default branch gives the release result, so a name that a
 * getter does not list behaves like release. The getters list different subsets of names, so the
 * same name can map to a test address in one getter and a production address in another.
 */
package com.qualerix.mobile.lib.xbase.config;

import com.qualerix.mobile.lib.base.util.LogUtils;

/**
 * Config提供数据环境配置
 */
public class ConfigEnv {
    /**
     * 当前Config环境值
     */
    private static String currentEnv = "release";

    private static volatile ConfigEnv instance;

    /**
     * Uses the same double-checked singleton as AppEnv: a volatile field, plus a second null check
     * under the class lock. It is package-private and is reached through EnvProvider.
     */
    static ConfigEnv getInstance() {
        if (instance == null) {
            synchronized (ConfigEnv.class) {
                if (instance == null) {
                    instance = new ConfigEnv();
                }
            }
        }
        return instance;
    }

    private ConfigEnv() {
    }

    /**
     * 获取当前运行环境
     */
    @SuppressWarnings("WeakerAccess")
    public String getEnv() {
        String env;
        // Reads the field under the class lock, so the value that is logged is the one that is
        // returned.
        synchronized (ConfigEnv.class) {
            env = currentEnv;
        }
        LogUtils.debug("get current ConfigEnv: " + env);
        return env;
    }


    /**
     * Each of the four recognised names gets its own case here.
     */
    public String getHomeBaseUrl() {
        String url;
        switch (getEnv()) {
            case "test":
                url = "https://homebase-dev-test.vendor.example";
                break;
            case "pre":
                url = "https://homebase-pre.vendor.example";
                break;
            case "dev":
                url = "https://homebase.vendor-inc.example";
                break;
            case "release":
            default:
                url = "https://homebase.vendor.example";
                break;
        }
        LogUtils.debug("get current HomeBase request url: " + url);
        return url;
    }

    public String getGatewayUrl() {
        String url;
        switch (getEnv()) {
            case "dev":
            case "test":
                url = "https://apigwrest-dev.open.vendor.example";
                break;
            case "pre":
                url = "https://apigwrest-pre.open.vendor.example";
                break;
            case "release":
            default:
                url = "https://apigwrest.open.vendor.example";
                break;
        }
        LogUtils.debug("get GetwayUrl request url: " + url);
        return url;
    }

    /**
     * "test", "pre" and "dev" all resolve to the same test address, spread over two branches. Only
     * release and unknown names get the production address.
     */
    public String getRobotUrl() {
        String url;
        switch (getEnv()) {
            case "test":
            case "pre":
                url = "https://vendor-mobile-service-test.vendor.example";
                break;
            case "dev":
                url = "https://vendor-mobile-service-test.vendor.example";
                break;
            case "release":
            default:
                url = "https://vendor-mobile-service-pro.vendor.example";
                break;
        }
        LogUtils.debug("get robot request url: " + url);
        return url;
    }

    /**
     * Every case falls into the default branch, so this address is the same in every environment.
     */
    public String getUtServerUrl() {
        String url;
        switch (getEnv()) {
            case "test":
            case "pre":
            case "dev":
            case "release":
            default:
                url = "https://das-tc-service-pro.vendor.example/das-tracing-collection";
                break;
        }
        LogUtils.debug("Get the UT server url: " + url);
        return url;
    }

    /**
     * "dev" reuses the test path. Release drops the trailing environment segment: test ends in
     * /homebase/vendor/test, while release ends in /homebase/vendor.
     */
    public String getHomeBaseIndexUrl() {
        String url;
        switch (getEnv()) {
            case "test":
                url = "https://s.vendorcdn.example/homebase/vendor/test";
                break;
            case "pre":
                url = "https://s.vendorcdn.example/homebase/vendor/pre";
                break;
            case "dev":
                url = "https://s.vendorcdn.example/homebase/vendor/test";
                break;
            case "release":
            default:
                url = "https://s.vendorcdn.example/homebase/vendor";
                break;
        }
        LogUtils.debug("get current HomeBaseIndex request url: " + url);
        return url;
    }
    /**
     * Returns a path segment: "/test", "/pre" or "/dev". Release and unknown names get an empty
     * string, so appending the suffix to an address leaves it unchanged.
     */
    public String getH5Suffix() {
        String url;
        switch (getEnv()) {
            case "test":
                url = "/test";
                break;
            case "pre":
                url =  "/pre";
                break;
            case "dev":
                url =  "/dev";
                break;
            case "release":
            default:
                url =  "";
                break;
        }
        LogUtils.debug("get  Env H5 Suffix "+url);
        return url;
    }

    /**
     * test and dev share the test address, while pre is grouped with release.
     */
    public String getHomeSuggestUrl() {
        String url;
        switch (getEnv()) {
            case "test":
            case "dev":
                url = "https://mobile-resource-service-test.vendor.example/mobile-resource-service/uniformEntry";
                break;
            case "pre":
            case "release":
            default:
                url = "https://mobile-resource-service-pro.vendor.example/mobile-resource-service/uniformEntry";
                break;
        }
        LogUtils.debug("get home suggest data request url: " + url);
        return url;
    }

    /**
     * "test" is not listed, so it falls to the default and gets the production address. Only dev
     * and pre get the test address.
     */
    public String getCloudPhoneUrl() {
        String url;
        switch (getEnv()) {
            case "dev":
                url = "https://cas-carrier-cloudphone-test.vendor.example/vendor-cas-carrier-cloudphone-mobile/uniformEntry";
                break;
            case "pre":
                url = "https://cas-carrier-cloudphone-test.vendor.example/vendor-cas-carrier-cloudphone-mobile/uniformEntry";
                break;
            case "release":
            default:
                url = "https://cas-carrier-cloudphone-pro.vendor.example/vendor-cas-carrier-cloudphone-mobile/uniformEntry";
                break;
        }
        LogUtils.debug("get current HomeBase request url: " + url);
        return url;
    }

    /**
     * Unlike AppEnv.getAlarmUrl, here "pre" maps to the test address. "test" is not listed, so it
     * gets production.
     */
    public String getAlarmUrl() {
        String url;
        switch (getEnv()) {
            case "dev":
            case "pre":
                url = "https://cas-music-recommend-partner-test.vendor.example/skill-alarm/alarm/operate";
                break;
            case "release":
            default:
                url = "https://cas-alarm-pro.vendor.example/skill-alarm/alarm/operate";
                break;
        }
        LogUtils.debug("get alarm or remind request url: " + url);
        return url;
    }
}
