package org.xwalk.core;

import android.app.Activity;

/**
 * Stand-in for Crosswalk's activity delegate (org.xwalk.core, not served by any registry). The web
 * runtime here is the built-in WebView, so it never fails: it becomes ready on the first onResume
 * and runs the completed callback once.
 */
public class XWalkActivityDelegate {

    private final Runnable completeCommand;
    private boolean ready;

    public XWalkActivityDelegate(Activity activity, Runnable cancelCommand, Runnable completeCommand) {
        // The activity and cancelCommand are ignored here; real Crosswalk runs cancelCommand when
        // runtime setup is cancelled.
        this.completeCommand = completeCommand;
    }

    public boolean isXWalkReady() {
        return ready;
    }

    public void onResume() {
        if (!ready) {
            ready = true;
            completeCommand.run();
        }
    }
}
