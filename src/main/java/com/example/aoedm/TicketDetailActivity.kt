/*
 * Takes a ticket id and subject from the intent, loads that ticket's messages and scrolls to the
 * newest. New messages are posted under the stored user id. After a send succeeds, the input is
 * cleared and the whole list is fetched again, so the thread shown comes from the server rather
 * than being appended locally.
 */
package com.example.aoedm

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.DataClass.SendMessageRequest
import kotlinx.coroutines.launch

/**
 * Shows one ticket's messages and sends new ones.
 */
class TicketDetailActivity : AppCompatActivity() {
    private lateinit var adapter: MessageAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Set once from the intent in onCreate; loadMessages and sendMessage both read it.
     */
    private var ticketId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticket_detail)

        // A missing extra gives ticket id 0, which is then used for both loading and sending.
        ticketId = intent.getIntExtra("ticket_id", 0)
        findViewById<TextView>(R.id.so_titleText).text = intent.getStringExtra("subject")
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }

        adapter = MessageAdapter(this)
        recyclerView = findViewById(R.id.recyclerViewMessages)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        val etMessage = findViewById<EditText>(R.id.etMessage)
        findViewById<Button>(R.id.btnSend).setOnClickListener {
            val text = etMessage.text.toString().trim()
            if (text.isEmpty()) {
                etMessage.error = "请输入消息"
                return@setOnClickListener
            }
            // The clear runs only on sendMessage's success path, so a failed send keeps the typed
            // text.
            sendMessage(text) { etMessage.text.clear() }
        }
        loadMessages()
    }

    private fun loadMessages() {
        lifecycleScope.launch {
            try {
                val messages = RetrofitClient.ticketService.getTicketMessages(ticketId).messages
                adapter.submitList(messages)
                // Scrolls to the last item, so the newest message is in view on open and after
                // each send.
                recyclerView.scrollToPosition(messages.size - 1)
            } catch (e: Exception) {
                Toast.makeText(this@TicketDetailActivity, "加载失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun sendMessage(text: String, onSent: () -> Unit) {
        val userId = getSharedPreferences("user_prefs", MODE_PRIVATE).getInt("userid", -1)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.ticketService.sendMessage(SendMessageRequest(ticketId, userId, text))
                // Success means the string success; any other status shows the server's message
                // and keeps the text.
                if (response.status == "success") {
                    onSent()
                    loadMessages()
                } else {
                    Toast.makeText(this@TicketDetailActivity, response.message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@TicketDetailActivity, "发送失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
