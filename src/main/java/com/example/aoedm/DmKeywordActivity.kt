/*
 * Provides the search entry screen: it validates a typed keyword, records it in a recent-search
 * set in SharedPreferences, and opens DmSearchActivity with the keyword in the "keyword" extra. On
 * start it reads the recent keywords from the same preference key, and it redraws them as tags
 * whenever they are saved or cleared. Hot keywords are fetched once from a JSON endpoint; parsing
 * runs on the OkHttp thread and the tag rebuild runs on the UI thread. Both tag groups are
 * FlexboxLayouts, and any tag starts the same search when tapped.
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

class DmKeywordActivity : AppCompatActivity() {
    /**
     * Tag containers that are emptied and rebuilt on each update, one TextView per keyword.
     */
    private lateinit var recentKeywordsLayout: FlexboxLayout
    private lateinit var hotKeywordsLayout: FlexboxLayout
    /**
     * Shown while hot keywords load; updateHotKeywordsUI hides it on success and onFailure hides
     * it otherwise.
     */
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyword)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT // 设置整个window状态栏为透明
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // 初始化视图
        val backButton: ImageButton = findViewById(R.id.btnBack)
        val searchButton: Button = findViewById(R.id.searchButton)
        val searchEditText: EditText = findViewById(R.id.searchEditText)
        recentKeywordsLayout = findViewById(R.id.recentKeywordsLayout)
        hotKeywordsLayout = findViewById(R.id.hotKeywordsLayout)
        val clearRecentButton: Button = findViewById(R.id.clearRecentButton)
        progressBar = findViewById(R.id.progressBar) // 初始化 ProgressBar

        // 返回按钮点击事件
        backButton.setOnClickListener { finish() }

        // 搜索按钮点击事件
        searchButton.setOnClickListener {
            // The length checks run on the trimmed text, so "  ab " becomes "ab" with length 2 and
            // passes, while input of only spaces counts as empty.
            val keyword = searchEditText.text.toString().trim()

            // 校验输入框
            if (keyword.isEmpty()) {
                Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Accepted keywords are 2 to 24 characters long; each failed check shows a toast and
            // returns without saving or navigating.
            if (keyword.length < 2) {
                Toast.makeText(this, "至少两个字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (keyword.length > 24) {
                Toast.makeText(this, "最多允许24个字", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // 保存输入的关键词，使用SharedPreferences保存搜索历史
            saveRecentKeyword(keyword)

            // 跳转到搜索页面
            val intent = Intent(this, DmSearchActivity::class.java)
            // DmSearchActivity gets the keyword from the "keyword" extra, and the tag click
            // handlers below use the same key.
            intent.putExtra("keyword", keyword)
            startActivity(intent)
        }

        // 清除最近搜索
        clearRecentButton.setOnClickListener {
            clearRecentKeywords()
        }

        // 加载最近搜索的关键词
        loadRecentKeywords()

        // 请求热词并更新UI
        loadHotKeywords()
    }

    // 保存搜索关键词到SharedPreferences
    private fun saveRecentKeyword(keyword: String) {
        val sharedPreferences = getSharedPreferences("DmKeywords", MODE_PRIVATE)
        // Both fallbacks give an empty list when nothing has been stored yet, so the first save
        // still works.
        val keywords = sharedPreferences.getStringSet("keywords", mutableSetOf())?.toMutableList() ?: mutableListOf()

        // A keyword already saved moves to the end instead of being added twice.
        keywords.remove(keyword)
        // Removing one entry when 16 or more are present keeps the stored count at most 16: for 16
        // stored and a new word, one is removed and one added, still 16.
        if (keywords.size >= 16) {
            keywords.removeAt(0)
        }
        keywords.add(keyword)
        // apply writes in the background; the tags are redrawn from this local list, not re-read
        // from preferences.
        sharedPreferences.edit().putStringSet("keywords", keywords.toSet()).apply()

        // 更新UI
        updateRecentKeywordsUI(keywords)
    }

    // 获取最近搜索的关键词
    private fun getRecentKeywords(): List<String> {
        val sharedPreferences = getSharedPreferences("DmKeywords", MODE_PRIVATE)
        // Returns an empty list when the key is absent, for example after clearRecentKeywords has
        // removed it.
        return sharedPreferences.getStringSet("keywords", setOf())?.toList() ?: listOf()
    }

    // 加载最近搜索关键词并更新UI
    private fun loadRecentKeywords() {
        val keywords = getRecentKeywords()
        updateRecentKeywordsUI(keywords)
    }

    // 清空搜索历史
    private fun clearRecentKeywords() {
        val sharedPreferences = getSharedPreferences("DmKeywords", MODE_PRIVATE)
        // Removing the key instead of storing an empty set makes later reads fall back to their
        // empty defaults.
        sharedPreferences.edit().remove("keywords").apply()
        updateRecentKeywordsUI(listOf())
    }

    // 更新最近搜索关键词的UI
    private fun updateRecentKeywordsUI(keywords: List<String>) {
        // Clearing first lets this method run repeatedly without duplicating tags.
        recentKeywordsLayout.removeAllViews()
        for (keyword in keywords) {
            val textView = TextView(this).apply {
                text = keyword
                textSize = 16f
                background = resources.getDrawable(R.drawable.tag_background, theme)
                // Padding and margins are raw pixel values, not dp, so tag spacing changes with
                // screen density.
                setPadding(30, 12, 30, 12)
                setTextColor(ContextCompat.getColor(context, R.color.color555))

                // Each listener captures its own keyword; tapping a recent tag opens the search
                // without saving the keyword again or checking its length.
                setOnClickListener {
                    // 点击关键词执行搜索
                    val intent = Intent(this@DmKeywordActivity, DmSearchActivity::class.java)
                    intent.putExtra("keyword", keyword)
                    startActivity(intent)
                }
            }

            val layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(10, 10, 10, 10) // 设置每个标签之间的间距
            }
            textView.layoutParams = layoutParams

            recentKeywordsLayout.addView(textView)
        }
    }

    // 请求热词并更新UI
    private fun loadHotKeywords() {
        progressBar.visibility = View.VISIBLE // 显示进度条
        // A new client is created on each call to this method, and the request is tied to nothing
        // in onDestroy.
        val client = OkHttpClient()
        val request = Request.Builder().url("https://api.animehub.example/dmkeyword.json").build()

        // The callback runs on a worker thread, so parsing happens here and only the view update
        // is posted. Every failure hides the progress bar and shows a toast.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@DmKeywordActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The expected body is {"keywords":[...]}. A missing key or malformed JSON throws
                // a JSONException, which ends in onFailure.
                try {
                    // A non-2xx status is sent to onFailure with a message built from the code,
                    // for example "HTTP 404".
                    if (response.isSuccessful) {
                        val jsonData = response.body?.string()
                        // Any exception JSONObject throws for a null or non-object body is caught
                        // below and passed on to onFailure.
                        val jsonObject = JSONObject(jsonData)
                        val hotKeywordsArray = jsonObject.getJSONArray("keywords")

                        // 主线程更新UI
                        runOnUiThread {
                            updateHotKeywordsUI(hotKeywordsArray)
                        }
                    } else {
                        // Calling onFailure directly reuses its logging, progress-bar hiding and
                        // toast for HTTP errors.
                        onFailure(call, IOException("HTTP ${response.code}"))
                    }
                } catch (e: Exception) {
                    onFailure(call, IOException("数据解析失败", e))
                } finally {
                    // finally closes the response whether the outcome is success, an HTTP error or
                    // a parse error.
                    response.close()
                }
            }
        })
    }

    // 更新热词搜索UI
    private fun updateHotKeywordsUI(keywords: JSONArray) {
        // On success the progress bar is hidden here, on failure in onFailure.
        progressBar.visibility = View.GONE // 隐藏进度条
        hotKeywordsLayout.removeAllViews()
        // Tags appear in array order; an empty array leaves the hot section blank but still hides
        // the progress bar.
        for (i in 0 until keywords.length()) {
            val keyword = keywords.getString(i)
            val textView = TextView(this).apply {
                text = keyword
                textSize = 16f
                background = resources.getDrawable(R.drawable.tag_background, theme)
                setPadding(30, 12, 30, 12)
                setTextColor(ContextCompat.getColor(context, R.color.color555))

                // Hot tags start a search directly and are not added to the recent list.
                setOnClickListener {
                    // 点击热词执行搜索
                    val intent = Intent(this@DmKeywordActivity, DmSearchActivity::class.java)
                    intent.putExtra("keyword", keyword)
                    startActivity(intent)
                }
            }

            val layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(10, 10, 10, 10) // 设置每个标签之间的间距
            }
            textView.layoutParams = layoutParams

            hotKeywordsLayout.addView(textView)
        }
    }
}
