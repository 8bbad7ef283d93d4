/*
 * Displays a single web page inside the app. The toolbar title and the page address both come from
 * the starting Intent's extras and are read once in onCreate.
 */
package com.elrotra.mone.views.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.elrotra.mone.R;

/**
 * Shows the page at URL under the title URL_TITLE.
 */
public class WebviewActivity extends BaseScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("URL_TITLE"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("URL"));
    }
}
