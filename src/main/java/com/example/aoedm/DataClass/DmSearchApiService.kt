/*
 * Returns an unexecuted Retrofit Call; keyword and page are sent as dmsearch.php query parameters.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DmSearchApiService {
    @GET("dmsearch.php")
    fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int
    ): Call<DmSearchResponse>
}
