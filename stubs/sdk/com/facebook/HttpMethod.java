// Stand-in for Facebook Graph HTTP methods.
package com.facebook;

public enum HttpMethod {
    /**
     * Only DELETE exists here; the real enum also has GET and POST.
     */
    DELETE
}
