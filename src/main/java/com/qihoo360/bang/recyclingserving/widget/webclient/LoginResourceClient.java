/*
 * Keeps this web view on the login page. A navigation whose URL contains the login path goes
 * through the base client's marker handling, and every other navigation is consumed and loads
 * nowhere.
 */
package com.qihoo360.bang.recyclingserving.widget.webclient;

import com.qihoo360.bang.recyclingserving.utils.Logger;

import org.xwalk.core.XWalkView;

public final class LoginResourceClient extends BangResourceClient {

    private static final String TAG = "LoginXwalkResourceClient";

    public LoginResourceClient(XWalkView view,String uiClassName) {
        super(view, uiClassName);
    }

    @Override
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        Logger.logInfo(TAG,"shouldOverrideUrlLoading -->"+url);
        if(url.contains("https://recycling.example/m/hsXxgLogin")) {
            return super.shouldOverrideUrlLoading(view,url);
        }
        return true;
    }
}
