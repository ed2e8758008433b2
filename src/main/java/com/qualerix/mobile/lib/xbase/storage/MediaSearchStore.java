/*
 * Saves and reads one media search history string per user and app in an environment-specific
 * preferences file. Both save and read first require a user id from RKAccountCenter. The key is
 * then built from that id plus the pair's two parts, so each user has separate entries. clear
 * drops the entries of every user at once.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;

class MediaSearchStore {

    private MediaSearchStore() {
        prefs = LibInitializer.getInstance().getApplication().getSharedPreferences(
                String.format("media_sp%s", CacheManager.getInstance().getEnvSuffix()),
                Context.MODE_PRIVATE);
    }

    private static volatile MediaSearchStore instance;

    private SharedPreferences prefs;

    public static MediaSearchStore getInstance() {
        if (instance == null) {
            synchronized (MediaSearchStore.class) {
                if (instance == null) {
                    instance = new MediaSearchStore();
                }
            }
        }
        return instance;
    }

    /**
     * 通过具体的业务对象来存储历史媒体搜索记录。
     *
     * @param appInfo 业务对象<>(appId,appName)
     * @param value   存储的值
     * @return 返回操作是否成功执行。
     */
    public boolean saveMediaSearch(Pair<String, String > appInfo, String value) {
        // Saving is refused without a user, so no value is ever written under the empty key that
        // buildMediaSearchKey yields in that case.
        String userId = RKAccountCenter.getInstance().getUserId();
        LogUtils.debug("saveMediaSearch userId: " + userId, " value: " + value, " appId=" + appInfo);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.error("userName is null save Media Search failed ");
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(buildMediaSearchKey(appInfo), value);
        return editor.commit();
    }

    /**
     * 通过具体的业务对象来获取对应的历史媒体记录数据。
     *
     * @param appInfo 业务实体。
     * @return 返回所需的获取数据。
     */
    public String getMediaSearch(Pair<String, String > appInfo) {
        String userName = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userName)) {
            LogUtils.error("getMediaSearch userId is empty get failed ");
            // An empty string here looks the same as a key with nothing saved, so callers cannot
            // tell the two apart.
            return "";
        }
        // buildMediaSearchKey reads the user id again on its own, rather than taking the one
        // checked above.
        String value = prefs.getString(buildMediaSearchKey(appInfo), "");
        LogUtils.debug("getMediaSearch userName=" + userName + " search data =" + value + " appId=" + appInfo);
        return value;
    }

    /**
     * 清除所有数据。
     * <b>请慎用。</b>
     */
    public void clear(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // The commit result is ignored, so callers get no success flag.
        editor.commit();
    }

    /**
     * 为了让相对应的业务生成唯一的key来存储数据。
     *
     * @param appInfo 业务实体对象
     * @return key值
     */
    private String buildMediaSearchKey(Pair<String, String > appInfo) {
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogUtils.error("getMediaSearchKey userId is empty key return null ");
            // Empty when there is no user; both public callers check for that before reaching
            // here.
            return "";
        }
        if (appInfo == null) {
            LogUtils.error("getMediaSearchKey appId is empty search key return null");
            // With a null pair the key is the bare user id, so all null-pair calls for one user
            // share a single entry.
            return userId;
        }

        // Example: user "u1" and pair ("42", "Music") give "u142Music". An empty or null part adds
        // nothing, so ("42", null) gives "u142".
        StringBuilder keyStr = new StringBuilder();
        keyStr.append(userId);
        if (TextUtils.isEmpty(appInfo.first)) {
            keyStr.append("");
        } else {
            keyStr.append(appInfo.first);
        }
        if (TextUtils.isEmpty(appInfo.second)) {
            keyStr.append("");
        } else {
            keyStr.append(appInfo.second);
        }

        return keyStr.toString();
    }
}
