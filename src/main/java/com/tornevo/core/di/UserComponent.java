/*
 * Dagger singleton component that injects SplashActivity from UserModule's bindings.
 */
package com.tornevo.core.di;

import com.tornevo.core.activity.SplashActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = UserModule.class)
public interface UserComponent {
    void Inject(SplashActivity splashActivity);
}
