/*
 * Stores notifications as one JSON array under NOTIFICATION_LIST in APP_PREFS. Each add reads the
 * whole array, appends one entry and writes it all back.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornevo.core.db.entity.NotificationEntity;

import java.util.ArrayList;

public class NotificationViewModel extends CustomViewModel {

    public NotificationViewModel(@NonNull Application application) {
        super(application);
    }

    // Appends to NOTIFICATION_LIST (as the messaging service stores it), once per id.
    public void addNotifications(NotificationEntity notificationEntity) {
        // A missing key parses to null, so the list starts empty.
        ArrayList<NotificationEntity> list = new Gson().fromJson(getSharedPreferences().getString("NOTIFICATION_LIST", null),
                new TypeToken<ArrayList<NotificationEntity>>() {
                }.getType());
        if (list == null) list = new ArrayList<>();
        for (NotificationEntity n : list) {
            // A duplicate id leaves the stored list untouched. The check is a linear scan, so each
            // add takes time proportional to the list's length.
            if (n.getId() == notificationEntity.getId()) return;
        }
        list.add(notificationEntity);
        getEditor().putString("NOTIFICATION_LIST", new Gson().toJson(list));
        getEditor().commit();
    }
}
