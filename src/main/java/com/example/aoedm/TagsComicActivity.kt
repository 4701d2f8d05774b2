/*
 * Shows the comics of one tag as a paged two-column grid, with the tag id and name taken from the
 * launching intent. onCreate binds the views, builds the adapter over a shared comicList, reads
 * the intent, wires the buttons and requests page 1. loadData fetches a page asynchronously
 * through the tags API. On success, handleSuccessResponse refills the list, records the requested
 * page and the total count, and refreshes the page label and the paging buttons. currentPage and
 * totalPages are the shared state that the Prev, Next and jump-dialog paths read to keep requests
 * inside 1..totalPages.
 */
package com.example.aoedm

import android.content.Context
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
import com.example.aoedm.DataClass.TagsResponse
import com.example.aoedm.MyAdapter.ComicRecyclerAdapter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TagsComicActivity : AppCompatActivity(){
    private lateinit var recyclerView: RecyclerView
    private lateinit var pageIndicator: TextView
    private lateinit var soTitleText: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnSearch: ImageButton

    // 添加底部按钮引用
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: ComicRecyclerAdapter
    /**
     * Read from the tag_id extra; it stays 0 when the extra is absent, which getIntentData treats
     * as invalid.
     */
    private var tagId= 0
    /**
     * One list instance shared with the adapter; handleSuccessResponse clears and refills it in
     * place for each page.
     */
    private val comicList: MutableList<ComicItem> = mutableListOf()
    /**
     * Both start at 1, so the Prev and Next guards block any paging before the first page has
     * loaded.
     */
    private var currentPage = 1
    private var totalPages = 1
    private var tagName=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags_comic)
        // 设置全屏显示并透明状态栏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        // 获取状态栏高度并设置 Toolbar 顶部内边距
        val statusBarHeight = getStatusBarHeight()
        // The window is laid out fullscreen under a transparent status bar, so the toolbar's top
        // padding is set to the status bar height to keep its content below the bar.
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
        // Views must be bound before setupRecyclerView and getIntentData use them, and tagId must
        // be read before loadData sends it.
        initViews()
        setupRecyclerView()
        getIntentData()
        setupClickListeners()
        // 添加底部导航触摸事件处理
        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomNavigation.apply {
            // 消费所有触摸事件，阻止传递
            setOnClickListener { /* 空实现，防止点击事件穿透 */ }

            // 确保有足够的点击区域
            isClickable = true
            isFocusable = true
        }
        loadData(currentPage)
    }
    private fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is not found,
        // so the height stays 0 and no extra padding is added.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.pageIndicator)
        soTitleText = findViewById(R.id.so_titleText)
        btnBack = findViewById(R.id.btnBack)
        btnHistory = findViewById(R.id.btnHistory)
        btnSearch = findViewById(R.id.btnSearch)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)
    }
    private fun setupRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The adapter receives the same comicList instance and the image string chosen by
        // getimgUrl.
        adapter = ComicRecyclerAdapter(this, comicList, getimgUrl())
        recyclerView.adapter = adapter
    }
    private fun getIntentData() {
        tagId = intent.getIntExtra("tag_id", 0)
        tagName = intent.getStringExtra("tag_name") ?: ""
        // 校验关键参数
        if (tagId<1) {
            Toast.makeText(this, "标签不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // 设置标题
        soTitleText.text = tagName
    }
    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }
        btnHistory.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        btnSearch.setOnClickListener {
            startActivity(Intent(this, KeywordActivity::class.java))
        }
        // currentPage is changed once the page has arrived, and updatePageIndicator then shows
        // this value.
        btnPrev.setOnClickListener {
            if (currentPage>1) {
                loadData(currentPage - 1)
            }
        }
        btnNext.setOnClickListener {
            if (currentPage< totalPages) {
                loadData(currentPage + 1)
            }
        }
        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }
    }
    private fun loadData(page: Int) {
        showLoading(true)
        // The request runs asynchronously; Retrofit on Android delivers the callbacks on the main
        // thread, so they can update views directly.
        RetrofitClient.tagsApiService.tags(
            tagId,
            page
        ).enqueue(object : Callback<TagsResponse> {
            override fun onResponse(
                call: Call<TagsResponse>,
                response: Response<TagsResponse>
            ) {
                // Every outcome hides the spinner first. Only a successful response with a body
                // reaches handleSuccessResponse, so a failed request leaves the list, currentPage
                // and totalPages unchanged.
                showLoading(false)
                if (response.isSuccessful) {
                    response.body()?.let { data ->
                        handleSuccessResponse(data, page)
                    } ?: run {
                        Toast.makeText(this@TagsComicActivity, "数据解析失败", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@TagsComicActivity, "请求失败: ${response.code()}", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<TagsResponse>, t: Throwable) {
                showLoading(false)
                Toast.makeText(this@TagsComicActivity, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * page is the value that was requested, and currentPage moves to it only here, after its data
     * has arrived.
     */
    private fun handleSuccessResponse(data: TagsResponse, page: Int) {
        comicList.clear()
        // 使用统一的 data 字段
        comicList.addAll(data.data)
        // 更新适配器
        adapter.updateData(comicList)
        // 更新分页信息
        totalPages = data.totalPages
        currentPage = page
        updatePageIndicator()
        // 滚动到顶部
        recyclerView.scrollToPosition(0)
    }
    /**
     * The grid is hidden while a request is pending and shown again when any callback finishes.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }
    /**
     * For example, with currentPage 3 and totalPages 3, Prev is enabled and Next is disabled; with
     * a single page, both are disabled.
     */
    private fun updatePageIndicator() {
        pageIndicator.text = "第 $currentPage 页 / 共 $totalPages 页"

        // 更新按钮状态
        btnPrev.isEnabled = currentPage > 1
        btnNext.isEnabled = currentPage < totalPages
    }
    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val etPageInput = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        // 预填当前页码
        etPageInput.setText(currentPage.toString())
        // Puts the cursor after the prefilled number so that typing appends to it.
        etPageInput.setSelection(etPageInput.text.length)

        // The dialog is dismissed only for a valid page; otherwise the handler sets an error on
        // the field and the dialog stays open.
        btnConfirm.setOnClickListener {
            val pageStr = etPageInput.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    // Non-numeric input, or a value too large for Int, throws
                    // NumberFormatException, which is caught below.
                    val page = pageStr.toInt()
                    // For example, with totalPages 5, an input of 7 fails the range check and the
                    // error asks for a page below 6; 0 and negative values fail as well.
                    if (page in 1..totalPages) {
                        loadData(page)
                        dialog.dismiss()
                    } else {
                        etPageInput.error = "请输入小于${totalPages + 1}的页数"
                    }
                } catch (e: NumberFormatException) {
                    etPageInput.error = "请输入有效数字"
                }
            } else {
                etPageInput.error = "请输入页码"
            }
        }
        dialog.show()
        // 聚焦输入框并弹出软键盘
        etPageInput.requestFocus()
        // Asks for the keyboard to be shown for the dialog so that the focused field can be typed
        // into at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    private fun getimgUrl(): String {
        val sharedPref = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val imgJson = sharedPref.getString("imgUrl", null)
        val gson = Gson()
        // The stored preference is a JSON array of strings, which Gson parses into an array.
        var imglist: Array<String> = gson.fromJson(imgJson, Array<String>::class.java)
        // Only the last entry is used, so a stored ["a","b"] yields "b"; an empty array makes
        // last() throw NoSuchElementException.
        return imglist.toList().last()
    }
}
