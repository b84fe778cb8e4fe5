package com.hk.welvarel.gallery.Other_Class;

import android.content.Context;
import android.preference.PreferenceManager;

public class Util {

    /**
     * Stores an int under key in the app's default preferences.
     */
    public static void putPrefInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
