/*
 * Request body carrying a user's id along with a support ticket's subject and message.
 */
package com.example.aoedm.DataClass

data class CreateTicketRequest(
    val userId: Int,
    val subject: String,
    val message: String
)
