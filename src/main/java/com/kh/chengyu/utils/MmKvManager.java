package com.kh.chengyu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings. MMKV's native library does not load on the JVM, so the values live in the
 * platform's SharedPreferences. init must run first; the Application does it.
 */
public class MmKvManager {

    private static final MmKvManager instance = new MmKvManager();

    private SharedPreferences preferences;

    private MmKvManager() {

    }

    public static MmKvManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Null when the key was never set.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
