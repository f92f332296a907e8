package net.lantavia.dawaeya.data.source;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the chosen language and currency, whether the first-run choice was
 * made, and the signed-in user.
 */
public class PrefManger {
    private static final String PREF_NAME = "dawaeya";
    public static final String APP_LANGUAGE = "app_language";
    public static final String LANG_ID = "lang_id";
    public static final String APP_CURRENCY = "app_currency";
    public static final String APP_CURRENCY_NAME = "app_currency_name";
    public static final String IS_FIRST = "is_first";
    public static final String USER_ID = "user_id";
    public static final String IS_GUEST = "is_guest";
    private final SharedPreferences pref;

    public PrefManger(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getAppLanguage() {
        return pref.getString(APP_LANGUAGE, "en");
    }

    public String getLang_id() {
        return pref.getString(LANG_ID, "1");
    }

    public String getAppCurrency() {
        return pref.getString(APP_CURRENCY, "1");
    }

    public String getAppCurrencyNAME() {
        return pref.getString(APP_CURRENCY_NAME, "KWD");
    }

    /**
     * True once the language and currency were chosen on the first run.
     */
    public boolean getIsFirst() {
        return pref.getBoolean(IS_FIRST, false);
    }

    public String getUserID() {
        return pref.getString(USER_ID, null);
    }

    public boolean getIsGuest() {
        return pref.getBoolean(IS_GUEST, false);
    }

    /**
     * Stores the language and currency choice and marks the first run done.
     */
    public void setLanguageAndCurrency(String language, String langId, String currencyId, String currencyName) {
        pref.edit().putString(APP_LANGUAGE, language).putString(LANG_ID, langId)
                .putString(APP_CURRENCY, currencyId).putString(APP_CURRENCY_NAME, currencyName)
                .putBoolean(IS_FIRST, true).apply();
    }
}
