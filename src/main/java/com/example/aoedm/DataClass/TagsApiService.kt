/*
 * Declares the GET request for one page of comics under a tag id, returned as a Call.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

// 标签接口
interface TagsApiService {
    @GET("tags_comic.php")
    fun tags(
        @Query("tag_id") tagId: Int,
        @Query("page") page: Int
    ): Call<TagsResponse>
}
