/*
 * Shows the user's tickets from the ticket service and reloads them in onResume, so returning from
 * a ticket or a new ticket shows fresh data. A row tap opens TicketDetailActivity with the
 * ticket's id and subject. The delete callback posts a delete for that id and user, then reloads.
 */
package com.example.aoedm

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.DeleteTicketRequest
import com.example.aoedm.DataClass.RetrofitClient
import kotlinx.coroutines.launch

/**
 * Lists the logged-in user's tickets; a tap opens the ticket, the delete button removes it.
 */
class TicketListActivity : AppCompatActivity() {
    private lateinit var adapter: TicketAdapter
    /**
     * Read once from user_prefs in onCreate; it stays -1 when no user id is stored, and that value
     * is sent as is.
     */
    private var userId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_list)

        userId = getSharedPreferences("user_prefs", MODE_PRIVATE).getInt("userid", -1)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }

        // The click lambda passes the id and subject as extras under the two keys
        // TicketDetailActivity reads.
        adapter = TicketAdapter { ticket ->
            startActivity(Intent(this, TicketDetailActivity::class.java).apply {
                putExtra("ticket_id", ticket.id)
                putExtra("subject", ticket.subject)
            })
        }
        adapter.onDeleteClick = { ticket -> deleteTicket(ticket.id) }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewTickets)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // 从详情或新建页返回时刷新
        loadTickets()
    }

    /**
     * onResume also runs right after onCreate, so this call makes the first load as well.
     */
    private fun loadTickets() {
        lifecycleScope.launch {
            try {
                adapter.submitList(RetrofitClient.ticketService.getUserTickets(userId).tickets)
            } catch (e: Exception) {
                Toast.makeText(this@TicketListActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun deleteTicket(ticketId: Int) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.ticketService.deleteTicket(DeleteTicketRequest(ticketId, userId))
                // The server's message is shown and the list reloaded whatever the delete status
                // was.
                Toast.makeText(this@TicketListActivity, response.message, Toast.LENGTH_SHORT).show()
                loadTickets()
            } catch (e: Exception) {
                Toast.makeText(this@TicketListActivity, "删除失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
