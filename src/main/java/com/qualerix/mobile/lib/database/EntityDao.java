package com.qualerix.mobile.lib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The parts the DAOs of this database share: a Long primary key "_id" in column 0, text and
 * integer columns.
 */
abstract class EntityDao<T> extends AbstractDao<T, Long> {

    EntityDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    protected abstract T newEntity();

    protected abstract void setKey(T entity, Long key);

    @Override
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long readKey(Cursor cursor, int offset) {
        return readLong(cursor, offset);
    }

    @Override
    protected final T readEntity(Cursor cursor, int offset) {
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        setKey(entity, rowId);
        return rowId;
    }

    @Override
    protected final boolean hasKey(T entity) {
        return getKey(entity) != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Binds values to the statement's parameters 1, 2, ...; a null stays unbound (NULL).
     */
    static void bind(DatabaseStatement stmt, Object... values) {
        stmt.clearBindings();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Number) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            } else if (values[i] != null) {
                stmt.bindString(i + 1, values[i].toString());
            }
        }
    }

    static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    static String createSql(boolean ifNotExists, String table, String columns) {
        return "CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table
                + "\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + columns + ");";
    }
}
