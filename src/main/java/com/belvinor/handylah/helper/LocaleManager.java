/*
 * Stores one string in a private preferences file and reads it two ways: getLanguagePref with an
 * English fallback, and getFirebaseLanguage, which turns the resource-style region code into the
 * hyphenated form. hasLanguagePref tests whether the key is present, not its value, so it is true
 * after any setLanguagePref call.
 */
package com.belvinor.handylah.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the language the user chose: "en", "zh-rHK" or "zh-rCN".
 */
public class LocaleManager {

    private static final String PREFS_NAME = "handylah";
    private static final String KEY_LANGUAGE = "language";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: "en" until a choice is stored.
     */
    public static String getLanguagePref(Context context) {
        return getPreferences(context).getString(KEY_LANGUAGE, "en");
    }

    /**
     * apply() writes to disk in the background but updates the in-memory preferences at once, so a
     * hasLanguagePref call right after sees the key.
     */
    public static void setLanguagePref(Context context, String langCode) {
        getPreferences(context).edit().putString(KEY_LANGUAGE, langCode).apply();
    }

    public static boolean hasLanguagePref(Context context) {
        return getPreferences(context).contains(KEY_LANGUAGE);
    }

    /**
     * The language code the web links use.
     */
    public static String getFirebaseLanguage(Context context) {
        // For example, "zh-rHK" gives "zh-HK", and any other stored value, known or not, gives
        // "en".
        switch (getLanguagePref(context)) {
            case "zh-rHK":
                return "zh-HK";
            case "zh-rCN":
                return "zh-CN";
            default:
                return "en";
        }
    }
}
