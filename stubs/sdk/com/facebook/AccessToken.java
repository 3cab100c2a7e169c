// Stand-in for Facebook login token: nobody is signed in, so there is no current token.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only held in memory; the SDK also persists the token.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
