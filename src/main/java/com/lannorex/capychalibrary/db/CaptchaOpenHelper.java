/*
 * Opens the captcha database that holds the event table and the pending-verification table. When
 * external storage is mounted, getInstance places the file under the app's external files
 * directory, creating the folder first. Otherwise it uses the bare name, which SQLiteOpenHelper
 * resolves in the app's private database directory. Each call builds a new helper and replaces the
 * static instance.
 */
package com.lannorex.capychalibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class CaptchaOpenHelper extends SQLiteOpenHelper {
    private static String DB_NAME = "captcha.db";
    private static final String TAG = "CaptchaOpenHelper";
    private static final int VERSION = 1;
    private static CaptchaOpenHelper instance;

    public CaptchaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static CaptchaOpenHelper getInstance(Context context) {
        String name = DB_NAME;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String basicPath = context.getExternalFilesDir("") + File.separator + "captchaProject" + File.separator + ".Db" + File.separator;
            name = basicPath + DB_NAME;
            File file = new File(basicPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        instance = new CaptchaOpenHelper(context, name, null, VERSION);
        return instance;
    }

    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The event columns default to an empty detail and a zero timestamp, which insert relies
        // on when detailInfo is null.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS captcha (strikeType INTEGER, detailInfo text default '',timeStamp long default 0)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS uncompleteverfy (strikeType int, triggerID int default 0)");
    }

    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
