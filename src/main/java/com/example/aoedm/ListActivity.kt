/*
 * Shows one comic category as a paged two-column grid, with the category taken from the "classId"
 * intent extra and the image base URL read from stored preferences. onCreate wires the views and
 * buttons, then loads page 1. Every page change, whether from prev, next or the jump dialog, goes
 * through loadData, which fetches that page and on success passes the result to updatePageInfo.
 * currentPage and totalPages are the shared state: they change only after a page arrives, and the
 * navigation checks read them to limit requests. totalPages starts at 1, so until the first page
 * loads, next does nothing and the dialog accepts only 1.
 */
package com.example.aoedm

import android.content.Intent
import android.content.SharedPreferences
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
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.ComicRecyclerAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ComicRecyclerAdapter
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var progressBar: ProgressBar
    /**
     * The page currently shown, 1-based, and only updated by updatePageInfo after a successful
     * load.
     */
    private var currentPage = 1
    /**
     * Page count reported by the last successful response, used as the upper bound for next and
     * for the jump dialog.
     */
    private var totalPages = 1
    /**
     * Stays 0 if the extra is missing, and that 0 is still sent to the API as the category.
     */
    private var classId:Int =0
    private lateinit var listTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_list)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 允许窗口绘制系统栏背景（如状态栏）
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // 设置状态栏颜色为透明
        window.statusBarColor = Color.TRANSPARENT
        // 让内容延伸到状态栏
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

// 适配顶部状态栏高度
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The layout is stretched under the status bar, so the toolbar's top padding is set to the
        // bar height to keep its content below it, while the other paddings are kept.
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
        listTitle = findViewById(R.id.list_title)
        progressBar = findViewById(R.id.progressBar)

        findViewById<ImageButton>(R.id.btnBack).setOnClickListener {
            finish() // 返回上一页
        }

        // 历史按钮
        findViewById<ImageButton>(R.id.btnHistory).setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }

        // 搜索按钮
        findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
            startActivity(Intent(this, KeywordActivity::class.java))
        }

        // 获取传来的 classId 参数（1=单本 2=短篇 3=同人 4=欧美 5=图集）
        classId = intent.getIntExtra("classId", 0)
        // Any value outside 1 to 5, including the default 0, leaves the title empty.
        listTitle.text = when (classId) {
            1 -> "单本"
            2 -> "短篇"
            3 -> "同人"
            4 -> "欧美"
            5 -> "图集"
            else -> ""
        }

        // 设置 RecyclerView 为 2 列网格
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // The grid starts empty until the first page arrives, and the image base URL is read only
        // once, here.
        adapter = ComicRecyclerAdapter(this, emptyList(),getimgUrl())
        recyclerView.adapter = adapter

        loadData(currentPage)

        // 阻止点击事件穿透到RecyclerView
        val bottomNavigation =findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomNavigation.setOnClickListener {  }
        bottomNavigation.isClickable = true
        bottomNavigation.isFocusable = true

        btnPrev.setOnClickListener {
            // The bound checks use the last confirmed page, so a tap while a load is running asks
            // again for the same neighbour page.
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

    /**
     * Looks up the platform's own dimension resource by name. If it is not found, the id is 0 and
     * the result stays 0, so the toolbar gets no extra top padding.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE // 显示进度条
        // The request runs on the IO dispatcher, and the adapter, page label and scroll are only
        // touched back on Main. updatePageInfo moves currentPage once the page has arrived, and a
        // failure keeps the page shown.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Blocks this IO coroutine until the call returns. The response supplies both the
                // items for the grid and the total page count.
                val response = RetrofitClient.listApiService.getComicList(
                    classId = classId,
                    page = page
                )

                withContext(Dispatchers.Main) {
                    adapter.updateData(response.data)
                    // The requested page becomes current only now, so prev and next work from the
                    // page actually shown.
                    updatePageInfo(page, response.totalPages)
                    recyclerView.scrollToPosition(0)          // 立即跳到顶部
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@ListActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Parameters shadow the fields, hence the explicit this. Also hides the progress bar, which on
     * failure is hidden in loadData instead. For example, page 3 of 10 sets the label to "第3页 /
     * 共10页".
     */
    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE // 隐藏进度条
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val builder = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")

        val dialog = builder.create()

        // The dialog closes only on a valid page. Any error is shown on the field and the dialog
        // stays open for another try.
        btnConfirm.setOnClickListener {
            val inputPage = editPage.text.toString()
            if (inputPage.isNotEmpty()) {
                try {
                    // Text that is not an integer or is beyond the Int range throws
                    // NumberFormatException, which is caught below. A valid number is then checked
                    // against 1..totalPages.
                    val page = inputPage.toInt()
                    // 检查页码有效性
                    if (page in 1..totalPages) {
                        loadData(page) // 加载新页数据
                        dialog.dismiss()
                    } else {
                        // With totalPages = 10, the hint says the page must be less than 11, which
                        // matches the upper end of the range check.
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
        // Keeps the soft keyboard open so the focused field can be typed into at once.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun getimgUrl(): String {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("url_prefs", MODE_PRIVATE)
        val imgUrlString: String? =        sharedPreferences.getString("imgUrl", null)
        // The stored value is a JSON array of strings, and only its last element is used, so
        // ["a","b"] yields "b".
        return Gson().fromJson(imgUrlString, Array<String>::class.java).toList().last()
    }
}
