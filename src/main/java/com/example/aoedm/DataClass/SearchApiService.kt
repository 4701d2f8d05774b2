/*
 * Declares the keyword search GET request by page, returned as a Call to execute or enqueue.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

// 搜索接口
interface SearchApiService {
    @GET("search.php")
    fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int
    ): Call<SearchResponse>
}
