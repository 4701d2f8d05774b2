/*
 * Collects username, email and password, checks them locally, then posts them as a form with
 * OkHttp on the IO dispatcher. Gson parses the reply into ApiResponse. Status 1 opens
 * LoginActivity with the username filled in and closes this screen; any other status shows the
 * server's message. Network failures are reported through the same switch to the main thread that
 * the result uses.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.aoedm.DataClass.ApiResponse
import com.example.aoedm.databinding.ActivityRegisterBinding
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

class RegisterActivity : AppCompatActivity() {
    private lateinit var binding: ActivityRegisterBinding

    /**
     * One client per activity, reused by every registration attempt from this screen.
     */
    private val client = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置状态栏
        window.apply {
            // Lets the layout extend under a transparent status bar while keeping stable insets.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        binding.btnBack.setOnClickListener {
            finish()
        }

        // 已有帐号，去登录
        binding.tvLogin.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing here keeps the register screen off the back stack once the user switches
            // to login.
            finish()
        }

        binding.btnRegister.setOnClickListener {
            attemptRegister()
        }
    }

    private fun attemptRegister() {
        val username = binding.etUsername.text.toString().trim()
        val email = binding.etEmail.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        val confirmPassword = binding.etConfirmPassword.text.toString().trim()

        // Fields are checked top to bottom; the first failing one gets the error and focus, and no
        // request is made. The confirm field is compared after trimming, just like the password.
        when {
            username.isEmpty() -> {
                binding.etUsername.error = "请输入用户名"
                binding.etUsername.requestFocus()
                return
            }
            email.isEmpty() -> {
                binding.etEmail.error = "请输入邮箱"
                binding.etEmail.requestFocus()
                return
            }
            password.isEmpty() -> {
                binding.etPassword.error = "请输入密码"
                binding.etPassword.requestFocus()
                return
            }
            password != confirmPassword -> {
                binding.etConfirmPassword.error = "两次输入的密码不一致"
                binding.etConfirmPassword.requestFocus()
                return
            }
        }

        registerUser(username, email, password)
    }

    private fun registerUser(username: String, email: String, password: String) {
        // The blocking execute call needs a background thread, so the coroutine starts on IO and
        // switches to Main only to touch views.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val requestBody = FormBody.Builder()
                    .add("username", username)
                    .add("password", password)
                    .add("email", email)
                    .build()

                val request = Request.Builder()
                    .url("https://app.example/register.php")
                    .post(requestBody)
                    .build()

                // use closes the response once the body has been read into a string.
                val body = client.newCall(request).execute().use { it.body?.string() }
                val apiResponse = Gson().fromJson(body, ApiResponse::class.java)

                withContext(Dispatchers.Main) {
                    if (apiResponse.status == 1) {
                        Toast.makeText(this@RegisterActivity, "注册成功", Toast.LENGTH_SHORT).show()
                        // 回到登录页并带上用户名
                        startActivity(Intent(this@RegisterActivity, LoginActivity::class.java)
                            .putExtra("username", username))
                        finish()
                    } else {
                        // A null message from the server falls back to a generic failure text,
                        // shown for the long duration.
                        Toast.makeText(this@RegisterActivity, apiResponse.message ?: "注册失败", Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: IOException) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@RegisterActivity, "网络错误", Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
