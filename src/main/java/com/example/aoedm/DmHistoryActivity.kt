/*
 * Shows the stored browsing history fifty rows at a time, with previous, next and jump-to-page
 * controls plus a clear-all action. Every page change goes through loadData, which queries
 * DmHistoryDbHelper on the IO dispatcher and then, on the main thread, hands the rows to the
 * adapter and calls updatePageInfo. updatePageInfo is the one place that hides the progress bar
 * after a successful load and records currentPage and totalPages. The prev, next and jump controls
 * read those two fields to keep the requested page within bounds. Clearing all history empties the
 * table and resets the display to page 1 of 1.
 */
package com.example.aoedm

import android.annotation.SuppressLint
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.DmHistoryDbHelper
import com.example.aoedm.MyAdapter.DmHistoryAdapter
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//  浏览历史
class DmHistoryActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var btnBack: ImageButton
    lateinit var progressBar:ProgressBar
    private lateinit var btnRemoveAll:TextView
    private lateinit var dbHelper: DmHistoryDbHelper
    lateinit var adapter: DmHistoryAdapter
    /**
     * One-based page index. It is also overwritten by updatePageInfo once each load finishes.
     */
    private var currentPage = 1
    /**
     * Upper bound for the next and jump controls. Only updatePageInfo changes it, from the page
     * count the database returns.
     */
    private var totalPages = 1
    /**
     * Rows per page, passed to getHistory on every load.
     */
    private val pageSize = 50

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmhistory)

        // 全面屏和沉浸式 (Immersive Mode)
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        val decorView: View = getWindow().getDecorView()
        getWindow().setStatusBarColor(Color.TRANSPARENT) // 状态栏背景设置为透明
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)


        // 适配刘海屏（Notch） toolbar初始化
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The toolbar is pushed down by the status bar height because the layout-fullscreen flag
        // lets content draw underneath the status bar.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(toolbar.paddingLeft, statusBarHeight, toolbar.paddingRight, toolbar.paddingBottom)



        recyclerView = findViewById(R.id.recyclerView)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        btnBack = findViewById(R.id.btnBack)
        progressBar = findViewById(R.id.progressBar)
        btnRemoveAll=findViewById(R.id.remove_allhistory)


        dbHelper = DmHistoryDbHelper(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with no rows, and the first loadData call fills it. The image URL is
        // read from preferences only once, here.
        adapter = DmHistoryAdapter(this, emptyList(), getimgUrl())
        recyclerView.adapter = adapter

        loadData(currentPage)

        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        // The empty listener makes the bar consume taps so that they do not reach the list rows
        // drawn behind it.
        bottomNavigation.setOnClickListener{} // 空点击监听器，防止点击穿透
        bottomNavigation.isClickable = true // 防止点击穿透
        bottomNavigation.isFocusable = true


        btnRemoveAll.setOnClickListener{
            showClearAllDialog()
        }


        btnPrev.setOnClickListener {
            if (currentPage > 1) {
                // The pre-decrement changes the field before the load starts. The guard stops it
                // at page 1.
                loadData(--currentPage)
            }
        }

        btnNext.setOnClickListener {
            // With totalPages = 3 and currentPage = 3, the guard blocks the click, so the page
            // never goes past the last one.
            if (currentPage < totalPages) {
                loadData(++currentPage)
            }
        }

        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()  //点击“按钮：xx” ，显示一个对话框布局，输入自定义页码按确定跳转
        }

        btnBack.setOnClickListener{
            finish()
        }
    }

    @SuppressLint("InternalInsetResource")
    private fun getStatusBarHeight(): Int {
        // Looks up the platform's own dimension resource. If the identifier is not found it
        // returns 0, and the toolbar keeps no extra top padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun loadData(page: Int) {
        progressBar.visibility=View.VISIBLE

        // 开启协程
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The second value of the pair is used as the total number of pages, not as a row
                // count.
                val (newData, total) = dbHelper.getHistory(page, pageSize)


                // Adapter and view changes have to happen on the main thread, so the result is
                // switched back before touching them.
                withContext(Dispatchers.Main) {
                    adapter.updateData(newData)
                    updatePageInfo(page, total)

                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@DmHistoryActivity, "加载数据失败: ${e.message}", Toast.LENGTH_SHORT).show()
                    // On failure the page fields are left as they were, and only the spinner is
                    // hidden.
                    progressBar.visibility=View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showClearAllDialog() {
        AlertDialog.Builder(this)
            .setTitle("清空记录")
            .setMessage("确定要清空所有浏览历史记录吗？")
            .setPositiveButton("确定") { _, _ ->
                clearAllHistory()
            }
            .setNegativeButton("取消",null)
            .show()
    }

    @SuppressLint("SetTextI18n")
    private fun clearAllHistory(){
        // Nothing runs between the IO work and the main-thread block, so the spinner stays visible
        // until the UI has been reset.
        progressBar.visibility=View.VISIBLE
        // 在 IO 线程执行数据库操作
        lifecycleScope.launch(Dispatchers.IO) {
            dbHelper.clearAllHistory() // 执行数据库操作
            // 返回主线程更新 UI
            withContext(Dispatchers.Main) {
                adapter.updateData(emptyList()) // 更新 RecyclerView 显示空数据
                // After a wipe the screen shows "page 1 of 1", even though there are no rows.
                updatePageInfo(1, 1)
                progressBar.visibility=View.GONE
                Toast.makeText(this@DmHistoryActivity, "已清空所有浏览记录", Toast.LENGTH_SHORT).show() // 用户提示
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        // Hiding the progress bar here ends the spinner started by both loadData and
        // clearAllHistory.
        progressBar.visibility=View.GONE
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    @SuppressLint("Inflate Params", "NotifyDataSetChanged")
    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val etPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()


        btnConfirm.setOnClickListener {
            val pageStr = etPage.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    val page = pageStr.toInt()
                    // Entries outside 1..totalPages keep the dialog open. With totalPages = 3,
                    // entering 5 shows a hint to enter a page below 4.
                    if (page in 1..totalPages) {
                        currentPage = page
                        loadData(currentPage)
                        dialog.dismiss()
                    } else {
                        etPage.error = "请输入小于${totalPages+1}的页数"
                    }
                } catch (_: NumberFormatException) {
                    etPage.error = "请输入有效数字"
                }
            } else {
                etPage.error = "请输入页码"
            }
        }

        dialog.show()

        //自动弹出键盘
        etPage.requestFocus()
        // Forcing the soft input state shows the keyboard together with the dialog, so the page
        // number can be typed right away.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    private fun getimgUrl():String{
        val sharedPref = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val savedList = sharedPref.getString("imgUrl", null)
        // The preference holds a JSON array of strings, and Gson parses it into an array.
        val list: List<String> = Gson().fromJson(savedList, Array<String>::class.java).toList()
        // Only the last stored URL is returned, so the most recently appended entry wins.
        return list.last()
    }

}
