package com.velrilia.sportscarimagespictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * The device, the remote database and the app's settings as the tests drive them. Robolectric keeps
 * static state from test to test, so each TestApp starts as a new app process and an empty remote
 * database would: AdManager's ad state, the Unity SDK's and the database's are cleared.
 */
final class TestApp {
    static final String PLAY_SERVICES = "com.google.android.gms";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = app.getSharedPreferences("ramprasad", 0);
    private long remoteStamp = 200;

    TestApp() throws Exception {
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

    static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    String setting(String key) {
        return prefs.getString(key, "");
    }

    bella launch() {
        return Robolectric.buildActivity(bella.class).setup().get();
    }

    void setPlayServices(boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = PLAY_SERVICES;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PLAY_SERVICES;
            shadowOf(app.getPackageManager()).installPackage(info);
        } else {
            shadowOf(app.getPackageManager()).removePackage(PLAY_SERVICES);
        }
    }

    /** A store app, the package the settings prefer, whose activity opens the app page of whichApp. */
    ComponentName installStoreApp(String whichApp) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StorePage";
        store.activityInfo.packageName = setting("shantimay");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("shantimay");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(setting("acta") + whichApp)), store);
        return new ComponentName(setting("shantimay"), "StorePage");
    }

    DatabaseReference remoteNode() {
        return FirebaseDatabase.getInstance().getReference(setting("supp") + setting("heavier"));
    }

    void putRemote(long stamp, overall config) {
        vallarta node = new vallarta();
        node.mess = stamp;
        node.harmless = config;
        remoteNode().setValue(node);
    }

    vallarta readRemote() {
        vallarta[] read = new vallarta[1];
        remoteNode().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(vallarta.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return read[0];
    }

    /** The cached config, after a first launch the settings' defaults. */
    overall cached() {
        return new Gson().fromJson(prefs.getString("libtool", ""), overall.class);
    }

    void cache(overall config) {
        prefs.edit().putString("libtool", new Gson().toJson(config)).apply();
    }

    /** Launches once for the settings, then returns the cached defaults to put slot lines in. */
    overall defaults() {
        launch();
        return cached();
    }

    /** Puts the config on the remote node under a new stamp and starts bella, which fetches it. */
    ActivityController<bella> startWith(overall config) {
        setPlayServices(true);
        putRemote(remoteStamp++, config);
        return Robolectric.buildActivity(bella.class).setup();
    }

    bella launchWith(overall config) {
        return startWith(config).get();
    }

    /** A slot line that passes the launch rule on every launch, on the network stored under the key. */
    String slot(int showCap, int clickCap, long surveyId, String networkKey, String placementId) {
        return "0,1,101," + showCap + "," + clickCap + "," + surveyId + "," + setting(networkKey) + "," + placementId;
    }

    long shows(Activity activity, String slotKey) {
        return AdManager.getShowCount(activity, setting(slotKey));
    }

    long clicks(Activity activity, String slotKey) {
        return AdManager.getClickCount(activity, setting(slotKey));
    }
}
