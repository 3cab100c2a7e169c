/*
 * PlainFragment page whose shown title, "Monthly", comes from its class name.
 */
package com.tornevo.core.fragment;

public class MonthlyFragment extends PlainFragment {
}
