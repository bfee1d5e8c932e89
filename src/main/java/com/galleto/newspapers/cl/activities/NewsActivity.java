package com.galleto.newspapers.cl.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galleto.newspapers.cl.R;
import com.flurry.android.FlurryAgent;

/**
 * Shows the page of the "url_key" extra, titled with the "title_key" extra.
 */
public class NewsActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        setTitle(getIntent().getStringExtra("title_key"));

        WebView newsWebView = findViewById(R.id.newsWebView);
        // Links and redirects stay in this WebView instead of opening a browser.
        newsWebView.setWebViewClient(new WebViewClient());
        newsWebView.loadUrl(getIntent().getStringExtra("url_key"));
    }
}
