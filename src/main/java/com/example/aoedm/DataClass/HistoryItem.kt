/*
 * Holds one history row; visittime is in epoch milliseconds.
 */
package com.example.aoedm.DataClass

data class HistoryItem(
    val id: Long,
    val classid: Long,
    val title: String,
    val picnum: Long,
    val views: Long,
    val free: Long,
    val visittime: Long
)
