/*
 * Shows a paged list of items fetched from the network for the category given by the "classId"
 * intent extra, with previous/next buttons and a jump-to-page dialog. onCreate sets up the views,
 * builds the adapter with an image base URL read from shared preferences, and requests page 1.
 * Every page change goes through loadData, which fetches in the background and, on success, passes
 * the items to the adapter and calls updatePageInfo. currentPage and totalPages change only in
 * updatePageInfo, so the buttons and the dialog limit their requests by the last page that loaded
 * successfully.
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
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.AnimeRecyclerAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DmListActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var listTitle : TextView
    /**
     * Starts with an empty list and receives each loaded page's items through updateData in
     * loadData.
     */
    lateinit var adapter : AnimeRecyclerAdapter
    private lateinit var progressBar: ProgressBar
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    /**
     * Read from the intent in onCreate and sent with every page request.
     */
    private var classId : Int = 0
    /**
     * Both counters start at 1, so until the first response arrives the prev and next guards both
     * fail (1 > 1 and 1 < 1 are false) and the dialog accepts only page 1.
     */
    private var currentPage = 1
    private var totalPages = 1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmlist)
        // Lets the layout draw behind a transparent status bar, which is why the toolbar gets
        // extra top padding below.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // 设置StatusBar透明和沉浸效果
        window.statusBarColor = Color.TRANSPARENT
        // 布局全屏且内容避开状态栏区域
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Toolbar top padding equals the status bar height, so its content sits below the bar even
        // though the layout is fullscreen.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(toolbar.paddingLeft, statusBarHeight, toolbar.paddingRight, toolbar.paddingBottom)

        recyclerView = findViewById(R.id.recyclerView)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        listTitle = findViewById(R.id.list_title)
        progressBar = findViewById(R.id.progressBar)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.btnHistory).setOnClickListener {
            val intent = Intent(this, DmHistoryActivity::class.java)
            startActivity(intent)
        }
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            val intent = Intent(this, DmKeywordActivity::class.java)
            startActivity(intent)
        }

        // Falls back to 0 when the extra is missing.
        classId = intent.getIntExtra("classId", 0)

        // Only the values 1 to 6 get a title; any other value, including the default 0, leaves the
        // title empty.
        listTitle.text = when (classId) {
            1 -> "番剧"
            2 -> "3D"
            3 -> "PPT"
            4 -> "标签"
            5 -> "月榜"
            6 -> "总榜"
            else -> ""
        }
        // 设置列表布局
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The image URL is read once here and given to the adapter for every page.
        adapter = this@DmListActivity.let { AnimeRecyclerAdapter(it, emptyList(),getimgUrl()) }
        recyclerView.adapter = adapter
        // Page 1 is requested here, but currentPage is set only when the response arrives.
        loadData(currentPage)
        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)

        // 关键代码：拦截触摸事件
        bottomNavigation.apply {
            // The empty listener plus isClickable make the bar consume taps, so they do not reach
            // the list drawn underneath it.
            setOnClickListener { /* 不执行任何操作 */ }
            isClickable = true  // 确保可点击
            isFocusable = true  // 确保可聚焦
        }
        btnPrev.setOnClickListener {
            // On page 3 of 5 this requests page 2; on page 1 nothing happens.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }

        btnNext.setOnClickListener {
            // On page 4 of 5 this requests page 5; on page 5 of 5 nothing happens.
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }
    }
    // 获取状态栏高度
    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimension by name; when it is not found the toolbar gets 0 top
        // padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE

        // Network call runs on the IO dispatcher, and every view update is switched back to Main,
        // because views may only be touched on the UI thread. A failed request shows a toast, and
        // the list, page label and currentPage keep the previous page.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The response supplies both the page's items and the server's total page count.
                val apiResponse = RetrofitClient.dmListApiService.getComicList(classId, page)

                withContext(Dispatchers.Main) {
                    adapter.updateData(apiResponse.data)
                    // Passes the requested page, not the old currentPage, so the counters follow
                    // what was actually loaded.
                    updatePageInfo(page, apiResponse.totalPages)
                    // Starts the new page at its first item instead of keeping the previous scroll
                    // offset.
                    recyclerView.scrollToPosition(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // The failure path must hide the spinner itself, because on success
                    // updatePageInfo does it.
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@DmListActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE
        this@DmListActivity.currentPage = currentPage
        this@DmListActivity.totalPages = totalPages
        // For page 2 of 7 the label reads "第2页 / 共7页".
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_jumptopage, null)
        val editText = dialogView.findViewById<EditText>(R.id.editPage)
        val btnJump = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        // A custom button is used instead of a dialog button, so the dialog stays open on invalid
        // input and is dismissed only after a valid page is requested.
        btnJump.setOnClickListener {
            val pageText = editText.text.toString()
            if (pageText.isNotEmpty()) {
                try {
                    val pageNumber = pageText.toInt()
                    // With 7 total pages, inputs 0 or 8 show an error that mentions 8; toInt
                    // throws NumberFormatException for non-digits or values outside Int, which is
                    // caught below.
                    if (pageNumber in 1..totalPages) {
                        loadData(pageNumber)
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

        dialog.show()
        // Focusing the field and forcing the soft input visible opens the keyboard together with
        // the dialog.
        editText.requestFocus()
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    // 获取图片 URL
    private fun getimgUrl(): String {
        // Reads the JSON array string stored under "imgUrl" in "url_prefs", parses it with Gson
        // into a string array and returns the last entry, so ["a","b"] gives "b".
        val sp = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val urlJson = sp.getString("imgUrl", null)
        val urls: Array<String> = Gson().fromJson(urlJson, Array<String>::class.java)
        val urlList = urls.toList()
        return urlList.last()
    }
}
