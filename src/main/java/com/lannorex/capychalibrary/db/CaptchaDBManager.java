package com.lannorex.capychalibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one SQLiteOpenHelper of the captcha library. The first helper given is kept; a later
 * launch may ask for the database before anything initialized it, and then the library's own
 * CaptchaOpenHelper is used.
 */
public class CaptchaDBManager {
    private static CaptchaDBManager instance;
    private final SQLiteOpenHelper mDatabaseHelper;

    private CaptchaDBManager(SQLiteOpenHelper helper) {
        this.mDatabaseHelper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new CaptchaDBManager(helper);
        }
    }

    public static synchronized CaptchaDBManager getInstance(Context context) {
        if (instance == null) {
            initializeInstance(CaptchaOpenHelper.getInstance(context));
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        return mDatabaseHelper.getWritableDatabase();
    }
}
