/*
 * Stand-in for the ad service's client (com.google.android.gms.ads), which no reachable registry
 * serves and which is not rebuilt: no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

/**
 * Told how an ad request ended; the app overrides what it needs.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
