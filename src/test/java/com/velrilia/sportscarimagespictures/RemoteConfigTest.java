package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowPackageManager;

/** bella's remote config: stamp check, seeding, fetch and cache, offline, applying. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static final String PLAY_SERVICES = "com.google.android.gms";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("ramprasad", 0);
    private final ShadowPackageManager packages = shadowOf(app.getPackageManager());
    private final ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));

    @Before
    public void newProcess() throws Exception {
        ProcessState.clear();
    }

    private bella launch() {
        return Robolectric.buildActivity(bella.class).setup().get();
    }

    private void setPlayServices(boolean installed) {
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = PLAY_SERVICES;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PLAY_SERVICES;
            packages.installPackage(info);
        } else {
            packages.removePackage(PLAY_SERVICES);
        }
    }

    private DatabaseReference remoteNode() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("supp", "") + prefs.getString("heavier", ""));
    }

    private void putRemote(long stamp, overall config) {
        vallarta node = new vallarta();
        node.mess = stamp;
        node.harmless = config;
        remoteNode().setValue(node);
    }

    private vallarta readRemote() {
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

    private overall cached() {
        return new Gson().fromJson(prefs.getString("libtool", ""), overall.class);
    }

    /** The cached defaults with a gallery-open ad slot on AdMob. */
    private overall configWithGalleryOpenAd() {
        overall config = cached();
        config.aniteja21 = "0,1,101,5,5,0," + prefs.getString("spanking", "") + ",unit-21";
        return config;
    }

    private long galleryOpenShows(bella activity) {
        return AdManager.getShowCount(activity, prefs.getString("tide", ""));
    }

    @Test
    public void aNewRemoteStampIsFetchedCachedAndAppliedOnceAndThenServedFromTheCache() {
        launch();
        setPlayServices(true);
        overall remote = configWithGalleryOpenAd();
        putRemote(200, remote);

        bella activity = launch();
        assertEquals(200, prefs.getLong("timed", 0));
        assertEquals(remote.aniteja21, cached().aniteja21);
        assertEquals(1, galleryOpenShows(activity));

        // Same stamp, other content: the next launch applies its cache and fetches nothing.
        overall changed = cached();
        changed.aniteja21 = "";
        putRemote(200, changed);
        activity = launch();
        assertEquals(remote.aniteja21, cached().aniteja21);
        assertEquals(2, galleryOpenShows(activity));
    }

    @Test
    public void firstLaunchCachesTheSettingsDefaultsAndSeedsAnEmptyRemoteNode() {
        setPlayServices(true);
        launch();

        long baseValue = Long.parseLong(prefs.getString("pieces", ""));
        overall defaults = cached();
        assertEquals(baseValue, prefs.getLong("timed", 0));
        assertEquals(Long.parseLong(prefs.getString("francisco", "")), defaults.orbit);
        assertEquals(Long.parseLong(prefs.getString("pewter", "")), defaults.extent);
        assertEquals(Long.parseLong(prefs.getString("acreage", "")), defaults.bach);
        assertEquals(Long.parseLong(prefs.getString("heart", "")), defaults.diseases);
        assertEquals(prefs.getString("sampled", ""), defaults.rashmil);
        assertEquals(prefs.getString("plague", ""), defaults.oncology);
        assertEquals(prefs.getString("thighs", ""), defaults.coil);
        assertEquals(prefs.getString("pathetic", ""), defaults.crypto);
        assertEquals("", defaults.aniteja21);

        vallarta seeded = readRemote();
        assertEquals(baseValue, seeded.mess);
        assertEquals(prefs.getString("libtool", ""), new Gson().toJson(seeded.harmless));
    }

    @Test
    public void remoteStamp999KeepsTheCacheUnlessItsStampIsOlderThanTheBase() {
        launch();
        setPlayServices(true);
        overall kept = configWithGalleryOpenAd();
        putRemote(200, kept);
        launch();
        overall other = cached();
        other.aniteja21 = "";
        putRemote(999, other);
        launch();
        assertEquals(200, prefs.getLong("timed", 0));
        assertEquals(kept.aniteja21, cached().aniteja21);

        putRemote(50, kept);
        launch();
        putRemote(999, other);
        launch();
        assertEquals(999, prefs.getLong("timed", 0));
        assertEquals("", cached().aniteja21);
    }

    @Test
    public void withoutNetworkOrPlayServicesTheCacheIsAppliedOnlyFromTheBaseStampOn() {
        launch();
        setPlayServices(true);
        putRemote(200, configWithGalleryOpenAd());
        assertEquals(1, galleryOpenShows(launch()));

        setPlayServices(false);
        assertEquals(2, galleryOpenShows(launch()));
        setPlayServices(true);
        NetworkInfo online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        assertEquals(3, galleryOpenShows(launch()));

        connectivity.setActiveNetworkInfo(online);
        putRemote(50, configWithGalleryOpenAd());
        assertEquals(4, galleryOpenShows(launch()));
        connectivity.setActiveNetworkInfo(null);
        assertEquals(4, galleryOpenShows(launch()));
    }

    @Test
    public void applyingClearsRobotOnAHighRollEntersDebugModeOnTheKeyAndElseRunsBothGallerySlots() {
        launch();
        setPlayServices(true);
        overall config = configWithGalleryOpenAd();
        config.orbit = 0;
        putRemote(200, config);
        bella activity = launch();
        assertFalse(prefs.getBoolean("robot", true));
        assertEquals(0, galleryOpenShows(activity));

        config.orbit = 100;
        config.crypto = prefs.getString("baldwin", "");
        putRemote(201, config);
        activity = launch();
        assertTrue(prefs.getBoolean("originator", false));
        assertEquals(0, galleryOpenShows(activity));

        config.crypto = prefs.getString("pathetic", "");
        config.aniteja22 = "0,1,101,5,5,0," + prefs.getString("spanking", "") + ",unit-22";
        putRemote(202, config);
        activity = launch();
        assertFalse(prefs.getBoolean("originator", true));
        assertEquals(1, galleryOpenShows(activity));
        assertTrue(AdManager.isAdReady(activity));
        assertEquals(prefs.getString("weary", ""), AdManager.lastPlacement);
    }
}
