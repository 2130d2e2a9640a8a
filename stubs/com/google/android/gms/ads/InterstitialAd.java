// Stand-in for the Google Mobile Ads (AdMob) SDK, an ad service that is not rebuilt here. No ad
// server is asked: an empty ad-unit id fails to load, any other loads at once. Listeners are called
// on the calling thread, and no ad is ever clicked by itself.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; the ad is used up. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onAdOpened();
    }
}
