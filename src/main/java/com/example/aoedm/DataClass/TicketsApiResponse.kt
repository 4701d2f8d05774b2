/*
 * Status and message reply shared by the ticket create, send and delete calls.
 */
package com.example.aoedm.DataClass

data class TicketsApiResponse(
    val status: String,
    val message: String
)
