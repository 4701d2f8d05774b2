/*
 * Lets the user search by keyword and offers two sets of clickable tags: recently searched
 * keywords kept in SharedPreferences and popular keywords fetched from a remote endpoint. A search
 * typed into the text box is validated, saved to the recent list and then opens SearchActivity
 * with the query as the "keyword" extra. Tapping any tag opens the same screen directly without
 * saving the tag. Recent tags are rebuilt from scratch by updateRecentKeywordsUI after each load,
 * save or clear, while hot tags arrive on an OkHttp background thread and are posted to the UI
 * thread before any view is touched.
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

class KeywordActivity : AppCompatActivity() {

    private lateinit var recentKeywordsLayout: FlexboxLayout
    private lateinit var hotKeywordsLayout: FlexboxLayout
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyword)
        // 清除透明状态栏标志，以便设置状态栏颜色
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加绘制系统栏背景的标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色为透明
        window.statusBarColor = Color.TRANSPARENT
        // 设置系统UI可见性，使布局延伸到状态栏下方
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)


        // 初始化视图组件
        val backButton = findViewById<ImageButton>(R.id.btnBack)
        val searchButton = findViewById<Button>(R.id.searchButton)
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        recentKeywordsLayout = findViewById(R.id.recentKeywordsLayout)
        hotKeywordsLayout = findViewById(R.id.hotKeywordsLayout)
        val clearRecentButton = findViewById<Button>(R.id.clearRecentButton)
        progressBar = findViewById(R.id.progressBar)

        // 返回按钮事件
        backButton.setOnClickListener {
            finish()
        }

        // 搜索按钮事件
        searchButton.setOnClickListener {

            // The trimmed text must be 2 to 24 characters long. For example, "  ab " trims to "ab"
            // and passes, while a single character or 25 characters only shows a toast and returns
            // without saving or navigating.
            val query = searchEditText.text.toString().trim()
            if (query.isEmpty()) {
                Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (query.length < 2) {
                Toast.makeText(this, "至少两个字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else if (query.length > 24) {
                Toast.makeText(this, "最多允许24个字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // 保存搜索关键词到本地缓存
            saveRecentKeyword(query)

            val intent = Intent(this, SearchActivity::class.java)
            intent.putExtra("keyword", query)
            startActivity(intent)

        }

        // 清空最近查询按钮事件
        clearRecentButton.setOnClickListener {
            clearRecentKeywords()
        }

        // 加载最近查询关键词
        loadRecentKeywords()

        // 加载最热查询关键词
        loadHotKeywords()
    }


    /**
     * Keeps at most 16 entries, each once. When 16 others are already stored, one is removed before
     * the new keyword is added, so 16 plus one stays 16. The set read from SharedPreferences is
     * copied into a list instead of being edited in place, because that returned set must not be
     * modified.
     */
    private fun saveRecentKeyword(keyword: String) {
        val sharedPreferences = getSharedPreferences("RecentKeywords", MODE_PRIVATE)
        // A missing key yields the empty default set, so the first save starts from an empty list.
        val recentKeywords =
            sharedPreferences.getStringSet("keywords", mutableSetOf())?.toMutableList()
                ?: mutableListOf()

        // 已有的关键词先移除，再加到末尾
        recentKeywords.remove(keyword)
        // 如果集合数据长度达到16，删除第一个元素
        if (recentKeywords.size >= 16) {
            recentKeywords.removeAt(0)
        }

        // 添加新关键词到列表末尾
        recentKeywords.add(keyword)


        // A keyword already saved was removed above, so searching it again adds no second entry.
        sharedPreferences.edit().putStringSet("keywords", recentKeywords.toSet()).apply()
        // Redraws the recent tags from the list just built, so the new keyword appears at once.
        updateRecentKeywordsUI(recentKeywords)
    }


    private fun getRecentKeywords(): List<String> {
        val sharedPreferences = getSharedPreferences("RecentKeywords", MODE_PRIVATE)
        return sharedPreferences.getStringSet("keywords", emptySet())?.toList() ?: emptyList()
    }

    private fun loadRecentKeywords() {
        val recentKeywords = getRecentKeywords()
        updateRecentKeywordsUI(recentKeywords)
    }

    private fun clearRecentKeywords() {
        val sharedPreferences = getSharedPreferences("RecentKeywords", MODE_PRIVATE)
        // Removing the key makes later reads fall back to their empty defaults, and the layout is
        // cleared at once instead of waiting for a reload.
        sharedPreferences.edit().remove("keywords").apply()
        updateRecentKeywordsUI(emptyList())
    }

    private fun updateRecentKeywordsUI(keywords: List<String>) {
        // Removing the existing views first makes each call a full rebuild, so repeated saves do
        // not append duplicate tags.
        recentKeywordsLayout.removeAllViews()
        for (keyword in keywords) {
            val textView = TextView(this)
            textView.text = keyword
            // setTextSize(float) takes scaled pixels, while setPadding and setMargins below take
            // raw pixels, so the tag spacing does not scale with screen density.
            textView.textSize = 16F
            textView.background = textView.resources.getDrawable(R.drawable.tag_background, theme)
            textView.setPadding(30, 12, 30, 12)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color555))
            // Tapping a recent tag searches it directly; unlike the search button, this does not
            // save it again or move it within the stored list.
            textView.setOnClickListener {

                // 跳转到搜索结果页面
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("keyword", keyword)
                startActivity(intent)
            }
            // 设置FlexboxLayout的LayoutParams
            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 10, 10, 10)
            textView.layoutParams = params
            recentKeywordsLayout.addView(textView)
        }
    }

    private fun loadHotKeywords() {
        progressBar.visibility = View.VISIBLE
        // A new client is created for this single request.
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://mb.comicsite.example/keyword.php")
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@KeywordActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (response.isSuccessful) {
                        val responseData = response.body?.string()
                        // Expects a JSON object whose "keywords" field is an array. A null body or
                        // malformed JSON makes the constructor or getJSONArray throw, and the
                        // catch below reports it.
                        val jsonObject = JSONObject(responseData)
                        val hotKeywords = jsonObject.getJSONArray("keywords")

                        // Parsing happens on the background thread; only the view rebuild is
                        // posted to the UI thread.
                        runOnUiThread {
                            updateHotKeywordsUI(hotKeywords)
                        }
                    } else {
                        // A status outside 200 to 299 reuses onFailure, so it gets the same
                        // progress-bar reset and toast, with a message such as "HTTP 404".
                        onFailure(call, IOException("HTTP ${response.code}"))
                    }
                } catch (e: Exception) {
                    // Wrapping keeps the original exception as the cause, but the toast shows only
                    // the wrapper message.
                    onFailure(call, IOException("数据解析失败", e))
                } finally {
                    // Closed on every path, including after onFailure was called from inside the
                    // try.
                    response.close()
                }
            }
        })
    }

    private fun updateHotKeywordsUI(keywords: JSONArray) {
        // Hiding the progress bar here, on the UI thread, ends the loading state for the success
        // path.
        progressBar.visibility = View.GONE
        hotKeywordsLayout.removeAllViews()
        for (i in 0 until keywords.length()) {
            // Android's JSONArray.getString coerces non-string entries to text, so a numeric entry
            // still becomes a tag.
            val keyword = keywords.getString(i)
            val textView = TextView(this)
            textView.text = keyword
            textView.textSize = 16F
            textView.background = textView.resources.getDrawable(R.drawable.tag_background, theme)
            textView.setPadding(30, 12, 30, 12)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color555))
            // Same as the recent tags: opens SearchActivity with this keyword and does not add it
            // to the recent list.
            textView.setOnClickListener {
                // 跳转到搜索结果页面
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("keyword", keyword)
                startActivity(intent)
            }
            // 设置FlexboxLayout的LayoutParams
            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(10, 10, 10, 10)
            textView.layoutParams = params
            hotKeywordsLayout.addView(textView)
        }
    }
}
