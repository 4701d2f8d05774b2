/*
 * Builds the member screen from user_prefs: the username, the level and a VIP line worked out from
 * viptime. Buttons open the favourite lists, the ticket screens and the pay URL from url_prefs.
 * Logout clears user_prefs and checker_prefs and closes the screen. Each time the screen comes to
 * the front, onResume asks the ticket service for the user's tickets and shows the unread count by
 * the ticket button.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.databinding.ActivityMemberBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

class MemberActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMemberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置状态栏
        window.apply {
            // Lays the content out under a transparent status bar with stable insets.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        val userPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        binding.tvUsername.text = userPrefs.getString("username", "")
        // viptime is in epoch seconds, like the usertime UserChecker compares with
        val viptime = userPrefs.getLong("viptime", 0)
        // The comparison is in seconds. For example, viptime 1700000000 against a clock of
        // 1699999999000 ms gives 1700000000 > 1699999999, so the date line is shown, built from
        // viptime * 1000 ms. A missing viptime reads as 0 and shows no VIP.
        val vipState = if (viptime > System.currentTimeMillis() / 1000) {
            "VIP至" + SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(viptime * 1000))
        } else {
            "未开通VIP"
        }
        binding.tvUserlevel.text = "Lv${userPrefs.getInt("level", 0)}  $vipState"

        binding.btnBack.setOnClickListener { finish() }
        binding.btnMhFava.setOnClickListener {
            startActivity(Intent(this, MyFavaActivity::class.java))
        }
        binding.btnDmFava.setOnClickListener {
            startActivity(Intent(this, MyDmFavaActivity::class.java))
        }
        binding.btnFreeFava.setOnClickListener {
            startActivity(Intent(this, MyFreeFavaActivity::class.java))
        }
        binding.btnMsn.setOnClickListener {
            startActivity(Intent(this, TicketListActivity::class.java))
        }
        binding.btnKefu.setOnClickListener {
            startActivity(Intent(this, CreateTicketActivity::class.java))
        }
        binding.btnPay.setOnClickListener {
            // The pay URL is read at tap time, so a value stored after the screen opened is still
            // used. A null or empty value shows a toast instead of starting a view intent.
            val payUrl = getSharedPreferences("url_prefs", MODE_PRIVATE).getString("payUrl", null)
            if (payUrl.isNullOrEmpty()) {
                Toast.makeText(this, "支付地址无效", Toast.LENGTH_SHORT).show()
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)))
            }
        }
        binding.btnLogout.setOnClickListener {
            // Clears both stores before finishing, so the next screen that reads them finds no
            // user id or checker data.
            userPrefs.edit { clear() }
            getSharedPreferences("checker_prefs", MODE_PRIVATE).edit { clear() }
            Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // 回到前台时刷新未读工单
        loadUnreadTickets()
    }

    private fun loadUnreadTickets() {
        val userId = getSharedPreferences("user_prefs", MODE_PRIVATE).getInt("userid", -1)
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.ticketService.getUserTickets(userId)
                // viewed 1 marks a ticket with replies the user has not read
                val unread = response.tickets.count { it.viewed == 1 }
                // The dot and the label follow the same count: 0 hides the dot and drops the
                // number, while 3 shows the dot and a label ending in (3).
                binding.redDot.visibility = if (unread > 0) View.VISIBLE else View.GONE
                binding.txtMsn.text = if (unread > 0) "我的工单($unread)" else "我的工单"
            } catch (e: Exception) {
                // A failed request hides the dot but leaves the label as it was.
                binding.redDot.visibility = View.GONE
            }
        }
    }
}
