/*
 * Suspending Retrofit call for one page of a category. For example, classId 3 and page 2 fetch
 * dmlist/3_2.json under the base URL.
 */
package com.example.aoedm.DataClass

import retrofit2.http.GET
import retrofit2.http.Path

interface DmListApiService {
    @GET("dmlist/{classId}_{page}.json")
    suspend fun getComicList(
        @Path("classId") classId: Int,
        @Path("page") page: Int
    ): AnimeListResponse

    data class AnimeListResponse(
        val data: List<AnimeItem>,
        val totalPages: Int
    )
}
