/*
 * Shows free comics a page at a time in a two-column grid, with shortcut buttons that open the
 * hot, ranking, tag, history and keyword screens. onCreate binds the views and builds the adapter
 * with an image base URL read from shared preferences. It then loads page 1, and the prev, next
 * and jump-dialog controls all go through loadData as well. On success loadData passes the list to
 * the adapter and calls updatePageInfo, the only shown code that changes currentPage and
 * totalPages. The progress bar appears when a load starts and is hidden by updatePageInfo or by
 * the failure branch.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.FreeRecyclerAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeListActivity:AppCompatActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: FreeRecyclerAdapter

    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    /**
     * Both counters start at 1, so until the first response arrives, next does nothing (1 < 1 is
     * false) and the jump dialog accepts only page 1.
     */
    private var currentPage = 1
    private var totalPages = 1
    /**
     * Holds the most recently launched load so that the next call to loadData can cancel it.
     */
    private var loadJob: Job? = null
    private lateinit var btnJumpToPage:Button
    private lateinit var progressBar: ProgressBar

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, so the result stays 0 and the toolbar gets no extra padding.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_list)

        // 适配状态栏高度
        // 1. 沉浸式状态栏设置
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout draw under the transparent
            // status bar, which is why the toolbar needs top padding below.
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }

        // 2. 内容区域适配
        window.apply {
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }

        // 3. Toolbar高度适配（可选）
        findViewById<Toolbar>(R.id.toolbar).apply {
            val paddingTop = getStatusBarHeight()
            // Only the top padding is replaced, by the status bar height, so the toolbar's content
            // starts below the bar while the other three paddings keep their layout values.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }

        recyclerView = findViewById(R.id.recyclerView)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)

        //返回监听
        val btnback=findViewById<ImageButton>(R.id.btnBack)
        btnback.setOnClickListener {
            finish()
        }
        //热点监听
        val btnHot=findViewById<LinearLayout>(R.id.btnHot)
        btnHot.setOnClickListener {
            // The hot and ranking buttons open the same activity and differ only in the ifHot
            // extra: 1 here, 2 for the ranking button.
            val intent=Intent(this@FreeListActivity, FreeHotActivity::class.java).apply {
                putExtra("ifHot",1)
            }
            startActivity(intent)
        }
        //排行榜监听
        val btnTop=findViewById<LinearLayout>(R.id.btnTop)
        btnTop.setOnClickListener {
            val intent=Intent(this@FreeListActivity, FreeHotActivity::class.java).apply {
                putExtra("ifHot",2)
            }
            startActivity(intent)
        }
        //标签监听
        val btnTag=findViewById<LinearLayout>(R.id.btnTag)
        btnTag.setOnClickListener {
            val intent=Intent(this@FreeListActivity, FreeTagsActivity::class.java)
            startActivity(intent)
        }
        //浏览记录监听
        val btnHistory=findViewById<LinearLayout>(R.id.btnHistory)
        btnHistory.setOnClickListener {
            val intent=Intent(this@FreeListActivity, FreeHistoryActivity::class.java)
            startActivity(intent)
        }
        //关键字搜索监听
        val btnSearch=findViewById<LinearLayout>(R.id.btnSearch)
        btnSearch.setOnClickListener {
            val intent=Intent(this@FreeListActivity, FreeKeywordActivity::class.java)
            startActivity(intent)
        }
        // 初始化RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this,2)
        val imgurl = getimgUrl()
        // The adapter starts with an empty list and gets its items from the first loadData call;
        // the image URL is read once and kept for the life of the adapter.
        adapter = FreeRecyclerAdapter(this,emptyList(),imgurl)
        recyclerView.adapter = adapter

        // 初始加载数据
        loadData(currentPage)

        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomNavigation.apply {
            // 拦截点击，防止穿透到下层View
            setOnClickListener {}
            isClickable = true
            isFocusable = true
        }

        // 设置按钮点击事件
        btnPrev.setOnClickListener {
            // currentPage changes only after a response arrives, so two quick taps on page 3 both
            // request page 4, and the second call cancels the first.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }

        btnNext.setOnClickListener {
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        // 添加跳转到指定页面的按钮点击事件
        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }

    }
    private fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE
        // The request runs on the IO dispatcher; view updates must switch back to Main, because
        // views may only be touched on the UI thread.
        // A newer load replaces the one still running, so an older page can't arrive last.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Requests the "free" category at the given page; the response carries the item
                // list in data and the page count in totalPages.
                val response = RetrofitClient.freeListApiService.getComicList("free",page)
                withContext(Dispatchers.Main) {
                    adapter.updateData(response.data)
                    updatePageInfo(page, response.totalPages)
                    // 滚动到顶部
                    recyclerView.scrollToPosition(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    // On failure the adapter contents, currentPage and totalPages stay as they
                    // were, so the page label keeps showing the last page that loaded.
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@FreeListActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Receives the page that was requested plus the server's page count; for example, loadData(4)
     * returning totalPages 12 shows 第4页 / 共12页 and lets next request page 5.
     */
    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }
    private fun showPageJumpDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        // The dialog closes only after a valid page is accepted; any other input sets an error on
        // the field and leaves the dialog open for another try.
        btnConfirm.setOnClickListener {
            val pageText = editPage.text.toString()
            if (pageText.isNotEmpty()) {
                try {
                    val page = pageText.toInt()
                    // With totalPages 12, entries 0, -5 or 13 parse but fail this range check and
                    // get the "less than 13" message, while "abc" throws NumberFormatException and
                    // gets the number message.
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
        // 设置输入法自动弹出
        editPage.requestFocus()
        // ALWAYS_VISIBLE asks the system to show the keyboard with the dialog, so the user can
        // type the page into the focused field without tapping it first.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    /**
     * Reads the JSON array of strings stored under imgUrl in url_prefs, parses it with Gson and
     * returns the last entry; a stored ["a","b"] yields "b".
     */
    private fun getimgUrl():String{
        val sharedPreferences = getSharedPreferences("url_prefs", Context.MODE_PRIVATE)
        val imgUrlsJson=sharedPreferences.getString("imgUrl",null)
        val gson = Gson()
        val imgUrls=gson.fromJson(imgUrlsJson,Array<String>::class.java).toList()
        return imgUrls.last()
    }


}
