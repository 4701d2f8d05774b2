/*
 * Retrofit endpoints for a member's comic favorites: a paged GET returns ComicItem entries and a
 * form POST deletes one by comic id.
 */
package com.example.aoedm.DataClass

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

// 收藏API接口
interface MyFavaApiService {
    /**
     * page and member_id go into the query string, e.g. myfava.php?page=1&member_id=7.
     */
    @GET("myfava.php")
    suspend fun getComicList(
        @Query("page") page: Int,
        @Query("member_id") member_id: Int
    ): ComicListResponse

    @FormUrlEncoded
    @POST("removefava.php")
    suspend fun removeFavorite(
        @Field("comic_id") comicId: Int,
        @Field("member_id") memberId: Int
    ): BaseApiResponse

    data class ComicListResponse(
        val data: List<ComicItem>,
        val totalPages: Int
    )

    // 统一响应模型
    data class BaseApiResponse(
        val status: Int,
        val msg: String
    )
}
