/*
 * Runs a password reset in two steps against the same endpoint, told apart by the action field.
 * Verify sends only the username; on status 1 the username field is locked and the email and new
 * password inputs appear. Reset sends username, email and new password, and on success opens
 * LoginActivity with the username. Both steps share post, which makes the OkHttp call on the IO
 * dispatcher and runs the given success block on the main thread.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.aoedm.DataClass.ApiResponse
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Finds the account by username first; then the account's email and a new password reset it.
 */
class RetrieveActivity : AppCompatActivity() {
    /**
     * Views are looked up once in onCreate and kept here because both click handlers use them.
     */
    private lateinit var teUsername: EditText
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var layoutInput: LinearLayout

    private val client = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_retrieve)

        // 设置状态栏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        teUsername = findViewById(R.id.teUsername)
        etEmail = findViewById(R.id.etEmail)
        etPassword = findViewById(R.id.etPassword)
        layoutInput = findViewById(R.id.layoutInput)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }

        // 第一步：验证用户名
        findViewById<Button>(R.id.btnVerify).setOnClickListener {
            val username = teUsername.text.toString().trim()
            if (username.isEmpty()) {
                teUsername.error = "请输入用户名"
                return@setOnClickListener
            }
            // The username is locked only after the server accepts it, so a rejected name can be
            // corrected and sent again.
            post("verify", username) {
                teUsername.isEnabled = false
                layoutInput.visibility = View.VISIBLE
            }
        }

        // 第二步：邮箱验证后重置密码
        findViewById<Button>(R.id.btnRetrieve).setOnClickListener {
            // The username is read from the field the verify step uses; after a successful verify
            // that field is disabled and still holds the verified name.
            val username = teUsername.text.toString().trim()
            val email = etEmail.text.toString().trim()
            val password = etPassword.text.toString().trim()
            // Only one error is set per tap: a blank email is reported before a blank password.
            when {
                email.isEmpty() -> etEmail.error = "请输入邮箱"
                password.isEmpty() -> etPassword.error = "请输入新密码"
                else -> post("reset", username, email, password) {
                    Toast.makeText(this, "密码已重置", Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this, LoginActivity::class.java).putExtra("username", username))
                    finish()
                }
            }
        }
    }

    /**
     * Email and password default to empty strings, so the verify step still sends all four form
     * fields, two of them blank.
     */
    private fun post(
        action: String,
        username: String,
        email: String = "",
        password: String = "",
        onSuccess: () -> Unit
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val requestBody = FormBody.Builder()
                    .add("action", action)
                    .add("username", username)
                    .add("email", email)
                    .add("password", password)
                    .build()

                val request = Request.Builder()
                    .url("https://app.example/retrieve.php")
                    .post(requestBody)
                    .build()

                // use closes the response after its body is read, and the body string goes
                // straight to Gson.
                val body = client.newCall(request).execute().use { it.body?.string() }
                val apiResponse = Gson().fromJson(body, ApiResponse::class.java)

                withContext(Dispatchers.Main) {
                    if (apiResponse.status == 1) {
                        // onSuccess runs on the main thread, so callers can change views and start
                        // activities directly.
                        onSuccess()
                    } else {
                        Toast.makeText(this@RetrieveActivity, apiResponse.message ?: "操作失败", Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@RetrieveActivity, "网络错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
