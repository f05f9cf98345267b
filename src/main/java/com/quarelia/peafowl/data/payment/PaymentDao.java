/*
 * Reads and writes saved cards in the onlinepay table of PaymentDbHelper's database. Each method
 * opens a connection, runs one statement and closes it again, keeping the connection in the
 * database field only for that call. Instances can be created directly or through getInstance,
 * which keeps one shared object.
 */
package com.quarelia.peafowl.data.payment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class PaymentDao {

    private SQLiteDatabase database;
    private PaymentDbHelper dbHelper;

    private static PaymentDao instance;
    private ArrayList<CardInfo> cards;

    public PaymentDao(Context context) {
        dbHelper = new PaymentDbHelper(context);
    }


    /**
     * Creates the shared instance on the first call; later calls return it and ignore the context
     * they pass.
     */
    public static PaymentDao getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentDao(context);
        }
        return instance;
    }

    //插入方法
    public void insertCard(CardInfo cardInfo) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", cardInfo.getName());
        values.put("cardNo", cardInfo.getCardNo());
        values.put("phone", cardInfo.getPhone());
        values.put("flag", cardInfo.getFlag());
        values.put("position", cardInfo.getPosition());
        // The table has no key, so inserting the same card twice stores two rows.
        database.insert("onlinepay", null, values);
        database.close();
    }

    //查询全部
    public ArrayList<CardInfo> getAllCards() {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("onlinepay", null, null, null, null, null, null);
        // Builds a fresh list on every call, and an empty table returns an empty list.
        cards = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String cardNo = cursor.getString(cursor.getColumnIndex("cardNo"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            String flag = cursor.getString(cursor.getColumnIndex("flag"));
            int position = cursor.getInt(cursor.getColumnIndex("position"));
            cards.add(new CardInfo(name, cardNo, flag, phone, position));
        }
        cursor.close();
        database.close();
        return cards;
    }

    //更新
    public void updateCard(String name, String cardNo, String phone, String flag, int position) {
        database = dbHelper.getWritableDatabase();
        // cardNo is both set and matched, so it cannot be changed here, and every row with that
        // card number gets the same new values.
        String sql = "update onlinepay set name = ?, cardNo = ?, phone = ?, flag = ?, position = ? where cardNo = ?";
        database.execSQL(sql, new Object[]{name, cardNo, phone, flag, position, cardNo});
        database.close();
    }

    //删除
    public void deleteCard(String name, String cardNo, String phone, String flag, int position) {
        database = dbHelper.getReadableDatabase();
        // A row is removed only when all five columns match; position is bound as text.
        database.delete("onlinepay", "name = ? and cardNo = ? and phone = ? and " +
                        "flag = ? and position = ?",
                new String[]{name, cardNo, phone, flag, position + ""});
        database.close();
    }

    //清空
    public void deleteAll() {
        database = dbHelper.getReadableDatabase();
        database.delete("onlinepay", null, null);
        database.close();
    }

}
