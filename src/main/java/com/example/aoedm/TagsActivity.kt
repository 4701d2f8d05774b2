/*
 * Shows popular tags fetched as a JSON array from a remote endpoint, each as a tappable chip. On
 * creation the activity makes the status bar transparent, wires the back, history and search
 * buttons, then calls loadHotTags. loadHotTags runs the blocking fetchHotTags on the IO
 * dispatcher, then passes the list to displayTags or reports a problem through showError, and
 * hides the progress bar when the load ends. Tapping a chip opens TagsComicActivity for that tag.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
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

class TagsActivity : AppCompatActivity() {
    private lateinit var flexboxLayout: FlexboxLayout
    lateinit var progressBar: View
    private lateinit var btnBack: ImageButton
    private  lateinit var btnHistory : ImageButton

    /**
     * Connect, read and write are each capped at 15 seconds, so a stalled request throws, and
     * loadHotTags turns that into a toast.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)

        // 实现沉浸式状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // These flags let the layout draw under the transparent status bar while keeping the inset
        // values stable.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        flexboxLayout = findViewById(R.id.flexboxLayout)
        progressBar = findViewById(R.id.progressBar)
        btnBack = findViewById(R.id.btnBack)

        btnBack.setOnClickListener {
            finish()
        }

        btnHistory = findViewById(R.id.btnHistory)
        btnHistory.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, KeywordActivity::class.java))
        }
        // Called after the views are bound, because loadHotTags uses progressBar and displayTags
        // uses flexboxLayout.
        loadHotTags()
    }

    private fun loadHotTags() {
        progressBar.visibility = View.VISIBLE

        // The coroutine is tied to the activity's lifecycle and starts on the main thread, so
        // displayTags can touch views directly.
        lifecycleScope.launch {
            try {
                val tags = withContext(Dispatchers.IO) {
                    fetchHotTags()
                }

                // An empty list shows a message instead of a blank screen. This includes a list
                // where every element failed to parse.
                if (tags.isNotEmpty()) {
                    displayTags(tags)
                } else {
                    withContext(Dispatchers.Main) {
                        showError("没有获取到标签数据")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showError("加载失败: ${e.message}")
                }
            } finally {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    private fun fetchHotTags(): List<Tag> {
        val request = Request.Builder()
            .url("https://api.comics.example/hot_tags.json")
            .build()

        // execute blocks until the response arrives, which is why this runs inside
        // withContext(Dispatchers.IO). use closes the response on every exit path.
        return okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP错误: ${response.code}")

            val jsonString = response.body?.string() ?: throw IOException("空响应体")

            try {
                JSONArray(jsonString).let { jsonArray ->
                    mutableListOf<Tag>().apply {
                        for (i in 0 until jsonArray.length()) {
                            // Each element is parsed on its own, so a non-object entry is skipped
                            // instead of failing the whole list. Missing fields fall back to
                            // defaults: for example, [{"id":3,"name":"a"}, 5] yields one Tag with
                            // id 3, name "a" and count 0.
                            try {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val tag = Tag(
                                    id = jsonObject.optInt("id", -1),
                                    name = jsonObject.optString("name", ""),
                                    count = jsonObject.optInt("count", 0)
                                )
                                add(tag)
                            } catch (e: JSONException) {
                                // 忽略单个解析错误，继续处理其他标签
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // A body that is not a JSON array is rethrown as an IOException, so callers handle
                // a single exception type.
                throw IOException("JSON解析错误: ${e.message}")
            }
        }
    }

    private fun displayTags(tags: List<Tag>) {
        // Clears earlier chips so that calling this again does not duplicate them.
        flexboxLayout.removeAllViews()
        tags.forEach { tag ->
            TextView(this).apply {
                // For example, name "a" with count 12 is shown as "a (12)".
                text = "${tag.name} (${tag.count})"
                textSize = 16f
                // Padding and margins are raw pixel values, not dp.
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.tag_background)
                setTextColor(resources.getColor(R.color.color333))
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(16, 16, 16, 16)
                }

                setOnClickListener {
                    // Each chip's listener captures its own tag, so the extras always match the
                    // chip that was tapped.
                    val intent = Intent(this@TagsActivity, TagsComicActivity::class.java).apply {
                        putExtra("tag_id", tag.id) // 传递 tag 的 id
                        putExtra("tag_name", tag.name) // 传递 tag 的名字
                    }
                    startActivity(intent)
                }
                flexboxLayout.addView(this)
            }
        }
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
