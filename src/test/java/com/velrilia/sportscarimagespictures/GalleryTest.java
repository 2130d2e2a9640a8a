/*
 * Runs bella's gallery actions with native graphics, so bitmaps really decode and can be compared
 * pixel by pixel. AsyncTask work is sent to a PausedExecutorService that runs only when settle
 * drains it, which lets a test see the preview after its background decode has finished. Expected
 * images come from the resource named in the geophysics array, with the resource type read from a
 * preference, so each comparison uses the drawable the app itself loads. Counters read before an
 * action are compared after it, so each test checks a rise of exactly one.
 */
package com.velrilia.sportscarimagespictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** bella's gallery jobs: preview, set, share and save, from its own gallery and buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Preference file "ramprasad" supplies both the counters checked below and the strings used to
     * build expected names and keys.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("ramprasad", 0);
    /**
     * AsyncTask jobs queue here and stay queued until runAll.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void runBackgroundWorkOnDemand() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /**
     * A selection only starts the decode, so settle must follow before the preview is read.
     */
    private bella launchAndSelect(int position) {
        bella activity = Robolectric.buildActivity(bella.class).setup().get();
        ((Gallery) activity.findViewById(R.id.narahari)).setSelection(position);
        settle(activity);
        return activity;
    }

    /** Lets the preview's background decode finish and post its result. */
    private void settle(Activity activity) {
        // The first idle delivers the posted work that queues the task, runAll runs the decode,
        // and the second idle delivers the posted result; without either idle the preview stays
        // stale.
        shadowOf(activity.getMainLooper()).idle();
        background.runAll();
        shadowOf(activity.getMainLooper()).idle();
    }

    private String wallpaperName(int position) {
        return app.getResources().getStringArray(R.array.geophysics)[position];
    }

    private int wallpaperId(int position) {
        // getIdentifier takes the type from "adrenaline" and returns 0 when nothing matches.
        return app.getResources().getIdentifier(wallpaperName(position), prefs.getString("adrenaline", ""), app.getPackageName());
    }

    private Bitmap wallpaper(int position) {
        return BitmapFactory.decodeResource(app.getResources(), wallpaperId(position));
    }

    /**
     * Raw bytes allow a byte-exact check of a copied file, where a decoded bitmap only compares
     * pixels.
     */
    private byte[] wallpaperBytes(int position) throws Exception {
        try (InputStream in = app.getResources().openRawResource(wallpaperId(position))) {
            return in.readAllBytes();
        }
    }

    /**
     * Asserts that the started intent targets southern, then builds southern from it so the text
     * passed in the extras shows in landed.
     */
    private TextView doneScreenText(Intent started) {
        assertEquals(southern.class.getName(), started.getComponent().getClassName());
        southern done = Robolectric.buildActivity(southern.class, started).setup().get();
        return done.findViewById(R.id.landed);
    }

    @Test
    public void previewShowsTheSelectedWallpaperAndANewerSelectionReplacesIt() throws Exception {
        bella activity = launchAndSelect(1);
        ImageView preview = activity.findViewById(R.id.special);
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertTrue(first.sameAs(wallpaper(1)));

        ((Gallery) activity.findViewById(R.id.narahari)).setSelection(2);
        settle(activity);
        assertTrue(((BitmapDrawable) preview.getDrawable()).getBitmap().sameAs(wallpaper(2)));
        // The replaced preview bitmap is recycled, so a new selection frees the old image.
        assertTrue(first.isRecycled());
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensTheDoneScreen() throws Exception {
        bella activity = launchAndSelect(1);
        // Read after launch, so the later check counts only the set.
        long routine = prefs.getLong("routine", 0);

        activity.findViewById(R.id.gathering).performClick();

        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(set.sameAs(wallpaper(1)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A set raises "erin" from 0 to 1 and "routine" by one, and hands "assembly" to the done
        // screen.
        assertEquals(1, prefs.getLong("erin", 0));
        assertEquals(routine + 1, prefs.getLong("routine", 0));
        assertEquals(prefs.getString("assembly", null), doneScreenText(shadowOf(activity).getNextStartedActivity()).getText().toString());
    }

    @Test
    public void shareAsksForStorageFirstAndSharesThePngOnceGranted() throws Exception {
        bella activity = launchAndSelect(1);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        activity.findViewById(R.id.affect).performClick();
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].equals(storage[0]));
        // Clearing first means a null after the denial really shows that nothing was started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The shadow grants the permission before the callback reports it, so the app's own
        // permission check agrees with the result.
        shadowOf(app).grantPermissions(storage);
        activity.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getData();
        assertEquals("content", uri.getScheme());
        // The content URI's authority is the package name, and the same URI is passed as data and
        // as the stream extra with read permission granted.
        assertEquals(app.getPackageName(), uri.getAuthority());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(app.getContentResolver().getType(uri), send.getType());
        // The shared PNG sits in the cache directory, under the folder named by "decision", with
        // the URI's last segment as its file name.
        File shared = new File(new File(app.getCacheDir(), prefs.getString("decision", "")), uri.getLastPathSegment());
        byte[] png = Files.readAllBytes(shared.toPath());
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(wallpaper(1)));
    }

    @Test
    public void saveCopiesTheWallpaperIntoDownloadsRegistersItAndOpensTheDoneScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bella activity = launchAndSelect(1);
        long pathfinder = prefs.getLong("pathfinder", 0);

        activity.findViewById(R.id.miquelon).performClick();

        // The expected file name joins four preference strings around the wallpaper's name, and
        // the saved path is the Downloads folder plus "kellogg" plus that name.
        String name = prefs.getString("benchmark", "") + prefs.getString("informs", "") + wallpaperName(1)
                + prefs.getString("attribute", "") + prefs.getString("harshul", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + prefs.getString("kellogg", "") + name);
        assertArrayEquals(wallpaperBytes(1), Files.readAllBytes(saved.toPath()));

        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(prefs.getString("informs", "") + prefs.getString("tunes", "")));
        assertEquals(prefs.getString("meanings", "") + "/*", values.getAsString(prefs.getString("ours", "")));
        assertTrue(values.containsKey(prefs.getString("stan", "")));

        // A save sets "massage" to 1, raises "pathfinder" by one, and the done screen shows
        // "acarya" followed by the file name.
        assertEquals(1, prefs.getLong("massage", 0));
        assertEquals(pathfinder + 1, prefs.getLong("pathfinder", 0));
        assertEquals(prefs.getString("acarya", "") + name, doneScreenText(shadowOf(activity).getNextStartedActivity()).getText().toString());

        // Saving it again leaves one copy in the file, not two.
        activity.findViewById(R.id.miquelon).performClick();
        // Same bytes after the second save: the file is overwritten, not appended to.
        assertArrayEquals(wallpaperBytes(1), Files.readAllBytes(saved.toPath()));
    }
}
