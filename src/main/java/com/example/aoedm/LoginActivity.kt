/*
 * Signs a user in by posting the entered username, password and a per-instance token to a login
 * endpoint, then saves the returned profile to the "user_prefs" shared preferences and opens
 * MemberActivity. Tapping login runs attemptLogin for field checks, then loginUser shows a
 * non-cancelable loading dialog and runs the blocking request on the IO dispatcher.
 * handleLoginResponse reads the body on that thread and moves back to the main-thread lifecycle
 * scope to close the dialog and act on the result. The token is fixed when the activity is
 * created, so every retry from the same screen sends the same value, and that value is what gets
 * saved as "token".
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.aoedm.DataClass.ApiResponse
import com.example.aoedm.databinding.ActivityLoginBinding
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    private lateinit var loadingDialog: AlertDialog

    private val client = OkHttpClient()
    private lateinit var btnBack: ImageButton


    /**
     * Picks one of three letters once per activity instance; together with randomNum it forms
     * tokenNum.
     */
    private val aoe = listOf('a', 'o', 'e').random()
    private val randomNum = (100..999).random()
    /**
     * The range 100..999 is inclusive, so the token is always one letter plus three digits, e.g.
     * 'e' and 457 give "e457".
     */
    private val tokenNum = "$aoe$randomNum"
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 设置状态栏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        // 初始化控件
        btnBack = findViewById(R.id.btnBack)

        // 初始化返回按钮监听
        btnBack.setOnClickListener {
            finish()
        }

        // Prefills the username field when the launching intent carries one; a missing extra
        // leaves the field empty.
        val username = intent.getStringExtra("username")
        username?.let {
            binding.etUsername.setText(it)
        }

        // 初始化加载对话框
        val dialogView = layoutInflater.inflate(R.layout.dialog_loading, null)
        // Not cancelable, so the back key cannot close it; only the response and error paths
        // dismiss it.
        loadingDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // 设置登录按钮点击事件
        binding.btnLogin.setOnClickListener {
            attemptLogin()

        }

        // 设置注册按钮点击事件
        binding.tvRegister.setOnClickListener {
            // Registration replaces this screen through finish(), while the forgot-password link
            // below keeps it on the back stack.
            startActivity(Intent(this, RegisterActivity::class.java))
            finish()
        }
        binding.tvForgetPass.setOnClickListener {
            val intent = Intent(this, RetrieveActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Both fields are trimmed before checking and sending. The username is checked first, so with
     * both fields empty only the username shows an error.
     */
    private fun attemptLogin() {
        val username = binding.etUsername.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()

        when {
            username.isEmpty() -> {
                binding.etUsername.error = "请输入用户名"
                binding.etUsername.requestFocus()
                return
            }
            password.isEmpty() -> {
                binding.etPassword.error = "请输入密码"
                binding.etPassword.requestFocus()
                return
            }
        }

        loginUser(username, password)
    }

    private fun loginUser(username: String, password: String) {
        loadingDialog.show()

        // execute() blocks the calling thread, so the request runs on the IO dispatcher rather
        // than the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val requestBody = FormBody.Builder()
                    .add("username", username)
                    .add("password", password)
                    .add("tokennum", tokenNum)


                    .build()

                val request = Request.Builder()
                    .url("https://app.example/login.php")
                    .post(requestBody)
                    .build()

                // A non-2xx status does not throw here; it reaches handleLoginResponse. Connection
                // failures surface as IOException and go to the catch below.
                val response = client.newCall(request).execute()
                handleLoginResponse(response,username)

            } catch (e: IOException) {
                // The dialog and Toast must be touched on the main thread.
                withContext(Dispatchers.Main) {
                    loadingDialog.dismiss()
                    Toast.makeText(
                        this@LoginActivity,
                        "网络错误",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    private fun handleLoginResponse(response: Response, username: String) {
        // The body is read on the IO thread before switching, because string() does the actual
        // network read.
        val body = response.body?.string()

        // lifecycleScope runs on the main thread, and the coroutine is cancelled if the activity
        // is destroyed first.
        lifecycleScope.launch {
            loadingDialog.dismiss()

            try {

                // On an HTTP error, the code tries to parse the body as an ApiResponse so the
                // server's message can be shown. If parsing fails or there is no message, it falls
                // back to the status code, e.g. "HTTP 500 网络请求失败".
                if (!response.isSuccessful) {
                    val serverError = try {
                        Gson().fromJson(body, ApiResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }

                    // HTTP错误
                    throw IOException(serverError?.message ?: "HTTP ${response.code} 网络请求失败")
                }

                val apiResponse = Gson().fromJson(body, ApiResponse::class.java)

                // Status 0 shows the server's message. Status 1 is success. Any other value, e.g.
                // 2, becomes "数据异常: 未知响应状态: 2" in the catch below.
                when (apiResponse.status) {
                    0 -> throw IOException(apiResponse.message ?: "登录失败")  // 服务器返回的错误
                    1 -> {
                        val userData = apiResponse.data
                            ?: throw IllegalStateException("用户数据错误")  // 数据异常

                        // apply() writes asynchronously. MainActivity reads "isLoggedIn" from
                        // these same preferences to decide where the member card leads.
                        getSharedPreferences("user_prefs", MODE_PRIVATE).apply {
                            edit().apply {
                                putInt("userid", userData.userid)
                                putString("username", username)
                                putBoolean("isLoggedIn", true)
                                putString("email", userData.email)
                                putInt("level", userData.level)
                                putString("token", tokenNum)
                                putLong("viptime",userData.viptime)
                                apply()
                            }
                        }

                        startActivity(Intent(
                            this@LoginActivity,
                            MemberActivity::class.java
                        ))
                        finish()
                    }
                    else -> throw IllegalStateException("未知响应状态: ${apiResponse.status}")  // 协议错误
                }

            } catch (e: Exception) {
                // Maps exceptions to the toast text. IOException shows its message unchanged,
                // IllegalStateException gets a "数据异常" prefix, and anything else, such as a Gson
                // parse error on malformed JSON, gets "发生未知错误".
                val message = when (e) {
                    is IOException -> e.message ?: "网络请求失败"  // 正常传递
                    is IllegalStateException -> "数据异常: ${e.message}"
                    else -> "发生未知错误: ${e.message}"
                }
                Toast.makeText(this@LoginActivity, message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
