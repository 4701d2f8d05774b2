/*
 * Reads the subject and message, rejects either when blank after trimming, and sends them with the
 * stored user id through the ticket service. The call runs in a coroutine tied to the activity
 * lifecycle. The server's message is shown whenever a reply arrives, but the screen closes only
 * when the reply's status is the string success. A thrown exception leaves the form filled for
 * another try.
 */
package com.example.aoedm

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.aoedm.DataClass.CreateTicketRequest
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.databinding.ActivityCreateTicketBinding
import kotlinx.coroutines.launch

/**
 * Opens a new ticket with a subject and a first message, then goes back.
 */
class CreateTicketActivity : AppCompatActivity() {
    private lateinit var binding: ActivityCreateTicketBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateTicketBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSubmit.setOnClickListener { submit() }
    }

    private fun submit() {
        val subject = binding.etSubject.text.toString().trim()
        val message = binding.etMessage.text.toString().trim()
        // Checks run in order, so only the first blank field gets an error, and nothing is sent.
        when {
            subject.isEmpty() -> {
                binding.etSubject.error = "请输入标题"
                return
            }
            message.isEmpty() -> {
                binding.etMessage.error = "请输入内容"
                return
            }
        }

        // With no stored id, -1 is sent as the user id.
        val userId = getSharedPreferences("user_prefs", MODE_PRIVATE).getInt("userid", -1)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.ticketService.createTicket(CreateTicketRequest(userId, subject, message))
                Toast.makeText(this@CreateTicketActivity, response.message, Toast.LENGTH_SHORT).show()
                if (response.status == "success") finish()
            } catch (e: Exception) {
                Toast.makeText(this@CreateTicketActivity, "提交失败", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
