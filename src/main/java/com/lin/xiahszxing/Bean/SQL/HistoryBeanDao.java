/*
 * Maps HistoryBean to the HISTORY_BEAN table for greenDAO: Properties gives each field's column
 * and ordinal, createTable and dropTable manage the table, the bindValues pair writes an entity
 * into a prepared insert or update, and the readEntity pair builds or refills a bean from a cursor
 * row. The column order in createTable, the ordinals in Properties, the bind indexes and the
 * cursor offsets must all agree. After an insert, updateKeyAfterInsert copies the new row id back
 * into the bean.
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
 * DAO for table "HISTORY_BEAN".
 * Written by hand in the form greenDAO generates; imgList is stored through String_Converter.
 */
public class HistoryBeanDao extends AbstractDao<HistoryBean, Long> {

    public static final String TABLENAME = "HISTORY_BEAN";

    /**
     * Properties of entity HistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key mapped to SQLite's _id column; each ordinal n is bound at
         * statement index n + 1 and read at cursor offset + n.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HistoryID = new Property(1, String.class, "historyID", false, "HISTORY_ID");
        public final static Property CameraType = new Property(2, String.class, "cameraType", false, "CAMERA_TYPE");
        public final static Property ImgPath = new Property(3, String.class, "imgPath", false, "IMG_PATH");
        /**
         * Declared as String because the list is held in the column as the text String_Converter
         * produces.
         */
        public final static Property ImgList = new Property(4, String.class, "imgList", false, "IMG_LIST");
        public final static Property Result = new Property(5, String.class, "result", false, "RESULT");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
    }

    /**
     * Used on write in both bindValues methods and on read in both readEntity methods.
     */
    private final String_Converter imgListConverter = new String_Converter();

    public HistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public HistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HISTORY_ID is UNIQUE, so an INSERT OR REPLACE with a known historyID replaces that row;
        // AUTOINCREMENT keeps _id values rising and never reused, which lets ordering by id
        // descending put the newest rows first.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HISTORY_ID\" TEXT UNIQUE ," + // 1: historyID
                "\"CAMERA_TYPE\" TEXT," + // 2: cameraType
                "\"IMG_PATH\" TEXT," + // 3: imgPath
                "\"IMG_LIST\" TEXT," + // 4: imgList
                "\"RESULT\" TEXT," + // 5: result
                "\"TIME\" TEXT);"); // 6: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryBean entity) {
        // Statements are reused across entities, so old bindings are cleared first; a null field
        // is then left unbound and stored as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so SQLite assigns a new row id on insert.
            stmt.bindLong(1, id);
        }

        String historyID = entity.getHistoryID();
        if (historyID != null) {
            stmt.bindString(2, historyID);
        }

        String cameraType = entity.getCameraType();
        if (cameraType != null) {
            stmt.bindString(3, cameraType);
        }

        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(4, imgPath);
        }

        // String_Converter stores an empty list as NULL, which is then left unbound.
        String imgList = imgListConverter.convertToDatabaseValue(entity.getImgList());
        if (imgList != null) {
            stmt.bindString(5, imgList);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(6, result);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement version above, for a raw SQLiteStatement; the
     * two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String historyID = entity.getHistoryID();
        if (historyID != null) {
            stmt.bindString(2, historyID);
        }

        String cameraType = entity.getCameraType();
        if (cameraType != null) {
            stmt.bindString(3, cameraType);
        }

        String imgPath = entity.getImgPath();
        if (imgPath != null) {
            stmt.bindString(4, imgPath);
        }

        String imgList = imgListConverter.convertToDatabaseValue(entity.getImgList());
        if (imgList != null) {
            stmt.bindString(5, imgList);
        }

        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(6, result);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistoryBean readEntity(Cursor cursor, int offset) {
        // A NULL IMG_LIST column gives a null list rather than going through the converter.
        HistoryBean entity = new HistoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // historyID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cameraType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgPath
            cursor.isNull(offset + 4) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 4)), // imgList
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // result
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistoryID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCameraType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgList(cursor.isNull(offset + 4) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setResult(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(HistoryBean entity, long rowId) {
        // Writing the row id back lets a later insertOrReplace or update of the same bean target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistoryBean entity) {
        // A bean counts as stored only once its id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows rows of this table to be updated through the entity.
        return true;
    }

}
