/*
 * A PlainActivity tile whose derived title reads Daily Quiz.
 */
package com.tornevo.core.activity;

public class DailyQuizActivity extends PlainActivity {
}
