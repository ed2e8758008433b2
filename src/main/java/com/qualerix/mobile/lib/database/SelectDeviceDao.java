package com.qualerix.mobile.lib.database;

import android.database.Cursor;

import com.qualerix.mobile.lib.database.entity.SelectDevice;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SELECT_DEVICE".
 */
public class SelectDeviceDao extends EntityDao<SelectDevice> {

    public static final String TABLENAME = "SELECT_DEVICE";

    /**
     * Properties of entity SelectDevice.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User = new Property(1, String.class, "user", false, "USER");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property QualerixNick = new Property(3, String.class, "qualerixNick", false, "QUALERIX_NICK");
    }

    public SelectDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL(createSql(ifNotExists, TABLENAME, "\"USER\" TEXT,\"DEVICE_ID\" TEXT,\"QUALERIX_NICK\" TEXT"));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SelectDevice entity) {
        bind(stmt, entity.getId(), entity.getUser(), entity.getDeviceId(), entity.getQualerixNick());
    }

    @Override
    protected void readEntity(Cursor cursor, SelectDevice entity, int offset) {
        entity.setId(readLong(cursor, offset));
        entity.setUser(readString(cursor, offset + 1));
        entity.setDeviceId(readString(cursor, offset + 2));
        entity.setQualerixNick(readString(cursor, offset + 3));
    }

    @Override
    protected SelectDevice newEntity() {
        return new SelectDevice();
    }

    @Override
    protected void setKey(SelectDevice entity, Long key) {
        entity.setId(key);
    }

    @Override
    protected Long getKey(SelectDevice entity) {
        return entity == null ? null : entity.getId();
    }
}
