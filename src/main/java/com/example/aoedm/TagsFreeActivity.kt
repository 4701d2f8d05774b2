/*
 * Shows one tag's comics as a two-column grid, one page at a time, loading each page from the tags
 * API with Retrofit. onCreate sets up the edge-to-edge window and the toolbar padding. It then
 * wires views, adapter, intent data and listeners, in that order because each step uses fields the
 * earlier ones set, and requests page 1. Every page request shows the spinner and enqueues a call;
 * a successful body goes to handleSuccessResponse, which refills the shared comicList and the page
 * state. currentPage and totalPages change only there, so the prev, next and jump controls always
 * work from the last page actually shown.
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

import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.DataClass.FreeTagsResponse
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.FreeRecyclerAdapter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TagsFreeActivity : AppCompatActivity(){
    private lateinit var recyclerView: RecyclerView
    private lateinit var pageIndicator: TextView
    private lateinit var soTitleText: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnSearch: ImageButton
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var progressBar: ProgressBar


    private lateinit var adapter: FreeRecyclerAdapter
    /**
     * One-based page now on screen; a failed request leaves it unchanged.
     */
    private var currentPage = 1
    /**
     * Reported by the server; starting at 1 means next is refused and the jump dialog accepts only
     * page 1 until a response arrives.
     */
    private var totalPages = 1
    /**
     * Defaults to 0 when the extra is absent, which getIntentData treats as invalid along with any
     * value below 1.
     */
    private var tagId = 0
    private var tagName = ""
    /**
     * Handed to the adapter as its list and refilled in place on each loaded page.
     */
    private val comicList = mutableListOf<FreeItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tags_comic)

        // 沉浸式状态栏设置
        with(window) {
            // Dropping the translucent flag and drawing bar backgrounds lets the transparent
            // statusBarColor take effect; LAYOUT_FULLSCREEN extends content under the status bar,
            // which is why the toolbar is padded below.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = flags
            statusBarColor = Color.TRANSPARENT
            val flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = flag
        }

        // 处理状态栏高度
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Pads the toolbar top by the status bar height so its content sits below the bar that the
        // layout now extends under.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        initViews()
        setupRecyclerView()
        getIntentData()
        setupClickListeners()
        // 阻止点击穿透（防止点击底部时影响下方内容）
        val bottomNav = findViewById<LinearLayout>(R.id.bottomNavigation)
        // A clickable bar with an empty listener consumes taps on it, so they do not fall through
        // to the grid behind.
        bottomNav.setOnClickListener { /* 空实现，消费事件 */ }
        bottomNav.isClickable = true
        bottomNav.isFocusable = true

        loadData(currentPage)
    }

    /**
     * Looks the system status_bar_height dimension up by name; if it is not found the id is 0 and
     * the result stays 0, leaving the toolbar padding unchanged.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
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
        // Receives comicList itself plus the image address read from preferences by getimgUrl.
        adapter = FreeRecyclerAdapter(
            this,
            comicList,
            imgUrl = getimgUrl()
        ) // 2列布局
        recyclerView.adapter = adapter
    }
    private fun getIntentData() {
        // 获取传递的标签信息
        tagId = intent.getIntExtra("tag_id", 0)
        tagName = intent.getStringExtra("tag_name") ?: ""

        // 参数有效性检查
        if (tagId < 1) {
            Toast.makeText(this, "标签不能为空", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // 设置标题显示
        soTitleText.text = tagName
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener { finish() }
        btnHistory.setOnClickListener {
            startActivity(Intent(this, FreeHistoryActivity::class.java))
        }
        btnSearch.setOnClickListener {
            startActivity(Intent(this, FreeKeywordActivity::class.java))
        }

        btnPrev.setOnClickListener {
            // Bounds are checked here as well as by updatePageIndicator disabling the buttons.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }

        btnNext.setOnClickListener {
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }
    }
    private fun loadData(page: Int) {
        showLoading(true)
        // The call runs asynchronously; Retrofit on Android delivers callbacks on the main thread,
        // so the views can be updated inside them.
        val apiService = RetrofitClient.freeTagsApiService
        apiService.tags(tagId, page).enqueue(
            object : Callback<FreeTagsResponse> {
                override fun onResponse(
                    call: Call<FreeTagsResponse>,
                    response: Response<FreeTagsResponse>
                ) {
                    showLoading(false)
                    // A 2xx response with no body gets the parse-failure toast, a non-2xx response
                    // shows its HTTP code, and onFailure shows the exception message; in each case
                    // only the spinner changes, not the page state.
                    if (response.isSuccessful) {
                        response.body()?.let { data ->
                            handleSuccessResponse(data, page)
                        } ?: Toast.makeText(this@TagsFreeActivity, "数据解析失败", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(
                            this@TagsFreeActivity,
                            "请求失败: ${response.code()}",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                override fun onFailure(call: Call<FreeTagsResponse>, t: Throwable) {
                    showLoading(false)
                    Toast.makeText(
                        this@TagsFreeActivity,
                        "网络错误: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        )
    }


    private fun handleSuccessResponse(
        response: FreeTagsResponse,
        requestedPage: Int
    ) {
        // Requesting page 3 of 5 replaces the list with page 3's items, sets currentPage to 3 and
        // enables both prev and next.
        comicList.clear()
        comicList.addAll(response.data)
        adapter.updateData(comicList)
        totalPages = response.totalPages
        currentPage = requestedPage
        updatePageIndicator()
        // Returns to the top so a new page does not open at the old scroll offset.
        recyclerView.scrollToPosition(0)
    }

    /**
     * Swaps the spinner and the grid so only one of them is visible at a time.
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

    private fun updatePageIndicator() {
        // Buttons follow the bounds: on page 1 of 1 both are disabled, and on page 5 of 5 only
        // prev is enabled.
        pageIndicator.text = "第 $currentPage 页 / 共 ${totalPages} 页"
        btnPrev.isEnabled = currentPage > 1
        btnNext.isEnabled = currentPage < totalPages
    }

    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_jumptopage, null)

        val editText = dialogView.findViewById<EditText>(R.id.editPage)
        val confirmBtn = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)  // 注入自定义视图
            .setTitle("跳转到指定页")
            .create()
        // Prefills the current page with the cursor at the end so it can be edited right away.
        editText.setText(currentPage.toString())
        editText.setSelection(editText.text.length)

        confirmBtn.setOnClickListener {
            val input = editText.text.toString()
            if (input.isNotEmpty()) {
                try {
                    val page = input.toInt()
                    // With 5 pages, input 6 shows the error naming 6 as the limit, while letters
                    // or a number too large for Int raise NumberFormatException; the dialog closes
                    // only after a valid page starts loading.
                    if (page in 1..totalPages) {
                        loadData(page)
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

        // 确保键盘正常弹出
        dialog.show()
        // Focus and the always-visible soft input mode are set after show so the keyboard opens
        // with the dialog.
        editText.requestFocus()
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
    }
    /**
     * Reads a JSON array of strings stored under imgUrl in url_prefs, parses it with Gson and
     * returns its last entry.
     */
    private fun getimgUrl(): String {
        val prefs = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val jsonArray = prefs.getString("imgUrl", null)
        // 将JSON字符串解析为字符串数组
        val gson = Gson()
        val array = gson.fromJson(jsonArray, Array<String>::class.java)
        // 转换为List<String>并获取最后一个元素
        val lastItem = array.toList().last()
        return lastItem
    }

}
