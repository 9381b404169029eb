package com.qihoo360.bang.recyclingserving.widget.webclient;

import com.qihoo360.bang.recyclingserving.ui.activity.LoginActivityH5;
import com.qihoo360.bang.recyclingserving.ui.activity.WebActivity;
import com.qihoo360.bang.recyclingserving.utils.Logger;

import org.xwalk.core.XWalkCookieManager;
import org.xwalk.core.XWalkView;

/**
 * Home page client. Login URLs open the native login screen, three account pages load in
 * place, and every other URL opens in a separate WebActivity with the from_page marker.
 */
public final class HomeResourceClient extends BangResourceClient {


    private static final String TAG = "HomeUIXwalkResourceClient";
    public HomeResourceClient(XWalkView view, String uiClassName) {
        super(view, uiClassName);
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        Logger.logInfo(TAG,"url --->" + url);
        // Cookies are flushed and expired ones removed, then LoginActivityH5 starts, whether or not
        // a cookie remains for the login URL; the navigation is consumed.
        if(url.contains("https://recycling.example/m/hsXxgLogin?dest_url=")) {
            XWalkCookieManager cookieManager = new XWalkCookieManager();
            cookieManager.flushCookieStore();
            cookieManager.removeExpiredCookie();
            LoginActivityH5.launch(view.getContext());

        } else if(url.contains("https://recycling.example/m/hsXxgPersonalCenter")
                || url.contains("https://recycling.example/m/hsXxgOption")
                || url.contains("https://recycling.example/m/hsXxgGuestOPtion")){

            return super.shouldOverrideUrlLoading(view,url);
        } else {
            WebActivity.start(view.getContext(),appendFromPageParam(url));
        }
        // Returning true keeps this view on its current page for login and external URLs.
        return true;
    }
}
