/*
 * Maps User objects to rows of the USER table for greenDAO's AbstractDao with a Long key. The key
 * is the _id column, declared INTEGER PRIMARY KEY AUTOINCREMENT, so an entity inserted with a null
 * id gets its id from SQLite. The base class then hands that id to updateKeyAfterInsert, which
 * writes it back into the entity. Fields bind to 1-based parameters in Properties ordinal order
 * plus one, and are read from cursor columns at offset plus ordinal. Both bindValues overloads
 * must stay identical.
 */
package songa.tz.naamini.finca.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import songa.tz.naamini.finca.androidsurvey.models.DaoSession;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column name _id must equal the one in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FullName = new Property(1, String.class, "fullName", false, "FULL_NAME");
        public final static Property Gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property Birthdate = new Property(3, String.class, "birthdate", false, "BIRTHDATE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property PhoneNo = new Property(5, String.class, "phoneNo", false, "PHONE_NO");
        /**
         * A Date property stored as a long of epoch milliseconds.
         */
        public final static Property DateCreated = new Property(6, Date.class, "dateCreated", false, "DATE_CREATED");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if USER already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FULL_NAME\" TEXT," + // 1: fullName
                "\"GENDER\" TEXT," + // 2: gender
                "\"BIRTHDATE\" TEXT," + // 3: birthdate
                "\"EMAIL\" TEXT," + // 4: email
                "\"PHONE_NO\" TEXT," + // 5: phoneNo
                "\"DATE_CREATED\" INTEGER);"); // 6: dateCreated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first ensures a null id is sent as NULL, which lets SQLite assign the next id,
        // and keeps a previous entity's values out of skipped parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A non-null id is written as given, so inserting an id that already exists in the
            // table fails on the primary key.
            stmt.bindLong(1, id);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }
 
        String birthdate = entity.getBirthdate();
        if (birthdate != null) {
            stmt.bindString(4, birthdate);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(6, phoneNo);
        }
 
        Date dateCreated = entity.getDateCreated();
        if (dateCreated != null) {
            stmt.bindLong(7, dateCreated.getTime());
        }
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, for Android's native statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(2, fullName);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }
 
        String birthdate = entity.getBirthdate();
        if (birthdate != null) {
            stmt.bindString(4, birthdate);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(6, phoneNo);
        }
 
        Date dateCreated = entity.getDateCreated();
        if (dateCreated != null) {
            stmt.bindLong(7, dateCreated.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the start of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // With offset 0, column 0 becomes the id and column 6 the dateCreated; a stored 1000 there
        // becomes new Date(1000).
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gender
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthdate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNo
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)) // dateCreated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of the given instance, including the id, with the row's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFullName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBirthdate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDateCreated(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
     }
    
    /**
     * For example, inserting a User with a null id into an empty table gives rowId 1: the entity's
     * id becomes 1 and 1 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(User entity) {
        // True once an id is present, whether the caller set it or an insert did.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
