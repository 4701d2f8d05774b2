/*
 * Reply of getUserTickets: a status string plus the user's ticket list.
 */
package com.example.aoedm.DataClass

data class TicketsResponse(
    val status: String,
    val tickets: List<Ticket>
)
