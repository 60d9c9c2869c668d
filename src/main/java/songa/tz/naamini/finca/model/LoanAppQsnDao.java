/*
 * Maps `LoanAppQsn` to a SQLite table through greenDAO's `AbstractDao`, and the table has no
 * primary key. Sixteen columns are tied together by one position: the `Properties` ordinal, the
 * column order in `createTable`, the 1-based bind index (ordinal + 1) and the cursor column
 * (offset + ordinal). Writes go through `bindValues`, which binds only non-null fields after
 * clearing old bindings. Reads go through `readEntity`, which turns SQL NULL back into Java null.
 * The key methods all report "no key", so the DAO never tracks an identity for a row.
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
 * DAO for table "loanAppQsns".
 */
public class LoanAppQsnDao extends AbstractDao<LoanAppQsn, Void> {

    /**
     * The table name, used quoted in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "loanAppQsns";

    /**
     * Properties of entity LoanAppQsn.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the column's position: bindings use ordinal
         * + 1 and the cursor reads offset + ordinal. The last argument must match the column name
         * in `createTable`. If a property is added or reordered, the `Properties`, the DDL, both
         * `bindValues` methods and both `readEntity` methods all have to change together.
         */
        public final static Property IsTanzanian = new Property(0, String.class, "isTanzanian", false, "IS_TANZANIAN");
        public final static Property CustomerName = new Property(1, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property PhoneNo1 = new Property(2, String.class, "phoneNo1", false, "PHONE_NO1");
        public final static Property PhoneNo2 = new Property(3, String.class, "phoneNo2", false, "PHONE_NO2");
        public final static Property PhoneNo3 = new Property(4, String.class, "phoneNo3", false, "PHONE_NO3");
        public final static Property Yob = new Property(5, String.class, "yob", false, "YOB");
        public final static Property Gender = new Property(6, String.class, "gender", false, "GENDER");
        public final static Property LoanAmount = new Property(7, String.class, "loanAmount", false, "LOAN_AMOUNT");
        public final static Property LoanGoals = new Property(8, String.class, "loanGoals", false, "LOAN_GOALS");
        public final static Property CustomerOwnsBusiness = new Property(9, String.class, "customerOwnsBusiness", false, "CUSTOMER_OWNS_BUSINESS");
        public final static Property BusinessRegistered = new Property(10, String.class, "businessRegistered", false, "BUSINESS_REGISTERED");
        public final static Property TypeOfBusiness = new Property(11, String.class, "typeOfBusiness", false, "TYPE_OF_BUSINESS");
        public final static Property HowLong = new Property(12, String.class, "howLong", false, "HOW_LONG");
        public final static Property Region = new Property(13, String.class, "region", false, "REGION");
        public final static Property District = new Property(14, String.class, "district", false, "DISTRICT");
        /**
         * Declared as `Date`, but the DDL gives it an INTEGER column, holding milliseconds since
         * the epoch.
         */
        public final static Property Timestamp = new Property(15, Date.class, "timestamp", false, "TIMESTAMP");
    }


    public LoanAppQsnDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session as well as the config, so the base DAO can work with the session.
     */
    public LoanAppQsnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With `ifNotExists` true the statement becomes CREATE TABLE IF NOT EXISTS "loanAppQsns"
        // (...). Calling it again on an existing table then does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns have no PRIMARY KEY or NOT NULL, so any field may be NULL and identical rows
        // may appear more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"loanAppQsns\" (" +
                "\"IS_TANZANIAN\" TEXT," + // 0: isTanzanian
                "\"CUSTOMER_NAME\" TEXT," + // 1: customerName
                "\"PHONE_NO1\" TEXT," + // 2: phoneNo1
                "\"PHONE_NO2\" TEXT," + // 3: phoneNo2
                "\"PHONE_NO3\" TEXT," + // 4: phoneNo3
                "\"YOB\" TEXT," + // 5: yob
                "\"GENDER\" TEXT," + // 6: gender
                "\"LOAN_AMOUNT\" TEXT," + // 7: loanAmount
                "\"LOAN_GOALS\" TEXT," + // 8: loanGoals
                "\"CUSTOMER_OWNS_BUSINESS\" TEXT," + // 9: customerOwnsBusiness
                "\"BUSINESS_REGISTERED\" TEXT," + // 10: businessRegistered
                "\"TYPE_OF_BUSINESS\" TEXT," + // 11: typeOfBusiness
                "\"HOW_LONG\" TEXT," + // 12: howLong
                "\"REGION\" TEXT," + // 13: region
                "\"DISTRICT\" TEXT," + // 14: district
                "\"TIMESTAMP\" INTEGER);"); // 15: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, `ifExists` false gives DROP TABLE "loanAppQsns", which fails if the table
        // is missing; true adds IF EXISTS to avoid that failure.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"loanAppQsns\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoanAppQsn entity) {
        // The statement can be reused for several rows. Clearing first makes sure a field that is
        // null on this entity is written as NULL, not as the previous row's value, because SQLite
        // treats parameters left unbound as NULL.
        stmt.clearBindings();
 
        // A null field is never bound, so it becomes NULL in the row. The indexes start at 1:
        // `isTanzanian`, ordinal 0, goes to parameter 1.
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
 
        String loanAmount = entity.getLoanAmount();
        if (loanAmount != null) {
            stmt.bindString(8, loanAmount);
        }
 
        String loanGoals = entity.getLoanGoals();
        if (loanGoals != null) {
            stmt.bindString(9, loanGoals);
        }
 
        String customerOwnsBusiness = entity.getCustomerOwnsBusiness();
        if (customerOwnsBusiness != null) {
            stmt.bindString(10, customerOwnsBusiness);
        }
 
        String businessRegistered = entity.getBusinessRegistered();
        if (businessRegistered != null) {
            stmt.bindString(11, businessRegistered);
        }
 
        String typeOfBusiness = entity.getTypeOfBusiness();
        if (typeOfBusiness != null) {
            stmt.bindString(12, typeOfBusiness);
        }
 
        String howLong = entity.getHowLong();
        if (howLong != null) {
            stmt.bindString(13, howLong);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(15, district);
        }
 
        // A `Date` is written as `getTime()` milliseconds, so a `Date` 1500 ms after the epoch is
        // stored as 1500.
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(16, timestamp.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoanAppQsn entity) {
        // Does the same binding through Android's own `SQLiteStatement` instead of greenDAO's
        // `DatabaseStatement` wrapper. The two overloads must stay identical field by field.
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
 
        String loanAmount = entity.getLoanAmount();
        if (loanAmount != null) {
            stmt.bindString(8, loanAmount);
        }
 
        String loanGoals = entity.getLoanGoals();
        if (loanGoals != null) {
            stmt.bindString(9, loanGoals);
        }
 
        String customerOwnsBusiness = entity.getCustomerOwnsBusiness();
        if (customerOwnsBusiness != null) {
            stmt.bindString(10, customerOwnsBusiness);
        }
 
        String businessRegistered = entity.getBusinessRegistered();
        if (businessRegistered != null) {
            stmt.bindString(11, businessRegistered);
        }
 
        String typeOfBusiness = entity.getTypeOfBusiness();
        if (typeOfBusiness != null) {
            stmt.bindString(12, typeOfBusiness);
        }
 
        String howLong = entity.getHowLong();
        if (howLong != null) {
            stmt.bindString(13, howLong);
        }
 
        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(14, region);
        }
 
        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(15, district);
        }
 
        java.util.Date timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(16, timestamp.getTime());
        }
    }

    /**
     * The table has no key column, so there is nothing to read and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public LoanAppQsn readEntity(Cursor cursor, int offset) {
        // Reads sixteen columns starting at `offset`, so the entity's columns can sit anywhere in
        // a wider row. For example, with offset 2, `isTanzanian` comes from column 2 and
        // `timestamp` from column 17. SQL NULL becomes Java null, and `timestamp` is rebuilt as a
        // `Date` from its stored milliseconds.
        LoanAppQsn entity = new LoanAppQsn(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // isTanzanian
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customerName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phoneNo1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNo2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNo3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // yob
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // loanAmount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // loanGoals
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customerOwnsBusiness
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // businessRegistered
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // typeOfBusiness
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // howLong
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // region
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // district
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)) // timestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoanAppQsn entity, int offset) {
        // Fills an existing entity in place, using the same column-to-ordinal rule. Every field is
        // overwritten, so a NULL column clears a value the entity held before.
        entity.setIsTanzanian(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCustomerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhoneNo1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNo2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNo3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYob(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLoanAmount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLoanGoals(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomerOwnsBusiness(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBusinessRegistered(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTypeOfBusiness(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHowLong(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRegion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDistrict(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimestamp(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(LoanAppQsn entity, long rowId) {
        // The SQLite rowId is discarded because the entity has no key property to receive it, and
        // null is returned.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(LoanAppQsn entity) {
        // With no key, no entity can report an identity. Key-based lookups and key-based deletes
        // therefore have nothing to match.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LoanAppQsn entity) {
        // Always false, even right after an insert, because no key is ever assigned.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reporting the entity as updateable lets the base DAO refresh an existing `LoanAppQsn`
        // through `readEntity(Cursor, LoanAppQsn, int)`.
        return true;
    }
    
}
