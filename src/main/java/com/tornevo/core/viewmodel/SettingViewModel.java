/*
 * Reads and writes the chosen language code under LANGUAGE in APP_PREFS, defaulting to "en".
 * Saving it does not change the locale by itself.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

public class SettingViewModel extends CustomViewModel {

    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public String getLanguage() {
        return getSharedPreferences().getString("LANGUAGE", "en");
    }

    public void setLanguage(String language) {
        getEditor().putString("LANGUAGE", language);
        getEditor().commit();
    }
}
