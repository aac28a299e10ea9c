package com.branefen.sdk.pay.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branefen.sdk.common.utils.LogUtil;

import java.util.Collections;

/**
 * Opens a WeChat H5 payment page and hands its weixin:// link to WeChat.
 */
public class WXPayWebView extends WebView {
    private LoadCallBack loadCallBack;

    public interface LoadCallBack {
        void onSucc();

        void onFail();
    }

    public WXPayWebView(final Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("weixin://")) {
                    // Returning false lets the WebView load http and all other links itself.
                    return false;
                }
                try {
                    // With no app for the link, startActivity throws ActivityNotFoundException, a
                    // RuntimeException, which is routed to onReceivedError.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (RuntimeException e) {
                    LogUtil.e("no app for " + url);
                    onReceivedError(view, ERROR_UNSUPPORTED_SCHEME, e.getMessage(), url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadCallBack != null) {
                    // onPageFinished can fire for each page and redirect, so onSucc may run more
                    // than once.
                    loadCallBack.onSucc();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadCallBack != null) {
                    loadCallBack.onFail();
                }
            }
        });
    }

    /** Loads the page as the merchant's site would open it, with its Referer. */
    public void toLoadUrlBringHeaders(String url, String referer) {
        // The Referer goes with this first request only; pages the site loads afterwards don't get
        // the header from here.
        loadUrl(url, Collections.singletonMap("Referer", referer));
    }

    public void setLoadCallBack(LoadCallBack loadCallBack) {
        this.loadCallBack = loadCallBack;
    }
}
