/*
 * PlainFragment page whose shown title, "Daily", comes from its class name.
 */
package com.tornevo.core.fragment;

public class DailyFragment extends PlainFragment {
}
