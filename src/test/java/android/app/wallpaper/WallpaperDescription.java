package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which android-all 35
 * lacks; without it WallpaperManager fails to load under sdk 35.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
