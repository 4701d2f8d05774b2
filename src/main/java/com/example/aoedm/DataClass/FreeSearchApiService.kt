/*
 * Declares a Retrofit keyword search; the caller must execute or enqueue the returned Call.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FreeSearchApiService {
    @GET("freesearch.php")
    fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int
    ): Call<FreeSearchResponse>
}
