/*
 * Retrofit interface for the backend. The feedback and video-created calls are POSTs that send
 * their values as URL query parameters, not as a body. Release info and the paged effect list are
 * GETs. Each method returns a Call that runs only when the caller executes or enqueues it.
 */
package com.jalvomex.vflyvideo.VService;

import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VModal.VModalObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VideoStatusService {
    @POST("feedback")
    Call<ResponseBody> sendFeedback(@Query("device_id") String deviceId, @Query("feedback") String feedback);

    @GET("latest-release")
    Call<VServiceResponse<VModalObject>> getLatestRelease();

    /**
     * skip and limit select the page; Retrofit leaves any query parameter whose value is null out
     * of the URL.
     */
    @GET("videos")
    Call<VServiceResponse<List<VModalEffect>>> getEffectsList(@Query("skip") Integer skip, @Query("limit") Integer limit, @Query("order_by") Integer orderBy, @Query("search") String search);

    @POST("videos/{id}/created")
    Call<ResponseBody> videoCreated(@Path("id") String id, @Query("device_id") String deviceId);
}
