// Stand-in for a Facebook Graph response: the Graph server can't be had, so it carries only an error text.
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }
}
