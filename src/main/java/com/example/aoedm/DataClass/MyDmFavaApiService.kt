/*
 * Retrofit endpoints for a member's anime favorites: a paged GET lists them and a form POST
 * removes one, and each reply is decoded into its nested response class.
 */
package com.example.aoedm.DataClass

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 我的收藏API接口
 */
interface MyDmFavaApiService {
    @GET("mydmfava.php")
    suspend fun getComicList(
        @Query("page") page: Int,
        @Query("member_id") member_id: Int
    ): AnimeListResponse

    /**
     * Sends anime_id and member_id as form fields; the reply carries status and msg.
     */
    @FormUrlEncoded
    @POST("removedmfava.php")
    suspend fun removeFavorite(
        @Field("anime_id") animeId: Int,
        @Field("member_id") memberId: Int
    ): BaseApiResponse

    data class AnimeListResponse(
        val data: List<AnimeItem>,
        val totalPages: Int
    )

    // 统一响应模型（包含status和msg）
    data class BaseApiResponse(
        val status: Int,
        val msg: String
    )
}
