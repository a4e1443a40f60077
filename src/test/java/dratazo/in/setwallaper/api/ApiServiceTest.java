/*
 * Builds the app's Retrofit ApiService against a MockWebServer that keeps the path part of
 * AppConstant.BASE_URL, so each request's path can be compared with the endpoint constants. Two
 * queued copies of one JSON body answer the two calls in order, and blockingGet waits for each
 * RxJava result.
 */
package dratazo.in.setwallaper.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import dratazo.in.setwallaper.model.Data;
import dratazo.in.setwallaper.utility.AppConstant;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Job 10: both endpoints POST to the server and parse ImageModel's data. */
public class ApiServiceTest {

    /**
     * The second item has no image_url, which Gson leaves null; only its title is read.
     */
    private static final String BODY =
            "{\"data\":[{\"title\":\"Nature\",\"image_url\":\"https://host/a.jpg\"},{\"title\":\"Cars\"}]}";

    @Test
    public void endpointsPostAndParseData() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer answers with queued responses in order, one per request, so two calls
            // need two.
            server.enqueue(new MockResponse().setBody(BODY));
            server.enqueue(new MockResponse().setBody(BODY));
            // Only the path of BASE_URL is kept and put on the mock server's host, so requests
            // land at the same relative location.
            String path = HttpUrl.get(AppConstant.BASE_URL).encodedPath();
            ApiService api = new Retrofit.Builder()
                    .baseUrl(server.url(path))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);

            List<Data> categories = api.getCategoryWallpaper().blockingGet().getData();
            assertEquals(2, categories.size());
            assertEquals("Nature", categories.get(0).getTitle());
            assertEquals("https://host/a.jpg", categories.get(0).getImage_url());
            // takeRequest returns requests in the order received, so this is the category call.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST " + path + AppConstant.GET_CATEGORY_WALLPAPER, request.getMethod() + " " + request.getPath());

            // get(1) is Cars, the second item of the same body.
            assertEquals("Cars", api.getWallpapers("Nature").blockingGet().getData().get(1).getTitle());
            request = server.takeRequest();
            assertEquals("POST " + path + AppConstant.GET_WALLPAPER_BY_CATE, request.getMethod() + " " + request.getPath());
            // The title travels form-encoded in the POST body, as title=Nature, not in the URL.
            assertEquals("title=Nature", request.getBody().readUtf8());
        }
    }
}
