package org.xwalk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Crosswalk web runtime's view (org.xwalk.core, not served by any registry).
 * It hands the page to android.webkit.WebView and turns the WebView's callbacks into the
 * XWalkResourceClient / XWalkUIClient calls that the app's clients override.
 */
public class XWalkView extends WebView {

    public static final int RELOAD_IGNORE_CACHE = 1;

    private XWalkResourceClient resourceClient;
    private XWalkUIClient uiClient;
    private View fullscreenView;
    private WebChromeClient.CustomViewCallback fullscreenCallback;
    private boolean loadFailed;

    @SuppressLint("SetJavaScriptEnabled")
    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ViewClient());
        setWebChromeClient(new ChromeClient());
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void reload(int mode) {
        if (mode == RELOAD_IGNORE_CACHE) {
            // This stub clears only the WebView's in-memory cache (false keeps the disk files) and
            // then reloads normally, while Crosswalk reloads bypassing the cache.
            clearCache(false);
        }
        reload();
    }

    public boolean isInFullscreen() {
        return fullscreenView != null;
    }

    public void exitFullscreen() {
        if (fullscreenCallback != null) {
            fullscreenCallback.onCustomViewHidden();
        }
        fullscreenView = null;
        fullscreenCallback = null;
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onDestroy() {
        destroy();
    }

    /**
     * Only URL overriding, page start and finish, and main-frame errors reach the resource client
     * here. SSL errors, load intercepts, auth and client-certificate requests, history updates and
     * response headers never do, whereas Crosswalk routes them all.
     */
    private class ViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return resourceClient != null && resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            if (resourceClient != null) resourceClient.onLoadStarted(XWalkView.this, url);
            if (uiClient != null) uiClient.onPageLoadStarted(XWalkView.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (resourceClient != null) resourceClient.onLoadFinished(XWalkView.this, url);
            if (uiClient != null) uiClient.onPageLoadStopped(XWalkView.this, url,
                    loadFailed ? XWalkUIClient.LoadStatus.FAILED : XWalkUIClient.LoadStatus.FINISHED);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (!request.isForMainFrame()) return;
            loadFailed = true;
            if (resourceClient != null) resourceClient.onReceivedLoadError(XWalkView.this,
                    error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (resourceClient != null) resourceClient.onProgressChanged(XWalkView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (uiClient != null) uiClient.onReceivedTitle(XWalkView.this, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // This stub only keeps the custom view and never shows it, unlike Crosswalk, which
            // puts the page's fullscreen element on screen.
            fullscreenView = view;
            fullscreenCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            fullscreenView = null;
            fullscreenCallback = null;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            if (uiClient == null) return false;
            String[] types = params.getAcceptTypes();
            ValueCallback<Uri> single = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
                }
            };
            uiClient.openFileChooser(XWalkView.this, single, types.length > 0 ? types[0] : "",
                    String.valueOf(params.isCaptureEnabled()));
            return true;
        }
    }
}
