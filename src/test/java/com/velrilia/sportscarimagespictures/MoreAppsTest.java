/*
 * Reaches uploading the way a user does: launch bella, mark the app rated through "agharna", open
 * southern, press its first button, and build uploading from the intent that press started. The
 * tests then check each entry's texts, the store intents from entry clicks with and without a
 * store app installed, the share menu, the exit button, and the entry ad's slot gates.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The more-apps screen (uploading) as the done screen's first button opens it. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Eight rows, one per entry: the label, the clickable item, and a third text that always shows
     * "chubby".
     */
    private static final int[][] ENTRIES = {
            {R.id.factor, R.id.accelerate, R.id.maestro}, {R.id.kitts, R.id.bark, R.id.grinding},
            {R.id.ramsey, R.id.webshots, R.id.fancy}, {R.id.vacancies, R.id.nishkama, R.id.disposal},
            {R.id.tomato, R.id.ladders, R.id.judith}, {R.id.candid, R.id.statues, R.id.capacity},
            {R.id.biscuit, R.id.renting, R.id.balachandrav}, {R.id.atulatulya, R.id.outlook, R.id.electric}};
    /**
     * Setting keys for each row's label, in the same order as ENTRIES.
     */
    private static final String[] LABELS = {"arctic", "diesel", "societal", "buses", "rabbits", "activist", "nashville", "charleston"};
    private final TestApp device = new TestApp();

    public MoreAppsTest() throws Exception {
    }

    private uploading openFromTheDoneScreen() {
        device.launch();
        // Being rated is what makes southern's first button open this screen.
        device.prefs.edit().putLong("agharna", 1).apply();
        southern done = Robolectric.buildActivity(southern.class).setup().get();
        done.findViewById(R.id.blazer).performClick();
        return Robolectric.buildActivity(uploading.class, shadowOf(done).getNextStartedActivity()).setup().get();
    }

    private String text(uploading screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void moreAppsListsEightEntriesOpensTheirStorePagesSharesTheAppAndExits() {
        uploading screen = openFromTheDoneScreen();
        assertEquals(device.setting("monuments"), text(screen, R.id.thriller));
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(device.setting(LABELS[i]), text(screen, ENTRIES[i][0]));
            assertEquals(device.setting("chubby"), text(screen, ENTRIES[i][2]));
        }

        screen.findViewById(R.id.accelerate).performClick();
        // Without a store app, the first entry opens the web page "radhakrishna" followed by its
        // app id.
        assertEquals(Uri.parse(device.setting("radhakrishna") + device.setting("declining")),
                shadowOf(screen).getNextStartedActivity().getData());
        // Once a store app is installed, the second entry targets the "shantimay" package with the
        // "acta" prefix.
        device.installStoreApp(device.setting("slang"));
        screen.findViewById(R.id.bark).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(device.setting("shantimay"), store.getComponent().getPackageName());
        assertEquals(Uri.parse(device.setting("acta") + device.setting("slang")), store.getData());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the web store link to this app itself.
        assertEquals(device.setting("radhakrishna") + device.app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(device.setting("olivia"), share.getType());

        screen.findViewById(R.id.grouped).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theEntryAdRunsWhenItsGatesPass() {
        overall config = device.defaults();
        config.aniteja41 = device.slot(5, 5, 0, "spanking", "unit-41");
        device.cache(config);
        uploading screen = Robolectric.buildActivity(uploading.class).setup().get();
        // A fresh screen with the entry slot set shows one ad on "hygiene".
        assertEquals(1, device.shows(screen, "hygiene"));

        // With "robot" false, the new screen shows nothing, so the cumulative count stays at 1.
        device.prefs.edit().putBoolean("robot", false).apply();
        assertEquals(1, device.shows(Robolectric.buildActivity(uploading.class).setup().get(), "hygiene"));
    }
}
