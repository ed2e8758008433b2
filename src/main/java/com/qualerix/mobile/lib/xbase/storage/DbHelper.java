/*
 * Lazily creates one helper that, on first use, opens a writable SQLite database through
 * MigrationHelper and builds the greenDAO session that the store classes fetch. The database file
 * name carries the environment suffix from CacheManager, so each environment gets its own file.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.database.sqlite.SQLiteDatabase;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.DaoMaster;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.MigrationHelper;

/**
 * <p>数据库操作的入口，负责初始化数据库，及相关功能。</p>
 */

class DbHelper {

    private DbHelper() {
        LogUtils.debug("Init the DBHelper");
        initDatabase();
    }

    private static volatile DbHelper instance;

    /**
     * Set once by initDatabase in the constructor, so any getDaoSession call on the instance sees
     * it filled.
     */
    private static DaoSession daoSession;

    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void initDatabase() {
        LogUtils.debug("Init the default database.");
        LogUtils.debug("The is MigrationHelper ");
        DaoMaster.OpenHelper helper = new MigrationHelper(LibInitializer.getInstance().getApplication(),
                String.format("qualerix%s.db", CacheManager.getInstance().getEnvSuffix()), null);
        // Opening writable creates the file or runs the helper's upgrade step, on the calling
        // thread.
        SQLiteDatabase db = helper.getWritableDatabase();

        daoSession = new DaoMaster(db).newSession();
    }
}
