/*
 * PlainFragment page whose shown title, "Current Affairs Byte", comes from its class name.
 */
package com.tornevo.core.fragment;

public class CurrentAffairsByteFragment extends PlainFragment {
}
