/*
 * Maps ScanBean objects to rows of the SCAN_BEAN table for greenDAO, which has three columns: an
 * auto-increment "_id" key, a unique PATH text and a TIME text. Writes go through bindValues,
 * which binds each non-null field to its 1-based column slot. Reads go through readKey and
 * readEntity, which take the same three columns at cursor offset+0 to offset+2. After an insert,
 * updateKeyAfterInsert copies the generated row id back into the entity. The static createTable
 * and dropTable build or remove the table on a given Database.
 */
package com.lin.xiahszxing.Bean.SQL;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lin.xiahszxing.Bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SCAN_BEAN".
*/
public class ScanBeanDao extends AbstractDao<ScanBean, Long> {

    public static final String TABLENAME = "SCAN_BEAN";

    /**
     * Properties of entity ScanBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 2 must match both the column order in createTable and the cursor
         * offsets used in readEntity; Id is the primary key and maps to column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
    }


    public ScanBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ScanBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because PATH is UNIQUE, a second row with the same path conflicts, and insertOrReplace
        // (used by ScanBeanSqlUtil.add) deletes the older row and stores the new one.
        db.execSQL("CREATE TABLE " + constraint + "\"SCAN_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATH\" TEXT UNIQUE ," + // 1: path
                "\"TIME\" TEXT);"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCAN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScanBean entity) {
        // The statement is reused between entities and a null field is simply not bound, so
        // clearing first makes that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slots are 1-based: id 1, path 2, time 3; a null id leaves slot 1 NULL so SQLite
            // assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScanBean entity) {
        // Same binding as the DatabaseStatement version but for a raw SQLiteStatement; both must
        // keep the same slot order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity start at any column, e.g. with offset 3 the id is read from
        // column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ScanBean readEntity(Cursor cursor, int offset) {
        // Column order must match createTable; a NULL column becomes a null field rather than 0 or
        // an empty string.
        ScanBean entity = new ScanBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ScanBean entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one, with the same
        // offsets and null handling as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ScanBean entity, long rowId) {
        // The SQLite row id becomes the entity's id so that later updates and deletes of this
        // object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ScanBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ScanBean entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows from changed entities.
        return true;
    }
    
}
