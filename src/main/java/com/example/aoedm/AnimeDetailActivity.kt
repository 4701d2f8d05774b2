/*
 * Shows the details of one free anime passed in by Intent, and lets the user pick a play line,
 * favorite or unfavorite it, and report a problem. onCreate fills the static fields from the
 * FreeItem, records a history entry, and starts three independent steps: the play-line request,
 * the cover load and the favorite check. Each network call runs on an OkHttp background thread and
 * moves back to the UI thread with runOnUiThread before touching views or isFavorite. The pager is
 * built only after the play-line response has set playLines and playLinesTxt. The favorite
 * button's click listener is attached only once the favorite status is known.
 */
package com.example.aoedm

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.aoedm.DataClass.FreeHistoryItem
import com.example.aoedm.DataClass.FreeHistoryManager
import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.databinding.ActivityAnimeFreeBinding
import com.google.android.material.tabs.TabLayoutMediator
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class AnimeDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAnimeFreeBinding
    /**
     * Copied from animeItem.id in onCreate and used as the anime key in every request URL and in
     * the cover path.
     */
    private var animeId = 0
    private lateinit var animeItem: FreeItem
    private lateinit var playLines: List<Int> // 播放线路编号
    private lateinit var playLinesTxt: List<String> // 播放线路名称
    /**
     * Shared by the favorite check, add, remove and report requests, so these calls reuse one
     * client.
     */
    private val okHttpClient = OkHttpClient()
    /**
     * Local mirror of the server's favorite state; it is false until checkFavoriteStatus answers,
     * and is set only on the UI thread.
     */
    private var isFavorite = false
    /**
     * Base address for the cover image, taken from the "freeUrl" extra.
     */
    private var freeUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnimeFreeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 必须取消透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加可以绘制系统装饰的标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // 确保内容延伸到状态栏区域
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        getWindow().statusBarColor =
            Color.TRANSPARENT // 确保状态栏是透明的

        getWindow().decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val toolbar = binding.toolbar
        toolbar.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_back_vector)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The screen cannot work without the item, so a missing extra ends onCreate with an
        // exception instead of running on with an uninitialized animeItem.
        animeItem = intent.getParcelableExtra("freeItem") ?: throw IllegalStateException("ComicItem not found")
        freeUrl= intent.getStringExtra("freeUrl") ?: ""
        animeId = animeItem.id
        // Only starts an asynchronous request; playLines is not ready when the lines below run,
        // and the pager is set up later from the response callback.
        loadPlayLines()
        binding.toolbar.title = animeItem.title
        binding.dmBtitle.text = "别名："+animeItem.btitle
        binding.animeAge.text = "年代：${animeItem.age}年"
        binding.animeSubtitle.text = animeItem.tags.joinToString(separator = "/") { it.name }
        binding.playCount.text = animeItem.views.toString() + "次播放"
        binding.favoriteCount.text = animeItem.fava.toString() + "收藏"

        // Logs this visit with the current time, so opening the screen counts as a view in the
        // free-anime history.
        val historyManager = FreeHistoryManager(this)
        historyManager.addOrUpdateHistory(
            FreeHistoryItem(
                id = animeId.toLong(),
                title = animeItem.title,
                fava = animeItem.fava.toLong(),
                views = animeItem.views.toLong(),
                visittime = System.currentTimeMillis()
            )
        )
        // 举报按钮点击事件
        binding.reportButton.setOnClickListener {
            showReportOptionsDialog()
        }
        // Runs after animeId is set, since the cover URL is built from it.
        loadTitlePic()

        checkFavoriteStatus()

    }


    private fun loadTitlePic() {

                // For example, animeId 42 gives freeUrl + "/freetitle/42.webp".
                val picurl=freeUrl+"/freetitle/"+animeId+".webp"

        // 使用Glide加载图片
        val requestBuilder = Glide.with(this)
            .load(picurl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.error_placeholder)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)

        requestBuilder.into(binding.animeCover)
    }




        // 从服务器加载播放线路和集数信息
    private fun loadPlayLines(){
        // Expects JSON with "lines" (line numbers), "linetxts" (line names), "max_count" and
        // "fend".
        val url="https://api.example/free_lines.php?anime_id="+animeId

        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()

        // The request is asynchronous: onFailure and onResponse run on an OkHttp worker thread, so
        // view updates must go through runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    Toast.makeText(this@AnimeDetailActivity, "播放线路加载失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // These defaults survive when the body is null, because the let block is then
                // skipped: the lists stay empty, maxCount stays 0 and fend stays false.
                var linesNumber = mutableListOf<Int>()
                var linesTxt = mutableListOf<String>()
                var maxCount = 0
                var fend = false
                try {
                    response.body?.string()?.let { jsonString ->
                        val jsonObject = JSONObject(jsonString)
                        val linesArray = jsonObject.getJSONArray("lines")
                        for (i in 0 until linesArray.length()) {
                            linesNumber.add(linesArray.getInt(i))
                        }
                        val txtArray = jsonObject.getJSONArray("linetxts")
                        for (i in 0 until txtArray.length()) {
                            linesTxt.add(txtArray.getString(i))
                        }
                        maxCount = jsonObject.getInt("max_count")
                        // Only the value 1 marks the series as finished; any other number counts
                        // as still updating.
                        fend= jsonObject.getInt("fend")== 1
                    }
                } catch (e: Exception) {
                    // A malformed body or a missing key reuses the failure path, which shows the
                    // load-failed toast and returns before playLines is assigned or the pager is
                    // created.
                    return onFailure(call, IOException(e))
                }
                // Assigned on the worker thread before the UI block below reads them through
                // setupViewPager.
                playLines = linesNumber
                playLinesTxt = linesTxt

                // For example, fend true with max_count 12 shows the finished text with 12
                // episodes; fend false shows the "updated to episode 12" text.
                runOnUiThread {
                    if (fend) {

                        binding.dmCount.text = "已完结 共" + maxCount + "集"
                    } else {
                        binding.dmCount.text = "更新至第" + maxCount + "集"
                    }
                    setupViewPager()

                }
            }
        })
    }

    private fun checkFavoriteStatus() {
        val userId = getUserId_2()
        // With no stored user there is nothing to check, so the listener is attached at once and
        // isFavorite stays false.
        if (userId == -1) { // Assuming -1 is the default when userId is not set.
            binding.favoriteButton.setOnClickListener { onFavoriteButton() }
            return
        }

        val request = Request.Builder()
            .url("https://api.example/freefava.php?action=check&member_id=$userId&news_id=$animeId")
            .build()

        // Both callbacks attach the click listener only at their end, so taps made before the
        // status arrives do nothing.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {

                    isFavorite = false // Handle request failure
                    updateFavoriteButton()
                    binding.favoriteButton.setOnClickListener { onFavoriteButton() }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()?.trim()
                runOnUiThread {
                    // Only the exact trimmed text "favorited" counts as favorited; a null body or
                    // any other text leaves the button in the not-favorited state.
                    isFavorite = when (result) {
                        "favorited" -> true
                        "not_favorited" -> false
                        else -> false // Handle unexpected result
                    }
                    updateFavoriteButton()
                    binding.favoriteButton.setOnClickListener { onFavoriteButton() }
                }
            }
        })
    }

    /**
     * Toggles on the local isFavorite flag: a favorited item is removed, otherwise it is added.
     */
    private fun onFavoriteButton() {
        if (isFavorite) {
            onFavaPinkClick() // Unfavorite
        } else {
            onFavaClick() // Favorite
        }
    }

    /**
     * Changes only the button text; it relies on callers to have set isFavorite first.
     */
    private fun updateFavoriteButton(){
        if (isFavorite) {

            // Set button to favorite state

            binding.favoriteButton.text = "已收藏" // Favorited
        } else {

            binding.favoriteButton.text = "收藏" // Favorite
        }

    }

    /**
     * Stops with a login prompt when no user ID is stored (-1); otherwise it sends the add
     * request.
     */
    private fun onFavaClick() {
        // Retrieve the user's ID from SharedPreferences
        val userId = getUserId_2()

        // Check if the user is logged in
        if (userId == -1) {
            // User is not logged in, prompt them to log in.
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        // Add the favorite since the user is logged in.
        addFavorite(userId, animeId)
    }

    /**
     * Same login check as onFavaClick, but sends the remove request.
     */
    private fun onFavaPinkClick() {
        // Retrieve the user's ID from SharedPreferences
        val userId = getUserId_2()

        // Check if the user is logged in
        if (userId == -1) {
            // User is not logged in, prompt them to log in.
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()

            return
        }

        // Remove the favorite since the user has re-clicked the favorite button.
        removeFavorite(userId, animeId)
    }


    /**
     * The URL has no action parameter, unlike the check and remove requests, which add
     * action=check and action=remove.
     */
    private fun addFavorite(userId: Int, newsId: Int) {
        // Constructing the URL using the anime ID and user ID
        val url = "https://api.example/freefava.php?member_id=$userId&news_id=$newsId"

        val request = Request.Builder()
            .url(url)
            .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    // Show an error toast if the request fails
                    Toast.makeText(this@AnimeDetailActivity, "收藏失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                runOnUiThread {
                    // Success is judged by the body containing the text "success"; any other reply
                    // keeps isFavorite unchanged and shows the body in the error toast.
                    if (responseBody != null && responseBody.contains("success")) {
                        // If favorite is considered a success, update UI and notify the user
                        isFavorite = true
                        updateFavoriteButton()
                        Toast.makeText(this@AnimeDetailActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        // If the response isn't as expected, show an error toast
                        Toast.makeText(this@AnimeDetailActivity, "收藏失败: $responseBody", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Mirrors addFavorite: on a reply containing "success" it clears isFavorite and refreshes the
     * button, otherwise it only shows an error toast.
     */
    private fun removeFavorite(userId: Int, newsId: Int) {
        // Constructing the URL using the anime ID and user ID for un-favoriting
        val url = "https://api.example/freefava.php?action=remove&member_id=$userId&news_id=$newsId"

        val request = Request.Builder()
            .url(url)
            .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    // Show an error toast if the request fails
                    Toast.makeText(this@AnimeDetailActivity, "取消收藏失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                runOnUiThread {
                    if (responseBody != null && responseBody.contains("success")) {
                        // If unfavorite is considered a success, update UI and notify the user
                        isFavorite = false
                        updateFavoriteButton()
                        Toast.makeText(this@AnimeDetailActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                    } else {
                        // If the response isn't as expected, show an error toast
                        Toast.makeText(this@AnimeDetailActivity, "取消收藏失败: $responseBody", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }



    /**
     * The chosen index is shifted by one, so the three options are sent as report types 1, 2 and
     * 3.
     */
    private fun showReportOptionsDialog() {
        val options = arrayOf("内容不符", "视频失效", "集数缺失")

        AlertDialog.Builder(this)
            .setTitle("请选择报错类型")
            .setItems(options) { _, which ->
                sendReportToServer(which + 1) // 发送报错信息到服务器
            }
            .setNegativeButton("取消", null)
            .create()
            .show()
    }

    /**
     * The result is judged only by the HTTP status; the reply body is not read.
     */
    private fun sendReportToServer(option: Int) {
        val url = "https://api.example/report.php?rid=$option&dmid=$animeId"
        val request = Request.Builder()
            .url(url)
            .build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    showResultDialog("提交失败: ${e.message}")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val message: String = if (response.isSuccessful) {
                    "提交成功"
                } else {
                    "提交失败，服务器返回: ${response.code}"
                }
                // The body is never read here, so the response is closed explicitly to release its
                // connection.
                response.close()
                runOnUiThread {
                    showResultDialog(message)
                }
            }
        })
    }

    /**
     * Shared by both report callbacks, which call it on the UI thread.
     */
    private fun showResultDialog(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("确定", null)
            .show()
    }

    // Method to retrieve the userId from SharedPreferences
    private fun getUserId_2(): Int {
        // Returns -1 when no "userid" is stored; every caller treats -1 as not logged in.
        val sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE)
        return sharedPreferences.getInt("userid", -1)
    }

    /**
     * Called only from the play-line callback, after playLines and playLinesTxt have been
     * assigned.
     */
    private fun setupViewPager(){
        val adapter = PlayLinesPagerAdapter(this,animeId, playLines,animeItem.title)
        binding.viewPager.adapter = adapter

        // Line numbers start at 1 and index playLinesTxt. For example, with lines [2, 3] and
        // linetxts ["A", "B", "C"], tab 0 shows "B" and tab 1 shows "C".
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = playLinesTxt[playLines[position]-1] // Set tab titles to playlines

        }.attach()
    }
    /**
     * Makes the toolbar's up arrow behave like the back button, so the activity closes instead of
     * navigating to a parent.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
