package com.tornevo.core.db.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

// A small key/value store kept in its own prefs file.
public class TinyDb {
    private final SharedPreferences preferences;

    public TinyDb(Context context) {
        preferences = context.getSharedPreferences("TINY_DB", Context.MODE_PRIVATE);
    }

    public void deleteAll() {
        // commit writes synchronously and blocks the calling thread until the file is written.
        preferences.edit().clear().commit();
    }
}
