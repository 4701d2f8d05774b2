/*
 * Shows a two-column grid of comics fetched from one of four ranking JSON endpoints, chosen by the
 * "ifHot" intent extra. onCreate lays the window out under the status bar, wires the toolbar
 * buttons, builds the adapter and then starts the request. OkHttp delivers the result on a
 * background thread, so every view change is posted back with runOnUiThread. The comicList field
 * is handed to the adapter at setup and refilled in place on success, and leaving the screen
 * cancels any call still in flight.
 */
package com.example.aoedm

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.MyAdapter.ComicRecyclerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class HotActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var hotTitle: TextView
    private lateinit var adapter: ComicRecyclerAdapter
    private lateinit var progressBar: ProgressBar
    /**
     * Shared with the adapter from setupRecyclerView; only the UI-thread success branch clears and
     * refills it.
     */
    private val comicList: MutableList<ComicItem> = mutableListOf()
    private val client = OkHttpClient()

    /**
     * Endpoint name placed into the request URL; fetchHotComics keeps this initial value only when
     * ifHot is 1 and overwrites it for every other value.
     */
    private var urlHot: String = "hotmonth"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot)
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
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The window is laid out fullscreen under the status bar, so the status bar height becomes
        // the toolbar's top padding to keep its buttons below it, while the other three padding
        // sides stay as they were.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(toolbar.paddingLeft, statusBarHeight, toolbar.paddingRight, toolbar.paddingBottom)

        progressBar = findViewById(R.id.progressBar)
        recyclerView = findViewById(R.id.recyclerView)
        hotTitle = findViewById(R.id.hot_title)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<ImageButton>(R.id.btnHistory).setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, KeywordActivity::class.java))
        }

        // The adapter must exist before the request starts, because the success callback calls
        // adapter.updateData on the lateinit field.
        setupRecyclerView()
        fetchHotComics()

    }

    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        // getIdentifier returns 0 when the platform dimension is not found; the height then stays
        // 0 and the toolbar gets no extra top padding.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun setupRecyclerView() {

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The image base URL is read once here from preferences and passed to the adapter; see
        // getimgUrl for what the stored value must hold.
        adapter = ComicRecyclerAdapter(this, comicList, getimgUrl())
        recyclerView.adapter = adapter
    }



    private fun fetchHotComics() {
        progressBar.visibility = View.VISIBLE
        // A missing extra defaults to 2, which falls to the else branch. For example, ifHot 3
        // requests .../best.json, while 2, or any value other than 1, 3 or 4, requests
        // .../hotall.json.
        val ifHot = intent.getIntExtra("ifHot", 2)
        when(ifHot) {
            1 -> {
                hotTitle.text = "月排行榜"
            }
            3 -> {
                urlHot = "best"
                hotTitle.text = "精选漫画"
            }
            4 -> {
                urlHot = "free"
                hotTitle.text = "免费漫画"
            }
            else -> {
                urlHot = "hotall"
                hotTitle.text = "总排行榜"
            }
        }
        val request = Request.Builder()
            .url("https://mb.comicsite.example/$urlHot.json")
            .build()

        // enqueue runs the call on OkHttp's own threads; each path below hides the progress bar,
        // whether the call fails, returns an error status, parses or fails to parse.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@HotActivity,
                        "加载失败: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every exit, including the early return below, which
                // leaves onResponse itself because use is inline.
                response.use {
                    if (!response.isSuccessful) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            Toast.makeText(
                                this@HotActivity,
                                "请求失败: ${response.code}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        return
                    }

                    // Read and parse errors, including malformed JSON, land in the catch and only
                    // show a toast, so the list keeps its previous contents.
                    try {
                        // string() reads the whole body here on the background thread, before any
                        // UI work is posted.
                        val jsonString = response.body?.string()
                        val items = parseComicItems(jsonString)
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            // Clearing and adding inside runOnUiThread keeps every change to the
                            // shared list on the main thread.
                            comicList.clear()
                            comicList.addAll(items)
                            adapter.updateData(comicList)
                        }
                    } catch (e: Exception) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            Toast.makeText(
                                this@HotActivity,
                                "解析数据失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        })
    }

    private fun parseComicItems(json: String?): List<ComicItem> {
        // A null or empty body yields an empty list, so the grid is cleared rather than an error
        // shown.
        if (json.isNullOrEmpty()) return emptyList()

        val gson = Gson()
        val listType = object : TypeToken<List<ComicItem>>() {}.type
        // Gson returns null for a body that is the JSON literal null, which the elvis turns into
        // an empty list; a body that is not a JSON array of items throws and lands in the caller's
        // catch.
        return gson.fromJson(json, listType) ?: emptyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels queued and running calls on this activity's client, whose callbacks refer to
        // this activity's views.
        client.dispatcher.cancelAll()

    }

    private fun getimgUrl(): String {
        val sharedPref = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val gson = Gson()
        val savedSetJson = sharedPref.getString("imgUrl", null)

        // Expects "imgUrl" in url_prefs to hold a JSON array of strings with at least one entry;
        // the last entry is returned, and an empty array makes last() throw
        // NoSuchElementException.
        val array: Array<String> = gson.fromJson(savedSetJson, Array<String>::class.java)
        val list = array.toList()
        return list.last()
    }
}
