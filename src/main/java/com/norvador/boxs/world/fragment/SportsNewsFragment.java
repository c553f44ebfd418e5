/*
 * Builds its view from the same web_view layout the web screens use and loads the backend's news
 * page into it, without turning JavaScript on.
 */
package com.norvador.boxs.world.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvador.boxs.world.R;
import com.norvador.boxs.world.utill.IDContainer;

/**
 * The sports news page from the backend, in a WebView.
 */
public class SportsNewsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        WebView webView = (WebView) inflater.inflate(R.layout.web_view, container, false);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(IDContainer.URL_News);
        return webView;
    }
}
