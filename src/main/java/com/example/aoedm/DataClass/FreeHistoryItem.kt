/*
 * History entry that FreeHistoryManager stores as JSON and orders by visittime.
 */
package com.example.aoedm.DataClass

data class FreeHistoryItem(
    val id: Long,
    val title: String,
    val fava: Long,
    val views: Long,
    val visittime: Long
)
