/*
 * A PlainActivity tile whose derived title reads Mock Test PDF.
 */
package com.tornevo.core.activity;

public class MockTestPDFActivity extends PlainActivity {
}
