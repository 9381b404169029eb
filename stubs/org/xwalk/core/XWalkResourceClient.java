package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for Crosswalk's resource client (org.xwalk.core, not served by any registry). XWalkView
 * calls it from its WebView's callbacks; the defaults below are what a page gets when a subclass
 * hands a call back to super.
 */
public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    /**
     * Only decides: false lets the view load the URL it was navigating to.
     */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }

    protected Object getBridge() {
        return null;
    }

    public void onDocumentLoadedInFrame(XWalkView view, long frameId) {
    }

    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        return null;
    }

    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        return null;
    }

    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        callback.onReceiveValue(false);
    }

    /**
     * This stub does nothing with the request, unlike Crosswalk, whose default cancels it so that
     * no client certificate is sent.
     */
    public void onReceivedClientCertRequest(XWalkView view, ClientCertRequest handler) {
    }

    public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request, XWalkWebResourceResponse response) {
    }

    public void doUpdateVisitedHistory(XWalkView view, String url, boolean isReload) {
    }

    public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
    }

    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        return new XWalkWebResourceResponse(mimeType, encoding, data, 200, "OK", null);
    }

    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data,
                                                                   int statusCode, String reasonPhrase, Map<String, String> responseHeaders) {
        return new XWalkWebResourceResponse(mimeType, encoding, data, statusCode, reasonPhrase, responseHeaders);
    }
}
