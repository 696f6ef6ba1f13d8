/*
 * Replacement for com.tencent.mmkv.MMKV: the served library needs its native library, which loads
 * only on Android devices, so each store here is the app's SharedPreferences file named by the
 * store id. Every put and remove is applied at once, so reads see it immediately; apply() adds
 * nothing and commit() waits until the file is written. The crypt key, root path and mode are not
 * used: SharedPreferences neither encrypts nor shares changes between processes.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;
    private static Context appContext;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.edit();
    }

    public static String initialize(Context context, String rootDir) {
        appContext = context.getApplicationContext();
        return rootDir;
    }

    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        return new MMKV(appContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public MMKV putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public MMKV putInt(String key, int value) {
        editor.putInt(key, value).apply();
        return this;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public MMKV putLong(String key, long value) {
        editor.putLong(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        editor.remove(key).apply();
        return this;
    }

    public MMKV edit() {
        return this;
    }

    public void apply() {
        editor.apply();
    }

    public boolean commit() {
        return editor.commit();
    }

    public void clearAll() {
        editor.clear().apply();
    }
}
