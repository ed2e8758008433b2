package com.qualerix.mobile.lib.database;

import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.database.entity.SelectDevice;
import com.qualerix.mobile.lib.database.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final UserDao userDao;
    private final SelectDeviceDao selectDeviceDao;
    private final CardInfoDao cardInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        userDao = new UserDao(config(daoConfigMap, UserDao.class, type), this);
        selectDeviceDao = new SelectDeviceDao(config(daoConfigMap, SelectDeviceDao.class, type), this);
        cardInfoDao = new CardInfoDao(config(daoConfigMap, CardInfoDao.class, type), this);
        registerDao(User.class, userDao);
        registerDao(SelectDevice.class, selectDeviceDao);
        registerDao(CardInfo.class, cardInfoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SelectDeviceDao getSelectDeviceDao() {
        return selectDeviceDao;
    }

    public CardInfoDao getCardInfoDao() {
        return cardInfoDao;
    }
}
