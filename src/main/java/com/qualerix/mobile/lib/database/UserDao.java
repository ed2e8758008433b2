package com.qualerix.mobile.lib.database;

import android.database.Cursor;

import com.qualerix.mobile.lib.database.entity.User;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends EntityDao<User> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property PassWord = new Property(3, String.class, "passWord", false, "PASS_WORD");
        public final static Property AccessToken = new Property(4, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(5, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property ExpiresIn = new Property(6, long.class, "expiresIn", false, "EXPIRES_IN");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL(createSql(ifNotExists, TABLENAME, "\"USER_ID\" TEXT,\"USER_NAME\" TEXT,\"PASS_WORD\" TEXT,"
                + "\"ACCESS_TOKEN\" TEXT,\"REFRESH_TOKEN\" TEXT,\"EXPIRES_IN\" INTEGER NOT NULL"));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, User entity) {
        bind(stmt, entity.getId(), entity.getUserId(), entity.getUserName(), entity.getPassWord(),
                entity.getAccessToken(), entity.getRefreshToken(), entity.getExpiresIn());
    }

    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(readLong(cursor, offset));
        entity.setUserId(readString(cursor, offset + 1));
        entity.setUserName(readString(cursor, offset + 2));
        entity.setPassWord(readString(cursor, offset + 3));
        entity.setAccessToken(readString(cursor, offset + 4));
        entity.setRefreshToken(readString(cursor, offset + 5));
        entity.setExpiresIn(cursor.getLong(offset + 6));
    }

    @Override
    protected User newEntity() {
        return new User();
    }

    @Override
    protected void setKey(User entity, Long key) {
        entity.setId(key);
    }

    @Override
    protected Long getKey(User entity) {
        return entity == null ? null : entity.getId();
    }
}
