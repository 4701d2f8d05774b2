/*
 * Shows the signed-in user's favorited comics from a remote service in a two-column grid, one page
 * at a time, with previous, next and jump-to-page controls and a confirm-then-remove action on
 * each item. onCreate wires the views, builds the adapter with an image base URL read from
 * preferences, reads the user id and loads page 1. loadData fetches a page off the main thread and
 * passes the result to updatePageInfo, which is the only method in this class that assigns
 * currentPage and totalPages. Navigation limits therefore follow the last successful response.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.MyFreeFavaAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFreeFavaActivity : AppCompatActivity() {
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var btnBack: ImageButton
    private lateinit var favaTitle: TextView

    /**
     * Starts at 1, so until the first page loads, Next does nothing and the jump dialog accepts
     * only page 1.
     */
    private var totalPages = 1
    private var ifFava = 0
    lateinit var progressBar: ProgressBar
    lateinit var adapter: MyFreeFavaAdapter
    lateinit var recyclerView: RecyclerView
    var currentPage = 1
    /**
     * Holds -1 when no user id is stored. removeFavorite checks for this value, but loadData sends
     * it to the service unchanged.
     */
    var member_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myfava)

        // Makes the status bar transparent and lets content draw under it. The toolbar below is
        // padded by the status bar height so it still sits beneath the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )

        val toolbar: Toolbar = findViewById(R.id.toolbar)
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
        // Defaults to 3 when the extra is absent. Only the value 3 changes the title.
        ifFava = intent.getIntExtra("ifFava", 3)
        if (ifFava == 3) {
            favaTitle.text = "其它收藏"
        }

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        // Starts with an empty list. The remove callback goes through removeFavorite, so the user
        // must confirm before any network call is made.
        adapter = MyFreeFavaAdapter(this, emptyList(),getimgUrl()).apply {
            onRemoveFavorite = { comic ->
                removeFavorite(comic.id)
            }
        }
        recyclerView.adapter = adapter
        member_id = getUserId_2()
        loadData(currentPage)
        val bottomNavigation = findViewById<LinearLayout>(R.id.bottomNavigation)
        // 拦截底部栏的点击，避免穿透到下方列表
        bottomNavigation.setOnClickListener {
        }
        bottomNavigation.isClickable = true
        bottomNavigation.isFocusable = true

        btnPrev.setOnClickListener {
            // Both bounds come from the last successful load. A failed load leaves currentPage
            // unchanged, so pressing again requests the same target page.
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
        btnBack.setOnClickListener {
            finish()
        }
    }
    /**
     * Looks up the platform's status bar dimension by name. If the resource is not found it
     * returns 0, and the toolbar gets no extra top padding.
     */
    private fun getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
    /**
     * The request runs on the IO dispatcher and every view change switches back to Main. On
     * success, updatePageInfo hides the progress bar. On failure it is hidden here, and the page
     * state is kept. For example, on page 3 of 5, Next calls loadData(4), and currentPage becomes
     * 4 only after the response arrives.
     */
    fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.myFreeFavaApiService.getComicList(page, member_id)

                withContext(Dispatchers.Main) {
                    adapter.updateData(response.data)
                    updatePageInfo(page, response.totalPages)
                    // Returns the grid to the top so each new page starts at its first item.
                    recyclerView.scrollToPosition(0)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@MyFreeFavaActivity, "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the fields are assigned through this.
     */
    fun updatePageInfo(currentPage: Int, totalPages: Int) {
        progressBar.visibility = View.GONE
        this.currentPage = currentPage
        this.totalPages = totalPages
        tvPageInfo.text = "第${currentPage}页 / 共${totalPages}页"
    }

    private fun getUserId_2(): Int {
        return getSharedPreferences("user_prefs", MODE_PRIVATE)
            .getInt("userid", -1)
    }

    private fun showPageJumpDialog() {
        val context = this
        val dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogLayout.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogLayout.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogLayout)
            .setTitle("跳转到指定页")
            .create()
        btnConfirm.setOnClickListener {
            val pageStr = editPage.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    // toInt throws NumberFormatException for non-digits or values beyond Int
                    // range. The catch below turns that into a field error.
                    val targetPage = pageStr.toInt()
                    // With totalPages = 5, inputs 1 to 5 load that page. Input 0 or 6 shows "less
                    // than 6" and keeps the dialog open.
                    if (targetPage in 1..totalPages) {
                        loadData(targetPage)
                        // The dialog closes only after a valid page is accepted. Every error path
                        // leaves it open so the user can correct the input.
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
        // Sets the window's soft input mode after show so the keyboard opens for the focused
        // field.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
    private fun removeFavorite(comicId: Int) {
        // -1 is the fallback value from getUserId_2 when no user id is stored.
        if (member_id == -1) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show()
            return
        }
        // 显示确认对话框
        AlertDialog.Builder(this)
            .setTitle("取消收藏")
            .setMessage("确定取消此动漫吗？")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                performRemoveFavorite(comicId)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun performRemoveFavorite(comicId: Int) {
        lifecycleScope.launch(Dispatchers.IO) {

            try {
                // A status of 1 is treated as success. Any other status shows the server message
                // as a failure.
                val response = RetrofitClient.myFreeFavaApiService.removeFavorite(comicId, member_id)

                withContext(Dispatchers.Main) {
                    if (response.status == 1) {
                            // 从数据源中移除该漫画
                            val currentData = adapter.myitems.toMutableList()
                            // Removes the item locally instead of reloading, so the page shows one
                            // fewer item until the next load. Every entry with that id is dropped.
                            val updatedData = currentData.filter { it.id != comicId }

                            // 更新适配器
                            adapter.updateData(updatedData)

                            // 显示成功消息
                            Toast.makeText(this@MyFreeFavaActivity, response.msg, Toast.LENGTH_SHORT).show()
                            // 如果当前页没有数据，返回上一页
                            if (adapter.itemCount == 0 && currentPage > 1) {
                                // If the removal emptied a page other than the first, the previous
                                // page is loaded. totalPages only changes when that response
                                // arrives.
                                loadData(currentPage - 1)
                            }
                    } else {
                            // 取消收藏失败
                            Toast.makeText(this@MyFreeFavaActivity, "取消收藏失败: ${response.msg}", Toast.LENGTH_SHORT).show()

                    }
                }
            } catch (e: Exception) {
                // 网络错误
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this@MyFreeFavaActivity, "网络错误: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    /**
     * Expects the stored value to be a non-empty JSON array of strings, and uses its last entry.
     * For ["a","b"] it returns "b".
     */
    private fun getimgUrl(): String {
        val sharedPreferences = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val imgUrlJson = sharedPreferences.getString("imgUrl", null)
        val imgUrlList = Gson().fromJson(imgUrlJson, Array<String>::class.java)
        return imgUrlList.toList().last()
    }
}
