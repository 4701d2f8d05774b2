/*
 * Shows one tag's anime items as a paged list, loading each page by tag ID from a remote tags API.
 * onCreate binds the views and builds the adapter from a string kept in shared preferences. It
 * then reads the tag from the intent, wires the buttons and requests page 1. The Prev, Next and
 * jump controls all go through loadData, and currentPage and totalPages change only in
 * handleSuccessResponse. A failed or empty reply therefore leaves the page state as it was and
 * only shows a toast.
 */
package com.example.aoedm

import android.annotation.SuppressLint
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
import com.example.aoedm.DataClass.DmTagsResponse
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.AnimeRecyclerAdapter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TagsAnimeActivity : AppCompatActivity() {
    private lateinit var pageIndicator: TextView
    private lateinit var soTitleText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnSearch: ImageButton
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button

    private lateinit var progressBar: ProgressBar

    /**
     * Stays 0 when the intent has no tag_id extra; getIntentData rejects any value below 1.
     */
    private var tagId = 0
    private var tagName = ""
    /**
     * Starts at 1, so before the first reply arrives currentPage < totalPages is false and Next
     * does nothing.
     */
    private var totalPages = 1
    /**
     * Holds the page last shown successfully, not the page most recently requested.
     */
    private var currentPage = 1
    /**
     * Holds only the current page's items, because each successful load clears it first.
     */
    private val comicList = mutableListOf<AnimeItem>()
    private lateinit var adapter: AnimeRecyclerAdapter

    /**
     * The order matters: initViews must assign the lateinit views before setupRecyclerView,
     * getIntentData and setupClickListeners use them, and loadData runs last so it sends the tagId
     * read from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmlist)

        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // 调整Toolbar内边距，避开状态栏
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The window draws behind the status bar, so the toolbar gets its height as top padding.
        // This replaces the toolbar's own top padding, so a missing resource leaves a top padding
        // of 0.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        initViews()
        setupRecyclerView()

        getIntentData()  // 获取传递的标签数据
        setupClickListeners() // 设置点击事件

        // 拦截底部栏的点击，防止穿透到下层视图
        val bottomLayout = findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomLayout.setOnClickListener { /* 什么都不做 */ }
        bottomLayout.isClickable = true
        bottomLayout.isFocusable = true

        loadData(currentPage)
    }

    // 获取状态栏高度
    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the name is unknown, and that case falls through to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    // 初始化所有视图
    private fun initViews() {
        // 从布局文件绑定控件
        recyclerView =  findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.tvPageInfo)
        soTitleText = findViewById(R.id.list_title)
        btnBack = findViewById(R.id.btnBack)
        btnHistory = findViewById(R.id.btnHistory)
        btnSearch = findViewById(R.id.btnSearch)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)
    }

    // 设置RecyclerView和适配器
    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no items and receives each page later through updateData.
        adapter = AnimeRecyclerAdapter(this, emptyList(), getimgUrl())
        recyclerView.adapter = adapter
    }

    // 获取Intent传递的数据
    private fun getIntentData() {
        tagId = intent.getIntExtra("tag_id", 0)
        // A missing tag_name gives an empty title rather than null.
        tagName = intent.getStringExtra("tag_name") ?: ""

        if (tagId < 1) {
            Toast.makeText(this, "标签不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        soTitleText.text = tagName // 设置标题显示标签名称
    }

    // 设置所有点击事件监听器
    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }

        btnHistory.setOnClickListener {
            val intent = Intent(this, DmHistoryActivity::class.java)
            startActivity(intent)
        }

        btnSearch.setOnClickListener {
            val intent = Intent(this, DmKeywordActivity::class.java)
            startActivity(intent)
        }

        btnPrev.setOnClickListener {
            // currentPage changes once the page has arrived, so from page 3 this requests page 2.
            if (currentPage > 1) loadData(currentPage - 1)
        }

        btnNext.setOnClickListener {
            // For example, on page 2 of 5 this requests page 3; on page 5 of 5 it does nothing.
            if (currentPage < totalPages) loadData(currentPage + 1)
        }

        btnJumpToPage.setOnClickListener { showPageJumpDialog() }
    }

    // 加载标签相关数据
    private fun loadData(page: Int) {
        // The list is hidden while the request runs, and both reply callbacks show it again before
        // anything else.
        showLoading(true) // 显示加载动画

        // 根据标签ID加载数据
        RetrofitClient.dmTagsApiService.tags(tagId, page).enqueue(object : Callback<DmTagsResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(
                call: Call<DmTagsResponse>,
                response: Response<DmTagsResponse>
            ) {
                showLoading(false) // 隐藏加载动画

                // A non-2xx status shows its code in a toast. A 2xx reply with a null body shows
                // the parse-failure toast. In both cases the list and the page numbers stay
                // unchanged.
                if (response.isSuccessful) {
                    response.body()?.let { body ->
                        handleSuccessResponse(body, page) // 成功响应处理
                    } ?: Toast.makeText(this@TagsAnimeActivity, "数据解析失败", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(
                        this@TagsAnimeActivity,
                        "请求失败: ${response.code()}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onFailure(call: Call<DmTagsResponse>, t: Throwable) {
                showLoading(false) // 隐藏加载动画
                Toast.makeText(this@TagsAnimeActivity, "网络错误: ${t.message}", Toast.LENGTH_SHORT)
                    .show()
            }
        })

    }

    // 处理成功响应
    private fun handleSuccessResponse(response: DmTagsResponse, page: Int) {
        // The items are replaced, not appended, so the list shows one page at a time.
        comicList.clear()
        comicList.addAll(response.data)
        adapter.updateData(comicList)

        // totalPages is taken from every reply, so the upper bound for Next and for the jump
        // dialog can change from page to page.
        totalPages = response.totalPages
        currentPage = page
        updatePageIndicator()
        // Without this scroll, the new page would keep the old page's scroll position.
        recyclerView.scrollToPosition(0) // 滚动到顶部
    }

    // 控制加载动画显示/隐藏
    private fun showLoading(show: Boolean) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    // 更新页码信息和按钮状态
    @SuppressLint("SetTextI18n")
    private fun updatePageIndicator() {
        // For example, page 1 of 3 disables Prev and enables Next, and page 3 of 3 disables Next.
        pageIndicator.text = "第 $currentPage 页 / 共 $totalPages 页"
        btnPrev.isEnabled = currentPage > 1
        btnNext.isEnabled = currentPage < totalPages
    }

    // 显示页面跳转对话框
    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editPage: EditText = dialogView.findViewById(R.id.editPage)
        val btnConfirm: Button = dialogView.findViewById(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        // The field is prefilled with the current page, and the cursor is placed at the end of the
        // text for editing.
        editPage.setText(currentPage.toString())
        editPage.setSelection(editPage.text.length)

        btnConfirm.setOnClickListener {
            val input = editPage.text.toString()
            if (input.isNotEmpty()) {
                try {
                    val page = input.toInt()
                    // With totalPages = 5, an input of 7 or 0 gets the "less than 6" error. "abc",
                    // or a number too large for Int, throws NumberFormatException and gets the
                    // valid-number error.
                    if (page in 1..totalPages) {
                        // currentPage is set once the response arrives, and the indicator then
                        // shows this page.
                        loadData(page)
                        // The dialog closes only after a valid page has been requested; an invalid
                        // input keeps it open with the error shown.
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
        // Shows the soft keyboard together with the dialog, so the page number can be typed at
        // once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    // 取已保存的图片地址列表中的最后一个
    private fun getimgUrl(): String {
        // The preference holds a JSON array of strings under the key imgUrl, and only its last
        // element is passed to the adapter.
        val sharedPref = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val imgUrlJson = sharedPref.getString("imgUrl", null)
        val gson = Gson()
        val items = gson.fromJson(imgUrlJson, Array<String>::class.java)
        return items.last()
    }
}
