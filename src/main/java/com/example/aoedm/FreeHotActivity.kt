/*
 * Shows a two-column grid of ranked comics. onCreate lets the layout draw under a transparent
 * status bar, pads the toolbar to match, wires the navigation buttons, builds the adapter and then
 * starts the download. fetchHotComics picks a feed from the "ifHot" extra and fetches its JSON on
 * an OkHttp background thread. The JSON is parsed with Gson into FreeItem objects, and on the UI
 * thread they replace the contents of comicList and are handed to the adapter. The adapter must
 * exist before the fetch starts, and onDestroy cancels the client's outstanding calls.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.MyAdapter.FreeRecyclerAdapter
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FreeHotActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FreeRecyclerAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var hotTitle: TextView
    /**
     * The adapter is built around this list, and each successful load clears and refills it on the
     * UI thread.
     */
    private val comicList = mutableListOf<FreeItem>()
    private val client = OkHttpClient()
    /**
     * Feed name placed in the request URL; fetchHotComics overwrites it before every request.
     */
    private var urlHot="freehot"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot)
        // Lets content draw under a transparent status bar; the toolbar padding set below keeps
        // the toolbar's buttons clear of that bar.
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
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        // Because the layout extends under the status bar, the toolbar's top padding is replaced
        // with that bar's height.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom)
        progressBar = findViewById(R.id.progressBar)
        recyclerView = findViewById(R.id.recyclerView)
        hotTitle = findViewById(R.id.hot_title)

        val btnBack = findViewById<ImageButton>(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()
        }

        val btnHistory = findViewById<ImageButton>(R.id.btnHistory)
        btnHistory.setOnClickListener {
            startActivity(Intent(this, FreeHistoryActivity::class.java))
        }

        val btnSearch = findViewById<ImageButton>(R.id.btnSearch)
        btnSearch.setOnClickListener {
            startActivity(Intent(this, FreeKeywordActivity::class.java))
        }

        // setupRecyclerView must run first, because the network callbacks call the lateinit
        // adapter.
        setupRecyclerView()
        fetchHotComics()
    }
    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimension "status_bar_height". getIdentifier gives 0 when it is
        // not found, and then no extra padding is applied.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
    private fun setupRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The adapter also receives the image URL that getimgUrl reads from preferences, once, at
        // setup time.
        adapter = FreeRecyclerAdapter(this, comicList,getimgUrl())
        recyclerView.adapter = adapter
    }

    private fun fetchHotComics() {
        progressBar.visibility = View.VISIBLE
        // A missing extra defaults to 2. For example, ifHot=1 gives "freehot" with the
        // monthly-ranking title, 2 or absent gives "freehotall", and any other value such as 5 is
        // treated like 1.
        val ifHot = intent.getIntExtra("ifHot", 2)
        when (ifHot) {
            1 -> {
                urlHot="freehot"
                hotTitle.text = "月排行榜"
            }
            2 -> {
                urlHot="freehotall"
                hotTitle.text = "总排行榜"
            }
            else -> {
                urlHot="freehot"
                hotTitle.text = "月排行榜"
            }
        }
        val request = Request.Builder()
            .url("https://mb.comicsite.example/${urlHot}.json")
            .build()
        // enqueue runs these callbacks on a background thread, so every view change is posted
        // through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@FreeHotActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early return and a thrown
                // exception.
                response.use {
                    if (!response.isSuccessful) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            Toast.makeText(this@FreeHotActivity, "请求失败: ${response.code}", Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    try {
                        // Reading and parsing stay inside the try, so a read error or malformed
                        // JSON ends in the parse-failure toast instead of escaping the callback.
                        val responseBody = response.body?.string()
                        val items = parseFreeItems(responseBody)
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            // Each reload replaces the list rather than appending to it.
                            comicList.clear()
                            comicList.addAll(items)
                            adapter.updateData(comicList)
                        }
                    } catch (e: Exception) {
                        runOnUiThread {
                            progressBar.visibility = View.GONE
                            Toast.makeText(this@FreeHotActivity, "解析数据失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    private fun parseFreeItems(json: String?): List<FreeItem> {
        // A null or empty body yields an empty list, which clears the grid without an error toast;
        // a null result from Gson is also mapped to an empty list.
        if (json.isNullOrEmpty()) return emptyList()
        val gson = com.google.gson.Gson()
        val type = object : com.google.gson.reflect.TypeToken<List<FreeItem>>() {}.type
        return gson.fromJson<List<FreeItem>>(json, type) ?: emptyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queued and running requests of this activity's client when the screen is
        // destroyed.
        client.dispatcher.cancelAll()
    }

    private fun getimgUrl():String{
        // Reads the "imgUrl" entry from "url_prefs" as a JSON array string, decodes it with Gson
        // and returns the last element; for example, ["a","b"] gives "b".
        val sharedPreferences = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val jsonArray = sharedPreferences.getString("imgUrl", null)

        // 使用 Gson 将 JSON 字符串转换为 List<String>
        val imgUrlList = Gson().fromJson(jsonArray, Array<String>::class.java).toList()
        return imgUrlList.last()
    }
}
