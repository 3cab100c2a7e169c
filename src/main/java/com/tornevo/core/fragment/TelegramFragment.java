/*
 * PlainFragment page whose shown title, "Telegram", comes from its class name.
 */
package com.tornevo.core.fragment;

public class TelegramFragment extends PlainFragment {
}
