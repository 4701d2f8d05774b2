/*
 * Holds one page of search results plus the total page count.
 */
package com.example.aoedm.DataClass

data class FreeSearchResponse(
    val data: List<FreeItem>,
    val totalPages: Int
)
