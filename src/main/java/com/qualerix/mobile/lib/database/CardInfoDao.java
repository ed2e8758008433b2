package com.qualerix.mobile.lib.database;

import android.database.Cursor;

import com.qualerix.mobile.lib.database.entity.CardInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CARD_INFO".
 */
public class CardInfoDao extends EntityDao<CardInfo> {

    public static final String TABLENAME = "CARD_INFO";

    /**
     * Properties of entity CardInfo.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MasterId = new Property(1, String.class, "masterId", false, "MASTER_ID");
        public final static Property CardJson = new Property(2, String.class, "cardJson", false, "CARD_JSON");
        public final static Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public CardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL(createSql(ifNotExists, TABLENAME, "\"MASTER_ID\" TEXT,\"CARD_JSON\" TEXT,\"TIMESTAMP\" INTEGER"));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, CardInfo entity) {
        bind(stmt, entity.getId(), entity.getMasterId(), entity.getCardJson(), entity.getTimestamp());
    }

    @Override
    protected void readEntity(Cursor cursor, CardInfo entity, int offset) {
        entity.setId(readLong(cursor, offset));
        entity.setMasterId(readString(cursor, offset + 1));
        entity.setCardJson(readString(cursor, offset + 2));
        entity.setTimestamp(readLong(cursor, offset + 3));
    }

    @Override
    protected CardInfo newEntity() {
        return new CardInfo();
    }

    @Override
    protected void setKey(CardInfo entity, Long key) {
        entity.setId(key);
    }

    @Override
    protected Long getKey(CardInfo entity) {
        return entity == null ? null : entity.getId();
    }
}
