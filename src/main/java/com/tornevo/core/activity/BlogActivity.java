/*
 * A PlainActivity tile whose title, derived from its class name, reads Blog.
 */
package com.tornevo.core.activity;

public class BlogActivity extends PlainActivity {
}
