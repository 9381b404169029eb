/*
 * A resource client shared by the web screens. It marks navigations with from_page and turns load
 * progress and errors into overlay visibility events. The public pageLoaded flag links successive
 * onProgressChanged calls so that each load posts its start events once. It starts true, the first
 * update below 100 clears it, and reaching 100 sets it again. Most other overrides only log and
 * defer to XWalkResourceClient. The shown subclasses override shouldOverrideUrlLoading and call
 * back into appendFromPageParam or this class's version.
 */
package com.qihoo360.bang.recyclingserving.widget.webclient;

import android.net.http.SslError;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.qihoo360.bang.recyclingserving.bean.bus.ChangeWebViewWarpperStatuViewVisibilityEvent;
import com.qihoo360.bang.recyclingserving.utils.Logger;

import java.io.InputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xwalk.core.ClientCertRequest;
import org.xwalk.core.XWalkHttpAuthHandler;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.XWalkWebResourceRequest;
import org.xwalk.core.XWalkWebResourceResponse;

/**
 * Adds a from_page marker to navigations and builds visibility events tagged with uiClassName for
 * EventBus.getDefault(). LAYOUT_ERROR becomes VISIBLE on a load error and GONE when a new load
 * starts. LAYOUT_PROGRESS becomes VISIBLE when a load starts and GONE at 100 percent.
 */
public  class BangResourceClient extends XWalkResourceClient{

    private static final String TAG = "BangXWalkResourceClient";

    // 页面是否已经加载
    public boolean pageLoaded = true;

    /**
     * Copied into every event this client posts, so receivers can tell which screen's web view
     * sent it.
     */
    private String uiClassName;

    public BangResourceClient(XWalkView view, String uiClassName) {
        super(view);
        this.uiClassName = uiClassName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        // The superclass only decides; a URL without the marker is loaded again with it, and this
        // navigation is consumed. The marker check in appendFromPageParam keeps repeated
        // navigations from adding it twice.
        String markedUrl = appendFromPageParam(url);
        if (!markedUrl.equals(url)) {
            view.loadUrl(markedUrl);
            return true;
        }
        // Only a URL that already carries the marker reaches the default decision.
        return super.shouldOverrideUrlLoading(view,url);
    }

    /**
     * Appends the marker only when the URL lacks it, joining with & if the URL already has a ? and
     * with ? otherwise. Example: a/b becomes a/b?from_page=android_app_xxg, and a/b?x=1 becomes
     * a/b?x=1&from_page=android_app_xxg. An already marked URL comes back unchanged, which is what
     * ends the reload in shouldOverrideUrlLoading.
     */
    public String appendFromPageParam(String url) {
        StringBuffer sb = new StringBuffer(url);
        if(!url.contains("from_page=android_app_xxg")) {
            if(url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("from_page=android_app_xxg");
        }
        return sb.toString();
    }

    @Override
    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
        Logger.logInfo(TAG, "onReceivedError errorCode = " + errorCode);
        Logger.logInfo(TAG, "onReceivedError description = " + description);
        Logger.logInfo(TAG, "onReceivedError failingUrl = " + failingUrl);

        // A load error only shows LAYOUT_ERROR. LAYOUT_PROGRESS is left in whatever state it had.
        EventBus.getDefault().post(new ChangeWebViewWarpperStatuViewVisibilityEvent(
                ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_ERROR, uiClassName, View.VISIBLE));
    }

    @Override
    public void onProgressChanged(XWalkView view, int progressInPercent) {
        super.onProgressChanged(view, progressInPercent);
        Logger.logInfo(TAG, "onProgressChanged progressInPercent ---> " + progressInPercent);
        // Values of 100 or more count as done, and every such update posts progress-GONE, even if
        // no start was seen.
        if (progressInPercent >= 100) {
            pageLoaded = true;
            EventBus.getDefault().post(new ChangeWebViewWarpperStatuViewVisibilityEvent(
                    ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_PROGRESS, uiClassName, View.GONE));
        } else if (pageLoaded) {
            pageLoaded = false;
            // Hiding the error page first means a retry after a failed load clears the error
            // overlay before the spinner shows.
            EventBus.getDefault().post(new ChangeWebViewWarpperStatuViewVisibilityEvent(
                    ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_ERROR, uiClassName, View.GONE));

            EventBus.getDefault().post(new ChangeWebViewWarpperStatuViewVisibilityEvent(
                    ChangeWebViewWarpperStatuViewVisibilityEvent.LAYOUT_PROGRESS, uiClassName, View.VISIBLE));
        }
    }

    @Override
    protected Object getBridge() {
        Logger.logInfo(TAG, "getBridge");
        return super.getBridge();
    }

    @Override
    public void onDocumentLoadedInFrame(XWalkView view, long frameId) {
        super.onDocumentLoadedInFrame(view, frameId);
        Logger.logInfo(TAG, "onDocumentLoadedInFrame");
    }

    @Override
    public void onLoadStarted(XWalkView view, String url) {
        super.onLoadStarted(view, url);
        Logger.logInfo(TAG, "onLoadStarted");
    }


    @Override
    public void onLoadFinished(XWalkView view, String url) {
        super.onLoadFinished(view, url);
        Logger.logInfo(TAG, "onLoadFinished");
    }


    /**
     * This overload and the request-based one below only log and return the superclass result, so
     * interception is left entirely to XWalkResourceClient.
     */
    @Override
    public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
        Logger.logInfo(TAG, "shouldInterceptLoadRequest11111");
        return super.shouldInterceptLoadRequest(view, url);
    }

    @Override
    public XWalkWebResourceResponse shouldInterceptLoadRequest(XWalkView view, XWalkWebResourceRequest request) {
        Logger.logInfo(TAG, "shouldInterceptLoadRequest22222");
        Logger.logInfo(TAG, "request.getMethod() --> " + request.getMethod());
        Logger.logInfo(TAG, "request.getUrl() --> " + request.getUrl());
        Logger.logInfo(TAG, "request.toString() --> " + request.toString());
        Logger.logInfo(TAG, "shouldInterceptLoadRequest22222");
        return super.shouldInterceptLoadRequest(view, request);
    }

    @Override
    public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
        // Super handles the callback and error as it would without this override. This method only
        // adds a log line afterwards.
        super.onReceivedSslError(view, callback, error);
        Logger.logInfo(TAG, "onReceivedSslError");
    }


    @Override
    public void onReceivedClientCertRequest(XWalkView view, ClientCertRequest handler) {
        super.onReceivedClientCertRequest(view, handler);
        Logger.logInfo(TAG, "onReceivedClientCertRequest");
    }

    @Override
    public void onReceivedResponseHeaders(XWalkView view, XWalkWebResourceRequest request, XWalkWebResourceResponse response) {
        super.onReceivedResponseHeaders(view, request, response);
        Logger.logInfo(TAG, "onReceivedResponseHeaders");
    }

    @Override
    public void doUpdateVisitedHistory(XWalkView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Logger.logInfo(TAG, "doUpdateVisitedHistory");
    }

    @Override
    public void onReceivedHttpAuthRequest(XWalkView view, XWalkHttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.logInfo(TAG, "onReceivedHttpAuthRequest");
    }

    /**
     * Both factory overloads log and then delegate with their arguments unchanged.
     */
    @Override
    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data) {
        Logger.logInfo(TAG, "createXWalkWebResourceResponse");
        return super.createXWalkWebResourceResponse(mimeType, encoding, data);
    }

    @Override
    public XWalkWebResourceResponse createXWalkWebResourceResponse(String mimeType, String encoding, InputStream data, int statusCode, String reasonPhrase, Map<String, String> responseHeaders) {
        Logger.logInfo(TAG, "createXWalkWebResourceResponse");
        return super.createXWalkWebResourceResponse(mimeType, encoding, data, statusCode, reasonPhrase, responseHeaders);
    }
}
