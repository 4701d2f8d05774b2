/*
 * Displays one comic's pages in a swipeable pager. It records the visit in the local history
 * database, gates non-free comics behind a login, token and VIP check, and keeps a server-side
 * favorite flag in sync with the favorite button. onCreate reads the ComicItem from the launching
 * intent, stores the history row and picks an image base URL from preferences. It then builds the
 * pager adapter with a tap callback that shows or hides the navigation bars, and starts the access
 * check and the favorite lookup. isFavorite is shared by the favorite check, add and remove
 * requests and the button renderer.
 */
package com.example.aoedm

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.DataClass.HistoryDbHelper
import com.example.aoedm.DataClass.HistoryItem
import com.example.aoedm.DataClass.UserChecker
import com.example.aoedm.MyAdapter.ComicPagerAdapter
import com.google.gson.Gson
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class BrowseActivity : AppCompatActivity() {

    /**
     * Starts false, so the button shows the unfavorited state until the server check answers; it
     * is only written inside runOnUiThread blocks.
     */
    private var isFavorite = false
    private lateinit var viewPager: ViewPager2
    private lateinit var tvTitle: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var comicItem: ComicItem
    private lateinit var btnJumpToPage: Button
    private lateinit var etPageNumber: EditText
    private lateinit var topNavBar: LinearLayout
    private lateinit var bottomNavBar: LinearLayout
    private lateinit var tvPageInfo: TextView
    /**
     * Both heights stay 0 until the posted measurements below run, so a toggle before layout would
     * slide the bars by 0 pixels.
     */
    private var topNavBarHeight = 0
    private var bottomNavBarHeight = 0
    private lateinit var favoriteButton: Button
    private lateinit var btnCopy: ImageButton


    private lateinit var historyItem: HistoryItem

    // 创建 OkHttpClient
    private val okHttpClient = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        val userChecker = UserChecker(this) // 传 Activity/Context

        viewPager = findViewById(R.id.viewPager)
        // Keeps one page on each side of the current page created, so neighbouring images can load
        // before they are swiped to.
        viewPager.offscreenPageLimit = 1
        tvTitle = findViewById(R.id.tvTitle)
        btnBack = findViewById(R.id.btnBack)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        etPageNumber = findViewById(R.id.etPageNumber)
        topNavBar = findViewById(R.id.topNavBar)
        bottomNavBar = findViewById(R.id.bottomNavBar)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        favoriteButton = findViewById(R.id.favoriteButton)
        btnCopy = findViewById(R.id.btn_copy)
        btnCopy.setOnClickListener {
            copyToClipboard(tvTitle.text.toString())
        }
        // 获取传入的 ComicItem
        comicItem = intent.getParcelableExtra<ComicItem>("comicItem")
            ?: throw IllegalStateException("ComicItem not found")
        // Visit time is stored in milliseconds, while the VIP expiry check below compares seconds.
        val nowTimestamp = System.currentTimeMillis()
        // The comic's Int fields are widened to Long because HistoryItem takes Long values.
        historyItem = HistoryItem(
            id = comicItem.id.toLong(),
            classid = comicItem.classid.toLong(),
            title = comicItem.title,
            picnum = comicItem.picnum.toLong(),
            views = comicItem.views.toLong(),
            free = comicItem.free.toLong(),
            visittime = nowTimestamp
        )
        // The history row is written on every onCreate, including re-creation after a
        // configuration change, because this step has no savedInstanceState guard.
        val dbHelper = HistoryDbHelper(this)
        dbHelper.addOrUpdateHistory(historyItem)

        // 设置页面标题
        tvTitle.text = comicItem.title
        // Handed to the adapter so a tap on a page can show or hide both navigation bars.
        val toggleCallback = { toggleNavBars() }
        // Must run after comicItem is assigned, because the URL index is derived from the comic
        // id.
        val imgUrl=getimgUrl()

        val adapter = ComicPagerAdapter(this, comicItem, toggleCallback, viewPager,imgUrl)
        viewPager.adapter = adapter
        // Sets the label once for the starting position; later changes come from the page callback
        // registered below.
        updatePageInfo(viewPager.currentItem)

        btnBack.setOnClickListener { onBackPressed() }
        btnJumpToPage.setOnClickListener {
            jumpToPage()
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updatePageInfo(position)
            }
        })

        // Heights are read in posted runnables because the views are not measured yet while
        // onCreate runs.
        topNavBar.post { topNavBarHeight = topNavBar.height }
        bottomNavBar.post { bottomNavBarHeight = bottomNavBar.height }

        // The check is skipped for free comics and when the activity is restored from saved state,
        // so it runs once per fresh launch.
        if (comicItem.free != 1 && savedInstanceState == null) {
            lifecycleScope.launch {
                // -1 is the sentinel getUserId_2 returns when no user id is stored.
                val userId = getUserId_2()
                if (userId == -1) {
                    showLoginPrompt()
                    viewPager.isUserInputEnabled = false
                    return@launch
                }

                try {
                    // Seconds since the epoch, so usertime from the checker is compared in
                    // seconds.
                    val nowTimestamp = System.currentTimeMillis() / 1000

                    // ✅ 拿到 token + usertime
                    val checkerInfo = userChecker.checkUserStatus(userId)
                    // A stored token that differs from the server's token is treated as a login on
                    // another device and leads to the forced-logout dialog. In each blocking
                    // branch, swiping is disabled and the dialog cannot be cancelled, so the user
                    // can only leave through its buttons.
                    if (getToken() == checkerInfo.token) {
                        if (checkerInfo.usertime<= nowTimestamp) {
                            showVipLockDialog()
                            viewPager.isUserInputEnabled = false
                        }
                    }else{
                        showLoginToken()
                        viewPager.isUserInputEnabled = false
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@BrowseActivity, "网络失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Runs on every onCreate, independent of the access check above.
        checkFavoriteStatus()
    }
    private fun copyToClipboard(text: String) {
        // Replaces whatever the system clipboard held with the title as plain text.
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "已复制标题", Toast.LENGTH_SHORT).show()
    }

    // ✅ 未登录
    private fun showLoginPrompt() {
        // Cannot be dismissed by back or outside taps; both buttons finish this activity, and one
        // of them opens the login screen first.
        AlertDialog.Builder(this)
            .setTitle("VIP专属漫画")
            .setMessage("登录后开通 VIP 即可浏览漫画")
            .setPositiveButton("去登录") { _, _ ->
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            .setNegativeButton("关闭") { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }
    /**
     * Both preference files are fetched before the dialog is shown; the removals happen only when
     * the login button is pressed.
     */
    private fun showLoginToken() {
        val userPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        val checkerPrefs = getSharedPreferences("checker_prefs", MODE_PRIVATE)
        AlertDialog.Builder(this)
            .setTitle("用户强制下线")
            .setMessage("帐号在另一台设备登录，帐号已被强制下线，请重新登录！")
            .setPositiveButton("去登录") { _, _ ->
                // ✅ 清空 user_prefs
                userPrefs.edit {
                    // Removing userid makes getUserId_2 return -1 afterwards, so later screens see
                    // the user as logged out.
                    remove("userid")
                    remove("username")
                    remove("isLoggedIn")
                    remove("email")
                    remove("level")
                    remove("token")
                    remove("viptime")
                }
                // ✅ 清空 checker_prefs
                checkerPrefs.edit {
                    remove("last_check_time")
                    remove("user_token")
                    remove("isUser_vip")
                }
                // 跳转到登录页面
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
            .setNegativeButton("关闭") { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }

    // ✅ VIP 过期
    private fun showVipLockDialog() {
        AlertDialog.Builder(this)
            .setTitle("VIP专属漫画")
            .setMessage("开通 VIP 即可浏览漫画")
            .setPositiveButton("去开通") { _, _ ->
                val intent = Intent(this, MemberActivity::class.java)
                startActivity(intent)
                finish()
            }
            .setNegativeButton("关闭") { _, _ ->
                finish()
            }
            .setCancelable(false)
            .show()
    }

    private fun updatePageInfo(position: Int) {
        // Pager positions are 0-based and the label is 1-based: position 4 with picnum 30 shows
        // page 5 of 30.
        tvPageInfo.text = "第${position + 1}页 / 共${comicItem.picnum}页"
    }

    fun isNavBarHidden(): Boolean {
        // Only the top bar is inspected; while the hide animation runs, the bar is still VISIBLE,
        // so this returns false until the end action sets it to GONE.
        return topNavBar.visibility != View.VISIBLE
    }

    fun toggleNavBars() {
        // Hiding slides the top bar up and the bottom bar down by their measured heights and sets
        // GONE when each animation ends. Showing sets both bars VISIBLE first so the slide back to
        // 0 can be seen.
        if (topNavBar.visibility == View.VISIBLE) {
            topNavBar.animate()
                .translationY(-topNavBarHeight.toFloat())
                .withEndAction { topNavBar.visibility = View.GONE }
            bottomNavBar.animate()
                .translationY(bottomNavBarHeight.toFloat())
                .withEndAction { bottomNavBar.visibility = View.GONE }
        } else {
            topNavBar.visibility = View.VISIBLE
            bottomNavBar.visibility = View.VISIBLE
            topNavBar.animate().translationY(0f)
            bottomNavBar.animate().translationY(0f)
        }
    }

    private fun jumpToPage() {
        val pageStr = etPageNumber.text.toString()
        // Empty or non-numeric input returns silently without a toast.
        val pageNumber = pageStr.toIntOrNull() ?: return
        // Valid entries are 1..picnum, converted to a 0-based index: entering 3 moves to position
        // 2. Entering 0 or more than picnum shows the invalid-page toast.
        if (pageNumber in 1..comicItem.picnum) {
            viewPager.setCurrentItem(pageNumber - 1, true)
        } else {
            Toast.makeText(this, "请输入有效的页码", Toast.LENGTH_SHORT).show()
        }
    }
    private fun checkFavoriteStatus() {
        val userId = getUserId_2()
        if (userId == -1) {
            // 未登录状态不需要检查收藏
            return
        }

        // The check request passes action=check; the add request below passes no action parameter
        // at all.
        val checkUrl = "https://mb.comics.example/fava.php?action=check&member_id=$userId&news_id=${comicItem.id}"
        val request = Request.Builder().url(checkUrl).build()

        okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                // A network error resets the button to the unfavorited state rather than keeping
                // the previous value.
                runOnUiThread {
                    // 网络错误时，默认按未收藏处理
                    isFavorite = false
                    updateFavoriteButtonUI()
                }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                // The body is read on OkHttp's background thread; only the state change and the UI
                // update are moved to the main thread.
                val responseText = response.body?.string()?.trim()
                runOnUiThread {
                    // Only an exact "favorited" body after trimming counts as favorited; a missing
                    // body or any other text means not favorited.
                    isFavorite = responseText == "favorited"
                    updateFavoriteButtonUI()
                }
            }
        })
    }

    private fun updateFavoriteButtonUI() {
        if (isFavorite) {
            favoriteButton.text = "已收藏"
            favoriteButton.setTextColor(resources.getColor(R.color.color999))
        } else {
            favoriteButton.text = "收藏"
            favoriteButton.setTextColor(resources.getColor(R.color.colorccc))
        }
    }

    /**
     * Takes a View so it fits the click-handler signature; the action is chosen from the cached
     * isFavorite flag, not from a fresh server check.
     */
    fun onFavoriteClick(view: View) {
        val userId = getUserId_2()
        // Logged-out users get a toast and no request is sent.
        if (userId == -1) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        if (isFavorite) {
            removeFavorite(userId, comicItem.id)
        } else {
            addFavorite(userId, comicItem.id)
        }
    }


    private fun addFavorite(userId: Int, newsId: Int) {
        val addUrl = "https://mb.comics.example/fava.php?member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(addUrl).build()

        okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@BrowseActivity, "收藏失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val responseText = response.body?.string()
                runOnUiThread {
                    // Success is any body containing "success"; otherwise the raw body, or "null"
                    // when there is none, is appended to the failure toast.
                    if (responseText?.contains("success") == true) {
                        isFavorite = true
                        updateFavoriteButtonUI()
                        Toast.makeText(this@BrowseActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@BrowseActivity, "收藏失败: $responseText", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun removeFavorite(userId: Int, newsId: Int) {
        // Mirrors addFavorite, but sends action=remove and clears isFavorite on success.
        val removeUrl = "https://mb.comics.example/fava.php?action=remove&member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(removeUrl).build()

        okHttpClient.newCall(request).enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@BrowseActivity, "取消收藏失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                val responseText = response.body?.string()
                runOnUiThread {
                    if (responseText?.contains("success") == true) {
                        isFavorite = false
                        updateFavoriteButtonUI()
                        Toast.makeText(this@BrowseActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@BrowseActivity, "取消收藏失败: $responseText", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    // 获取用户ID的辅助方法
    private fun getUserId_2(): Int {
        val sharedPref = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // Returns -1 when no id is saved, which every caller treats as logged out.
        return sharedPref.getInt("userid", -1)
    }
    // 获取登录 token，未保存时为 "aoe"
    private fun getToken(): String {
        return getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            .getString("token", "aoe") ?: "aoe"
    }
    private fun getimgUrl(): String {
        // Picks one image base URL from a JSON string array stored in url_prefs, using numId
        // (default 2000) as the number of comic ids per entry.
        val prefs = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val intervalId = prefs.getInt("numId", 2000)
        val imgUrlJson = prefs.getString("imgUrl", null)

        val imgUrlList = imgUrlJson?.let {
            Gson().fromJson(it, Array<String>::class.java).toList()
        } ?: emptyList()

        // A zero interval or an empty list returns the first entry, or an empty string when there
        // are no entries at all.
        if (intervalId == 0 || imgUrlList.isEmpty()) {
            // 直接返回第一张图片
            return imgUrlList.firstOrNull() ?: ""
        }

        // 正常按 id 计算索引
        val num = (comicItem.id.toDouble() / intervalId).toInt()

        // Out-of-range indexes are clamped: with 2 entries, index 2 returns the last entry, and a
        // negative index returns the first.
        return when {
            num < 0 -> imgUrlList[0]                  // 小于第一张 → 第一张
            num < imgUrlList.size -> imgUrlList[num]  // 在范围内 → 按 num 取
            else -> imgUrlList.last()                 // 超过范围 → 最后一张
        }
    }
}
