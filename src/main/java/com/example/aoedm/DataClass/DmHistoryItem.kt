/*
 * Row returned by DmHistoryDbHelper.getHistory, whose id holds the comic id.
 */
package com.example.aoedm.DataClass

data class DmHistoryItem(
    val id: Long,
    val classid: Long,
    val title: String,
    val fava: Long,
    val views: Long,
    val visittime: Long
)
