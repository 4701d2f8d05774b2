/*
 * Declares a Retrofit call that lists items for a tag id, one page per request.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FreeTagsApiService {
    @GET("tags_free.php")
    fun tags(
        @Query("tag_id") tagId: Int,
        @Query("page") page: Int
    ): Call<FreeTagsResponse>

}
