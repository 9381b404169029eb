package org.xwalk.core;

/**
 * Stand-in for Crosswalk's HTTP authentication handler (org.xwalk.core, not served by any
 * registry); the app only hands it on.
 */
public interface XWalkHttpAuthHandler {
}
