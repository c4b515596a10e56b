/*
 * Declares the app's one HTTP call: a GET on setlike, resolved relative to ApiClient's base URL.
 * Every value goes as a query parameter and the authorization goes as a header. Gson turns the
 * reply into Set_like.
 */
package com.lorbelor.videostatua.Rest;

import com.lorbelor.videostatua.Set_like;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ApiInterface {

    /** type is "like" or "unlike"; the server answers 401 unless authorization is the day's. */
    @GET("setlike")
    Call<Set_like> setlike(@Query("android_id") String android_id,
                           @Query("user_id") String user_id,
                           @Query("video_id") String video_id,
                           @Query("videoname") String videoname,
                           @Query("category") String category,
                           @Query("type") String type,
                           @Query("api_key") String api_key,
                           @Header("Authorization") String authorization);
}
