/*
 * Drives southern, the screen opened after a set or save. The tests check its texts, the choice
 * between the rating prompt and a thanks text, the one-button layout, and where each button leads.
 * Screens are built fresh through open(), so each one picks up the preferences and cached config
 * written just before it. firstButtonOpens reads the first button's target as the next started
 * activity. Preference keys such as agharna, portion, erin and jaitra steer the screen between
 * builds.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The done screen (southern) as bella's set and save open it. */
@RunWith(RobolectricTestRunner.class)
public class DoneScreenTest {
    private final TestApp device = new TestApp();

    public DoneScreenTest() throws Exception {
    }

    /**
     * Each call builds a new southern through setup(), so it reads the preferences and cached
     * config as they stand at that moment.
     */
    private ActivityController<southern> open() {
        return Robolectric.buildActivity(southern.class).setup();
    }

    private String text(southern screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first button and returns the intent it started, or null when nothing was started.
     */
    private Intent firstButtonOpens(southern screen) {
        screen.findViewById(R.id.blazer).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void settingAWallpaperOpensTheDoneScreenWithItsTextsAndTheRatingPrompt() {
        bella gallery = device.launch();
        gallery.findViewById(R.id.gathering).performClick();
        // Built from the intent that bella started, so the screen receives whatever extras the set
        // passed.
        southern screen = Robolectric.buildActivity(southern.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals(device.setting("perimeter"), text(screen, R.id.mentions));
        assertEquals(device.setting("assembly"), text(screen, R.id.landed));
        assertEquals(device.setting("servicing"), text(screen, R.id.blazer));
        assertEquals(device.setting("bookmark"), text(screen, R.id.ziya));
        assertEquals(device.setting("ogden"), text(screen, R.id.wisconsin));
        // Before any rating or ad, the prompt text "ogden" and both buttons are shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.decisions).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ziya).getVisibility());
    }

    @Test
    public void thePromptGivesWayToThanksOnceAnAdWasShownTodayAnEntryAdIsDueTheAppIsRatedOrTheSingleButtonLayoutWasUsedFiveTimes() {
        overall config = device.defaults();
        // Each of these states on its own turns the prompt into the "pokemon" thanks: "agharna" at
        // 1, "portion" at 5, or an entry ad shown today.
        device.prefs.edit().putLong("agharna", 1).apply();
        assertEquals(device.setting("pokemon"), text(open().get(), R.id.wisconsin));
        device.prefs.edit().putLong("agharna", 0).putLong("portion", 5).apply();
        assertEquals(device.setting("pokemon"), text(open().get(), R.id.wisconsin));
        device.prefs.edit().putLong("portion", 0).apply();

        config.aniteja31 = device.slot(1, 5, 0, "spanking", "unit-31");
        // The cached config is what the next opened screen reads, so the entry slot takes effect
        // without launching bella.
        device.cache(config);
        southern screen = open().get();
        assertEquals(device.setting("pokemon"), text(screen, R.id.wisconsin));
        // Opening the screen shows the entry ad on slot "config" at once.
        assertEquals(1, device.shows(screen, "config"));
        // The entry ad is shown today, and its cap of 1 is reached: still no prompt.
        assertEquals(device.setting("pokemon"), text(open().get(), R.id.wisconsin));
    }

    @Test
    public void afterMoreThanTheSettingsNumberOfSetsAndSavesOneCentredButtonIsLeftAndItsUseCounted() {
        device.launch();
        // One above the cached diseases value is more than the allowed number, for instance 4
        // against 3.
        device.prefs.edit().putLong("erin", device.cached().diseases + 1).apply();
        southern screen = open().get();

        assertEquals(View.GONE, screen.findViewById(R.id.ziya).getVisibility());
        // getRules is indexed by verb, where 0 means unset and RelativeLayout.TRUE means set. The
        // button has lost its right alignment and is centred.
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.blazer).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Showing this layout counts one use in "portion".
        assertEquals(1, device.prefs.getLong("portion", 0));
    }

    @Test
    public void rateOpensTheStorePageInThePreferredStoreAppOrElseOnTheWebAndIsRecorded() {
        device.launch();
        String app = device.app.getPackageName();
        // With no store app installed, the rate button opens the web page, "radhakrishna" followed
        // by the package name, and records the rating in "agharna".
        Intent web = firstButtonOpens(open().get());
        assertEquals(Uri.parse(device.setting("radhakrishna") + app), web.getData());
        assertEquals(1, device.prefs.getLong("agharna", 0));

        device.prefs.edit().putLong("agharna", 0).apply();
        // Once a store app is installed for the package, the rate intent targets that app's
        // component with the "acta" prefix and the new-task flag.
        ComponentName page = device.installStoreApp(app);
        Intent preferred = firstButtonOpens(open().get());
        assertEquals(page, preferred.getComponent());
        assertEquals(Uri.parse(device.setting("acta") + app), preferred.getData());
        assertTrue((preferred.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(1, device.prefs.getLong("agharna", 0));
    }

    @Test
    public void onceRatedTheFirstButtonOpensThePublisherLinkByItsRuleElseMoreApps() {
        device.launch();
        device.prefs.edit().putLong("agharna", 1).apply();
        // Once rated, with the default cached config, the first button opens the more-apps screen.
        assertEquals(uploading.class.getName(), firstButtonOpens(open().get()).getComponent().getClassName());

        overall config = device.cached();
        // Upper-casing the value checks that the rule still matches whatever the letter case.
        config.oncology = device.setting("maximal").toUpperCase();
        device.cache(config);
        Intent link = firstButtonOpens(open().get());
        assertEquals(Uri.parse(device.setting("outfits") + device.setting("thighs")), link.getData());
        // Masking the flags with "shield" limits the check to those bits, and all of them must be
        // set.
        assertEquals(Integer.parseInt(device.setting("shield")), link.getFlags() & Integer.parseInt(device.setting("shield")));
        assertEquals(device.setting("shadow"), device.setting("jaitra"));
    }

    @Test
    public void theSecondButtonShowsTheNextAdWhileOneIsReadyAReturnReloadsItAndBackCloses() {
        overall config = device.defaults();
        config.aniteja32 = device.slot(5, 5, 0, "spanking", "unit-32");
        device.cache(config);
        ActivityController<southern> controller = open();
        southern screen = controller.get();

        // A click while an ad is ready shows it and keeps the screen open.
        screen.findViewById(R.id.ziya).performClick();
        assertEquals(1, device.shows(screen, "bubbles"));
        assertFalse(screen.isFinishing());
        // Back from a survey: the screen stays and loads the next ad.
        controller.pause();
        device.prefs.edit().putString("jaitra", device.setting("screwed")).apply();
        controller.resume();
        screen.findViewById(R.id.ziya).performClick();
        assertEquals(2, device.shows(screen, "bubbles"));
        // There has been no resume since the second show, so no ad is ready and this click closes
        // the screen.
        screen.findViewById(R.id.ziya).performClick();
        assertTrue(screen.isFinishing());

        screen = open().get();
        // The "again" button closes the screen straight away.
        screen.findViewById(R.id.again).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackKeepsTheScreenOnItsOwnMarkerAndClosesItAfterMoreApps() {
        device.launch();
        device.prefs.edit().putLong("agharna", 1).apply();
        ActivityController<southern> controller = open();
        // A plain pause and resume, with "jaitra" untouched, keeps the screen open.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        Intent moreApps = firstButtonOpens(controller.get());
        controller.pause();
        Robolectric.buildActivity(uploading.class, moreApps).setup();
        // After the more-apps screen has run, resume closes southern and "jaitra" reads
        // "turnover".
        controller.resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(device.setting("turnover"), device.setting("jaitra"));
    }
}
