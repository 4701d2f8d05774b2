/*
 * Shows browsing history from HistoryDbHelper as a two-column grid, fifty records per page, with
 * previous and next buttons, a jump-to-page dialog and a clear-all action. Every page change goes
 * through loadData, which queries the database on the IO dispatcher and then, on the main thread,
 * hands the rows to HistoryAdapter and calls updatePageInfo. updatePageInfo writes currentPage and
 * totalPages and hides the progress bar, so the navigation checks read whatever the last finished
 * load or clear stored. The window is drawn edge to edge, so the toolbar gets top padding equal to
 * the status bar height.
 */
package com.example.aoedm

import android.content.Context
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.HistoryDbHelper
import com.example.aoedm.MyAdapter.HistoryAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var btnBack: ImageButton
    private lateinit var dbHelper: HistoryDbHelper
    private lateinit var adapter: HistoryAdapter
    /**
     * One-based page number; updatePageInfo overwrites it with the page that was actually loaded.
     */
    private var currentPage = 1
    private val pageSize = 50 // 每页显示50条记录
    /**
     * Starts at 1 so Next does nothing until the first load reports a page count.
     */
    private var totalPages = 1
    lateinit var progressBar: ProgressBar
    private lateinit var btnRemoveAll: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        // 清除半透明状态栏标志（关键步骤）
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 添加绘制系统状态栏背景的标志
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色为透明
        window.statusBarColor = Color.TRANSPARENT
        // 内容延伸到状态栏下方
        window.decorView.systemUiVisibility  =View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 再次设置透明状态栏
            window.statusBarColor = Color.TRANSPARENT
            // 内容延伸到状态栏下方
            window.decorView.systemUiVisibility  =View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 调整工具栏布局（避免被状态栏遮挡）
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the system dimension is not found this is 0 and the toolbar gets no extra top
        // padding.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
        recyclerView = findViewById(R.id.recyclerView)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        btnBack = findViewById(R.id.btnBack)
        progressBar = findViewById(R.id.progressBar)
        btnRemoveAll=findViewById(R.id.remove_allhistory)
        dbHelper = HistoryDbHelper(this)

        // 设置RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The adapter starts empty and is filled by the first loadData call below.
        adapter = HistoryAdapter(this, emptyList(), getimgUrl())
        recyclerView.adapter = adapter

        // 加载首页数据
        loadData(currentPage)
        // 在Java或Kotlin代码中动态时，添加OnClickListener来劫持点击事件
        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        // The empty listener together with setClickable consumes taps on the bottom bar so they do
        // not reach views underneath it.
        bottomNavigation.setOnClickListener {
            // 什么都不做，从而劫持掉点击事件
        }
        bottomNavigation.setClickable(true) // 确保LinearLayout可点击
        bottomNavigation.setFocusable(true) // 确保LinearLayout可以获得焦点（对于某些输入事件可能需要）
        btnRemoveAll.setOnClickListener{
                showClearAllDialog()
        }
        // 分页按钮点击事件
        btnPrev.setOnClickListener {
            // Keeps the page at 1 or above; on page 1, Prev is a no-op.
            if (currentPage > 1) {
                currentPage--
                loadData(currentPage)
            }
        }

        btnNext.setOnClickListener {
            // For example, with totalPages 3 and currentPage 3, Next does nothing.
            if (currentPage < totalPages) {
                currentPage++
                loadData(currentPage)
            }
        }

        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }

        btnBack.setOnClickListener {
            finish()
        }
    }
    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when no resource matches, which is why only a positive id is
        // read.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE

        // The query runs off the main thread, and both result paths switch back to Main because
        // views may only be changed there; lifecycleScope cancels the work when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The second value of the pair is passed on directly as the page count.
                val (items, total) = dbHelper.getHistory(page, pageSize)
                withContext(Dispatchers.Main) {
                    adapter.updateData(items)
                    // The progress bar is hidden inside updatePageInfo, so the success path needs
                    // no separate hide step, unlike the catch block.
                    updatePageInfo(page, total.toInt())
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // On failure the adapter keeps showing the rows it already had.
                    Toast.makeText(this@HistoryActivity, "加载数据失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                }
            }
        }
    }
    private fun showClearAllDialog() {
        AlertDialog.Builder(this)
            .setTitle("清空记录")
            .setMessage("确定要清空所有浏览历史记录吗？")
            .setPositiveButton("确定") { _, _ ->
                clearAllHistory()
            }
            .setNegativeButton("取消", null)
            .show()


    }
    private fun clearAllHistory() {
        progressBar.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            // The database is cleared on IO before the UI is reset on Main.
            dbHelper.clearAllHistory()

            withContext(Dispatchers.Main) {
                // 更新UI
                adapter.updateData(emptyList())
                // After the reset the page is 1 of 1, so Prev and Next both do nothing until a new
                // load.
                updatePageInfo(1, 1) // 重置页面信息
                progressBar.visibility = View.GONE

                Toast.makeText(this@HistoryActivity, "已清空所有浏览记录", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Stores the values that the Prev, Next and jump checks compare against. For example, (2, 5)
     * shows "第2页 / 共5页".
     */
    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    private fun showPageJumpDialog() {
        val context = this
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_jumptopage, null)
        val etPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        // A custom button is used instead of a dialog button so the dialog stays open on bad input
        // and only closes after a valid jump.
        btnConfirm.setOnClickListener {
            val pageStr = etPage.getText().toString()
            if (pageStr.isNotEmpty()) {
                try {
                    val page = pageStr.toInt()
                    // For example, with totalPages 5: "7" shows "请输入小于6的页数", "abc" falls into the
                    // NumberFormatException branch, and an empty field shows "请输入页码".
                    if (page in 1..totalPages) { // 验证页码有效性
                        currentPage = page // 更新当前页码
                        loadData(currentPage) // 加载指定页数据
                        dialog.dismiss() // 关闭对话框
                    } else {
                        etPage.setError("请输入小于${totalPages + 1}的页数")
                    }
                } catch (e: NumberFormatException) {
                    etPage.setError("请输入有效数字")
                }
            } else {
                etPage.setError("请输入页码")
            }
        }

        // 显示对话框
        dialog.show()
        // Focus is requested after show() because the dialog's views are only attached to a window
        // at that point.
        etPage.requestFocus() // 将焦点设置到输入框，以便用户可以立即输入

        // 动态调整对话框的软键盘模式（可选）
        val window = dialog.window
        if (window != null) {
            // Forces the soft keyboard open for the dialog so a page number can be typed right
            // away.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }
    private fun getimgUrl():String{
        val sharedPreferences = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val imgUrlJson = sharedPreferences.getString("imgUrl", null)
        // The preference holds a JSON string array and the last element is used; for example,
        // ["a","b"] yields "b". An empty array makes last() throw NoSuchElementException.
        return Gson().fromJson(imgUrlJson, Array<String>::class.java).toList().last()
    }
}
