/*
 * Dagger module giving one UserApiInterface per component, built from RetrofitClient's shared
 * Retrofit and cached by the Singleton scope.
 */
package com.tornevo.core.di;

import com.tornevo.core.network.UserApiInterface;
import com.tornevo.core.retrofit.RetrofitClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class UserModule {
    @Provides
    @Singleton
    UserApiInterface provideUserApiInterface() {
        return RetrofitClient.getInstance().getRetrofit().create(UserApiInterface.class);
    }
}
