// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here. No ad server is asked:
// once initialized, every placement is ready, and a show plays to the end. Listeners are called on
// the calling thread.
package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    /** Placements asked about before initialization; each is reported ready once it is done. */
    private static final Set<String> askedPlacements = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        initialized = true;
        for (String placementId : askedPlacements.toArray(new String[0])) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) return;
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
