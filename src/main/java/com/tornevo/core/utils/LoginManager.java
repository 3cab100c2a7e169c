/*
 * Keeps the signed-in user's id, token, profile fields, flags and a notification counter in
 * LOGIN_PREFS, a file separate from APP_PREFS. getInstance returns a fresh instance each time, and
 * every instance sees the same stored values. Each write uses commit, which blocks until the file
 * is saved.
 */
package com.tornevo.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornevo.core.Appx;

// The user's login data; every call reads or writes the prefs file directly.
public class LoginManager {
    private final SharedPreferences prefs;

    public LoginManager(Context context) {
        prefs = context.getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance() {
        return new LoginManager(Appx.getInstance());
    }

    /**
     * A missing key reads back as an empty string, so callers cannot tell an unset value from one
     * stored empty.
     */
    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk before the
        // setter returns.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Defaults to "-1" rather than empty. CustomViewModel parses this value as an int, so the
     * stored id must be numeric.
     */
    public String getuserid() { return prefs.getString("USER_ID", "-1"); }
    public void setuserid(String id) { put("USER_ID", id); }
    public String gettoken() { return get("TOKEN"); }
    public void settoken(String token) { put("TOKEN", token); }
    public String getname() { return get("NAME"); }
    public void setname(String name) { put("NAME", name); }
    public String getusername() { return get("USERNAME"); }
    public void setusername(String username) { put("USERNAME", username); }
    public String getEmailid() { return get("EMAIL"); }
    public void setEmailid(String email) { put("EMAIL", email); }
    public String getnumber() { return get("NUMBER"); }
    public void setNumber(String number) { put("NUMBER", number); }
    public String getState() { return get("STATE"); }
    public void setAppCategory(String category) { put("APP_CATEGORY", category); }
    public void setFirebaseToken(String token) { put("FIREBASE_TOKEN", token); }

    public void setIsTokenChanged(boolean changed) {
        prefs.edit().putBoolean("IS_TOKEN_CHANGED", changed).commit();
    }

    // The stored flag means "login required": SetLoginStatus(false) marks the user logged in.
    public boolean isLoggedIn() {
        return prefs.getBoolean("LOGIN_STATUS", true);
    }

    public void SetLoginStatus(boolean status) {
        prefs.edit().putBoolean("LOGIN_STATUS", status).commit();
    }

    public int getNotificationCount() {
        return prefs.getInt("NOTIFICATION_COUNT", 0);
    }

    public void IncrementNotificationCount() {
        // Counts from 0 when the key is absent, so the first call stores 1.
        prefs.edit().putInt("NOTIFICATION_COUNT", getNotificationCount() + 1).commit();
    }

    public void ClearSharedPrefs() {
        // Removes every key in LOGIN_PREFS, including the login flag, so isLoggedIn falls back to
        // its default of true.
        prefs.edit().clear().commit();
    }
}
