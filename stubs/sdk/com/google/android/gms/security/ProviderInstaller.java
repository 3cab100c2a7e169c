// Stand-in for Play services ProviderInstaller (a device service): reports install failed.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller {
    public static final int SERVICE_MISSING = 1;

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        // Never installs a provider, unlike Play services; it always fails without a recovery
        // Intent.
        new Handler(Looper.getMainLooper()).post(() -> listener.onProviderInstallFailed(SERVICE_MISSING, null));
    }
}
