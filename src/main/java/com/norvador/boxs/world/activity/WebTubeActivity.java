/*
 * Puts a WebView with JavaScript on as the whole screen and loads whatever address page() returns;
 * subclasses change only that address, as YoutubeViewActivity does.
 */
package com.norvador.boxs.world.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvador.boxs.world.R;

/**
 * Shows the page at the "stream" extra in a WebView.
 */
public class WebTubeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) getLayoutInflater().inflate(R.layout.web_view, null);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(page());
    }

    protected String page() {
        return getIntent().getStringExtra("stream");
    }
}
