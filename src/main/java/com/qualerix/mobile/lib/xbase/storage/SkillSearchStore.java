/*
 * Keeps a single skill search string, not separated by user, in an environment-specific
 * preferences file. The file name doubles as the only key.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;

class SkillSearchStore {

    // 带环境后缀的存储文件名，同时用作存储数据的 key
    private String prefName = String.format("skill_search%s", CacheManager.getInstance().getEnvSuffix());
    private static volatile SkillSearchStore instance;
    private SharedPreferences prefs;

    private SkillSearchStore() {
        // prefName's initializer runs before this constructor body, so the name is already set
        // when the file is opened.
        prefs = LibInitializer.getInstance().getApplication()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static SkillSearchStore getInstance() {
        if (instance == null) {
            synchronized (SkillSearchStore.class) {
                if (instance == null) {
                    instance = new SkillSearchStore();
                }
            }
        }
        return instance;
    }

    /**
     * 保存Skill搜索数据
     * @param value 存储的值
     * @return 是否保存成功
     */
    public boolean saveSkillSearch(String value) {
        LogUtils.debug("saveSkillSearch value: " + value);
        SharedPreferences.Editor editor = prefs.edit();
        // Each save overwrites the previous value, and commit writes synchronously and returns
        // whether it succeeded.
        editor.putString(prefName, value);
        return editor.commit();
    }

    /**
     * 获取 Skill 搜索数据
     *
     * @return 返回所需的获取数据。
     */
    public String getSkillSearch() {
        // Returns an empty string when nothing has been saved yet.
        String value = prefs.getString(prefName, "");
        LogUtils.debug("getSkillSearch search data = " + value);
        return value;
    }


}
