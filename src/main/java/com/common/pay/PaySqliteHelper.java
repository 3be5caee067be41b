/*
 * Stores payment orders in a local SQLite table named PayInfo and moves each order through numeric
 * client and server status codes. getInstance creates the single helper that most methods reach
 * through getCurrentInstance, so it must run before any query or update. saveOrder, deleteOrder
 * and queryByOrderNumAsync hand their work to the pool obtained from SdkThreadManager under the
 * name pay_sqlite, while the other methods run on the caller's thread. applyStatusUpdate maps a
 * PayStatus to a status/serverStatus pair, and the filtered queries select orders by those same
 * pairs. onUpgrade adds, by ALTER TABLE, the columns that older schema versions lack.
 */
package com.common.pay;

import app.device.Logger2;
import app.device.SdkThreadManager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.common.UserAppHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pay.client.LogUtil;

/**
 * Lint's Range check is suppressed because every read passes getColumnIndex straight into a
 * getter, and getColumnIndex can return -1 if a name is missing.
 */
@SuppressLint("Range")
public class PaySqliteHelper extends SQLiteOpenHelper {
	/**
	 * The shared helper, set by the first getInstance call; getCurrentInstance returns it as is
	 * and gives null until that call.
	 */
	private static PaySqliteHelper instance = null;
    /**
     * Column names are always looked up by index into this array, so reordering it changes which
     * column every index refers to across the whole class.
     */
    private static final String[] columnNames = {
            "orderNum",
            "pltOrderNum",
            "productId",
            "productPrice",
            "productDesc",
            "status",
            "serverStatus",
            "createTime",
            "statusMsg",
            "quantity",
            "orderSign",
            "receiptId",
    };

    /**
     * The column order here differs from the array order (quantity follows productId). This is
     * harmless because cursor reads go through getColumnIndex by name. The new-install schema must
     * stay in step with what onUpgrade adds for older versions.
     */
    private static final String createTableSql = "create table PayInfo(" +
            columnNames[0] + " VARCHAR(128) PRIMARY KEY not null," +
            columnNames[1] + " VARCHAR(128) not null, " +
            columnNames[2] + " VARCHAR(128) not null, " +
            columnNames[9] + " INTEGER default 1, " +
            columnNames[3] + " REAL, " +
            columnNames[4] + " VARCHAR(256) not null, " +
            columnNames[5] + " INTEGER default 0, " +
            columnNames[10] + " VARCHAR(256) not null, " +
            columnNames[6] + " INTEGER default 0, " +
            columnNames[7] + " TEXT not null, " +
            columnNames[8] + " VARCHAR(256) ," +
            columnNames[11] + " TEXT" +
            ");";

    /**
     * A null context falls back to UserAppHelper.curApp(). Only the first call's context is used
     * to build the helper, and any context passed later is ignored.
     */
    public static synchronized PaySqliteHelper getInstance(Context context) {
        if (context == null) {
            context = UserAppHelper.curApp();
        }
        if (instance == null) {
            instance = new PaySqliteHelper(context);
        }
        return instance;
    }

    /**
     * The extra Runnable wrapper only forwards to the given task, and the task runs on whatever
     * thread the named pool supplies.
     */
    private void runOnDbThread(final Runnable runnable) {
        SdkThreadManager.getInstance("pay_sqlite").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    public PaySqliteHelper(Context context) {
        // Version 11 is the schema version: SQLiteOpenHelper calls onCreate for a new file and
        // onUpgrade when an existing file has a lower version.
        super(context, "DobestPay.db", null, 11);
    }

    /**
     * Uses the default locale and time zone, giving a 19-character local timestamp in the pattern
     * year-month-day hour:minute:second. It is stored in createTime as plain text.
     */
    public static String formatNow() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(date);
        return format;
    }

    public static PaySqliteHelper getCurrentInstance() {
        return instance;
    }

    public static String[] getColumnNames2() {
        return columnNames;
    }

    /**
     * Writes every column, setting createTime to the current time. SQLiteDatabase.insert reports a
     * conflict (such as a duplicate orderNum primary key) by returning -1 rather than throwing,
     * and that result is not checked here.
     */
    public void insertOrder(final PayData newOrderInfo) {
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(columnNames[0], newOrderInfo.orderNum);
        contentValues.put(columnNames[1], newOrderInfo.pltOrderNum);
        contentValues.put(columnNames[2], newOrderInfo.productId);
        contentValues.put(columnNames[3], newOrderInfo.productPrice);
        contentValues.put(columnNames[4], newOrderInfo.productDesc);
        contentValues.put(columnNames[5], newOrderInfo.status);
        contentValues.put(columnNames[6], newOrderInfo.serverStatus);

        String time = formatNow().toString();
        contentValues.put(columnNames[7], time);

        contentValues.put(columnNames[8], newOrderInfo.statusMsg);
        contentValues.put(columnNames[9], newOrderInfo.quantity);

        LogUtil.logInfo("PayModule-PaySqlite", "=====newOrderInfo---orderSign222222222 ==:" + newOrderInfo.orderSign);
        contentValues.put(columnNames[10], newOrderInfo.orderSign);
        contentValues.put(columnNames[11], newOrderInfo.receiptId);


        sqLiteDatabase.insert("PayInfo", null, contentValues);
    }


    /**
     * Clears only serverStatus back to 0 for one order and leaves status untouched.
     * resetVerifyingOrders uses it to return orders stuck in verification to the platform-pending
     * group.
     */
    public void resetPayStatus(String orderNum) {
        SQLiteDatabase sqLiteDatabase = PaySqliteHelper.getCurrentInstance().getWritableDatabase();
        // The constant 0 is formatted into the SQL text, while the order number is bound as a
        // parameter.
        String reset_sql_client = String.format(Locale.ENGLISH,
                "update PayInfo set " + columnNames[6] + " = '%d' where " + columnNames[0] + " = ?",
                0);
        LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库重置支付状态状态:%s", reset_sql_client));
        sqLiteDatabase.execSQL(reset_sql_client, new Object[]{String.valueOf(orderNum)});
    }

    /**
     * Because orderNum is the primary key, the list holds at most one row and is empty when the
     * order is unknown. The reads are wrapped in a transaction that is marked successful only if
     * the whole cursor loop finishes. If an exception occurs, it is printed and the rows collected
     * so far are returned.
     */
    public List<PayData> queryByOrderNum(String orderNum) {
        PaySqliteHelper dbHelper = PaySqliteHelper.getCurrentInstance();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        // The cursor is opened before the try block, so the finally block closes it and ends the
        // transaction on both the normal and exception paths.
        Cursor cursor = db.rawQuery("select * from PayInfo where " + columnNames[0] + " = ?", new String[]{String.valueOf(orderNum)});
        List<PayData> payInfos = new ArrayList<PayData>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData tempInfo = new PayData();
                tempInfo.orderNum = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                tempInfo.pltOrderNum = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                tempInfo.productId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                tempInfo.productPrice = cursor.getFloat(cursor.getColumnIndex(columnNames[3]));
                tempInfo.productDesc = cursor.getString(cursor.getColumnIndex(columnNames[4]));
                tempInfo.status = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
                tempInfo.serverStatus = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
                tempInfo.createTime = cursor.getString(cursor.getColumnIndex(columnNames[7]));
                tempInfo.statusMsg = cursor.getString(cursor.getColumnIndex(columnNames[8]));
	            tempInfo.quantity = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
                tempInfo.orderSign = cursor.getString(cursor.getColumnIndex(columnNames[10]));
                tempInfo.receiptId = cursor.getString(cursor.getColumnIndex(columnNames[11]));

                LogUtil.logInfo("PayModule-PaySqlite", "=====newOrderInfo---orderSign333333 ==:" + cursor.getString(cursor.getColumnIndex(columnNames[10])));

                payInfos.add(tempInfo);
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return payInfos;
    }

    /**
     * Returns every order whose serverStatus equals the argument. resetVerifyingOrders calls it
     * with 3, the code that applyStatusUpdate writes for VERIFY.
     */
    public List<PayData> queryByServerStatus(int serverStatus) {
        PaySqliteHelper dbHelper = PaySqliteHelper.getCurrentInstance();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        db.beginTransaction();
        // The value is quoted as text, but serverStatus has INTEGER affinity, so SQLite converts
        // '3' to the number 3 before comparing.
        Cursor cursor = db.rawQuery(
                "select * from PayInfo where " + columnNames[6] + " = " + "'" + serverStatus + "'",
                null
        );
        List<PayData> payInfos = new ArrayList<PayData>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData tempInfo = new PayData();
                tempInfo.orderNum = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                tempInfo.pltOrderNum = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                tempInfo.productId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                tempInfo.productPrice = cursor.getFloat(cursor.getColumnIndex(columnNames[3]));
                tempInfo.productDesc = cursor.getString(cursor.getColumnIndex(columnNames[4]));
                tempInfo.status = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
                tempInfo.serverStatus = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
                tempInfo.createTime = cursor.getString(cursor.getColumnIndex(columnNames[7]));
                tempInfo.statusMsg = cursor.getString(cursor.getColumnIndex(columnNames[8]));
	            tempInfo.quantity = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
                tempInfo.orderSign = cursor.getString(cursor.getColumnIndex(columnNames[10]));
                tempInfo.receiptId = cursor.getString(cursor.getColumnIndex(columnNames[11]));

                payInfos.add(tempInfo);
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return payInfos;
    }

    /**
     * Runs asynchronously and upserts one order keyed by orderNum. If the row exists, every column
     * except orderNum is overwritten from newOrderInfo, and createTime is reset to now. If the row
     * does not exist, insertOrder writes the full row.
     */
    public void saveOrder(final PayData newOrderInfo) {
        runOnDbThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase checkInfo = PaySqliteHelper.this.getReadableDatabase();
                // Reads the table with no filter only to get its column names. These are logged
                // and later checked for the orderSign column.
                Cursor cursor = checkInfo.query("PayInfo", null, null, null, null, null, null);
                String[] cs = cursor.getColumnNames();
                for (int i = 0, len = cs.length; i < len; i++) {
                    LogUtil.logInfo("PayModule-PaySqlite", "name:" + cs[i]);

                }
                cursor.close();
                // This runs on the pool thread, so the synchronous queryByOrderNum does not block
                // the caller of saveOrder.
                List<PayData> queryData = queryByOrderNum(newOrderInfo.orderNum);
                if (queryData.size() > 0) {
                    LogUtil.logInfo("PayModule-PaySqlite", "=====newOrderInfo---orderSign444444444 ==:");
                    SQLiteDatabase sqLiteDatabase = PaySqliteHelper.this.getReadableDatabase();
                    ContentValues contentValues = new ContentValues();
                    // The orderSign from newOrderInfo is not put here, so an update keeps the
                    // stored signature.
                    contentValues.put(getColumnNames2()[1], newOrderInfo.pltOrderNum);
                    contentValues.put(getColumnNames2()[2], newOrderInfo.productId);
                    contentValues.put(getColumnNames2()[3], newOrderInfo.productPrice);
                    contentValues.put(getColumnNames2()[4], newOrderInfo.productDesc);
                    contentValues.put(getColumnNames2()[5], newOrderInfo.status);
                    contentValues.put(getColumnNames2()[6], newOrderInfo.serverStatus);
                    String time = formatNow().toString();
                    contentValues.put(getColumnNames2()[7], time);
                    contentValues.put(getColumnNames2()[8], newOrderInfo.statusMsg);
                    contentValues.put(getColumnNames2()[9], newOrderInfo.quantity);
                    contentValues.put(getColumnNames2()[11], newOrderInfo.receiptId);
                    boolean contains = Arrays.asList(cs).contains("orderSign");
                    if (contains == false) {
                        contentValues.put(getColumnNames2()[10], "");
                    }
                    sqLiteDatabase.update("PayInfo", contentValues, getColumnNames2()[0] + "=?", new String[]{newOrderInfo.orderNum});
                } else {
                    insertOrder(newOrderInfo);
                }
            }
        });
    }

    /**
     * Reads the row, changes the fields in memory, then writes them back in one UPDATE. The method
     * is synchronized on the helper so two status updates cannot interleave between the read and
     * the write. It returns false only when the order is unknown. Status codes: PAYFAIL sets 2/2,
     * PAYSUCCESS sets 0/1, PAYOVER sets 1/1, and VERIFY sets serverStatus 3 unless it is already
     * 1. PAYSTART matches no branch and leaves both codes as stored.
     */
    public synchronized boolean applyStatusUpdate(String orderNum, PayStatus status, String description, String pltOrderNum, int quantity, String receiptId) {
        List<PayData> payInfos = queryByOrderNum(orderNum);
        if (payInfos.size() == 0) {
            LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "查询订单号%s为空", orderNum));
            return false;
        } else {
            PayData orderInfo = payInfos.get(0);
            // Comparing ordinals works the same as comparing the constants, because both sides
            // come from the same enum.
            if (status.ordinal() == PayStatus.PAYFAIL.ordinal()) {
                orderInfo.status = 2;
                orderInfo.serverStatus = 2;
                LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "支付失败"));
            } else if (status.ordinal() == PayStatus.PAYSUCCESS.ordinal()) {
                // The result 0/1 (client not finished, server confirmed) is the pair that
                // queryPlatformDoneClientPending selects.
                orderInfo.status = 0;
                orderInfo.serverStatus = 1;
                LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "服务器返回成功"));
            } else if (status.ordinal() == PayStatus.PAYOVER.ordinal()) {
                orderInfo.status = 1;
                orderInfo.serverStatus = 1;
                LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "游戏回调获取道具成功，支付过程结束"));
            } else if (status.ordinal() == PayStatus.VERIFY.ordinal()) {
                // An order already confirmed by the server keeps serverStatus 1. For example, a
                // stored 1 stays 1 while a stored 0 becomes 3.
                if (orderInfo.serverStatus != 1) {
                    orderInfo.serverStatus = 3;
                }
                LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "验单中"));
            }

            // Empty or null arguments keep the stored values. updateStatus passes "" and 0, so
            // through that path only the status codes and a non-empty description change.
            if (pltOrderNum != null && pltOrderNum.length() > 0) {
                orderInfo.pltOrderNum = pltOrderNum;
            }

            if (description != null && description.length() > 0) {
                orderInfo.statusMsg = description;
            }

            // Only a quantity of 2 or more replaces the stored one, so 0 or 1 keeps the existing
            // quantity (whose column default is 1).
            if (quantity > 1) {
                orderInfo.quantity = quantity;
            }


            if (receiptId.isEmpty() == false) {
                orderInfo.receiptId = receiptId;
            }

            SQLiteDatabase sqLiteDatabase = PaySqliteHelper.getCurrentInstance().getWritableDatabase();
            // The three integers are formatted into the SQL text, while the text fields and the
            // key are bound as parameters. String.valueOf turns a null field into the text null
            // before binding.
            String sql_client = String.format(Locale.ENGLISH,
                    "update PayInfo set " + columnNames[1] + " = ?, " + columnNames[9] + " = %d, " + columnNames[5] + " = %d, " + columnNames[6] + " = %d, " + columnNames[8] + " = ? ," + columnNames[11] + " = ?" + " where " + columnNames[0] + " = ?",
                    orderInfo.quantity,
                    orderInfo.status,
                    orderInfo.serverStatus);
            LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库修改本地状态:%s", sql_client));
            sqLiteDatabase.execSQL(sql_client, new Object[]{
                    String.valueOf(orderInfo.pltOrderNum),
                    String.valueOf(orderInfo.statusMsg),
                    String.valueOf(orderInfo.receiptId),
                    String.valueOf(orderInfo.orderNum)});
            return true;
        }
    }

    /**
     * Puts every order with serverStatus 3 back to serverStatus 0, one UPDATE per order, without a
     * shared transaction. Orders whose status is 0 then show up in queryPlatformPending.
     */
    public void resetVerifyingOrders() {
        List<PayData> payInfos = queryByServerStatus(3);
        if (payInfos.size() == 0) {
            return;
        } else {
            for (int i = 0; i < payInfos.size(); ++i) {
                PayData orderInfo = payInfos.get(i);
                resetPayStatus(orderInfo.orderNum);
            }
        }
    }

    /**
     * Selects orders with status 0 and serverStatus 1, which is the pair applyStatusUpdate writes
     * for PAYSUCCESS. Each row found is logged.
     */
    public synchronized List<PayData> queryPlatformDoneClientPending() {
        LogUtil.logInfo("PayModule-PaySqlite", "开始查询\"平台已完成，客户端未完成\"订单.");
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from PayInfo where " + columnNames[5] + " = 0 and " + columnNames[6] + " = 1",
                null
        );
        List<PayData> payInfos = new ArrayList<PayData>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(columnNames[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(columnNames[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(columnNames[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(columnNames[8]));
	            info.quantity = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(columnNames[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(columnNames[11]));

                payInfos.add(info);
                LogUtil.logInfo(
                        "PayModule-PaySqlite",
                        String.format(Locale.ENGLISH, "平台已完成，客户端未完成订单:%s", info.toString())
                );
                cursor.moveToNext();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return payInfos;
    }

    /**
     * Selects orders with status 0 and serverStatus 0. These include rows with the column defaults
     * and rows cleared by resetPayStatus.
     */
    public synchronized List<PayData> queryPlatformPending() {
        LogUtil.logInfo("PayModule-PaySqlite", "开始查询\"平台未完成\"订单.");
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from PayInfo where " + columnNames[5] + " = 0 and " + columnNames[6] + " = 0",
                null
        );
        List<PayData> payInfos = new ArrayList<PayData>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(columnNames[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(columnNames[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(columnNames[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(columnNames[8]));
	            info.quantity = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(columnNames[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(columnNames[11]));

                payInfos.add(info);
                LogUtil.logInfo("PayModule-PaySqlite", "平台未完成订单：" + info.toString());
                cursor.moveToNext();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return payInfos;
    }

    /**
     * Shorthand that passes an empty platform order number, quantity 0 and an empty receiptId, so
     * applyStatusUpdate keeps the stored values for all three.
     */
    public boolean updateStatus(String orderNum, PayStatus status, String description) {
        return updateStatusWithQuantity(orderNum, status, description, "", 0);
    }

    /**
     * Selects orders for one productId whose status is still 0, whatever their serverStatus. The
     * productId is bound as a parameter.
     */
    public synchronized List<PayData> queryClientPendingByProductId(String productId) {
        LogUtil.logInfo("PayModule-PaySqlite", "开始查询\"客户端未完成\"订单.");
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        sqLiteDatabase.beginTransaction();
        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from PayInfo where " + columnNames[2] + " = ?" + " and " + columnNames[5] + " = 0",
                new String[]{String.valueOf(productId)}
        );
        List<PayData> payInfos = new ArrayList<PayData>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PayData info = new PayData();
                info.orderNum = cursor.getString(cursor.getColumnIndex(columnNames[0]));
                info.pltOrderNum = cursor.getString(cursor.getColumnIndex(columnNames[1]));
                info.productId = cursor.getString(cursor.getColumnIndex(columnNames[2]));
                info.productPrice = cursor.getFloat(cursor.getColumnIndex(columnNames[3]));
                info.productDesc = cursor.getString(cursor.getColumnIndex(columnNames[4]));
                info.status = cursor.getInt(cursor.getColumnIndex(columnNames[5]));
                info.serverStatus = cursor.getInt(cursor.getColumnIndex(columnNames[6]));
                info.createTime = cursor.getString(cursor.getColumnIndex(columnNames[7]));
                info.statusMsg = cursor.getString(cursor.getColumnIndex(columnNames[8]));
	            info.quantity = cursor.getInt(cursor.getColumnIndex(columnNames[9]));
                info.orderSign = cursor.getString(cursor.getColumnIndex(columnNames[10]));
                info.receiptId = cursor.getString(cursor.getColumnIndex(columnNames[11]));

                payInfos.add(info);
                LogUtil.logInfo("PayModule-PaySqlite", "客户端未完成订单:" + info.toString());
                cursor.moveToNext();
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqLiteDatabase.endTransaction();
        }
        return payInfos;
    }

    /**
     * Performs the same lookup as queryByOrderNum on the pool thread and delivers the result list
     * to the callback on that thread. The callback is invoked even after an exception; the list
     * then holds whatever rows were read before the failure, or none.
     */
    public void queryByOrderNumAsync(final String orderNum, final QueryCallback callback) {
        runOnDbThread(new Runnable() {
            @Override
            public void run() {
                PaySqliteHelper dbHelper = PaySqliteHelper.getCurrentInstance();
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                db.beginTransaction();
                Cursor cursor = db.rawQuery("select * from PayInfo where " + getColumnNames2()[0] + " = ?", new String[]{String.valueOf(orderNum)});
                List<PayData> payInfos = new ArrayList<PayData>();
                try {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PayData tempInfo = new PayData();
                        tempInfo.orderNum = cursor.getString(cursor.getColumnIndex(getColumnNames2()[0]));
                        tempInfo.pltOrderNum = cursor.getString(cursor.getColumnIndex(getColumnNames2()[1]));
                        tempInfo.productId = cursor.getString(cursor.getColumnIndex(getColumnNames2()[2]));
                        tempInfo.productPrice = cursor.getFloat(cursor.getColumnIndex(getColumnNames2()[3]));
                        tempInfo.productDesc = cursor.getString(cursor.getColumnIndex(getColumnNames2()[4]));
                        tempInfo.status = cursor.getInt(cursor.getColumnIndex(getColumnNames2()[5]));
                        tempInfo.serverStatus = cursor.getInt(cursor.getColumnIndex(getColumnNames2()[6]));
                        tempInfo.createTime = cursor.getString(cursor.getColumnIndex(getColumnNames2()[7]));
                        tempInfo.statusMsg = cursor.getString(cursor.getColumnIndex(getColumnNames2()[8]));
	                    tempInfo.quantity = cursor.getInt(cursor.getColumnIndex(getColumnNames2()[9]));
                        tempInfo.orderSign = cursor.getString(cursor.getColumnIndex(getColumnNames2()[10]));
                        tempInfo.receiptId = cursor.getString(cursor.getColumnIndex(getColumnNames2()[11]));
                        payInfos.add(tempInfo);
                        cursor.moveToNext();
                    }
                    db.setTransactionSuccessful();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }
                callback.onQuerySuccess(payInfos);
            }
        });

    }

    /**
     * Runs only when the database file is first created at the current version, so new installs
     * get the full schema at once and skip onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.logInfo("PayModule-PaySqlite", "创建数据库");
        String sql = createTableSql;
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.logInfo("PayModule-PaySqlite", String.format(Locale.ENGLISH, "数据库老版本:%d,新版本:%d", oldVersion, newVersion));
        // The table and column names are quoted with single quotes, which SQLite accepts as
        // identifiers in this position.
        String sql_add_status_msg = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", "PayInfo", columnNames[8]);
        String sql_add_quantity = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' INTEGER default 1", "PayInfo", columnNames[9]);
	    String sql_add_sign = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' VARCHAR(256)", "PayInfo", columnNames[10]);
        String sql_add_receiptId = String.format(Locale.ENGLISH, "ALTER TABLE '%s' ADD COLUMN '%s' TEXT", "PayInfo", columnNames[11]);

	    switch (oldVersion) {
            case 1:
                db.execSQL(sql_add_status_msg);
                db.execSQL(sql_add_quantity);
                db.execSQL(sql_add_sign);
                db.execSQL(sql_add_receiptId);
                break;
            case 2:
	        case 4:
                db.execSQL(sql_add_quantity);
	            db.execSQL(sql_add_sign);
                db.execSQL(sql_add_receiptId);
                break;
            case 3:
	        case 5:
	            db.execSQL(sql_add_sign);
                db.execSQL(sql_add_receiptId);
                break;
            case 6:
	        case 7:
	        case 8:
                db.execSQL(sql_add_receiptId);
                break;
            case 10:
                // Any exception from adding receiptId at version 10 is printed and swallowed, so
                // the upgrade still completes.
                try {
                    db.execSQL(sql_add_receiptId);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The set of status transitions that applyStatusUpdate understands; PAYSTART has no branch
     * there.
     */
    public enum PayStatus {
        PAYSTART,
        PAYFAIL,
        PAYSUCCESS,
        PAYOVER,
        VERIFY
    }

    /**
     * Used by queryByOrderNumAsync. It is called on the pool thread, not the caller's thread.
     */
    public interface QueryCallback {
        void onQuerySuccess(List<PayData> result);
    }

    /**
     * Runs asynchronously inside a transaction. The logged row count is 0 when no order matched,
     * and any exception is printed rather than passed to the caller.
     */
    public void deleteOrder(final String orderNum) {
        runOnDbThread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase sqLiteDatabase = PaySqliteHelper.getCurrentInstance().getReadableDatabase();
                sqLiteDatabase.beginTransaction();
                try {
                    final int rawCount = sqLiteDatabase.delete(
                            "PayInfo",
                            "orderNum = ?",
                            new String[] { orderNum }
                    );
                    sqLiteDatabase.setTransactionSuccessful();
                    Logger2.logDebug("PayModule-PaySqlite", "delete order " + orderNum + " success , raw = " + rawCount);
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    sqLiteDatabase.endTransaction();
                }
            }
        });
    }

    /**
     * Forwards with an empty receiptId, so the stored receiptId is kept.
     */
    public boolean updateStatusWithQuantity(String orderNum, PayStatus status, String description, String pltOrderNum, int quantity) {
        return applyStatusUpdate(orderNum, status, description, pltOrderNum, quantity, "");
    }
}
