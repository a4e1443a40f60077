/*
 * Stand-in for an API 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in a method
 * signature, and SDK 35 lacks it, so WallpaperManager could not load without it. Never created.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
