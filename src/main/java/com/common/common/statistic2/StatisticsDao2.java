/*
 * Maps statistics records (StatisticsBean2) to and from a ten-column SQLite table named
 * STATISTICS_BEAN. It builds the CREATE and DROP statements, turns an entity into an Object array
 * in column order, and rebuilds entities from a Cursor. Column order is spelled out four times:
 * the property list in the constructor, the SQL in createTable, the indices in bindValues and the
 * offsets in readEntity. All four must stay in the same index order. bindValues returns one shared
 * array, so each call overwrites the values from the call before.
 */
package com.common.common.statistic2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StatisticsDao2  {

    /**
     * createTable and dropTable write this same table name inline, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "STATISTICS_BEAN";

    /**
     * Buffer that bindValues reuses on every call; it has exactly one slot per column property,
     * ten in all.
     */
    private Object[] beanValues;

    /**
     * Column metadata in index order. The first argument is the column position, which matches the
     * offset readEntity adds. Only UUID has the primary-key flag (fourth argument) set to true.
     */
    private ArrayList<ColumnProperty> propertis;

    public StatisticsDao2() {
        propertis = new ArrayList<ColumnProperty>();
        propertis.add(new ColumnProperty(0, String.class, "uuid", true, "UUID"));
        propertis.add(new ColumnProperty(1, String.class, "event", false, "EVENT"));
        propertis.add(new ColumnProperty(2, String.class, "label", false, "LABEL"));
        propertis.add(new ColumnProperty(3, Integer.class, "times", false, "TIMES"));
        propertis.add(new ColumnProperty(4, java.lang.Long.class, "du", false, "DU"));
        propertis.add(new ColumnProperty(5, String.class, "date", false, "DATE"));
        propertis.add(new ColumnProperty(6, java.lang.Long.class, "tstamp", false, "TSTAMP"));
        propertis.add(new ColumnProperty(7, Integer.class, "status", false, "STATUS"));
        propertis.add(new ColumnProperty(8, String.class, "upid", false, "UPID"));
        propertis.add(new ColumnProperty(9, String.class, "ver", false, "VER"));

        // Sized after all ten properties are added, so slots 0 to 9 line up with the indices
        // bindValues writes.
        beanValues = new Object[propertis.size()];
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "STATISTICS_BEAN"
        // (...). Running it again on an existing table then does nothing instead of raising an
        // SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STATISTICS_BEAN\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"EVENT\" TEXT," + // 1: event
                "\"LABEL\" TEXT," + // 2: label
                "\"TIMES\" INTEGER," + // 3: times
                "\"DU\" INTEGER," + // 4: du
                "\"DATE\" TEXT," + // 5: date
                "\"TSTAMP\" INTEGER," + // 6: tstamp
                "\"STATUS\" INTEGER," + // 7: status
                "\"UPID\" TEXT," + // 8: upid
                "\"VER\" TEXT);"); // 9: ver
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In the same way, IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATISTICS_BEAN\"";
        db.execSQL(sql);
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Copies the ten fields into beanValues by column index and returns that same array, and null
     * fields stay null. A caller must use the values before the next call overwrites them.
     */
    protected Object[] bindValues(StatisticsBean2 entity) {

        beanValues[0] = entity.getUuid();

        beanValues[1] = entity.getEvent();

        beanValues[2] = entity.getLabel();

        beanValues[3] = entity.getTimes();

        beanValues[4] = entity.getDu();

        beanValues[5] = entity.getDate();

        beanValues[6] = entity.getTstamp();

        beanValues[7] = entity.getStatus();

        beanValues[8] = entity.getUpid();

        beanValues[9] = entity.getVer();

        return beanValues;
    }

    /**
     * Builds the names from propertis, so the order is UUID, EVENT, LABEL, TIMES, DU, DATE,
     * TSTAMP, STATUS, UPID, VER. A query that selects them in this order gives the offsets
     * readEntity expects.
     */
    public String[] getAllColumns() {
        String[] strings = new String[propertis.size()];
        for (int i = 0; i < propertis.size(); i++) {
            strings[i] = propertis.get(i).columnName;
        }
        return strings;
    }

    public String getKeyCloumName() {
        return "UUID";
    }

    /**
     * Returns null for a null entity rather than throwing.
     */
    public String getKey(StatisticsBean2 entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }


    public ArrayList<ColumnProperty> getPropertis() {
        return propertis;
    }

    /**
     * The key is the entity's own UUID text, so the SQLite rowId passed in plays no part in the
     * result.
     */
    protected final String updateKeyAfterInsert(StatisticsBean2 entity, long rowId) {

        return entity.getUuid();
    }

    /**
     * Unlike getKey, this reads from entity without checking it for null.
     */
    public boolean hasKey(StatisticsBean2 entity) {
        return entity.getUuid() != null;
    }

    /**
     * Reads ten consecutive columns starting at offset; with offset 2, uuid comes from column 2
     * and ver from column 11. Each isNull check turns an SQL NULL into Java null, so a NULL TIMES
     * does not come back as 0 from getInt.
     */
    public StatisticsBean2 readEntity(Cursor cursor, int offset) {
        StatisticsBean2 entity = new StatisticsBean2(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uuid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // event
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // label
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // times
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // du
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tstamp
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // upid
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // ver
        );
        return entity;
    }

    /**
     * Uses the same column mapping as the other readEntity but fills an existing entity in place,
     * overwriting every one of its ten fields.
     */
    public void readEntity(Cursor cursor, StatisticsBean2 entity, int offset) {
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLabel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimes(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDu(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTstamp(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }


    /**
     * Reads only uuid, at position 0 of the row layout that starts at offset.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

}
