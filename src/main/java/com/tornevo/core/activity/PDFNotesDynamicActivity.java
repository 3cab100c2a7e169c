/*
 * A PlainActivity tile whose derived title reads PDFNotes Dynamic, because a space is added only
 * between a lowercase letter and a following capital.
 */
package com.tornevo.core.activity;

public class PDFNotesDynamicActivity extends PlainActivity {
}
