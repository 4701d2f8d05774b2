/*
 * Shows the signed-in user's favorites as a paged list, fetched from the network one page at a
 * time. onCreate wires the views, reads the user id and an image base string from shared
 * preferences, builds the adapter and loads page 1. loadData runs the request on the IO dispatcher
 * and hands the result to the adapter on the main thread. updatePageInfo then stores the page
 * bounds that the previous, next and jump controls check against. Removing an item goes from the
 * adapter callback to a confirmation dialog, then to a network call that drops the item locally
 * and steps back a page if the list empties.
 */
package com.example.aoedm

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
import com.example.aoedm.MyAdapter.MyDmFavaAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyDmFavaActivity : AppCompatActivity() {
    /**
     * Read from the "ifFava" extra with 2 as default; here only the value 2 changes the title
     * text.
     */
    private var ifFava = 0
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvPageInfo: TextView
    private lateinit var favaTitle: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var btnBack: ImageButton
    lateinit var progressBar: ProgressBar
    /**
     * Changed only by updatePageInfo after a successful load, so a failed request leaves the
     * previous page and bounds in place.
     */
    private var currentPage = 1
    /**
     * Filled from preferences in onCreate; -1 when no "userid" is stored, which removeFavorite
     * treats as not logged in.
     */
    internal var member_id = 0
    private var totalPages = 1
    lateinit var adapter: MyDmFavaAdapter // 适配器引用
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myfava)
        // 标准状态栏透明处理
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        // 布局延伸到状态栏下方
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

            window.statusBarColor = Color.TRANSPARENT
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The layout extends under the status bar, so its height becomes the toolbar's top
        // padding; if the dimen resolves to 72px, the toolbar content starts 72px down.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )
        recyclerView = findViewById(R.id.recyclerView)
        tvPageInfo = findViewById(R.id.tvPageInfo)
        favaTitle = findViewById(R.id.fava_title)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        btnBack = findViewById(R.id.btnBack)
        progressBar = findViewById(R.id.progressBar)
        ifFava = intent.getIntExtra("ifFava", 2)
        if (ifFava == 2) {
            favaTitle.text = "番剧收藏"
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list; rows appear once the first loadData call succeeds.
        adapter = MyDmFavaAdapter(this, emptyList(), getimgUrl())
        adapter.onRemoveFavorite = { anime ->
            removeFavorite(anime.id)
        }
        recyclerView.adapter = adapter
        // Must be set before loadData, because every request sends member_id.
        member_id = getUserId_2()
        loadData(currentPage)
        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        bottomNavigation.setOnClickListener {
            // 空实现，不做任何操作
        }
        // 设置为可点击，确保不会穿透到下层
        bottomNavigation.isClickable = true
        bottomNavigation.isFocusable = true
        // 上一页按钮
        btnPrev.setOnClickListener {
            // Bounds come from the last successful load, so on page 1 nothing happens.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }
        // 下一页按钮
        btnNext.setOnClickListener {
            // With totalPages 5 and currentPage 5, the tap is ignored.
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }
        // 页码跳转按钮
        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }
        btnBack.setOnClickListener() {
            finish()
        }
    }
    // 获取状态栏高度
    private fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when the name is not found, leaving result at 0 and giving the
        // toolbar no extra padding.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    // 加载数据
    internal fun loadData(page: Int) {
        // The bar is hidden again either by updatePageInfo on success or by the catch block on
        // failure.
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.myDmFavaApiService.getComicList(page, member_id)
                // Views and the adapter are touched only after switching back to the main thread.
                withContext(Dispatchers.Main) {
                    // 更新适配器数据
                    adapter.updateData(response.data)
                    // 更新页码信息
                    updatePageInfo(page, response.totalPages)
                    // 滚动到顶部
                    recyclerView.scrollToPosition(0)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@MyDmFavaActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    // 更新页码信息
    internal fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE  // 隐藏进度条
        // The parameters shadow the fields, so this is needed; page 2 of 5 stores 2 and 5 and
        // updates the label text.
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    private fun getUserId_2(): Int {
        val myPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // Returns -1 when no id has been saved.
        return myPrefs.getInt("userid", -1) // 默认值为-1
    }

    // 显示页码跳转对话框
    private fun showPageJumpDialog() {
        // 加载对话框布局
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        // 获取这个布局中的控件
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)
        val alertDialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()
        // The listener sits on the layout's own button rather than a dialog button, so the dialog
        // stays open while the input is invalid.
        btnConfirm.setOnClickListener {
            val pageStr = editPage.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    val page = pageStr.toInt()
                    // With totalPages 5, "3" loads page 3 and closes the dialog, while "7" shows
                    // an error and keeps it open; non-numeric text such as "abc" lands in the
                    // NumberFormatException branch.
                    if (page in 1..totalPages) {
                        loadData(page)
                        alertDialog.dismiss()
                    } else {
                        editPage.error = "请输入小于${totalPages+1}的页数"
                    }
                } catch (e: NumberFormatException) {
                    editPage.error = "请输入有效数字"
                }
            } else {
                editPage.error = "请输入页码"
            }
        }
        alertDialog.show()
        editPage.requestFocus()
        // Keeps the soft keyboard shown so the focused field can be typed into at once.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    // 取消收藏
    private fun removeFavorite(comicId: Int) {
        // The id is -1 when getUserId_2 found no stored value.
        if (member_id == -1) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("取消收藏")
            .setMessage("确定取消此动漫吗？")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // The server call starts only after the user confirms; the negative button just
                // closes the dialog.
                performRemoveFavorite(comicId)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    // 执行取消收藏操作
    private fun performRemoveFavorite(comicId: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.myDmFavaApiService.removeFavorite(comicId, member_id)
                withContext(Dispatchers.Main) {
                    // A status of 1 counts as success; any other status shows the server message
                    // as a failure.
                    if (response.status == 1) {
                        // 更新界面
                        val updatedList = adapter.myitems.filter { it.id != comicId }
                        adapter.updateData(updatedList)
                        Toast.makeText(this@MyDmFavaActivity, response.msg, Toast.LENGTH_SHORT).show()
                        // 如果当前页没有数据了，跳转到上一页
                        if (adapter.itemCount == 0 && currentPage > 1) {
                            loadData(currentPage - 1)
                        }
                    } else {
                        Toast.makeText(this@MyDmFavaActivity, "取消收藏失败: ${response.msg}", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@MyDmFavaActivity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    private fun getimgUrl(): String{
        val preferences = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val json = preferences.getString("imgUrl", null)
        val gson = Gson()
        // The preference holds a JSON array of strings; the last entry is the value handed to the
        // adapter.
        val urlList = gson.fromJson(json, Array<String>::class.java).toList() // 转换成 List<String>
        return urlList.last()
    }
}
