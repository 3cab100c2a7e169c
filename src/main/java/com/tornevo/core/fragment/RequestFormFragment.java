/*
 * PlainFragment page titled "Request Form", with a public mutable TAG string.
 */
package com.tornevo.core.fragment;

public class RequestFormFragment extends PlainFragment {
    public static String TAG = "RequestFormFragment";
}
