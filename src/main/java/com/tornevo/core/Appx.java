/*
 * Application subclass that, once the process starts, publishes itself through the static holder,
 * plants a Timber debug tree, opens the default Fetch download instance and builds the Dagger user
 * component; getInstance, fetch and getUserComponent return null until onCreate has run.
 */
package com.tornevo.core;

import android.app.Application;

import com.tonyodev.fetch2.Fetch;
import com.tornevo.core.di.DaggerUserComponent;
import com.tornevo.core.di.UserComponent;

import timber.log.Timber;

public class Appx extends Application {
    private static Appx instance;
    public static Fetch fetch;
    private UserComponent userComponent;

    public static Appx getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
        fetch = Fetch.getDefaultInstance(this);
        userComponent = DaggerUserComponent.create();
    }

    public UserComponent getUserComponent() {
        return userComponent;
    }
}
