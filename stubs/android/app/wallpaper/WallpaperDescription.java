package android.app.wallpaper;

/**
 * Host stand-in: Robolectric's wallpaper manager names this class, which SDK 35's android-all
 * lacks; an empty one lets it load.
 */
public final class WallpaperDescription {
}
