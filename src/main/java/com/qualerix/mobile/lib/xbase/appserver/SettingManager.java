package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.xbase.appserver.bean.SettingIndexSection;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Reads the setting index from the config cache.
 */

public class SettingManager {

    private static volatile SettingManager instance;

    /**
     * Declared but never read in this class.
     */
    private static AtomicLong preRequestTime = new AtomicLong();

    private List<SettingIndexSection> settingIndexList;

    /**
     * instance.
     */
    static SettingManager getInstance(){
        if (instance == null) {
            // Locks on AppConfigManager.class, shared with other singletons' creation.
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }
        return instance;
    }

    /**
     * The same list until the configuration changes: the settings page redraws its sections only
     * when it gets another list.
     */
    public List<SettingIndexSection> getSettingIndexList() {
        if (settingIndexList == null) {
            settingIndexList = CacheManager.getConfigCache().getSettingIndexList();
        }
        return settingIndexList;
    }

}
