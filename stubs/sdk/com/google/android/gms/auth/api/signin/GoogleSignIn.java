// Stand-in for Google Sign-In: no account is signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        // Context and options are ignored here; the real client is built from them.
        return new GoogleSignInClient();
    }
}
