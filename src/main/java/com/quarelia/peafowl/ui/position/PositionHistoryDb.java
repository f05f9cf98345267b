/*
 * Keeps a history of chosen cities in a SQLite table named city_history, with one row per city
 * code, and reads the newest entries back as PositionBean objects. saveHistory inserts a row, or
 * rewrites the existing one so that its timestamp moves it to the top. getHistory builds a query
 * and runs it through query(), which also creates the table if it is missing. The database field
 * is shared by all these methods: it holds the last handle opened, and only getHistory closes it.
 */
package com.quarelia.peafowl.ui.position;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.data.model.position.PositionBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PositionHistoryDb extends SQLiteOpenHelper {

    /**
     * Holds the last handle opened by saveHistory, execute or query; getHistory closes it in its
     * finally block, while saveHistory leaves it open.
     */
    private SQLiteDatabase database;

    public PositionHistoryDb(Context context) {
        super(context, AppConstant.DATABASE_NAME.value, null, Integer
                .parseInt(AppConstant.DATABASE_VERSION.value));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // city_code is the primary key, so each city has at most one row, and createdate takes the
        // local time when no value is given.
        db
                .execSQL("CREATE TABLE IF NOT EXISTS [city_history] ([city_code] VARCHAR(6) PRIMARY KEY,[city_name] VARCHAR(11),[createdate] datetime default (datetime('now', 'localtime')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the same statement as onCreate before every execute and query; IF NOT EXISTS makes
     * repeated calls harmless.
     */
    private void createTable(SQLiteDatabase db) throws Exception {
        try {
            db
            .execSQL("CREATE TABLE IF NOT EXISTS [city_history] ([city_code] VARCHAR(6) PRIMARY KEY,[city_name] VARCHAR(11),[createdate] datetime default (datetime('now', 'localtime')))");
        } catch (Exception exception) {
            throw exception;
        }
    }

    /**
     * 获取历史
     **/
    public ArrayList<PositionBean> getHistory(int size) {
        // Ordering by createdate works on the text because the yyyy-MM-dd HH:mm:ss form sorts the
        // same as the time it stands for; size is appended directly as the LIMIT.
        String sqlStr = "select * from city_history order by createdate desc limit " + size;
        ArrayList<PositionBean> result = new ArrayList<>();
        try {
            // query() opens a readable handle into the database field, which the finally block
            // below closes.
            Cursor cursor = this.query(sqlStr);
            while (cursor.moveToNext()) {
                PositionBean item = new PositionBean();
                String city = cursor.getString(cursor.getColumnIndex("city_code"));
                String type = cursor.getString(cursor.getColumnIndex("city_name"));
                item.setCityCode(city);
                item.setName(type);
                result.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            // A failure part way through is only logged, so the rows added before it are still
            // returned.
            Log.e("PositionService", "PositionService error:" + e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result;
    }

    /**
     * 写历史
     **/
    public void saveHistory(PositionBean positionBean) {
        ContentValues cv = new ContentValues();
        cv.put("city_code", positionBean.getCityCode());
        cv.put("city_name", positionBean.getName());
        // createdate is written as local date-time text in the same sortable form as the column default.
        cv.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        database = this.getWritableDatabase();
        // insert returns -1 when the row cannot be added, for example when the city_code already
        // exists; the update then rewrites the name and createdate, so a city chosen again moves
        // back to the top of getHistory.
        long rowid = database.insert("city_history", null, cv);
        if (rowid == -1) {
            String[] args = {positionBean.getCityCode()};
            database.update("city_history", cv, "city_code=?", args);
        }
    }

    /**
     * Opens a writable handle, makes sure the table exists, runs the statement and closes the
     * handle.
     */
    public void execute(String executeSql) throws Exception {
        database = this.getWritableDatabase();
        createTable(database);
        database.execSQL(executeSql);
        database.close();
    }

    /**
     * The caller must close the returned cursor; the handle in database stays open until
     * getHistory's finally block or another call replaces it.
     */
    public Cursor query(String querySql) throws Exception {
        database = this.getReadableDatabase();
        createTable(database);
        return database.rawQuery(querySql, null);
    }
}
