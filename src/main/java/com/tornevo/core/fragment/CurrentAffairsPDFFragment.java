/*
 * PlainFragment page titled "Current Affairs PDF", derived from its class name.
 */
package com.tornevo.core.fragment;

public class CurrentAffairsPDFFragment extends PlainFragment {
}
