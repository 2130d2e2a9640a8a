/*
 * Launches bella from the package's launch intent and checks that the base stamp in setting
 * "pieces" parses to the cached stamp. It also checks that the gallery adapter lists one view per
 * name in the resource array, each showing the drawable resolved from that name.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launchLoadsSettingsAndListsEveryWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so the gallery and its
        // adapter exist.
        bella activity = (bella) Robolectric.buildActivity(bella.class, launch).setup().get();

        SharedPreferences prefs = app.getSharedPreferences("ramprasad", 0);
        // The settings' numbers parse, and the cached config was built from them.
        assertEquals(Long.parseLong(prefs.getString("pieces", "")), prefs.getLong("timed", 0));

        Gallery gallery = activity.findViewById(R.id.narahari);
        Adapter adapter = gallery.getAdapter();
        String[] names = app.getResources().getStringArray(R.array.advances);
        assertEquals(names.length, adapter.getCount());
        for (int i = 0; i < names.length; i++) {
            // The resource type is read from setting "adrenaline". getIdentifier returns 0 for an
            // unknown name.
            int id = app.getResources().getIdentifier(names[i], prefs.getString("adrenaline", ""), app.getPackageName());
            ImageView item = (ImageView) adapter.getView(i, null, gallery);
            // The shadow reports which resource id the drawable was loaded from.
            assertEquals(id, shadowOf(item.getDrawable()).getCreatedFromResId());
        }
    }
}
