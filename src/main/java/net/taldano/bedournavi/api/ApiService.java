/*
 * Retrofit client for the config endpoint. getConfig sends GET config with uid, version and
 * channel as query parameters, and Gson maps the JSON reply to ConfigResp. One shared instance is
 * built when the interface is first initialised, so its base address is fixed from then on.
 */
package net.taldano.bedournavi.api;

import android.os.Handler;
import android.os.Looper;

import net.taldano.bedournavi.AppConfig;
import net.taldano.bedournavi.model.ConfigResp;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Parameters are appended in declaration order, for example
     * /config?uid=u1&version=1.0.0&channel=official. Retrofit leaves out a parameter whose value
     * is null.
     */
    @GET("config")
    Call<ConfigResp> getConfig(@Query("uid") String uid, @Query("version") String version,
                               @Query("channel") String channelName);

    // Callbacks are posted to the main thread, where they touch views.
    ApiService INSTANCE = new Retrofit.Builder()
            .baseUrl(AppConfig.CONFIG_SERVER_URL)
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService.class);

    static ApiService getInstance() {
        return INSTANCE;
    }
}
