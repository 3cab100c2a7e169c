// Stand-in for Firebase Instance ID result.
package com.google.firebase.iid;

public interface InstanceIdResult {
    /**
     * Only the token here; the real result also has getId.
     */
    String getToken();
}
