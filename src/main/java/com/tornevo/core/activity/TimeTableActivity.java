/*
 * Declares a screen that has only PlainActivity's behavior and nothing else.
 */
package com.tornevo.core.activity;

public class TimeTableActivity extends PlainActivity {
}
