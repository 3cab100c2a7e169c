/*
 * Declares a screen that adds nothing to what PlainActivity provides.
 */
package com.tornevo.core.activity;

public class ZoomRecordActivity extends PlainActivity {
}
