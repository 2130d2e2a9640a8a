// Stand-in for the Google Mobile Ads (AdMob) SDK, an ad service that is not rebuilt here: the
// interstitial's callbacks, each empty until the app overrides it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
