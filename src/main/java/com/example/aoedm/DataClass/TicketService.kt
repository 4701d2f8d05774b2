/*
 * Declares ticket endpoints as suspend functions: called from a coroutine, they return the parsed
 * body directly and throw on non-2xx responses. The POSTs send their request object as a JSON
 * body.
 */
package com.example.aoedm.DataClass

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface TicketService {

    @GET("user_tickets.php")
    suspend fun getUserTickets(@Query("user_id") userId: Int): TicketsResponse

    @GET("ticket_messages.php")
    suspend fun getTicketMessages(@Query("ticket_id") ticketId: Int): MessagesResponse

    @POST("create_ticket.php")
    suspend fun createTicket(@Body request: CreateTicketRequest): TicketsApiResponse

    @POST("send_message.php")
    suspend fun sendMessage(@Body request: SendMessageRequest): TicketsApiResponse

    @POST("delete_ticket.php")
    suspend fun deleteTicket(@Body request: DeleteTicketRequest): TicketsApiResponse

}
