/*
 * Opens the samplepay.db file at version 1 and creates its single onlinepay table for PaymentDao.
 */
package com.quarelia.peafowl.data.payment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PaymentDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "samplepay.db";
    public static final int DATABASE_VERSION = 1;

    public PaymentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so duplicate cards are allowed.
        String sql = "CREATE TABLE onlinepay(name VARCHAR(50),cardNo VARCHAR," +
                "phone VARCHAR(11),flag VARCHAR(1)," +
                "position Integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
