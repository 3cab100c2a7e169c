/*
 * Shows a full-screen WebView created in code, with no layout resource, and loads the url passed
 * in the intent's url extra.
 */
package com.tornevo.core.activity;

import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends CustomAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
