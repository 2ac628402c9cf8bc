/*
 * Wraps the app's SharedPreferences across three private files. The system file holds the
 * questionnaire time, the last login time and two call flags. The token file holds the login token
 * that the other utilities here read in their constructors. The unit file holds the coin rate.
 * Every save commits synchronously on the caller's thread before returning, and every getter
 * supplies a default when its key is missing.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import gson.CoinRateObject;

public class SPrefUtil {
    /**
     * Every method reopens its named preference file through this context.
     */
    Context context;

    public SPrefUtil(Context context) {
        this.context = context;
    }

    private static final String SYSTEM_PREFERENCES = "systemPreference";
    /**
     * The other utilities in this package read the "token" key from this same file when they are
     * constructed, so saveToken affects only instances created afterwards.
     */
    private static final String TOKEN_PREFERENCES = "tokenPreference";
    private static final String UNIT_PREFERENCES = "unitPreference";

    public void saveWriteQuestionnaireSataus(long writeTime) {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong("writeTime", writeTime);
        // commit writes to disk before returning; its boolean result is not checked.
        editor.commit();
    }

    public String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(
                TOKEN_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string when no token has been saved.
        return preferences.getString("token", "");
    }

    public void saveToken(String token) {
        SharedPreferences pref = context.getSharedPreferences(TOKEN_PREFERENCES,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putString("token", token);
        editor.commit();
    }


    /**
     * Returns 0 when the time was never written, boxed as a Long.
     */
    public Long getWriteQuestionnaireTime() {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);
        return pref.getLong("writeTime", 0);
    }


    public void saveLastLoginTime(long loginTime) {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putLong("loginTime", loginTime);
        editor.commit();
    }

    public Long getLastLoginTime() {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);

        // Returns 0 when no login time has been saved.
        return pref.getLong("loginTime", 0);
    }

    public void saveIsCallTaxi(boolean value) {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean("isCallTaxi", value);
        editor.commit();
    }

    public boolean loadIsCallTaxi() {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);
        // Stays false until saveIsCallTaxi(true) has been called.
        return pref.getBoolean("isCallTaxi", false);
    }

    public void saveIsCallServerdesk(boolean value) {
        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);

        Editor editor = pref.edit();
        editor.putBoolean("isCallServerdesk", value);
        editor.commit();
    }

    public boolean loadIsCallServerdesk() {

        SharedPreferences pref = context.getSharedPreferences(SYSTEM_PREFERENCES,
                Context.MODE_PRIVATE);
        // Stays false until saveIsCallServerdesk(true) has been called.
        return pref.getBoolean("isCallServerdesk", false);
    }

    /**
     * 儲存匯率資訊
     */

    public void saveCoinRate(CoinRateObject obj) {
        // Stores the Buy, Sell and UpdateDate strings of obj under keys of the same names; obj
        // must not be null.
        SharedPreferences pref = context.getSharedPreferences(UNIT_PREFERENCES,
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString("Buy", obj.Buy);
        editor.putString("Sell", obj.Sell);
        editor.putString("UpdateDate", obj.UpdateDate);

        editor.commit();
    }

    public CoinRateObject getCoinRate() {
        CoinRateObject obj = new CoinRateObject();
        SharedPreferences pref = context.getSharedPreferences(
                UNIT_PREFERENCES, Context.MODE_PRIVATE);
        // When nothing is saved, each field falls back to a fixed built-in string, so a missing
        // key never leaves a field null.
        obj.Buy = pref.getString("Buy", "4.824");
        obj.Sell = pref.getString("Sell", "4.987");
        obj.UpdateDate = pref.getString("UpdateDate", "2014/09/26 15:42");
        return obj;
    }

    /**
     * Takes the file name itself and removes every key in that file; since the constants are
     * private, callers pass the literal name, and clearing "tokenPreference" also leaves
     * later-built utilities with an empty token.
     */
    public void clear(String PREFERENCES_NAME) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

}
