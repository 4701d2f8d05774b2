/*
 * Shows a screen of clickable tag chips built from a JSON list fetched over HTTP. onCreate wires
 * three navigation buttons and then calls loadHotTags, which shows the progress view and starts a
 * coroutine tied to the activity's lifecycle. That coroutine runs fetchHotTags on the IO
 * dispatcher, then hands the list to displayTags or a message to showError on the main thread.
 * fetchHotTags turns HTTP errors, a missing body and top-level parse failures into IOException, so
 * the single catch in loadHotTags reports them all as a toast. The progress view is hidden in
 * finally, whatever the outcome.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.example.aoedm.DataClass.Tag
import com.google.android.flexbox.FlexboxLayout

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONException

class FreeTagsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before loadHotTags runs; reading any of these lateinit views earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var flexboxLayout: FlexboxLayout
    private lateinit var progressBar: View
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    // 创建OkHttpClient实例
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)

        // 设置状态栏为透明，布局延伸到状态栏下方
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT  // 透明背景
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        @Suppress("DEPRECATION")
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        flexboxLayout = findViewById(R.id.flexboxLayout)
        progressBar = findViewById(R.id.progressBar)
        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()  // 关闭当前Activity，回到上一个页面
        }
        btnHistory = findViewById(R.id.btnHistory)
        btnHistory.setOnClickListener {
            val intent = Intent(this, FreeHistoryActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, FreeKeywordActivity::class.java))
        }
        // Runs on every onCreate, so a recreated activity fetches the list again.
        loadHotTags()
    }

    private fun loadHotTags() {
        progressBar.visibility = View.VISIBLE

        lifecycleScope.launch {
            try {
                // 从API获取标签数据
                val tags = withContext(Dispatchers.IO) {
                    fetchHotTags()
                }

                // An empty list, from a body of [] or from every element failing to parse, shows a
                // toast instead of calling displayTags, so any chips already shown stay in place.
                if (tags.isNotEmpty()) {
                    // 显示标签
                    displayTags(tags)
                } else {
                    // 处理无数据情况
                    withContext(Dispatchers.Main) {
                        showError("没有获取到标签数据")
                    }
                }
            } catch (e: Exception) {
                // 显示友好的错误信息
                withContext(Dispatchers.Main) {
                    // For an HTTP 404 the toast reads "加载失败: HTTP错误: 404", because the message
                    // comes from the IOException thrown in fetchHotTags.
                    showError("加载失败: ${e.message}")
                }
            } finally {
                // 隐藏进度条
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun fetchHotTags(): List<Tag> {
        val url = "https://tags.example/hot_freetags.json"

        val request = Request.Builder()
            .url(url)
            .build()

        // 使用OkHttp执行请求
        val response = okHttpClient.newCall(request).execute()
        // use closes the response on both the normal and the throwing paths.
        return response.use { res ->
            if (!res.isSuccessful) {
                val errorCode = res.code
                throw IOException("HTTP错误: $errorCode")
            }

            // string() reads the whole body into memory and can be called only once per response.
            val responseBody = res.body?.string()

            if (responseBody == null) {
                throw IOException("空响应体")
            }

            try {
                // A body that is valid JSON but not an array, such as an object, throws here and
                // is rethrown as IOException below.
                val jsonArray = JSONArray(responseBody)

                val tags = mutableListOf<Tag>()
                for (i in 0 until jsonArray.length()) {
                    // Each element is parsed on its own: a non-object element makes getJSONObject
                    // throw and is skipped. Missing fields take defaults, so {"name":"a"} becomes
                    // a Tag with id -1, name "a" and count 0.
                    try {
                        val tagObj = jsonArray.getJSONObject(i)
                        val id = tagObj.optInt("id", -1)
                        val name = tagObj.optString("name", "")
                        val count = tagObj.optInt("count", 0)
                        tags.add(Tag(id, name, count))
                    } catch (e: JSONException) {
                        // 跳过解析错误的项
                    }
                }
                // 返回原始顺序
                tags
            } catch (e: JSONException) {
                val errorMsg = "JSON解析错误: ${e.message}"
                throw IOException(errorMsg)
            }
        }
    }

    private fun displayTags(tags: List<Tag>) {
        // Clears earlier chips so a repeated call replaces the list instead of appending to it.
        flexboxLayout.removeAllViews()

        for (tag in tags) {
            val textView = TextView(this).apply {
                // A tag named "kotlin" with count 12 is labelled "kotlin (12)".
                text = "${tag.name} (${tag.count})"
                textSize = 16f
                // setPadding and setMargins take raw pixels, so chip spacing varies with screen
                // density.
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.tag_background)
                @Suppress("DEPRECATION")
                setTextColor(resources.getColor(R.color.color333))
                layoutParams = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(16, 16, 16, 16)
                }
                // Each listener captures its own tag, so every chip sends its own id and name,
                // including a default id of -1.
                setOnClickListener {
                    val intent = Intent(this@FreeTagsActivity, TagsFreeActivity::class.java).apply {
                        putExtra("tag_id", tag.id)
                        putExtra("tag_name", tag.name)
                    }
                    startActivity(intent)
                }
            }
            flexboxLayout.addView(textView)
        }
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
