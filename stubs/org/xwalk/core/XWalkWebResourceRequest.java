package org.xwalk.core;

import android.net.Uri;

/**
 * Stand-in for Crosswalk's resource request (org.xwalk.core, not served by any registry).
 */
public interface XWalkWebResourceRequest {

    Uri getUrl();

    String getMethod();
}
