/*
 * Keeps ad payloads and per-day tracking counters in a local SQLite database, reached through one
 * shared helper instance. getInstance must be called before the data methods, because they read
 * and write through the static instance rather than through the object they are called on. Stored
 * ad payloads are handed out once: getAdData returns the first matching row and deletes it.
 * Tracking events are counted per api id, ad type, track type and calendar day, and
 * insertTrackData uses queryAll to choose between incrementing an existing counter and inserting a
 * new one. exportDB copies the database file to the app's external downloads folder.
 */
package ads.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库封装管理类
 */

public class ApiDatabase extends SQLiteOpenHelper
{
	private static final String DB_NAME       =   "api.db";	
	private static final int    DB_VERSION    =   1;
	private static final String TABLE_API     =   "api_data";
	private static final String LOCAL_TRACK_DATA = "track_data";

	private static ApiDatabase instance = null;
	/**
	 * Column order matters: getAdData reads the row id at index 0 and the payload at the last
	 * index of this array.
	 */
	private static final String[] api_table_field = {
		"_id",
		"api_id",
		"ad_type",
		"ad_data"
	};		

	private static final String sql_create_table_api = "create table " + TABLE_API + "(" +
			api_table_field[0] + " INTEGER PRIMARY KEY autoincrement," +
			api_table_field[1] + " INTEGER not null, " +
			api_table_field[2] + " VARCHAR(40) not null, "+
			api_table_field[3] + " TEXT" + ");";


	/**
	 * Index 4 is the event counter and index 5 the yyyy-MM-dd day string that queryAll compares
	 * with today's date.
	 */
	private static final String[] track_table_field = {
			"_id",
			"api_id",
			"ad_type",
			"track_type",
			"count",
			"day"
	};

	private static final String sql_create_table_track = "create table " + LOCAL_TRACK_DATA + "(" +
			track_table_field[0] + " INTEGER PRIMARY KEY autoincrement," +
			track_table_field[1] + " INTEGER not null, " +
			track_table_field[2] + " VARCHAR(40) not null, "+
			track_table_field[3] + " VARCHAR(40) not null," +
			track_table_field[4] + " INTEGER" + " DEFAULT 1, " +
			track_table_field[5] + " VARCHAR(40) " + ");";


	/**
	 * Returns without doing anything when the context is null or the database file does not exist
	 * yet; copy errors are only printed, and a toast shows the target path on success.
	 */
	public static void exportDB(Context context)
	{
		if (null == context) {
			return;
		}
		File fSrc = context.getDatabasePath(DB_NAME);
		if (!fSrc.exists()) {
			return;
		}
		File fTarget = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), DB_NAME);
		FileChannel sc = null;
		FileChannel tc = null;
		try {
			fTarget.createNewFile();
			sc = new FileInputStream(fSrc).getChannel();
			tc = new FileOutputStream(fTarget).getChannel();
			sc.transferTo(0, sc.size(), tc);
			ApiUtils.showToast(context, String.format("广告数据库导出成功:%s", fTarget.getAbsoluteFile()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (sc != null) {
					sc.close();
				}
				if (tc != null) {
					tc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Formats a millisecond timestamp as yyyy-MM-dd in the default time zone; this string is the
	 * day key for tracking rows.
	 */
	private String getDay(long l) {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
		return time.format(new Date(l));
	}

	/**
	 * 单例方法
	 */
	public static synchronized ApiDatabase getInstance(Context context)
	{
		// The first call creates the helper, and later calls return that same object whatever
		// context they pass.
		if (null == instance)
		{
			synchronized (ApiDatabase.class)
			{
				if (null == instance)
					instance = new ApiDatabase(context);
			}
		}
		return instance;
	}
	
	/**
	 * check instance and release
	 */
	public static void releaseInstance()
	{
		try
		{
			// Closing and clearing the instance makes the next getInstance build a new helper; any
			// exception from close is swallowed.
			if (null != instance)
			{
				instance.close();
				instance = null;
			}
		} catch (Exception e) { }
	}
	
	public ApiDatabase(Context context)
	{
		this(context, DB_NAME, null, DB_VERSION);
	}
	public ApiDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version)
	{
		super(context, name, factory, version);
	}
	
	/**
	 * Runs when the database file is first created and builds both tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(sql_create_table_api);
		db.execSQL(sql_create_table_track);
		return;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// do nothing now
		return;
	}
	
	/**
	 * Returns the payload of the first row matching the api id and ad type, or null when nothing
	 * matches or an error occurs. The row is deleted after it is read, so each stored payload is
	 * returned only once.
	 */
	public String getAdData(int nApiId, String adType)
	{
		String data = null;
		try {
			String query_filter = api_table_field[1] + "=?"
					+ " and " +api_table_field[2] + "=?";

			String[] query_args = { Integer.toString(nApiId), adType};
			// Uses the static instance, so if getInstance has not been called the resulting
			// exception is caught and null is returned.
			SQLiteDatabase db = instance.getReadableDatabase();
			Cursor c = db.query(TABLE_API, api_table_field, query_filter, query_args, null, null, null);

			if (c.moveToFirst()) {
				data = c.getString(api_table_field.length-1);
				int rec_id = c.getInt(0);
				c.close();

				db.delete(TABLE_API,
						api_table_field[0] + "=?", new String[]{Integer.toString(rec_id)});
			} else {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApiLogger.LogD("API ", "getAdData e:" + e.getMessage());
		}
		return data;
	}
	
	/**
	 * Appends a row without checking for duplicates; repeated inserts are later consumed one at a
	 * time by getAdData.
	 */
	public void insertAdData(int nApiId, String adType, String data)
	{
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put(api_table_field[1], nApiId);
			values.put(api_table_field[2], adType);
			values.put(api_table_field[3], data);
			db.insert(TABLE_API, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			ApiLogger.LogD("API ", "insertAdData e:" + e.getMessage());
		}
	}

	/**
	 * Counts one event for today's date. If queryAll finds a matching row, the first row's count
	 * is incremented; otherwise a new row is inserted with count 1 and today's day.
	 */
	public void insertTrackData(int nApiId, String adType, String trackType) {
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			List<TrackCountRecord> records = queryAll(nApiId, adType, trackType);
			if (records.size() > 0) {
				TrackCountRecord recode = records.get(0);
				db.beginTransaction();
				ContentValues values = new ContentValues();
				// The pre-increment stores the new value, so a stored count of 3 is saved as 4.
				values.put(track_table_field[4], ++recode.count);
				db.update(LOCAL_TRACK_DATA, values, "_id=?",
						new String[]{Integer.toString(recode._id)});
				db.setTransactionSuccessful();
				db.endTransaction();
			} else {
				db.beginTransaction();
				ContentValues values = new ContentValues();
				values.put(track_table_field[1], nApiId);
				values.put(track_table_field[2], adType);
				values.put(track_table_field[3], trackType);
				values.put(track_table_field[4], 1);
				// Stamping the row with the day makes each new day start a fresh counter instead
				// of adding to the previous day's row.
				values.put(track_table_field[5], getDay(System.currentTimeMillis()));
				db.insert(LOCAL_TRACK_DATA,"",values);
				db.setTransactionSuccessful();
				db.endTransaction();
				ApiLogger.LogD("API ", "插入上报数据成功。");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ApiLogger.LogD("API ", "insertTrackData e:" + e.getMessage());
		}
	}

	/**
	 * Returns every tracking row for the three keys whose day equals today, or an empty list when
	 * none match or the query fails.
	 */
	public List<TrackCountRecord> queryAll(int nApiId, String adType, String trackType) {
		List<TrackCountRecord> records = new ArrayList<>();
		try {
			SQLiteDatabase db = instance.getReadableDatabase();
			db.beginTransaction();
			Cursor cursor =  db.rawQuery("select * from " + LOCAL_TRACK_DATA
					+ " where " + track_table_field[1] + " = " + nApiId
					+ " and " + track_table_field[2] + " = ?"
					+ " and " + track_table_field[3] + " = ?"
					+ " and " + track_table_field[5] + "= ?",
					new String[]{String.valueOf(adType), String.valueOf(trackType),
							getDay(System.currentTimeMillis())});
			// On an empty result the cursor is already after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				TrackCountRecord recode = new TrackCountRecord();
				recode._id = cursor.getInt(cursor.getColumnIndex(track_table_field[0]));
				recode.api_id = cursor.getInt(cursor.getColumnIndex(track_table_field[1]));
				recode.ad_type = cursor.getString(cursor.getColumnIndex(track_table_field[2]));
				recode.track_type = cursor.getString(cursor.getColumnIndex(track_table_field[3]));
				recode.count = cursor.getInt(cursor.getColumnIndex(track_table_field[4]));
				recode.day = cursor.getString(cursor.getColumnIndex(track_table_field[5]));
				records.add(recode);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			ApiLogger.LogD("API ", "queryAll e:" + e.getMessage());
		}
		return records;
	}

}
