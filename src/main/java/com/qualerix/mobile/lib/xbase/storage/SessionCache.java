package com.qualerix.mobile.lib.xbase.storage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 会话缓存: what holds only while the app runs, such as the featured settings a user has opened
 * on a device.
 */
public class SessionCache {

    private static final SessionCache instance = new SessionCache();

    private final Set<String> clickedFeatures = Collections.synchronizedSet(new HashSet<String>());

    public static SessionCache getInstance() {
        return instance;
    }

    /**
     * Whether the featured setting type is still new (not yet opened) on the device.
     */
    public boolean hasNewFeature(String type, String deviceId) {
        return !clickedFeatures.contains(deviceId + "/" + type);
    }

    public void markFeatureClicked(String type, String deviceId) {
        clickedFeatures.add(deviceId + "/" + type);
    }
}
