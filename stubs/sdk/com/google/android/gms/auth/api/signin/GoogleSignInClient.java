// Stand-in for Google Sign-In client: nobody is signed in, signOut completes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        // Completes at once here; the real signOut finishes asynchronously.
        return Tasks.forResult(null);
    }
}
