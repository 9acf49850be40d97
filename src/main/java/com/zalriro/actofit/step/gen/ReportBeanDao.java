/*
 * Maps ReportBean objects to rows of the REPORT_BEAN SQLite table through greenDAO. createTable
 * and dropTable manage the schema, readEntity turns a cursor row into a bean, and bindValues
 * writes a bean's four ints into an insert or update statement. The table has no primary key, so
 * every key hook returns null or false and rows carry no identity back to their beans. Reading and
 * binding both work purely by column position, so their order has to follow the CREATE TABLE
 * column order.
 */
package com.zalriro.actofit.step.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import unnamed.ReportBean;
import unnamed.ReportDaoSession;

public class ReportBeanDao extends AbstractDao<ReportBean, Void> {

    public static final String TABLENAME = "REPORT_BEAN";

    /**
     * Properties of entity ReportBean.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity offsets count from, and the
         * last is the column name used in the SQL; ordinals 0 to 3 follow the CREATE TABLE order.
         */
        public final static Property Type = new Property(0, int.class, "type", false, "TYPE");
        public final static Property Mode = new Property(1, int.class, "mode", false, "MODE");
        public final static Property ResponseTime = new Property(2, int.class, "response_time", false, "RESPONSE_TIME");
        public final static Property CompleteTime = new Property(3, int.class, "complete_time", false, "COMPLETE_TIME");
    }


    public ReportBeanDao(DaoConfig config, ReportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "REPORT_BEAN"
        // (...), so calling it on an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All four columns are NOT NULL, which the int-only binding below always satisfies.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_BEAN\" (" +
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"MODE\" INTEGER NOT NULL ," + // 1: mode
                "\"RESPONSE_TIME\" INTEGER NOT NULL ," + // 2: responseTime
                "\"COMPLETE_TIME\" INTEGER NOT NULL );"); // 3: completeTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Always null because there is no key column to extract; readKey likewise returns null.
     */
    public Void getKey(ReportBean entity) {
        return null;
    }

    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Insert row ids are discarded because the bean has no key field to store them in.
     */
    protected final Void updateKeyAfterInsert(ReportBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    protected void readEntity(Cursor cursor, ReportBean entity, int offset) {
        // offset is the cursor column where this entity's columns start, 0 for a plain query on
        // this table; columns are read by position, not by name.
        entity.setIndex(cursor.getInt(offset + 0));
        entity.setTotalTime(cursor.getInt(offset + 1));
        entity.setCompleteTime(cursor.getInt(offset + 2));
        entity.setResponseTime(cursor.getInt(offset + 3));
    }

    @Override
    protected boolean hasKey(ReportBean entity) {
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new bean from the same four positions, passed to the constructor in column order.
     */
    public ReportBean readEntity(Cursor cursor, int offset) {
        ReportBean entity = new ReportBean( //
                cursor.getInt(offset + 0), // type
                cursor.getInt(offset + 1), // mode
                cursor.getInt(offset + 2), // responseTime
                cursor.getInt(offset + 3) // completeTime
        );
        return entity;
    }

    protected final void bindValues(SQLiteStatement stmt, ReportBean entity) {
        // Clearing first drops any values left over from the previous use of this reused compiled
        // statement.
        stmt.clearBindings();
        // SQLite bind positions are 1-based, so position 1 is the first column of the statement
        // and position 4 the last.
        stmt.bindLong(1, entity.getIndex());
        stmt.bindLong(2, entity.getTotalTime());
        stmt.bindLong(3, entity.getCompleteTime());
        stmt.bindLong(4, entity.getResponseTime());
    }

    /**
     * Same bindings through the DatabaseStatement; keep its order identical to the SQLiteStatement
     * overload.
     */
    protected final void bindValues(DatabaseStatement stmt, ReportBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        stmt.bindLong(2, entity.getTotalTime());
        stmt.bindLong(3, entity.getCompleteTime());
        stmt.bindLong(4, entity.getResponseTime());
    }

}
