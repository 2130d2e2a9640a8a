/*
 * Drives bella through repeated launches against the in-memory remote database, on a device whose
 * Play services and network the tests switch on and off. After each launch it checks the stamp and
 * config cached in preferences and how often the gallery-open slot showed. The tests expect a new
 * remote stamp to be fetched, cached and applied, and a repeated stamp or stamp 999 to keep the
 * cache unless the cached stamp is older than the base. Offline, the cache is applied only from
 * the base stamp on.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

/** bella's remote config: stamp check, seeding, fetch and cache, offline, applying. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * JUnit builds a new RemoteConfigTest for each test method, so each test gets a fresh TestApp,
     * whose constructor empties the in-memory database and resets the Unity and AdManager static
     * state.
     */
    private final TestApp device = new TestApp();
    /**
     * Setting its active network to null makes the app see no connection.
     */
    private final ShadowConnectivityManager connectivity = shadowOf(device.app.getSystemService(ConnectivityManager.class));

    /**
     * Declared to throw because the TestApp field's constructor resets static state by reflection.
     */
    public RemoteConfigTest() throws Exception {
    }

    /** The cached defaults with a gallery-open ad slot on AdMob. */
    private overall configWithGalleryOpenAd() {
        // Needs an earlier launch: before one, the "libtool" preference is empty and Gson yields
        // null.
        overall config = device.cached();
        // A show cap of 5 leaves room for the four shows the offline test counts.
        config.aniteja21 = device.slot(5, 5, 0, "spanking", "unit-21");
        return config;
    }

    private long galleryOpenShows(bella activity) {
        return device.shows(activity, "tide");
    }

    private long cachedStamp() {
        // 0 while no stamp has been cached.
        return device.prefs.getLong("timed", 0);
    }

    @Test
    public void aNewRemoteStampIsFetchedCachedAndAppliedOnceAndThenServedFromTheCache() {
        // Caches the settings' defaults, which configWithGalleryOpenAd edits.
        device.launch();
        device.setPlayServices(true);
        overall remote = configWithGalleryOpenAd();
        device.putRemote(200, remote);

        // Stamp 200 differs from the cached base stamp, so this launch takes the remote config:
        // cached stamp 200, and the slot shows once.
        bella activity = device.launch();
        assertEquals(200, cachedStamp());
        assertEquals(remote.aniteja21, device.cached().aniteja21);
        assertEquals(1, galleryOpenShows(activity));

        // Same stamp, other content: the next launch applies its cache and fetches nothing.
        overall changed = device.cached();
        changed.aniteja21 = "";
        device.putRemote(200, changed);
        // The show count still rises to 2, so the cached config is applied even though nothing is
        // fetched.
        activity = device.launch();
        assertEquals(remote.aniteja21, device.cached().aniteja21);
        assertEquals(2, galleryOpenShows(activity));
    }

    @Test
    public void firstLaunchCachesTheSettingsDefaultsAndSeedsAnEmptyRemoteNode() {
        device.setPlayServices(true);
        device.launch();

        long baseValue = Long.parseLong(device.setting("pieces"));
        overall defaults = device.cached();
        assertEquals(baseValue, cachedStamp());
        assertEquals(Long.parseLong(device.setting("francisco")), defaults.orbit);
        assertEquals(Long.parseLong(device.setting("pewter")), defaults.extent);
        assertEquals(Long.parseLong(device.setting("acreage")), defaults.bach);
        assertEquals(Long.parseLong(device.setting("heart")), defaults.diseases);
        assertEquals(device.setting("sampled"), defaults.rashmil);
        assertEquals(device.setting("plague"), defaults.oncology);
        assertEquals(device.setting("thighs"), defaults.coil);
        assertEquals(device.setting("pathetic"), defaults.crypto);
        assertEquals("", defaults.aniteja21);

        vallarta seeded = device.readRemote();
        assertEquals(baseValue, seeded.mess);
        assertEquals(device.setting("libtool"), new Gson().toJson(seeded.harmless));
    }

    @Test
    public void remoteStamp999KeepsTheCacheUnlessItsStampIsOlderThanTheBase() {
        device.launch();
        device.setPlayServices(true);
        overall kept = configWithGalleryOpenAd();
        device.putRemote(200, kept);
        device.launch();
        overall other = device.cached();
        other.aniteja21 = "";
        // With 200 cached, stamp 999 leaves the cache untouched.
        device.putRemote(999, other);
        device.launch();
        assertEquals(200, cachedStamp());
        assertEquals(kept.aniteja21, device.cached().aniteja21);

        // Stamp 50 is cached first, so the 999 after it replaces the cache, and aniteja21 becomes
        // empty.
        device.putRemote(50, kept);
        device.launch();
        device.putRemote(999, other);
        device.launch();
        assertEquals(999, cachedStamp());
        assertEquals("", device.cached().aniteja21);
    }

    @Test
    public void withoutNetworkOrPlayServicesTheCacheIsAppliedOnlyFromTheBaseStampOn() {
        device.launch();
        device.setPlayServices(true);
        device.putRemote(200, configWithGalleryOpenAd());
        assertEquals(1, galleryOpenShows(device.launch()));

        // With stamp 200 cached, the cache is still applied without Play services (2 shows) and
        // without a network (3 shows).
        device.setPlayServices(false);
        assertEquals(2, galleryOpenShows(device.launch()));
        device.setPlayServices(true);
        // Kept so the same network can be restored later.
        NetworkInfo online = device.app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        connectivity.setActiveNetworkInfo(null);
        assertEquals(3, galleryOpenShows(device.launch()));

        connectivity.setActiveNetworkInfo(online);
        // Online, stamp 50 is fetched and applied for the 4th show. With 50 cached, the offline
        // launch after it applies nothing, so the count stays at 4.
        device.putRemote(50, configWithGalleryOpenAd());
        assertEquals(4, galleryOpenShows(device.launch()));
        connectivity.setActiveNetworkInfo(null);
        assertEquals(4, galleryOpenShows(device.launch()));
    }

    @Test
    public void applyingClearsRobotOnAHighRollEntersDebugModeOnTheKeyAndElseRunsBothGallerySlots() {
        device.launch();
        overall config = configWithGalleryOpenAd();
        // launchWith puts stamps 200, 201 and 202, so each config change here is fetched. With
        // orbit 0, "robot" is cleared and nothing shows.
        config.orbit = 0;
        bella activity = device.launchWith(config);
        assertFalse(device.prefs.getBoolean("robot", true));
        assertEquals(0, galleryOpenShows(activity));

        config.orbit = 100;
        // The key read from "baldwin" set in crypto turns "originator" on, and again no
        // gallery-open ad shows.
        config.crypto = device.setting("baldwin");
        activity = device.launchWith(config);
        assertTrue(device.prefs.getBoolean("originator", false));
        assertEquals(0, galleryOpenShows(activity));

        config.crypto = device.setting("pathetic");
        // With the default crypto and a second slot, "originator" is cleared and the first slot
        // shows once.
        config.aniteja22 = device.slot(5, 5, 0, "spanking", "unit-22");
        activity = device.launchWith(config);
        assertFalse(device.prefs.getBoolean("originator", true));
        assertEquals(1, galleryOpenShows(activity));
        // The stub ad is used up by its show, yet an ad is still ready, so a second slot loaded.
        // The last placement is the one stored under "weary".
        assertTrue(AdManager.isAdReady(activity));
        assertEquals(device.setting("weary"), AdManager.lastPlacement);
    }
}
