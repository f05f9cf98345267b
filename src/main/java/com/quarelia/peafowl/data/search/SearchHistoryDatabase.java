/*
 * Stores search terms in one table, local_history_search, where the type column keeps separate
 * histories apart, and each instance works on the type given to its constructor. addHistory first
 * deletes any equal term of that type and then inserts it, so the newest entry has the highest id.
 * getHistory reads the ten highest ids. Writes go through execute, which creates the table if
 * needed before running the statement.
 */
package com.quarelia.peafowl.data.search;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quarelia.peafowl.common.AppConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索日志
 */
public class SearchHistoryDatabase extends SQLiteOpenHelper {

    private static String TAG = "LocalHistoryLogService";

    private String tableName = "local_history_search";
    private String historyType;

    public SearchHistoryDatabase(Context context,String historyType) {
        // Shares the database name and version with LoginHistoryDatabase, so both tables live in
        // one file.
        super(context, AppConstant.DATABASE_NAME.value, null, Integer.parseInt(AppConstant.DATABASE_VERSION.value));
        this.historyType = historyType;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists "+tableName+" (id integer PRIMARY KEY autoincrement,value VARCHAR(120),type VARCHAR(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only creates the table when it is missing, so existing rows survive an upgrade.
        db.execSQL("create table if not exists "+tableName+" (id integer PRIMARY KEY autoincrement,value VARCHAR(120),type VARCHAR(20))");
    }

    public List<String> getHistory(){
        List<String> list = new ArrayList<>();
        try {
            //search history limited 10.
            Cursor cursor = query("select value from "+tableName+" where type='"+historyType+"' order by id desc limit 10");
            // Rows beyond the newest ten stay in the table but are never read.
            for(int i=0,size=cursor.getCount();i<size;i++){
                cursor.moveToNext();
                String str = cursor.getString(cursor.getColumnIndex("value"));
                list.add(str);
            }
            cursor.close();
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
        return list;
    }

    public boolean addHistory(String gName){
        boolean result;
        try {
            result = true;
            // Example: with history [b, a], adding a deletes the old a and inserts it again with a
            // new id, which gives [a, b]. String.valueOf turns a null term into the text "null".
            removeHistory(gName);
            execute("insert into " + tableName + "(value, type) values" + "(" + DatabaseUtils.sqlEscapeString(String.valueOf(gName)) + ",\"" + historyType + "\")");
        }catch (Exception e){
            result = false;
            Log.e(TAG,e.getMessage());
        }
        return result;
    }

    /**
     * Logs and swallows its own errors, so addHistory still performs the insert.
     */
    private void removeHistory(String gName){
        try {
            execute("delete from " + tableName + " where value = " + DatabaseUtils.sqlEscapeString(String.valueOf(gName)) + " and type='"+historyType+"'");
        }catch (Exception e){
            Log.e(TAG,e.getMessage());
        }
    }

    public boolean clearHistory(){
        boolean result;
        try{
            result = true;
            execute("delete from "+tableName+" where type='"+historyType+"'");
        }catch (Exception e){
            result = false;
            Log.e(TAG,e.getMessage());
        }
        return result;
    }

    public void execute(String sql){
        SQLiteDatabase db = getWritableDatabase();
        // Calling onCreate here makes sure the table exists even if LoginHistoryDatabase created
        // the shared file first.
        onCreate(db);
        db.execSQL(sql);
    }

    public Cursor query(String sql){
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, null);
    }

    /**
     * Gets the helper's connection only to close it.
     */
    public void closeWritable(){
        SQLiteDatabase db = getWritableDatabase();
        if (db!=null){
            db.close();
        }
    }

    public void closeReadable(){
        SQLiteDatabase db = getReadableDatabase();
        if (db!=null){
            db.close();
        }
    }

}
