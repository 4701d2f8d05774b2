/*
 * Shows paged search results for a keyword passed in the launching Intent, laid out in a
 * two-column grid. onCreate wires up the views and buttons, then loadData fetches one page through
 * the Retrofit search service. On success, the callback stores the page number and the total page
 * count, swaps the grid contents and refreshes the page label. The previous, next and jump-to-page
 * controls all go through loadData, bounded by currentPage and totalPages, which only change when
 * a response arrives.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.DataClass.SearchResponse
import com.example.aoedm.MyAdapter.ComicRecyclerAdapter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var pageIndicator: TextView
    private lateinit var soTitleText: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnPrev : Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage : Button
    private lateinit var progressBar: ProgressBar
    /**
     * Holds only the items of the page on screen; the adapter is handed this list after each
     * successful load.
     */
    private val comicList = mutableListOf<ComicItem>()
    private lateinit var adapter: ComicRecyclerAdapter
    private lateinit var currentKeyword: String
    /**
     * Both currentPage and totalPages start at 1, so until the first response arrives the next
     * button does nothing and the jump dialog accepts only page 1.
     */
    private var currentPage = 1
    private var totalPages = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // 设置沉浸式状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // 设置 Toolbar 内边距
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The layout extends under the transparent status bar, so the toolbar's top padding is set
        // to the bar's height to keep its content visible.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        // 初始化控件
        recyclerView = findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.pageIndicator)
        soTitleText = findViewById(R.id.so_titleText)
        btnBack = findViewById(R.id.btnBack)
        btnHistory = findViewById(R.id.btnHistory)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The adapter starts with an empty list; rows appear only once loadData's callback calls
        // updateData.
        adapter = ComicRecyclerAdapter(this, emptyList(),getimgUrl())
        recyclerView.adapter = adapter

        // 从 Intent 获取搜索关键词
        currentKeyword = intent.getStringExtra("keyword") ?: ""
        // A missing extra becomes an empty string through the elvis operator, so a missing or
        // empty keyword both end the activity before any request; the return stops the rest of the
        // setup from running after finish().
        if (currentKeyword.isEmpty()) {
            Toast.makeText(this, "搜索关键词不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 设置标题
        soTitleText.text = currentKeyword

        // 底部导航栏拦截点击，避免穿透到下方列表
        val bottomNav = findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomNav.setOnClickListener { }
        bottomNav.isClickable = true
        bottomNav.isFocusable = true

        // 按钮点击事件
        btnBack.setOnClickListener { finish() }
        btnHistory.setOnClickListener {

            startActivity(Intent(this, HistoryActivity::class.java))
        }
        btnPrev.setOnClickListener {
            // The page number changes once the page has arrived, and the result then replaces the
            // list.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }
        btnNext.setOnClickListener {
            // totalPages comes from the server's response, so this bound reflects the real last
            // page only after a load has succeeded.
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        btnJumpToPage.setOnClickListener { showPageJumpDialog() }
        // 加载第一页
        loadData(currentPage)
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when it
     * is not found, and the padding then falls back to 0.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * The requested page is committed to currentPage only inside onResponse, so a failed or
     * rejected request leaves the label and the bounds unchanged; for example, pressing next on
     * page 2 of 5 requests page 3, and currentPage becomes 3 only when the body comes back.
     */
    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE
        val apiService = RetrofitClient.searchApiService
        val call: Call<SearchResponse> = apiService.search(currentKeyword, page)
        call.enqueue(object : Callback<SearchResponse> {
            override fun onResponse(call: Call<SearchResponse>, response: Response<SearchResponse>) {
                progressBar.visibility = View.GONE
                // A non-success status shows its HTTP code in a toast; a successful response with
                // a null body only hides the spinner.
                if (response.isSuccessful) {
                    response.body()?.let { searchResponse ->
                        val pageData: List<ComicItem> = searchResponse.data
                        totalPages = searchResponse.totalPages
                        currentPage = page
                        if (page == 1) comicList.clear()
                        comicList.clear()
                        comicList.addAll(pageData)
                        adapter.updateData(comicList)
                        // Returns to the top so that each new page starts at its first item.
                        recyclerView.scrollToPosition(0)
                        updatePageIndicator()
                    }
                } else {
                    Toast.makeText(this@SearchActivity, "请求失败: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<SearchResponse>, t: Throwable) {
                progressBar.visibility = View.GONE
                Toast.makeText(this@SearchActivity, "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun updatePageIndicator() {
        progressBar.visibility = View.GONE
        // Renders from the fields set in onResponse; for example, page 3 of 12 reads "第 3 页 / 共 12
        // 页".
        pageIndicator.text = "第 $currentPage 页 / 共 $totalPages 页"
    }

    /**
     * Uses the layout's own confirm button rather than a dialog button, so invalid input keeps the
     * dialog open with an error on the field; only a valid page calls loadData and dismisses it.
     */
    private fun showPageJumpDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        builder.setView(dialogView)
        builder.setTitle("跳转到指定页")
        val dialog = builder.create()

        btnConfirm.setOnClickListener {
            val pageStr = editPage.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    val page = pageStr.toInt()
                    // With totalPages at 12, entries 1 to 12 load, while 0 or 13 shows an error
                    // asking for a page below 13.
                    if (page in 1..totalPages) {
                        loadData(page)
                        dialog.dismiss()
                    } else {
                        editPage.error = "请输入小于${totalPages + 1}的页数"
                    }
                } catch (e: NumberFormatException) {
                    editPage.error = "请输入有效数字"
                }
            } else {
                editPage.error = "请输入页码"
            }
        }

        dialog.show()
        editPage.requestFocus()
        // Asks for the soft keyboard to open together with the dialog, so the focused page field
        // can take input at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    // 取已保存的图片地址列表中的最后一个
    private fun getimgUrl(): String {
        val sharedPref = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val urlsJson = sharedPref.getString("imgUrl", null)
        val gson = Gson()
        // Gson parses the JSON array stored under "imgUrl" in url_prefs into a list of strings;
        // for example, a stored value of ["a","b"] yields "b".
        val urlList: List<String> = gson.fromJson(urlsJson, Array<String>::class.java).toList()
        return urlList.last()
    }
}
