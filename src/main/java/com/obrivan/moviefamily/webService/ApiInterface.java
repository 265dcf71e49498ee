/*
 * Declares the Retrofit endpoints the app calls, each a POST resolved against the base address set
 * in ApiServer; two send form-encoded fields, and the paged listing also puts the page number in
 * the query string.
 */
package com.obrivan.moviefamily.webService;

import com.obrivan.moviefamily.webService.model.GetAllMedia;
import com.obrivan.moviefamily.webService.model.GetMedia;
import com.obrivan.moviefamily.webService.model.IndexItem;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("getMedia")
    @FormUrlEncoded
    Call<GetMedia> sendGetMedia(@Field("id_media") Integer id_media);

    @POST("sendGetIndex")
    Call<IndexItem> sendGetIndex();

    @POST("allMedia")
    @FormUrlEncoded
    Call<GetAllMedia> sendAllMedia(@Field("category") Integer id_cat,@Query("page") int page);

}
