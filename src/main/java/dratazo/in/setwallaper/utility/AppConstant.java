/*
 * Holds the API base address and two endpoint name strings as shared static constants.
 */
package dratazo.in.setwallaper.utility;

public class AppConstant{
   public static final  String BASE_URL="https://wallpapers.example/mkwallpaper/API/v1/";
   public static final  String GET_CATEGORY_WALLPAPER="getCategoryWallpapers";
   public static final  String GET_WALLPAPER_BY_CATE="getWallpaperByCategory";
}
