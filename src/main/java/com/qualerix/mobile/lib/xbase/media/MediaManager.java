/*
 * Lazily created singleton that records which app's appId is currently playing and looks up app
 * config entries in the media list from AppServerProvider's config manager. Its static accessors
 * return other shared instances (player, state controller, volume helper, playback manager) and do
 * not touch this manager's state. The current appId is read and written under a private lock, and
 * getCurrentAppBean reads it before resolving it through getAppBean. Each lookup scans the list on
 * every call and skips null entries. A lookup returns null, not an exception, on empty input or no
 * match. release resets the appId to an empty string.
 */
package com.qualerix.mobile.lib.xbase.media;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.appserver.AppServerProvider;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.cloud.MediaDisplayV3;
import com.qualerix.mobile.lib.xbase.media.cloud.MediaAllInHelper;
import com.qualerix.mobile.lib.xbase.media.control.MediaController;
import com.qualerix.mobile.lib.xbase.media.helper.MediaVolumeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * app 端的全局 播放接口管理类。
 */
public class MediaManager {

    /**
     * Monitor used only for currentAppid reads and writes, separate from the class-level lock used
     * while creating the instance.
     */
    private final Object lock = new Object();
    /**
     * 当前播放的 appId
     */
    private String currentAppid;

    /**
     * Declared volatile so the unlocked read in getInstance sees a fully constructed manager
     * published by another thread.
     */
    private volatile static MediaManager instance;

    private MediaManager() {
    }

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a manager.
     */
    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取全局唯一播放实例
     */
    public static MediaDisplayV3 getPlayer() {
        return MediaDisplayV3.getInstance();
    }

    /**
     * 获取全局唯一状态管理类实例
     */
    public static MediaController getPlayerHolder() {
        return MediaController.getInstance();
    }

    /**
     * 获取全局音量管理实例。
     */
    public static MediaVolumeHelper getPlayerHelper() {
        return MediaVolumeHelper.getInstance();
    }

    public static MediaAllInHelper getPlaybackManager() {
        return MediaAllInHelper.getInstance();
    }


    /**
     * 更新当前播放的应用端 Appid
     */
    public void setCurrentPlayerAppid(String currentPlayerAppid) {
        synchronized (lock) {
            LogUtils.debug("updateCurrentPlayerAppid =" + currentPlayerAppid);
            this.currentAppid = currentPlayerAppid;
        }
    }

    /**
     * 获取当前播放的应用端 Appid
     */
    public String getCurrentPlayerAppid() {
        synchronized (lock) {
            return this.currentAppid;
        }
    }

    /**
     * Reads the appId once under the lock, so the lookup uses that snapshot even if another thread
     * changes it afterwards. It returns null when the appId is unset or was cleared by release.
     */
    public InternalAppBean getCurrentAppBean() {
        String appId = getCurrentPlayerAppid();
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        return getAppBean(appId);
    }

    /**
     * 根据 groupId 获取匹配的列表
     */
    public static List<InternalAppBean> getAppBeansByGroupId(String groupId) {
        // A null or empty groupId returns null, and so does an empty media list. A non-empty list
        // with no matches returns an empty list, so callers must handle both null and empty.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        List<InternalAppBean> list = AppServerProvider.getAppConfigManager().getMediaList();

        if (CollectionUtils.isEmpty(list)) {
            return null;
        } else {
            List<InternalAppBean> needInfos = new ArrayList<>();
            String itemGroupId;
            for (InternalAppBean temp : list) {
                if (temp == null) {
                    continue;
                }
                itemGroupId = temp.getGroupId();

                // Entries without a group id never match, and the comparison is exact and
                // case-sensitive.
                if (!TextUtils.isEmpty(itemGroupId) && itemGroupId.equals(groupId)) {
                    needInfos.add(temp);
                }
            }
            return needInfos;
        }
    }

    /**
     * 根据 appid 获取匹配的应用
     */
    public static InternalAppBean getAppBean(String appId) {
        // Only a non-empty appId is searched; null and empty both log an error and return null.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.error("getAppBean AppId is null");
            return null;
        }

        List<InternalAppBean> list = AppServerProvider.getAppConfigManager().getMediaList();

        if (CollectionUtils.isEmpty(list)) {
            LogUtils.error("getAppBean config mediaList is empty ");
            return null;
        } else {
            for (InternalAppBean temp : list) {
                if (temp == null) {
                    continue;
                }

                // A bean matches when appId equals either its native or its cloud id, and the
                // first match in list order wins. For example, "a" returns an earlier entry whose
                // cloud id is "a" before a later entry whose native id is "a".
                if (appId.equals(temp.getNativeAppId()) ||
                        appId.equals(temp.getCloudAppId())) {
                    return temp;
                }
            }
            return null;
        }
    }

    /**
     * 根据 appid 和数据类型获取匹配的应用
     */
    public static InternalAppBean getAppBeanByType(String appId, String dataType) {
        if (TextUtils.isEmpty(appId)) {
            LogUtils.error("getAppBeanByType appid is null");
            return null;
        }

        // With no data type the lookup falls back to getAppBean, so an entry of any type can
        // match.
        if (TextUtils.isEmpty(dataType)) {
            return getAppBean(appId);
        }

        List<InternalAppBean> list = AppServerProvider.getAppConfigManager().getMediaList();

        if (CollectionUtils.isEmpty(list)) {
            LogUtils.error("getAppBean config mediaList is empty ");
            return null;
        } else {
            for (InternalAppBean temp : list) {
                if (temp == null) {
                    continue;
                }

                // The id (native or cloud) and the exact data type must both match. An entry with
                // the right id but another type is skipped, and the scan continues.
                if ((appId.equals(temp.getNativeAppId()) ||
                        appId.equals(temp.getCloudAppId())) &&
                        dataType.equals(temp.getDataType())) {
                    return temp;
                }
            }
            return null;
        }
    }

    public void release() {
        LogUtils.info("Start to release the media manager.");
        // Clears the appId through the locked setter. The empty string makes getCurrentAppBean
        // return null.
        setCurrentPlayerAppid("");
    }
}
