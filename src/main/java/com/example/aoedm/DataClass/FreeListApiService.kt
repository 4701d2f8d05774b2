/*
 * Declares a Retrofit call for one page of a list; free "a" with page 2 requests
 * freelist/a_2.json.
 */
package com.example.aoedm.DataClass

import retrofit2.http.GET
import retrofit2.http.Path

interface FreeListApiService {
    @GET("freelist/{free}_{page}.json")
    suspend fun getComicList(
        @Path("free") free: String,
        @Path("page") page: Int
    ): AnimeListResponse

    data class AnimeListResponse(
        val data: List<FreeItem>,
        val totalPages: Int
    )
}
