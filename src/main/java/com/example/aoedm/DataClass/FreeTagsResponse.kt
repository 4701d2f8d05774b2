/*
 * Holds one page of tag results plus the total page count.
 */
package com.example.aoedm.DataClass

data class FreeTagsResponse(
    val data: List<FreeItem>,
    val totalPages: Int
)
