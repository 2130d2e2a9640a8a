/*
 * Checks the ad layer from the outside: AdConfig parsing of comma-separated slot lines,
 * AdManager's launch gate, interstitials loaded and shown on three network names, preloaded ads
 * bound to one screen class, the survey screen that can come before an ad, and click counting per
 * slot and in total. Most tests take device.defaults(), put a slot line on one config field,
 * launch bella with it, and read counts back through device.shows and device.clicks by slot name.
 * Preferences written through device.prefs between launches switch the gates. Network callbacks
 * are fired by hand on listeners fetched by reflection.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** AdManager and AdConfig on each network, from bella's slots and slot lines; the survey screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets its own TestApp.
     */
    private final TestApp device = new TestApp();

    /**
     * Its only job is to declare throws Exception, which Java requires of constructors when a
     * field initializer such as new TestApp() can throw a checked exception.
     */
    public AdsTest() throws Exception {
    }

    /**
     * Two reflective reads: first the ad object held in the named static field of AdManager, then
     * the field called listener on that object as declared by owner. The caller casts the result
     * to the network's listener type to fire callbacks directly.
     */
    private static Object listenerOf(Class<?> owner, String field) throws Exception {
        Object ad = TestApp.field(AdManager.class, field).get(null);
        return TestApp.field(owner, "listener").get(ad);
    }

    @Test
    public void slotLinesParseWithSpacesStrippedAndIncompleteOrNonNumericOnesGiveZeros() {
        // Spaces are stripped before parsing, so " 3 " reads as 3 and " AdMob Net " becomes
        // "admobnet", lower-cased. The fifth field 0 comes back as a click cap of 1, and the ninth
        // field is ignored.
        AdConfig line = new AdConfig(" 3 , 2,7, 4,0 ,3000, AdMob Net ,unit 9,extra");
        assertEquals(3, line.threshold);
        assertEquals(2, line.interval);
        assertEquals(7, line.rollLimit);
        assertEquals(4, line.maxDailyShows);
        assertEquals(1, line.maxDailyClicks);
        assertEquals(3000, line.surveyId);
        assertEquals("admobnet", line.networkName);
        assertEquals("unit9", line.placementId);

        // Each line is refused as a whole: the first has seven fields and no placement, and the
        // others carry a letter or a blank in a numeric field.
        for (String rejected : new String[]{"3,2,7,4,1,0,admob", "3,x,7,4,1,0,admob,unit", "3,2,7, ,1,0,admob,unit",
                "3,2,7,4,y,0,admob,unit", "3,2,7,4,1, ,admob,unit"}) {
            AdConfig zero = new AdConfig(rejected);
            // One sum and one concatenation check all six numbers and both strings together.
            assertEquals(0, zero.threshold + zero.interval + zero.rollLimit + zero.maxDailyShows + zero.maxDailyClicks + zero.surveyId);
            assertEquals("", zero.networkName + zero.placementId);
        }
    }

    @Test
    public void theGalleryOpenAdIsLoadedShownAndCountedOnEachNetwork() {
        // Three rounds, one per network. Counts carry over between launches, so after round i the
        // gallery slot "tide" and the total "grass" both stand at i + 1.
        overall config = device.defaults();
        String[][] networks = {{"spanking", "unit-21"}, {"aisle", "unit-21"}, {"shed", "game#video"}};
        for (int i = 0; i < networks.length; i++) {
            config.aniteja21 = device.slot(5, 5, 0, networks[i][0], networks[i][1]);
            bella activity = device.launchWith(config);
            assertEquals(i + 1, device.shows(activity, "tide"));
            assertEquals(i + 1, device.shows(activity, "grass"));
            // After each show "jaitra" matches "grilled", the same value the survey test expects
            // once an OK result lets the ad go ahead.
            assertEquals(device.setting("grilled"), device.setting("jaitra"));
        }
        // The next request finds the Unity placement ready and shows at once. Each ad plays to the
        // end, which counts as a click.
        bella again = device.launch();
        // The fourth launch reuses the last config, the Unity slot. Its two clicks come from the
        // third and fourth shows, which were both Unity ones.
        assertEquals(4, device.shows(again, "tide"));
        assertEquals(2, device.clicks(again, "tide"));
    }

    @Test
    public void theSlotStaysShutWhileTheAppIsRatedAndOnceItsShowCapIsReached() {
        overall config = device.defaults();
        config.aniteja21 = device.slot(1, 5, 0, "spanking", "unit-21");
        // With "agharna" at 1, the state the test name calls rated, the first launch shows
        // nothing.
        device.prefs.edit().putLong("agharna", 1).apply();
        assertEquals(0, device.shows(device.launchWith(config), "tide"));

        device.prefs.edit().putLong("agharna", 0).apply();
        assertEquals(1, device.shows(device.launch(), "tide"));
        // One show already reaches this slot's cap, so the second launch adds none.
        assertEquals(1, device.shows(device.launch(), "tide"));
    }

    @Test
    public void theLaunchRuleHoldsOnThresholdAndIntervalWhileTheSlotsRollIsBelowMaxClicks() {
        bella activity = device.launch();
        // The stored 3 sits below the max clicks of 4 passed last, the condition the test name
        // sets, so each call is decided by the two remaining values.
        device.prefs.edit().putLong("breathx", 3).apply();
        // Five calls in a row on slot "x", with both other values at 2: the rule is due on the
        // third and fifth call only.
        boolean[] due = {false, false, true, false, true};
        for (boolean expected : due) {
            assertEquals(expected, AdManager.shouldShowAd(activity, "x", 2L, 2L, 4L));
        }
        // With 3 as the last argument the stored 3 is no longer below it, so the answer is false
        // whatever the other two values are.
        assertFalse(AdManager.shouldShowAd(activity, "x", 0L, 1L, 3L));
    }

    @Test
    public void aPreloadedAdShowsOnlyForTheScreenClassThatLoadedIt() {
        overall config = device.defaults();
        config.aniteja22 = device.slot(5, 5, 0, "spanking", "unit-22");
        bella activity = device.launchWith(config);
        // southern is built on its own, so the ad that bella preloaded must not count as ready for
        // it.
        southern other = Robolectric.buildActivity(southern.class).create().get();
        assertTrue(AdManager.isAdReady(activity));
        assertFalse(AdManager.isAdReady(other));

        // "originator" turns on debug mode, so the refused show leaves a toast with the
        // "brunswick" setting.
        device.prefs.edit().putBoolean("originator", true).apply();
        AdManager.showAd(other, 0, device.setting("weary"));
        assertEquals(device.setting("brunswick"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.shows(activity, "weary"));

        AdManager.showAd(activity, 0, device.setting("weary"));
        assertEquals(1, device.shows(activity, "weary"));
        // A show uses up the preloaded ad.
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void scrollingTheGalleryShowsThePreloadedAdAndAReturnToTheGalleryReloadsIt() {
        overall config = device.defaults();
        config.aniteja22 = device.slot(5, 5, 0, "spanking", "unit-22");
        ActivityController<bella> controller = device.startWith(config);
        bella activity = controller.get();
        // Each getView raises loadCount. Nothing shows until the count reaches config.extent + 5,
        // and then the very next getView shows the ad.
        Gallery gallery = activity.findViewById(R.id.narahari);

        while (activity.loadCount < config.extent + 5) gallery.getAdapter().getView(0, null, gallery);
        assertEquals(0, device.shows(activity, "weary"));
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, device.shows(activity, "weary"));
        assertFalse(AdManager.isAdReady(activity));

        // Returning to the gallery loads a fresh ad. From then on, the next show waits for
        // loadCount to reach config.bach.
        controller.pause().resume();
        assertTrue(AdManager.isAdReady(activity));
        while (activity.loadCount < config.bach) gallery.getAdapter().getView(0, null, gallery);
        assertEquals(1, device.shows(activity, "weary"));
        gallery.getAdapter().getView(0, null, gallery);
        assertEquals(2, device.shows(activity, "weary"));
    }

    @Test
    public void aSurveyComesFirstAndOnlyItsOkResultLetsTheAdShow() {
        overall config = device.defaults();
        config.aniteja21 = device.slot(5, 5, 3000, "spanking", "unit-21");
        bella activity = device.launchWith(config);
        // With survey id 3000 in the slot, the launch starts surveys for a result instead of
        // showing the ad, and that same intent builds the survey screen.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<surveys> survey = Robolectric.buildActivity(surveys.class, started).setup();
        ViewGroup content = survey.get().findViewById(android.R.id.content);
        // The survey's text view is the first child of the content view's first child.
        TextView message = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(device.setting("thermal"), message.getText().toString());

        // The survey closes itself between 2.5 and 3.5 seconds after it starts. Until its result
        // arrives, "jaitra" holds "screwed".
        shadowOf(survey.get().getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(survey.get().isFinishing());
        shadowOf(survey.get().getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(survey.get().isFinishing());
        assertEquals(device.setting("screwed"), device.setting("jaitra"));
        // Handing the survey's own result code and data back to bella lets the ad proceed, and
        // "jaitra" turns to "grilled".
        shadowOf(activity).receiveResult(started, shadowOf(survey.get()).getResultCode(), shadowOf(survey.get()).getResultIntent());
        assertEquals(device.setting("grilled"), device.setting("jaitra"));

        activity = device.launch();
        started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result leaves "jaitra" at "screwed", so no ad follows.
        shadowOf(activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(device.setting("screwed"), device.setting("jaitra"));

        // Started without bella's intent, the survey never closes, even after ten minutes.
        survey = Robolectric.buildActivity(surveys.class).setup();
        shadowOf(survey.get().getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertFalse(survey.get().isFinishing());
    }

    @Test
    public void aUsersClickCountsForItsSlotAndInTotalAndShutsTheSlotAtItsClickCap() throws Exception {
        overall config = device.defaults();
        config.aniteja21 = device.slot(5, 1, 0, "spanking", "unit-21");
        bella activity = device.launchWith(config);
        ((AdListener) listenerOf(com.google.android.gms.ads.InterstitialAd.class, "admobInterstitial")).onAdLeftApplication();
        assertEquals(1, device.clicks(activity, "tide"));
        assertEquals(1, device.clicks(activity, "grass"));
        // That one click reached this slot's cap, so the next launch leaves shows at 1.
        assertEquals(1, device.shows(device.launch(), "tide"));

        AdManager.setNetwork(device.setting("aisle"));
        // A direct load under a slot name of its own, so the Facebook click callback counts
        // against "audience" alone.
        AdManager.loadAdWithCallback("unit", activity, 0L, "audience");
        ((InterstitialAdListener) listenerOf(com.facebook.ads.InterstitialAd.class, "facebookInterstitial")).onAdClicked(null);
        assertEquals(1, AdManager.getClickCount(activity, "audience"));

        AdManager.setNetwork(device.setting("shed"));
        AdManager.loadAdWithCallback("game#video", activity, 0L, "unity");
        IUnityAdsListener unity = (IUnityAdsListener) TestApp.field(UnityAds.class, "listener").get(null);
        unity.onUnityAdsFinish("video", UnityAds.FinishState.SKIPPED);
        unity.onUnityAdsFinish("video", UnityAds.FinishState.ERROR);
        // The show itself played to the end (COMPLETED), then one ERROR; the SKIPPED one counts not.
        assertEquals(2, AdManager.getClickCount(activity, "unity"));
        // The total across slots is 1 from AdMob, 1 from Facebook and 2 from Unity.
        assertEquals(4, device.clicks(activity, "grass"));
    }

    @Test
    public void aPreloadedUnityAdPlayedToTheEndCountsAClickForItsOwnSlot() {
        overall config = device.defaults();
        config.aniteja22 = device.slot(5, 5, 0, "shed", "game#video");
        bella activity = device.launchWith(config);
        // Unity counts a click when a show plays to the end, so one preloaded show gives one show
        // and one click.
        AdManager.showAd(activity, 0, device.setting("weary"));
        assertEquals(1, device.shows(activity, "weary"));
        assertEquals(1, device.clicks(activity, "weary"));
    }

    @Test
    public void closingTheGalleryDestroysThePreloadedAd() {
        overall config = device.defaults();
        config.aniteja22 = device.slot(5, 5, 0, "aisle", "unit-22");
        ActivityController<bella> controller = device.startWith(config);
        assertTrue(AdManager.isAdReady(controller.get()));
        // Once the full teardown has run, the preloaded ad is released and no longer ready.
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(controller.get()));
    }

    @Test
    public void anUnknownNetworkIsReportedInDebugModeOnly() {
        bella activity = device.launch();
        // A name that matches no network makes loadAd report it only as a toast, and only in debug
        // mode.
        AdManager.setNetwork("unknown");
        AdManager.loadAd("unit", activity, "slot");
        assertNull(ShadowToast.getTextOfLatestToast());
        device.prefs.edit().putBoolean("originator", true).apply();
        AdManager.loadAd("unit", activity, "slot");
        assertEquals(device.setting("dilawar"), ShadowToast.getTextOfLatestToast());
    }
}
