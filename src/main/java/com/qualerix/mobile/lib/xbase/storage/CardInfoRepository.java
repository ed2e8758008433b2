/*
 * Stores and reads cached card JSON rows through the greenDAO session held by DbHelper, tagged
 * with the current user id from RKAccountCenter. Each method first fetches the session and the
 * card DAO and stops with a warning if either is missing. Insert and query also stop when no user
 * id is available. Queries page backwards by id, so a caller passes the smallest id it already
 * holds to get the next older batch. Deletion clears the table for every user at once.
 */
package com.qualerix.mobile.lib.xbase.storage;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.database.CardInfoDao;
import com.qualerix.mobile.lib.database.DaoSession;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.Collections;
import java.util.List;

/**
 * <p>包含对数据库的主要操作，作为数据库访问的一层，和具体缓存类型无关，只和数据
 * 相关。</p>
 */

class CardInfoRepository {

    /**
     * 插入一条新的卡片数据。
     *
     * @param cardJsonStr json格式的数据。
     * @param time        存储内容的时间。
     * @return 数据插入是否成功。
     */
    static boolean insertCard(@NonNull String cardJsonStr, Long time) {
        // The time argument is dereferenced here for logging, so it must be non-null before
        // anything else runs.
        LogUtils.debug("Add the Card info to DB. cardJson: " + cardJsonStr + "Date=" + time.toString());
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("daoSession is null do nothing.");
            return false;
        }

        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            LogUtils.warn("CardInfoDao is null do nothing.");
            return false;
        }
        // The new row carries the current user id; with no logged-in user nothing is written and
        // false is returned.
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogUtils.warn("userId is null do nothing.");
            return false;
        }
        // The DAO's insert returns the new row id, and a negative value is treated as a failed
        // write.
        if (Long.valueOf(cardInfoDao.insert(new CardInfo(userId, cardJsonStr, time))) < 0) {
            LogUtils.warn("Insert DB error.");
            return false;
        }
        return true;
    }

    /**
     * 获取对应用户已缓存的卡片数据，每次最多 25 条。
     *
     * @param lastId 只查询 id 小于该值的数据。
     * @return List\<CardInfo\>数据数组。
     */
    static List<CardInfo> queryCards(@IntRange(from = 0) long lastId) {
        LogUtils.debug("Get Card data list. lastId: " + lastId);
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("daoSession is null do nothing.");
            // Null, not an empty list, signals a missing session, DAO or user, so callers must
            // null-check the result.
            return null;
        }
        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            LogUtils.warn("CardInfoDao is null do nothing.");
            return null;
        }
        String userId = RKAccountCenter.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogUtils.warn("masterId is null do nothing.");
            return null;
        }
        QueryBuilder<CardInfo> queryBuilder = cardInfoDao.queryBuilder();
        // The comparison is strict, so the row whose id equals lastId is excluded.
        WhereCondition condition1 = CardInfoDao.Properties.Id.lt(lastId);
        WhereCondition condition2 = CardInfoDao.Properties.MasterId.eq(userId);
        // The newest 25 matching rows below lastId are read, then put back in ascending id order,
        // the order the home feed shows (newest at the bottom).
        Query<CardInfo> query = queryBuilder.orderDesc(CardInfoDao.Properties.Id)
                .limit(25)
                .where(condition1, condition2).build();
        // Example: with rows 1 to 100 for this user and lastId 101, the query returns ids 100 down
        // to 76, reversed to 76 to 100. A next call with lastId 76 returns 51 to 75.
        List<CardInfo> cardInfos = query.list();
        if (cardInfos != null) {
            // The list from the query is reversed in place, so it is not copied.
            Collections.reverse(cardInfos);
        }

        return null != cardInfos ? cardInfos : null;
    }

    /**
     * 直接删除所有的卡片缓存。
     */
    static void deleteAllCards() {
        LogUtils.info("Start to delete all card.");
        DaoSession daoSession = DbHelper.getInstance().getDaoSession();
        if (daoSession == null) {
            LogUtils.warn("daoSession is null do nothing.");
            return;
        }
        CardInfoDao cardInfoDao = daoSession.getCardInfoDao();
        if (cardInfoDao == null) {
            LogUtils.warn("CardInfoDao is null do nothing.");
            return;
        }
        // No user condition applies, so cached cards of all users are removed.
        cardInfoDao.deleteAll();
    }
}
