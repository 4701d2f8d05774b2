/*
 * Retrofit endpoint that fetches one page of comics for a class, decoded with the total page
 * count.
 */
package com.example.aoedm.DataClass

import retrofit2.http.GET
import retrofit2.http.Path

interface ListApiService {
    /**
     * classId 3 and page 2 request list/3_2.json.
     */
    @GET("list/{classId}_{page}.json")
    suspend fun getComicList(
        @Path("classId") classId: Int,
        @Path("page") page: Int
    ): ComicListResponse // 直接映射为 data class

    data class ComicListResponse(
        val data: List<ComicItem>,
        val totalPages: Int
    )
}
