/*
 * Stand-in for the ad service's client (com.google.android.gms.ads), which no reachable registry
 * serves and which is not rebuilt: no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads: loadAd reports onAdFailedToLoad to the listener, isLoaded()
 * stays false and show() shows nothing.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // Reports failure synchronously within this call, whereas the library reports load
            // results asynchronously.
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
