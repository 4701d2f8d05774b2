/*
 * Payload naming which ticket a given user wants deleted.
 */
package com.example.aoedm.DataClass

data class DeleteTicketRequest(
    val ticketId: Int,
    val userId: Int
)
