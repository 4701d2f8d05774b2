/*
 * JSON body for sending a ticket message; is_admin defaults to false.
 */
package com.example.aoedm.DataClass

data class SendMessageRequest(
    val ticket_id: Int,
    val sender_id: Int,
    val message: String,
    val is_admin: Boolean = false
)
