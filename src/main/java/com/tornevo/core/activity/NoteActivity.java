/*
 * A PlainActivity tile whose derived title reads Note.
 */
package com.tornevo.core.activity;

public class NoteActivity extends PlainActivity {
}
