/*
 * Maps StatisticsBean objects to and from the STATISTICS_BEAN SQLite table. The constructor fixes
 * an order of ten properties, and positions 0 to 9 must line up with the column order in
 * createTable, the slots that bindValues fills and the cursor offsets that readEntity reads.
 * Adding or moving a column means changing all four places together. The text UUID column is the
 * primary key, and getKey, readKey and hasKey all work on it.
 */
package com.common.common.statistic;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class StatisticsDao {
    public static final String TABLENAME = "STATISTICS_BEAN";
    private ArrayList<Property> propertis;
    /**
     * Holds one slot per property and belongs to this DAO instance; every bindValues call
     * overwrites it rather than allocating a new array.
     */
    private final Object[] beanValues;

    /**
     * The first constructor argument is the position, so it must count up from 0 in list order;
     * beanValues is sized only after all ten entries are added.
     */
    public StatisticsDao() {
        propertis = new ArrayList<>();
        propertis.add(new Property(0, String.class, "uuid", true, "UUID"));
        propertis.add(new Property(1, String.class, "event", false, "EVENT"));
        propertis.add(new Property(2, String.class, "label", false, "LABEL"));
        propertis.add(new Property(3, Integer.class, "times", false, "TIMES"));
        propertis.add(new Property(4, Long.class, "du", false, "DU"));
        propertis.add(new Property(5, String.class, "date", false, "DATE"));
        propertis.add(new Property(6, Long.class, "tstamp", false, "TSTAMP"));
        propertis.add(new Property(7, Integer.class, "status", false, "STATUS"));
        propertis.add(new Property(8, String.class, "upid", false, "UPID"));
        propertis.add(new Property(9, String.class, "ver", false, "VER"));
        this.beanValues = new Object[propertis.size()];
    }

    /**
     * Returns null both for a null bean and for a bean whose uuid is unset.
     */
    public String getKey(StatisticsBean statisticsBean) {
        if (statisticsBean != null) {
            return statisticsBean.getUuid();
        }
        return null;
    }

    /**
     * Passing true adds IF NOT EXISTS, so repeated setup calls are harmless; with false, execSQL
     * throws an SQLException when the table already exists.
     */
    public static void createTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(z ? "IF NOT EXISTS " : "");
        sb.append("\"STATISTICS_BEAN\" (\"UUID\" TEXT PRIMARY KEY NOT NULL ,\"EVENT\" TEXT,\"LABEL\" TEXT,\"TIMES\" INTEGER,\"DU\" INTEGER,\"DATE\" TEXT,\"TSTAMP\" INTEGER,\"STATUS\" INTEGER,\"UPID\" TEXT,\"VER\" TEXT);");
        sQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Passing true adds IF EXISTS, so dropping a table that is absent does not throw.
     */
    public static void dropTable(SQLiteDatabase sQLiteDatabase, boolean z) {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE ");
        sb.append(z ? "IF EXISTS " : "");
        sb.append("\"STATISTICS_BEAN\"");
        sQLiteDatabase.execSQL(sb.toString());
    }

    /**
     * Returns the live internal list rather than a copy, so changes made by a caller also change
     * what getAllColumns returns.
     */
    public ArrayList<Property> getPropertis() {
        return propertis;
    }

    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The bean must be non-null, because getUuid is called on it directly. The same array is
     * returned on every call, so a caller must use its values before calling bindValues again.
     */
    protected Object[] bindValues(StatisticsBean statisticsBean) {
        String uuid = statisticsBean.getUuid();
        beanValues[0] = uuid;
        String event = statisticsBean.getEvent();
        beanValues[1] = event;
        String label = statisticsBean.getLabel();
        beanValues[2] = label;
        Integer times = statisticsBean.getTimes();
        beanValues[3] = times;
        Long du = statisticsBean.getDu();
        beanValues[4] = du;
        String date = statisticsBean.getDate();
        beanValues[5] = date;
        Long tstamp = statisticsBean.getTstamp();
        beanValues[6] = tstamp;
        Integer status = statisticsBean.getStatus();
        beanValues[7] = status;
        String upid = statisticsBean.getUpid();
        beanValues[8] = upid;
        String ver = statisticsBean.getVer();
        beanValues[9] = ver;
        return this.beanValues;
    }

    /**
     * Here i is the cursor index of the UUID column, and the other nine values are read from the
     * columns that follow it. For example, i = 2 reads UUID from column 2 and VER from column 11.
     * The isNull checks keep SQL NULL as a Java null instead of a numeric default.
     */
    public StatisticsBean readEntity(Cursor cursor, int i) {
        StatisticsBean StatisticsBean = new StatisticsBean(
                cursor.isNull(i + 0) ? null : cursor.getString(i + 0),
                cursor.isNull(i + 1) ? null : cursor.getString(i + 1),
                cursor.isNull(i + 2) ? null : cursor.getString(i + 2),
                cursor.isNull(i + 3) ? null : Integer.valueOf(cursor.getInt(i + 3)),
                cursor.isNull(i + 4) ? null : Long.valueOf(cursor.getLong(i + 4)),
                cursor.isNull(i + 5) ? null : cursor.getString(i + 5),
                cursor.isNull(i + 6) ? null : Long.valueOf(cursor.getLong(i + 6)),
                cursor.isNull(i + 7) ? null : Integer.valueOf(cursor.getInt(i + 7)),
                cursor.isNull(i + 8) ? null : cursor.getString(i + 8),
                cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
        return StatisticsBean;
    }

    /**
     * Uses the same offsets as the method above but fills an existing bean in place instead of
     * building a new one.
     */
    public void readEntity(Cursor cursor, StatisticsBean StatisticsBean, int i) {
        StatisticsBean.setUuid(cursor.isNull(i + 0) ? null : cursor.getString(i + 0));
        StatisticsBean.setEvent(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        StatisticsBean.setLabel(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        StatisticsBean.setTimes(cursor.isNull(i + 3) ? null : Integer.valueOf(cursor.getInt(i + 3)));
        StatisticsBean.setDu(cursor.isNull(i + 4) ? null : Long.valueOf(cursor.getLong(i + 4)));
        StatisticsBean.setDate(cursor.isNull(i + 5) ? null : cursor.getString(i + 5));
        StatisticsBean.setTstamp(cursor.isNull(i + 6) ? null : Long.valueOf(cursor.getLong(i + 6)));
        StatisticsBean.setStatus(cursor.isNull(i + 7) ? null : Integer.valueOf(cursor.getInt(i + 7)));
        StatisticsBean.setUpid(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
        StatisticsBean.setVer(cursor.isNull(i + 9) ? null : cursor.getString(i + 9));
    }

    /**
     * Reads only the primary-key column, at the same offset i used by readEntity.
     */
    public String readKey(Cursor cursor, int i) {
        return cursor.isNull(i + 0) ? null : cursor.getString(i + 0);
    }

    /**
     * The key is the client-supplied uuid, so the SQLite row id j is ignored.
     */
    protected final String updateKeyAfterInsert(StatisticsBean StatisticsBean, long j) {
        return StatisticsBean.getUuid();
    }


    /**
     * Must stay equal to the primary-key column name used in createTable.
     */
    public String getKeyCloumName() {
        return "UUID";
    }

    /**
     * Builds a new array on each call from each property's name field, in list order.
     */
    public String[] getAllColumns() {
        String[] columes = new String[propertis.size()];
        for (int i = 0; i < propertis.size(); i++) {
            columes[i] = propertis.get(i).name;
        }
        return columes;
    }

    /**
     * Returns true only when uuid is non-null; a null bean throws instead of returning false.
     */
    public boolean hasKey(StatisticsBean StatisticsBean) {
        return (StatisticsBean.getUuid() == null) ? false : true;
    }
}
