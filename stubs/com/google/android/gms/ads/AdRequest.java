/*
 * Stand-in for the ad service's client (com.google.android.gms.ads), which no reachable registry
 * serves and which is not rebuilt: no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since no ad service is asked.
 */
public class AdRequest {

    /** The error that the stand-in reports for every request: no ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
