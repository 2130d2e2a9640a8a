package com.velrilia.sportscarimagespictures;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Robolectric keeps static state from test to test; this gives each test what a new app process and
 * an empty remote database would: AdManager's ad state, the Unity SDK's and the database's.
 */
final class ProcessState {
    private ProcessState() {
    }

    static void clear() throws Exception {
        ((JsonObject) field(FirebaseDatabase.class, "root").get(FirebaseDatabase.getInstance())).entrySet().clear();
        field(UnityAds.class, "listener").set(null, null);
        field(UnityAds.class, "initialized").set(null, false);
        ((Set<?>) field(UnityAds.class, "askedPlacements").get(null)).clear();
        for (String name : new String[]{"network", "currentActivity", "admobInterstitial", "admobInterstitialAlt",
                "facebookInterstitial", "facebookInterstitialAlt", "lastAdKey", "lastPlacement"}) {
            field(AdManager.class, name).set(null, null);
        }
        field(AdManager.class, "requestCount").set(null, 0);
        field(AdManager.class, "adLoadedFlow").set(null, false);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
