/*
 * One ticket in TicketsResponse; snake_case names match the JSON keys Gson reads.
 */
package com.example.aoedm.DataClass

data class Ticket(
    val id: Int,
    val subject: String,
    val status: String,
    val created_at: String,
    val viewed: Int,
    val message_count: Int
)
