/*
 * Package-private helper that reads and writes the user table through the DaoSession from
 * DbHelper. insertUser clears the table before inserting, so after it succeeds exactly one user
 * row exists. queryUser and clearUserCredentials both work on the first row returned. Each
 * database method first checks for the session and the user DAO. If either is missing, it logs a
 * warning and returns without touching the table, giving false or null where a value is expected.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.UserDao;
import com.qualerix.mobile.lib.database.entity.User;

import java.util.List;

/**
 * <p>
 * Description : UserDbHelper
 *
 * </p>
 */
class UserDbHelper {


    /**
     * 清除用户
     */
    static void clearUsers() {
        LogUtils.debug("Start to clear user DB.");
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("insertUser2DB daoSession ==null do nothing");
            return;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            LogUtils.warn("insertUser2DB userDao ==null do nothing");
            return;
        }
        // Deletes all rows, so a later queryUser returns null.
        userDao.deleteAll();
    }

    /**
     * 非全量更新用户信息
     */
    static boolean updateUser(@NonNull User user) {
        // Users for which isInValid returns true are rejected before any database work, as in
        // insertUser.
        if (user.isInValid()) {
            LogUtils.warn("insertUser2DB phoneNum or pwd is empty do nothing");
            return false;
        }
        LogUtils.debug("insertUser2DB UserName: " + user.getUserName() + " ,UserId: " + user.getUserId() + " ,ExpiresIn: " + user.getExpiresIn());
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("insertUser2DB daoSession ==null do nothing");
            return false;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            LogUtils.warn("insertUser2DB userDao ==null do nothing");
            return false;
        }
        userDao.update(user);
        return true;
    }

    /**
     * 全量更新用户信息
     */
    static boolean insertUser(@NonNull User user) {
        if (user.isInValid()) {
            LogUtils.warn("insertUser2DB phoneNum or pwd is empty do nothing");
            return false;
        }
        LogUtils.debug("insertUser2DB UserName: " + user.getUserName() + " ,UserId: " + user.getUserId() +
                " ,ExpiresIn: " + user.getExpiresIn());

        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("insertUser2DB daoSession ==null do nothing");
            return false;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            LogUtils.warn("insertUser2DB userDao ==null do nothing");
            return false;
        }
        // Clearing first turns the insert into a replacement: the table ends up holding only this
        // user.
        userDao.deleteAll();
        userDao.insert(user);
        return true;
    }

    static User queryUser() {
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("AccountHelper getUserName daoSession == null do nothing");
            return null;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            LogUtils.warn("AccountHelper getUserName  userDao == null do nothing");
            return null;
        }
        List<User> userList = userDao.queryBuilder().build().list();
        // The first row is used. An empty table or a null first entry logs a warning and gives
        // null.
        if (userList != null && !userList.isEmpty() && userList.get(0) != null) {
            User user = userList.get(0);
            LogUtils.debug("AccountHelper userName: " + user.getUserName() + " ,userId: " + user.getUserId());
            return user;
        }
        LogUtils.warn("AccountHelper userList is empty ");
        return null;
    }

    static boolean clearUserCredentials() {
        LogUtils.info("clearUserInfo is called ");
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("clearUserPwd daoSession ==null do nothing");
            return false;
        }
        UserDao userDao = daoSession.getUserDao();
        if (userDao == null) {
            LogUtils.warn("clearUserPwd userDao ==null do nothing");
            return false;
        }
        List<User> userList = userDao.queryBuilder().build().list();
        if (CollectionUtils.isEmpty(userList) || userList.get(0) == null) {
            LogUtils.warn("The user is empty.");
            return false;
        }
        User user = userList.get(0);
        // The password, both tokens and the expiry are blanked on the first row, while the user
        // name and id stay, so queryUser still finds the account.
        user.setPassWord("");
        user.setAccessToken("");
        user.setRefreshToken("");
        user.setExpiresIn(0L);
        userDao.update(user);
        LogUtils.debug("clear pwd is success userName: " + user.getUserName() + " ,userId: " + user.getUserId() + " , userPwd:" + user.getPassWord());
        return true;
    }

    static String getCountryJson() {
        // Reads "country.json" from the assets and returns the text that AssetReader gives back.
        return AssetReader.read("country.json");
    }
}
