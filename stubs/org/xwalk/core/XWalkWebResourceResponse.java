package org.xwalk.core;

import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for Crosswalk's resource response (org.xwalk.core, not served by any registry): a
 * WebView resource response built by a resource client.
 */
public class XWalkWebResourceResponse extends WebResourceResponse {

    XWalkWebResourceResponse(String mimeType, String encoding, InputStream data,
                             int statusCode, String reasonPhrase, Map<String, String> responseHeaders) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }
}
