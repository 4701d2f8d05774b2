/*
 * One page of tag results together with the total page count.
 */
package com.example.aoedm.DataClass

data class DmTagsResponse(
    val data: List<AnimeItem>,
    val totalPages: Int
)
