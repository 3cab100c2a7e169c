/*
 * Static helpers shared across the app: a private preferences file that other classes also use,
 * locale switching, a save folder under the app's files directory, notifications, package and
 * network checks, null-or-empty tests, text sharing and a device id. The helpers keep no fields of
 * their own. getDeviceId is the only one that writes preferences, and it stores a random id as a
 * fallback.
 */
package com.tornevo.core.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.tornevo.core.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AppUtil {
    /**
     * CustomViewModel and its subclasses read and write this same file, so every key stored here
     * must stay unique across all of them.
     */
    public static final String PREFS = "APP_PREFS";

    public static SharedPreferences getAppPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Changes both the JVM default locale and this context's resources in place. Strings loaded
     * afterwards from these resources use the new language, while views that are already inflated
     * keep their old text.
     */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    // Covered by the FileProvider paths (files-path ".")
    public static String getNewSaveDir(Context context) {
        File dir = new File(context.getFilesDir(), "saved");
        // mkdirs returns false when the folder already exists. Its result is ignored, so the path
        // is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void CreateNotification(Context context, String title, String body) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O onward. Creating the same channel id
        // again is harmless, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("maple_classes", "maple_classes", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "maple_classes")
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true);
        // The current time serves as the notification id, so each call posts a separate
        // notification instead of replacing the last one. The modulo keeps the value within int
        // range.
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), builder.build());
    }

    /**
     * Flags 0 asks for basic package info only. NameNotFoundException is how an absent package is
     * detected.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The context should be an Activity, because starting an activity from any other context
        // without FLAG_ACTIVITY_NEW_TASK fails.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network, getActiveNetworkInfo returns null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID is preferred. The UUID stored under DEVICE_ID is used only when ANDROID_ID is
        // null; it is generated once and then reused.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null) return id;
        SharedPreferences prefs = getAppPreferences(context);
        id = prefs.getString("DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("DEVICE_ID", id).apply();
        }
        return id;
    }
}
