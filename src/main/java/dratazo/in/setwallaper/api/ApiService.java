/*
 * Declares the Retrofit endpoints: two POST requests whose paths come from AppConstant and whose
 * responses each arrive as a single ImageModel. getWallpapers sends the category title as a
 * form-encoded "title" field.
 */
package dratazo.in.setwallaper.api;

import io.reactivex.Single;

import dratazo.in.setwallaper.model.ImageModel;
import dratazo.in.setwallaper.utility.AppConstant;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @POST(AppConstant.GET_CATEGORY_WALLPAPER)
    Single<ImageModel> getCategoryWallpaper();

    @FormUrlEncoded
    @POST(AppConstant.GET_WALLPAPER_BY_CATE)
    Single<ImageModel> getWallpapers(@Field("title") String title);
}
