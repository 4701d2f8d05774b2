/*
 * Shows one of three anime ranking lists, chosen by the "ifHot" intent extra, fetched as JSON over
 * HTTP and displayed in a RecyclerView. onCreate sets up the edge-to-edge window, the toolbar
 * padding and the navigation buttons. It then builds the adapter with an empty list and an image
 * URL read from SharedPreferences, and calls loadData. loadData maps ifHot to a file name and a
 * title, then enqueues an OkHttp request. The callback parses the body on the worker thread and
 * posts the result to the UI thread, where animeList is replaced and handed to the adapter.
 */
package com.example.aoedm

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.AnimeItem
import com.example.aoedm.MyAdapter.AnimeRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DmHotActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AnimeRecyclerAdapter
    private lateinit var listTitle: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Backing list reused for every load; it is cleared and refilled only on the UI thread, then
     * passed to the adapter.
     */
    private val animeList = ArrayList<AnimeItem>()
    private val client = OkHttpClient()
    /**
     * Ranking type from the intent: 1, 2 and 3 pick the monthly, all-time and featured lists, and
     * any other value falls back to all-time.
     */
    private var ifHot: Int = 0
    /**
     * JSON file name without extension; loadData overwrites it before building the request URL.
     */
    private var urlHot = "dmhotall"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmhot)

        // 设置状态栏透明

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT // 设置整个window状态栏为透明
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // 给工具栏添加状态栏高度的padding
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's top padding is replaced with the status bar height so its buttons sit
        // below the transparent bar drawn over the content.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom)

        recyclerView = findViewById(R.id.recyclerView)
        listTitle = findViewById(R.id.list_title)
        progressBar = findViewById(R.id.progressBar)


        // 设置返回按钮点击事件
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }

        // 历史搜索按钮点击事件
        findViewById<ImageButton>(R.id.btnHistory).setOnClickListener {
            startActivity(Intent(this, DmHistoryActivity::class.java))
        }

        // 关键词搜索按钮点击事件
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, DmKeywordActivity::class.java))
        }

        // 从 Intent 中获取排行榜类型
        ifHot = intent.getIntExtra("ifHot", 2)

        // 设置 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty and is filled by updateData once the request finishes; the
        // third argument is the last entry of the list stored under imgUrl.
        adapter = AnimeRecyclerAdapter(this, emptyList(),getimgUrl())
        recyclerView.adapter = adapter


        // Must run after listTitle, progressBar and adapter are assigned, because loadData and its
        // callbacks touch all three.
        loadData()
    }


    /**
     * Looks up the platform dimension by name; if it is not found the id is 0, and the method
     * returns 0 so the toolbar gets no top inset.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun loadData() {
        progressBar.visibility = View.VISIBLE // 显示进度条
        // Example: ifHot 1 requests dmhotmonth.json with the monthly title, while ifHot 0 or 7
        // reaches else and behaves exactly like 2.
        when (ifHot) {
            1 -> {
                urlHot = "dmhotmonth"
                listTitle.text = "月排行榜"
            } //月排行榜

            2 -> {
                urlHot = "dmhotall"
                listTitle.text = "总排行榜"
            } //总排行榜

            3 -> {
                urlHot = "dmbest"
                listTitle.text = "精选动漫"
            } //精选动漫

            else -> {
                urlHot = "dmhotall"
                listTitle.text = "总排行榜"
            }
        }

        val request = Request.Builder()
            .url("https://api.animehub.example/$urlHot.json")
            .build()

        // enqueue runs the call on OkHttp's dispatcher thread, so every view change in both
        // callbacks goes through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressBar.visibility = View.GONE // 隐藏进度条
                    Toast.makeText(this@DmHotActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return for a non-2xx
                // status.
                response.use {
                    if (!response.isSuccessful) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE // 隐藏进度条
                            Toast.makeText(
                                this@DmHotActivity,
                                "请求失败: ${response.code}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return
                    }

                    // Reading the body and Gson parsing can throw; any exception shows the
                    // parse-failure toast instead of escaping the callback.
                    try {
                        // A missing or empty body parses to an empty list, which clears the list
                        // on screen instead of showing an error.
                        val jsonData = response.body?.string()
                        val animeItems = parseAnimeItems(jsonData)
                        runOnUiThread {
                            progressBar.visibility = View.GONE // 隐藏进度条
                            // Clearing before adding makes each load replace the previous results
                            // rather than append to them.
                            animeList.clear()
                            animeList.addAll(animeItems)
                            adapter.updateData(animeList)
                        }
                    } catch (e: Exception) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE // 隐藏进度条
                            Toast.makeText(
                                this@DmHotActivity,
                                "解析数据失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        })
    }


    private fun parseAnimeItems(json: String?): List<AnimeItem> {
        if (json.isNullOrEmpty()) return emptyList()
        val gson = Gson()
        // The TypeToken keeps the generic List<AnimeItem> type at runtime so Gson builds AnimeItem
        // objects instead of generic maps.
        val type = object : TypeToken<List<AnimeItem>>() {}.type
        return gson.fromJson<List<AnimeItem>>(json, type) ?: emptyList() // 处理解析结果为 null 的情况
    }


    override fun onDestroy() {
        // Cancels both queued and running calls made through this activity's client.
        super.onDestroy()
        // 取消所有正在进行的网络请求
        client.dispatcher.cancelAll()
    }

    private fun getimgUrl(): String {
        // 获取 SharedPreferences
        val sharedPreferences = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        // 读取存储的 JSON 字符串
        val jsonString = sharedPreferences.getString("imgUrl", null)
        // 解析 JSON 字符串为列表
        val gson = Gson()
        // The stored value is a JSON array of strings and only its last element is used, so
        // ["a","b"] yields "b".
        return gson.fromJson(jsonString, Array<String>::class.java).toList().last()

    }


}
