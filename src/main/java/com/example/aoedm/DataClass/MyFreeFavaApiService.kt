/*
 * Retrofit endpoints for a member's free-item favorites: a paged GET returns FreeItem entries and
 * a form POST removes one by free id.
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
interface MyFreeFavaApiService {
    @GET("myfreefava.php")
    suspend fun getComicList(
        @Query("page") page: Int,
        @Query("member_id") member_id: Int
    ): FreeListResponse

    /**
     * The form body carries free_id and member_id, and the reply is parsed into this interface's
     * own BaseApiResponse.
     */
    @FormUrlEncoded
    @POST("removefreefava.php")
    suspend fun removeFavorite(
        @Field("free_id") freeId: Int,
        @Field("member_id") memberId: Int
    ): BaseApiResponse

    data class FreeListResponse(
        val data: List<FreeItem>,
        val totalPages: Int
    )

    data class BaseApiResponse(
        val status: Int,
        val msg: String
    )
}
