/*
 * Provides the search entry screen: a typed keyword is validated, recorded in a recent list capped
 * at 16 in SharedPreferences, and passed as the "keyword" extra to FreeSearchActivity. Recent and
 * hot keywords appear as clickable tags in two FlexboxLayouts, and tapping either kind opens the
 * same search screen without recording the keyword. Recent keywords are read from preferences at
 * startup. Hot keywords come from a network request, and the progress bar stays visible until
 * either the success path or onFailure hides it. Each save or clear writes to preferences and
 * rebuilds the recent tags at once.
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

class FreeKeywordActivity : AppCompatActivity() {
    /**
     * updateRecentKeywordsUI rebuilds this layout from scratch on load, save and clear.
     */
    private lateinit var recentKeywordsLayout: FlexboxLayout
    private lateinit var hotKeywordsLayout: FlexboxLayout
    /**
     * Visible only while the hot-keyword request is in flight.
     */
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyword)
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            )
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            )
        }
        val backButton=findViewById<ImageButton>(R.id.btnBack)
        val searchButton = findViewById<Button>(R.id.searchButton)
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        recentKeywordsLayout = findViewById(R.id.recentKeywordsLayout)
        hotKeywordsLayout = findViewById(R.id.hotKeywordsLayout)
        val clearRecentButton = findViewById<Button>(R.id.clearRecentButton)  // 清空按钮
        progressBar = findViewById(R.id.progressBar)
        backButton.setOnClickListener {
            finish()
        }

        // 设置搜索按钮的点击事件，当点击搜索按钮时，进行搜索
        searchButton.setOnClickListener {
            // Spaces are trimmed off before the checks, so only 2 to 24 characters are accepted;
            // for example, " a " becomes "a" with length 1 and gets the too-short toast.
            val keyword = searchEditText.text.toString().trim()

            if (keyword.isEmpty()) {
                // 如果没有输入关键词，提示用户输入
                Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show()
            } else if(keyword.length<2){
                Toast.makeText(this, "至少两个字", Toast.LENGTH_SHORT).show()
            } else if(keyword.length>24){
                Toast.makeText(this, "最多允许24个字", Toast.LENGTH_SHORT).show()
            } else {
                // 保存最近的搜索关键词
                saveRecentKeyword(keyword)

                // 启动搜索结果页面
                val intent = Intent(this, FreeSearchActivity::class.java)
                intent.putExtra("keyword", keyword)  // 传递关键字
                startActivity(intent)
            }
        }

        // 设置清空按钮的点击事件，点击清空所有已搜索关键词
        clearRecentButton.setOnClickListener {
            clearRecentKeywords()
        }

        // 加载最近搜索的关键词
        loadRecentKeywords()

        // 加载热门搜索关键词（从网络）
        loadHotKeywords()

    }

    // 保存最近的搜索关键词
    private fun saveRecentKeyword(keyword: String) {
        val sharedPreferences = getSharedPreferences("FreeKeywords", MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // 获取当前的最近搜索关键词集合
        val recentKeywords = sharedPreferences.getStringSet("keywords", LinkedHashSet<String>())?.toMutableList() ?: mutableListOf()

        // 已有的关键词先移除，再加到末尾
        recentKeywords.remove(keyword)

        // 如果列表已达到 16 个关键词，则删除列表中的第一个
        if (recentKeywords.size >= 16) {
            recentKeywords.removeAt(0)
        }

        // 添加新的关键词
        recentKeywords.add(keyword)

        // 保存到 SharedPreferences
        editor.putStringSet("keywords", recentKeywords.toSet())
        editor.apply()

        // 刷新 UI
        updateRecentKeywordsUI(recentKeywords)
    }

    // 获取最近搜索的关键词
    private fun getRecentKeywords(): List<String> {
        val sharedPreferences = getSharedPreferences("FreeKeywords", MODE_PRIVATE)
        // A missing key gives an empty set, so no tags are shown until something is saved.
        val recentKeywords = sharedPreferences.getStringSet("keywords", setOf())?.toList()
        return recentKeywords ?: emptyList()
    }

    // 加载最近搜索的关键词并更新 UI
    private fun loadRecentKeywords() {
        val recentKeywords = getRecentKeywords()
        updateRecentKeywordsUI(recentKeywords)
    }

    // 清空最近搜索的关键词
    private fun clearRecentKeywords() {
        val sharedPreferences = getSharedPreferences("FreeKeywords", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // After the key is removed, getRecentKeywords falls back to its empty default.
        editor.remove("keywords") // 清空存储的关键词
        editor.apply()

        // 更新 UI 显示空的最近搜索列表
        updateRecentKeywordsUI(emptyList())
    }

    // 更新最近搜索关键词的 UI
    private fun updateRecentKeywordsUI(keywords: List<String>) {
        // Clearing first makes repeated calls replace the tags instead of adding duplicates.
        recentKeywordsLayout.removeAllViews()

        for (keyword in keywords) {
            val textView = TextView(this)
            textView.text = keyword
            textView.textSize = 16f

            // 使用 `getDrawable` 时指定 `Theme`（可以选择 `null` 以使用默认主题）
            textView.background = textView.resources.getDrawable(R.drawable.tag_background, theme)
            textView.setPadding(30, 12, 30, 12)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color555))

            // The click handler captures this iteration's keyword; a tap searches it directly
            // without adding it to the recent list.
            textView.setOnClickListener {
                // 点击标签会启动搜索结果页面
                val intent = Intent(this, FreeSearchActivity::class.java)
                intent.putExtra("keyword", keyword)
                startActivity(intent)
            }

            val layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 10, 10, 10)
            textView.layoutParams = layoutParams

            recentKeywordsLayout.addView(textView)
        }
    }

    // 从网络加载热门关键词并更新 UI
    private fun loadHotKeywords() {
        // 显示 ProgressBar
        progressBar.visibility = View.VISIBLE

        val url = "https://mb.comicsite.example/freekeyword.json"
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()

        // The callbacks run on an OkHttp background thread, so views are touched only inside
        // runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // onResponse also routes HTTP errors and parse errors here, so this is the single
                // place that hides the bar and shows an error toast.
                e.printStackTrace()
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@FreeKeywordActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Only a successful response fills the hot list. The body must be an object
                // holding a "keywords" array; anything else ends in onFailure.
                try {
                    if (response.isSuccessful) {
                        val responseData = response.body?.string()
                        val jsonObject = JSONObject(responseData)
                        // getJSONArray throws if "keywords" is missing or is not an array.
                        val keywordsArray = jsonObject.getJSONArray("keywords")

                        runOnUiThread {
                            // 更新 UI
                            updateHotKeywordsUI(keywordsArray)
                        }
                    } else {
                        onFailure(call, IOException("HTTP ${response.code}"))
                    }
                } catch (e: Exception) {
                    onFailure(call, IOException("数据解析失败", e))
                } finally {
                    // Closes the response whether the request succeeded, returned an HTTP error or
                    // failed to parse.
                    response.close()
                }
            }
        })
    }

    // 更新热门搜索关键词的 UI
    private fun updateHotKeywordsUI(keywords: JSONArray) {
        // On success the progress bar is hidden here, on failure in onFailure.
        progressBar.visibility = View.GONE
        // Replaces any tags from an earlier load.
        hotKeywordsLayout.removeAllViews()

        // Each array entry becomes one tag, in array order; an empty array leaves the section
        // blank once the bar is hidden.
        for (i in 0 until keywords.length()) {
            val keyword = keywords.getString(i)
            val textView = TextView(this)
            textView.text = keyword
            textView.textSize = 16f

            // 使用 `getDrawable` 时指定 `Theme`（可以选择 `null` 以使用默认主题）
            textView.background = textView.resources.getDrawable(R.drawable.tag_background, theme)
            textView.setPadding(30, 12, 30, 12)
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color555))

            // As with recent tags, tapping a hot tag opens the search without recording the
            // keyword.
            textView.setOnClickListener {
                // 点击标签会启动搜索结果页面
                val intent = Intent(this, FreeSearchActivity::class.java)
                intent.putExtra("keyword", keyword)
                startActivity(intent)
            }

            val layoutParams = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(10, 10, 10, 10)
            textView.layoutParams = layoutParams

            hotKeywordsLayout.addView(textView)
        }
    }


}
