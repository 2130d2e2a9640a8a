// Stand-in for the Meta Audience Network SDK, an ad service that is not rebuilt here. No ad server
// is asked: an empty placement id fails to load, any other loads at once. Listeners are called on
// the calling thread, and no ad is ever clicked by itself.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onError(this, new AdError("No placement id"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows a loaded ad once; the ad is used up. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        loaded = false;
    }
}
