/*
 * Shows one page at a time of search results for a keyword passed in the launching intent.
 * onCreate wires the views and reads the keyword, closing the screen if it is empty, then requests
 * page 1. loadData fetches a page asynchronously; on success it replaces the list, records the
 * page and total, and refreshes the indicator, which also hides the spinner. The previous, next
 * and jump-to-page controls all go through loadData, bounded by currentPage and totalPages. These
 * two values change only when a response arrives. Image URLs for the adapter come from a JSON
 * array stored in shared preferences.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.AnimeItem
import com.example.aoedm.DataClass.DmSearchResponse
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.AnimeRecyclerAdapter
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DmSearchActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pageIndicator: TextView
    private lateinit var adapter: AnimeRecyclerAdapter
    /**
     * Backing list handed to the adapter; it is cleared and refilled on every successful load, so
     * it holds exactly one page.
     */
    private val comicList = mutableListOf<AnimeItem>()

    /**
     * Both start at 1 until the first response, so before then next does nothing and the jump
     * dialog accepts only page 1.
     */
    private var currentPage = 1
    private var totalPages = 1

    //顶栏
    private lateinit var soTitleText: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnSearch: ImageButton

    //分页底栏按钮
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var progressBar: ProgressBar

    /**
     * Set once in onCreate and reused for every page request, so all pages belong to the same
     * search.
     */
    private var currentKeyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmlist)

        // 全屏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 活动沉浸
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        // The layout-fullscreen flags let content draw under the status bar, so the toolbar is
        // pushed down by the bar's height.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val statusBarHeight = getStatusBarHeight()

        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight, // 顶部内边距 = 状态栏高度
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        recyclerView = findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.tvPageInfo)
        soTitleText = findViewById(R.id.list_title)

        // 初始化顶栏与底栏
        btnBack = findViewById(R.id.btnBack)
        btnHistory = findViewById(R.id.btnHistory)
        btnSearch = findViewById(R.id.btnSearch)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)


        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AnimeRecyclerAdapter(this, emptyList(),getimgUrl())
        recyclerView.adapter = adapter // 绑定空适配器


        // A missing extra becomes an empty string, which the check below rejects before any
        // request is made.
        currentKeyword = intent.getStringExtra("keyword")?: ""  // 添加默认值
        if (currentKeyword.isEmpty()) {
            Toast.makeText(this, "搜索关键词不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        soTitleText.text = currentKeyword // 设置标题


        // bottomNavigation 的点击事件拦截（防止误触）
        val bottomNav = findViewById<LinearLayout>(R.id.bottomNavigation)
        // The empty listener consumes taps on the bar's background so they do not fall through to
        // the list underneath.
        bottomNav.setOnClickListener { /* 空方法，消费点击事件 */ }
        bottomNav.isClickable = true  // 确保可点击
        bottomNav.isFocusable = true  // 确保可聚焦

        // 设置点击事件监听器
        btnBack.setOnClickListener { finish() }
        btnHistory.setOnClickListener {
            val intent = Intent(this, DmHistoryActivity::class.java)
            startActivity(intent)
        }

        btnSearch.visibility = View.GONE

        btnPrev.setOnClickListener {
            // currentPage changes once the page has arrived, so the guard keeps it within
            // 1..totalPages.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }

        // Example: on page 3 of 3 the guard fails and no request is sent.
        btnNext.setOnClickListener {
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        btnJumpToPage.setOnClickListener { showPageJumpDialog() }

        loadData(currentPage)
    }
    /**
     * Looks up the platform dimension named status_bar_height; if the identifier is not found it
     * stays 0, and the toolbar gets no extra padding.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * The preference holds a JSON array of strings; Gson parses it and the last entry is used,
     * e.g. ["a","b"] gives "b".
     */
    private fun getimgUrl(): String {
        val sharedPreferences = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val gson = Gson()
        val imgUrl = sharedPreferences.getString("imgUrl", null)
        val urls = gson.fromJson(imgUrl, Array<String>::class.java)
        return urls.last()
    }


    /**
     * The spinner is shown first and is hidden by updatePageIndicator on success or by either
     * error branch.
     */
    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE
        RetrofitClient.dmSearchApiService.search(currentKeyword, page)
            .enqueue(object : Callback<DmSearchResponse> {
                override fun onResponse(
                    call: Call<DmSearchResponse>,
                    response: Response<DmSearchResponse>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.let {
                            val data = it.data
                            // Page and total are stored only after a successful body, so a failed
                            // request leaves the previous page's state and list intact.
                            totalPages = it.totalPages
                            currentPage = page

                            if (page == 1) comicList.clear()
                            comicList.clear()
                            comicList.addAll(data)

                            // The same list instance is passed each time, holding only the newly
                            // loaded page.
                            adapter.updateData(comicList)
                            // Jumps back to the first item so a new page is not shown at the old
                            // scroll offset.
                            recyclerView.scrollToPosition(0)
                            updatePageIndicator()
                        }
                    } else {
                        progressBar.visibility = View.GONE
                        // The HTTP status code is shown to the user, e.g. 404 or 500.
                        Toast.makeText(
                            this@DmSearchActivity,
                            "请求失败: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<DmSearchResponse>, t: Throwable) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@DmSearchActivity,
                        "网络请求失败: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Also the success path's only place that hides the spinner. With page 2 of 5 it shows "第 2 页
     * / 共 5 页".
     */
    private fun updatePageIndicator() {
        progressBar.visibility = View.GONE
        pageIndicator.text = "第 $currentPage 页 / 共 $totalPages 页"
    }

    /**
     * Builds the dialog each time it is opened; the page is loaded and the dialog closed only when
     * the input is valid.
     */
    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editText = dialogView.findViewById<EditText>(R.id.editPage)
        val confirmBtn = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        confirmBtn.setOnClickListener {
            val pageText = editText.text.toString()
            if (pageText.isNotEmpty()) {
                try {
                    // toInt throws NumberFormatException for non-digits or values outside the Int
                    // range, such as "abc", which the catch below reports.
                    val targetPage = pageText.toInt()
                    // With totalPages 5, inputs 1 through 5 are accepted, and 0 or 6 show the
                    // message asking for a page below 6.
                    if (targetPage in 1..totalPages) {
                        loadData(targetPage)
                        dialog.dismiss()
                    } else {
                        editText.error = "请输入小于${totalPages + 1}的页数"
                    }
                } catch (e: NumberFormatException) {
                    editText.error = "请输入有效数字"
                }
            } else {
                editText.error = "请输入页码"
            }
        }

        // 显示键盘
        dialog.show()
        // Focusing the field and setting the soft input to always visible opens the keyboard
        // together with the dialog.
        editText.requestFocus()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
