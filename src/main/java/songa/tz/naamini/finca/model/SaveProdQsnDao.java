/*
 * Maps SaveProdQsn objects to rows of the saveProdQsns table for greenDAO's AbstractDao base
 * class. The key type is Void and the table has no primary-key column, so rows cannot be addressed
 * by key: readKey, getKey and updateKeyAfterInsert all return null, and hasKey is false. Writing
 * goes entity to getters to 1-based statement parameters; reading goes cursor columns at an offset
 * to a new or existing entity. Three orders must stay aligned: Properties ordinals, the
 * createTable column list, and the bind and cursor positions. Each field at ordinal i binds to
 * parameter i+1 and is read from column offset+i.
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
 * DAO for table "saveProdQsns".
 */
public class SaveProdQsnDao extends AbstractDao<SaveProdQsn, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "saveProdQsns";

    /**
     * Properties of entity SaveProdQsn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Every property passes false as the primary-key flag, matching the keyless Void key type;
         * the last argument must equal the column name used in createTable.
         */
        public final static Property IsTanzanian = new Property(0, String.class, "isTanzanian", false, "IS_TANZANIAN");
        public final static Property CustomerName = new Property(1, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property PhoneNo1 = new Property(2, String.class, "phoneNo1", false, "PHONE_NO1");
        public final static Property PhoneNo2 = new Property(3, String.class, "phoneNo2", false, "PHONE_NO2");
        public final static Property PhoneNo3 = new Property(4, String.class, "phoneNo3", false, "PHONE_NO3");
        public final static Property Yob = new Property(5, String.class, "yob", false, "YOB");
        public final static Property Gender = new Property(6, String.class, "gender", false, "GENDER");
        public final static Property SavingGoals = new Property(7, String.class, "savingGoals", false, "SAVING_GOALS");
        public final static Property Region = new Property(8, String.class, "region", false, "REGION");
        public final static Property District = new Property(9, String.class, "district", false, "DISTRICT");
        /**
         * Declared as Date here, but stored in an INTEGER column and converted through getTime and
         * new Date(long).
         */
        public final static Property Timestamp = new Property(10, Date.class, "timestamp", false, "TIMESTAMP");
    }


    public SaveProdQsnDao(DaoConfig config) {
        super(config);
    }
    
    public SaveProdQsnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this against an existing table makes SQLite raise an
        // error instead of skipping.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"saveProdQsns\" (" +
                "\"IS_TANZANIAN\" TEXT," + // 0: isTanzanian
                "\"CUSTOMER_NAME\" TEXT," + // 1: customerName
                "\"PHONE_NO1\" TEXT," + // 2: phoneNo1
                "\"PHONE_NO2\" TEXT," + // 3: phoneNo2
                "\"PHONE_NO3\" TEXT," + // 4: phoneNo3
                "\"YOB\" TEXT," + // 5: yob
                "\"GENDER\" TEXT," + // 6: gender
                "\"SAVING_GOALS\" TEXT," + // 7: savingGoals
                "\"REGION\" TEXT," + // 8: region
                "\"DISTRICT\" TEXT," + // 9: district
                "\"TIMESTAMP\" INTEGER);"); // 10: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table discards every stored questionnaire, because these rows have no other
        // copy in this class.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"saveProdQsns\"";
        db.execSQL(sql);
    }

    /**
     * Must stay identical to the SQLiteStatement overload below; the two differ only in the
     * statement type they receive.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SaveProdQsn entity) {
        // Statements may be reused across entities, so clearing first makes every null field
        // skipped below bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        String isTanzanian = entity.getIsTanzanian();
        if (isTanzanian != null) {
            stmt.bindString(1, isTanzanian);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(2, customerName);
        }
 
        String phoneNo1 = entity.getPhoneNo1();
        if (phoneNo1 != null) {
            stmt.bindString(3, phoneNo1);
        }
 
        String phoneNo2 = entity.getPhoneNo2();
        if (phoneNo2 != null) {
            stmt.bindString(4, phoneNo2);
        }
 
        String phoneNo3 = entity.getPhoneNo3();
        if (phoneNo3 != null) {
            stmt.bindString(5, phoneNo3);
        }
 
        String yob = entity.getYob();
        if (yob != null) {
            stmt.bindString(6, yob);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
 
        String savingGoals = entity.getSavingGoals();
        if (savingGoals != null) {
            stmt.bindString(8, savingGoals);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(10, district);
        }
 
        Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // For example, a Date 1000 ms after the epoch binds the long 1000 into parameter 11.
            stmt.bindLong(11, timestamp.getTime());
        }
    }

    /**
     * Same binding sequence as the DatabaseStatement overload, for Android's native statement
     * type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaveProdQsn entity) {
        // Cleared for the same reason as above: a skipped null field must not inherit an earlier
        // binding.
        stmt.clearBindings();
 
        String isTanzanian = entity.getIsTanzanian();
        if (isTanzanian != null) {
            stmt.bindString(1, isTanzanian);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(2, customerName);
        }
 
        String phoneNo1 = entity.getPhoneNo1();
        if (phoneNo1 != null) {
            stmt.bindString(3, phoneNo1);
        }
 
        String phoneNo2 = entity.getPhoneNo2();
        if (phoneNo2 != null) {
            stmt.bindString(4, phoneNo2);
        }
 
        String phoneNo3 = entity.getPhoneNo3();
        if (phoneNo3 != null) {
            stmt.bindString(5, phoneNo3);
        }
 
        String yob = entity.getYob();
        if (yob != null) {
            stmt.bindString(6, yob);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(7, gender);
        }
 
        String savingGoals = entity.getSavingGoals();
        if (savingGoals != null) {
            stmt.bindString(8, savingGoals);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(9, region);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(10, district);
        }
 
        Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(11, timestamp.getTime());
        }
    }

    /**
     * There is no key column to read, so this returns null for any cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SaveProdQsn readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the row; with offset 5, isTanzanian comes
        // from column 5 and timestamp from column 15. A NULL in the timestamp column gives a null
        // Date, and a stored 1000 gives new Date(1000).
        SaveProdQsn entity = new SaveProdQsn( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // isTanzanian
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneNo1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNo2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNo3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // yob
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // savingGoals
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // region
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // district
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)) // timestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SaveProdQsn entity, int offset) {
        // Overwrites every field of the given entity, including with null where the column is
        // NULL, so no earlier value survives.
        entity.setIsTanzanian(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustomerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNo1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNo2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNo3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSavingGoals(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistrict(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTimestamp(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
     }
    
    /**
     * The SQLite row id is ignored, because the entity has no field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SaveProdQsn entity, long rowId) {
        return null;
    }
    
    @Override
    public Void getKey(SaveProdQsn entity) {
        return null;
    }

    /**
     * Always false, so no entity of this type is treated as having a key.
     */
    @Override    
    public boolean hasKey(SaveProdQsn entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
