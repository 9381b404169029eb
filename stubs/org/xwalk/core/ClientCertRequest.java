package org.xwalk.core;

/**
 * Stand-in for Crosswalk's client certificate request (org.xwalk.core, not served by any
 * registry); the app only hands it on.
 */
public interface ClientCertRequest {
}
