/*
 * Builds one shared Retrofit client on first request that parses JSON replies with Gson; the two
 * image base addresses are joined with file names returned by the API to form full image
 * addresses.
 */
package com.obrivan.moviefamily.webService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServer {
    public static final String BASE_URL = "https://media-host.example/api/";
    public static final String BASE_URL_IMAGE_MEDIA = "https://media-host.example/upload/media/";
    public static final String BASE_URL_IMAGE_CATEGORMEDIA = "https://media-host.example/upload/categorymedia/";
    private static Retrofit retrofit = null;

    public static Retrofit getServer() {
        // The client is built only on the first call, and later calls reuse that same instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
