// Stand-in for the ad service's SDK (no ad server is reachable here): only what the app calls.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        /**
         * Only NETWORK_ERROR here; the SDK also defines NO_FILL and other codes.
         */
        NETWORK_ERROR
    }
}
