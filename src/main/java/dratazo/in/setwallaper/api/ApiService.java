package dratazo.in.setwallaper.api;

import io.reactivex.Single;

import dratazo.in.setwallaper.model.ImageModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @POST("getCategoryWallpapers")
    Single<ImageModel> getCategoryWallpaper();

    @FormUrlEncoded
    @POST("getWallpaperByCategory")
    Single<ImageModel> getWallpapers(@Field("title") String title);
}
