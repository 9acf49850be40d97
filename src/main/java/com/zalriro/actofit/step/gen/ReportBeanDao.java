package com.zalriro.actofit.step.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import unnamed.anb;
import unnamed.ang;
import unnamed.anh;
import unnamed.anj;
import unnamed.anq;
import unnamed.ReportBean;
import unnamed.ReportDaoSession;

/**
 * DAO for the REPORT_BEAN table. The entity has no primary key column, so every key-related method
 * here returns null.
 */
public class ReportBeanDao extends anb {

    public static final String TABLENAME = "REPORT_BEAN";

    /**
     * Properties of entity ReportBean.
     */
    public static class Properties {
        /**
         * Ordinals 0–3 match the column order in createTable and the cursor offsets read in
         * readEntity.
         */
        public final static ang Type = new ang(0, int.class, "type", false, "TYPE");
        public final static ang Mode = new ang(1, int.class, "mode", false, "MODE");
        public final static ang ResponseTime = new ang(2, int.class, "response_time", false, "RESPONSE_TIME");
        public final static ang CompleteTime = new ang(3, int.class, "complete_time", false, "COMPLETE_TIME");
    }


    public ReportBeanDao(anq config, ReportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(anh db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.a("CREATE TABLE " + constraint + "\"REPORT_BEAN\" (" +
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"MODE\" INTEGER NOT NULL ," + // 1: mode
                "\"RESPONSE_TIME\" INTEGER NOT NULL ," + // 2: responseTime
                "\"COMPLETE_TIME\" INTEGER NOT NULL );"); // 3: completeTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(anh db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_BEAN\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    public Object a(Object entity) {
        return getKey((ReportBean) entity);
    }

    /** @inheritdoc */
    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((ReportBean) entity, rowId);
    }

    /**
     * Always null, because ReportBean has no key column to read.
     */
    public Void getKey(ReportBean entity) {
        return null;
    }

    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * rowId is ignored; nothing is written back into the entity after insert.
     */
    protected final Void updateKeyAfterInsert(ReportBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    /** @inheritdoc */
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /**
     * Reads four consecutive INTEGER columns starting at offset, in TYPE, MODE, RESPONSE_TIME,
     * COMPLETE_TIME order.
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

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (ReportBean) entity);
    }

    /**
     * clearBindings runs first so that no value from a previously bound entity stays on a reused
     * statement. Bind positions are 1-based.
     */
    protected final void bindValues(SQLiteStatement stmt, ReportBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIndex());
        stmt.bindLong(2, entity.getTotalTime());
        stmt.bindLong(3, entity.getCompleteTime());
        stmt.bindLong(4, entity.getResponseTime());
    }

    /** @inheritdoc */
    @Override
    protected void a(anj stmt, Object entity) {
        bindValues(stmt, (ReportBean) entity);
    }

    /**
     * Same bindings through the anj statement; keep its order identical to the SQLiteStatement
     * overload.
     */
    protected final void bindValues(anj stmt, ReportBean entity) {
        stmt.c();
        stmt.a(1, entity.getIndex());
        stmt.a(2, entity.getTotalTime());
        stmt.a(3, entity.getCompleteTime());
        stmt.a(4, entity.getResponseTime());
    }

}
