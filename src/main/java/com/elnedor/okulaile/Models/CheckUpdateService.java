/*
 * Retrofit API that fetches update.json, relative to its base URL, as an UpdateServiceResponse.
 */
package com.elnedor.okulaile.Models;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CheckUpdateService {
    @GET("update.json")
    Call<UpdateServiceResponse> getJson();
}
