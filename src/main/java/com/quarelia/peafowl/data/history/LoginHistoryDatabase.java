/*
 * Keeps a list of recently used login phone numbers in the SQLite table t_login_history, and each
 * row is stamped with its local insertion time. saveLoginHistory drives the flow: it reads the
 * newest phones through getRecentPhones, inserts the number only when it is not already among
 * them, and trims the oldest entry when the list was full. Every read and write goes through
 * queryRead or executeWrite. Both first make sure the table exists and keep the opened connection
 * in the shared database field, which getRecentPhones closes afterwards.
 */
package com.quarelia.peafowl.data.history;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;

import java.util.ArrayList;
import java.util.List;

public class LoginHistoryDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;

    public LoginHistoryDatabase(Context context) {
        // The database name and version come from AppConstant, the same values
        // SearchHistoryDatabase uses, so both helpers open one file.
        super(context, AppConstant.DATABASE_NAME.value, null, Integer.parseInt(AppConstant.DATABASE_VERSION.value));
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        String sql = "";
        sql += "CREATE TABLE [t_login_history] (";
        sql += "[id] integer PRIMARY KEY autoincrement,";
        // NOT NULL with ON CONFLICT FAIL makes an insert of a null phone throw, and
        // saveLoginHistory turns that into a false result.
        sql += "[phone] VARCHAR(11) NOT NULL ON CONFLICT FAIL,";
        sql += "[createdate] datetime default (datetime('now', 'localtime'))";
        sql += ")";
        database.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int arg1, int arg2) {
        // Any version change drops the table, so all stored login history is lost on upgrade.
        String sql = "";
        sql += "drop table if exists [t_login_history]";
        database.execSQL(sql);
        sql = "";
        sql += "CREATE TABLE [t_login_history] (";
        sql += "[id] integer PRIMARY KEY autoincrement,";
        sql += "[phone] VARCHAR(11) NOT NULL ON CONFLICT FAIL,";
        sql += "[createdate] datetime default (datetime('now', 'localtime'))";
        sql += ")";
        database.execSQL(sql);
    }

    /**
     * Uses IF NOT EXISTS so it can run before every statement; this matters because the shared
     * file may have been created by SearchHistoryDatabase's onCreate, which builds only its own
     * table.
     */
    private void createTable(SQLiteDatabase database) throws Exception {
        try {
            String sql = "";
            sql += "CREATE TABLE IF NOT EXISTS [t_login_history] (";
            sql += "[id] integer PRIMARY KEY autoincrement,";
            sql += "[phone] VARCHAR(11) NOT NULL ON CONFLICT FAIL,";
            sql += "[createdate] datetime default (datetime('now', 'localtime'))";
            sql += ")";
            database.execSQL(sql);
        } catch (Exception e) {
            throw e;
        }
    }

    public ArrayList<String> getRecentPhones(int maxSize) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            // Rows are sorted newest first by createdate, so the last element of the result is the
            // oldest entry kept.
            String sql = "select phone from t_login_history order by createdate desc limit " + maxSize;
            Cursor cursor = queryRead(sql);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("phone");
                String phone = cursor.getString(index);
                result.add(phone);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("LoginHistoryService", "findLoginHistory error:" + e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    private void insertPhone(String phone) throws Exception {
        try {
            String sql = "insert into t_login_history (phone) values ("
                    + (phone == null ? "null" : DatabaseUtils.sqlEscapeString(phone)) + ")";
            executeWrite(sql);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Example with maxSize 5: if the five newest phones do not include the number, it is inserted
     * and the fifth, oldest phone is deleted, leaving five. If the number is already there,
     * nothing is written and its timestamp stays the same.
     */
    public boolean saveLoginHistory(String phone, int maxSize) {
        boolean result = true;
        try {
            List<String> list = getRecentPhones(maxSize);
            if (list == null || !list.contains(phone)) {
                insertPhone(phone);
                if (list != null && list.size() == maxSize) {
                    // deleteLoginHistory removes every row holding that phone, not just one.
                    deleteLoginHistory(list.get(list.size() - 1));
                }
            }
        } catch (Exception e) {
            result = false;
            Log.e("LoginHistoryService", "saveLoginHistory error:" + e);
        }

        return result;
    }

    public boolean deleteLoginHistory(String phone) {
        boolean result = true;
        try {
            String sql = "delete from t_login_history where phone="
                    + (phone == null ? "null" : DatabaseUtils.sqlEscapeString(phone));
            executeWrite(sql);
        } catch (Exception e) {
            result = false;
            Log.e("UserService", "deleteUser error:" + e);
        }
        return result;
    }

    /**
     * Closes the connection right after the statement, so each write opens its own.
     */
    public void executeWrite(String sql) throws Exception {
        database = getWritableDatabase();
        createTable(database);
        database.execSQL(sql);
        database.close();
    }

    public Cursor queryRead(String sql) throws Exception {
        database = getReadableDatabase();
        createTable(database);
        return database.rawQuery(sql, null);
    }
}
