/*
 * Unexecuted Retrofit Call for one page of items under a tag id, sent as tags_anime.php query
 * parameters.
 */
package com.example.aoedm.DataClass

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DmTagsApiService {
    @GET("tags_anime.php")
    fun tags(
        @Query("tag_id") tagId: Int,
        @Query("page") page: Int
    ): Call<DmTagsResponse>
}
