/*
 * Shows a wrap-around grid of tags fetched from a remote JSON list, and opens a per-tag screen
 * when one is tapped. onCreate makes the status bar transparent, wires the back, history and
 * search buttons, and then calls loadHotTags. loadHotTags runs fetchHotTags on the IO dispatcher
 * and passes the result to displayTags on the main thread. An empty result or any exception is
 * shown as a toast. The view fields bound in onCreate must be set before loading starts, which is
 * why loadHotTags is called last.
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

class DmTagsActivity : AppCompatActivity() {

    private lateinit var flexboxLayout: FlexboxLayout
    private lateinit var progressBar: View
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    /**
     * Each phase has a 15-second limit. A stalled request therefore ends in an exception that
     * loadHotTags catches, so the spinner is still hidden.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags)

        //设置为顶部悬浮并透明
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags((WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS))
        window.statusBarColor = Color.TRANSPARENT
        // A stable, fullscreen layout lets the content draw under the transparent status bar.
        window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)


        // These views are bound before loadHotTags runs, because it reads progressBar and
        // displayTags writes into flexboxLayout.
        flexboxLayout = findViewById(R.id.flexboxLayout)
        progressBar = findViewById(R.id.progressBar)
        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()
        }
        btnHistory = findViewById(R.id.btnHistory)
        btnHistory.setOnClickListener {
            // 处理弹幕历史点击事件
            val intent = Intent(this, DmHistoryActivity::class.java)
            startActivity(intent)
        }
        val btnSearch = findViewById<ImageButton>(R.id.btnSearch)
        btnSearch.setOnClickListener {
            // 处理搜索点击事件
            val intent = Intent(this, DmKeywordActivity::class.java)
            startActivity(intent)
        }

        // 在后台线程加载数据
        loadHotTags()
    }

    private fun loadHotTags() {
        progressBar.visibility = View.VISIBLE

        // The coroutine is tied to the activity's lifecycle and resumes on the main thread after
        // the IO block, so displayTags touches views from the right thread.
        lifecycleScope.launch {
            try {
                // 在IO线程执行网络请求
                val tags = withContext(Dispatchers.IO) {
                    fetchHotTags()
                }

                // An empty array, or one where every element was skipped, produces a toast and
                // leaves the layout unchanged.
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
                // The spinner is hidden on success, on an empty result and on failure alike.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Blocks while the request runs, so it must be called off the main thread. It throws
     * IOException for a non-success status, a missing body or a body that is not a JSON array.
     */
    private fun fetchHotTags(): List<Tag> {
        val request = Request.Builder()
            .url("https://api.tagsource.example/hot_dmtags.json")
            .build()

        // use closes the response on every path, including the throws below.
        okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP错误: ${response.code}")
            }

            val jsonString = response.body?.string()
                ?: throw IOException("空响应体")

            val jsonArray = try {
                JSONArray(jsonString)
            } catch (e: JSONException) {
                throw IOException("JSON解析错误: ${e.message}")
            }

            // Elements that are not JSON objects are skipped. Missing fields take defaults: id -1
            // and count 0. For example, [{"name":"x"}, 5] yields one Tag with id -1 and count 0.
            return mutableListOf<Tag>().apply {
                for (i in 0 until jsonArray.length()) {
                    try {
                        val jsonObject = jsonArray.getJSONObject(i)
                        add(Tag(
                            id = jsonObject.optInt("id", -1),
                            name = jsonObject.optString("name", ""),
                            count = jsonObject.optInt("count", 0)
                        ))
                    } catch (e: JSONException) {
                        // 跳过无效项
                        continue
                    }
                }
            }
        }
    }

    /**
     * Clearing first means a repeated call replaces the tags instead of appending to them.
     */
    private fun displayTags(tags: List<Tag>) {
        // 清空现有标签
        flexboxLayout.removeAllViews()

        for (tag in tags) {
            val textView = TextView(this).apply {
                // For example, a name of x with a count of 12 is shown as "x (12)".
                text = "${tag.name} (${tag.count})"
                textSize = 16f
                // Padding and margins here are raw pixels, so their visual size varies with screen
                // density.
                setPadding(16, 8, 16, 8)
                setBackgroundResource(R.drawable.tag_background)
                setTextColor(this.resources.getColor(R.color.color333))

                // 设置布局参数
                layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(16, 16, 16, 16)
                }

                // 设置点击事件
                setOnClickListener {
                    // The tag's id and name go to the next screen as extras; a defaulted id of -1
                    // is passed unchanged.
                    val intent = Intent(this@DmTagsActivity, TagsAnimeActivity::class.java).apply {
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
