// Stand-in for a Facebook Graph request: no Graph server, so it completes with an error response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String graphPath;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        this.graphPath = graphPath;
        this.method = method;
        this.callback = callback;
    }

    /**
     * Sends nothing; always replies with an error.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onCompleted(new GraphResponse(method + " " + graphPath + ": no Graph server")));
    }
}
