/*
 * Holds one eagerly created instance that builds Google sign-in options asking for the default
 * sign-in plus the user's email. Each getGso call builds a new options object.
 */
package com.tornevo.core.utils;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class CustomGoogleSignIn {
    private static final CustomGoogleSignIn INSTANCE = new CustomGoogleSignIn();

    public static CustomGoogleSignIn getInstance() {
        return INSTANCE;
    }

    public GoogleSignInOptions getGso(Context context) {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    }
}
