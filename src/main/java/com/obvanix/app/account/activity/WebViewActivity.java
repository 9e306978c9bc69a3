package com.obvanix.app.account.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows a web page with the "title" extra as its title. The page is the "url" extra (banner ads),
 * or for the "tag" extra "xieyi" the registration agreement, url_zhucexieyi on the host.
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mWebView = (WebView) findViewById(R.id.webview);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("title"));
        initWebView();
        mWebView.loadUrl(getUrl(bundle));
    }

    private String getUrl(Bundle bundle) {
        if ("xieyi".equals(bundle.getString("tag"))) {
            // url_zhucexieyi is relative, like every url string, so it is resolved against host.
            try {
                return new URL(new URL(getString(R.string.host)), getString(R.string.url_zhucexieyi)).toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bundle.getString("url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened here before leaving.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
