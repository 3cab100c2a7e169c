/*
 * A PlainActivity tile whose title, derived from its class name, reads Audio.
 */
package com.tornevo.core.activity;

public class AudioActivity extends PlainActivity {
}
