/*
 * One page of search results together with the total page count.
 */
package com.example.aoedm.DataClass

data class DmSearchResponse(
    val data: List<AnimeItem>,
    val totalPages: Int
)
