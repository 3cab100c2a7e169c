/*
 * A PlainActivity tile whose derived title reads Job Alert.
 */
package com.tornevo.core.activity;

public class JobAlertActivity extends PlainActivity {
}
