/*
 * Shows the signed-in user's favorited comics as a paged two-column grid, lets the user move
 * between pages, and lets them remove a favorite. onCreate wires the views, builds the adapter
 * with an image base string read from preferences, reads the user id, and requests page 1.
 * loadData fetches a page off the main thread, then on the main thread hands the items to the
 * adapter and calls updatePageInfo to store the current and total page numbers. The prev/next
 * buttons and the jump dialog use those numbers as bounds. Removal goes through a confirmation
 * dialog and then a network call, and on success the item is dropped from the local list.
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
import com.example.aoedm.MyAdapter.MyFavaAdapter
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyFavaActivity : AppCompatActivity() {
    internal lateinit var recyclerView: RecyclerView
    private lateinit var tvPageInfo: TextView
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage: Button
    private lateinit var btnBack: ImageButton
    internal lateinit var progressBar: ProgressBar

    /**
     * Holds -1 when preferences have no stored id; removeFavorite refuses to run in that case, but
     * loadData still sends the value.
     */
    internal var member_id: Int = 0
    internal lateinit var adapter: MyFavaAdapter

    /**
     * currentPage and totalPages change only in updatePageInfo, so after a failed load they keep
     * the bounds of the last page that loaded.
     */
    internal var currentPage = 1
    /**
     * Until the first response arrives, totalPages stays at 1, so Next does nothing.
     */
    private var totalPages = 1 // 默认值

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myfava)

        // 设置全屏标志
        // statusBarColor only takes effect with FLAG_TRANSLUCENT_STATUS cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // 确保系统 UI 可见性标志正确设置（如果需要内容延伸到状态栏）
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // Toolbar 设置
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // LAYOUT_FULLSCREEN lets content draw under the status bar, so the toolbar's top padding
        // is raised by the bar's height to keep its contents below it.
        val statusBarHeight = this.statusBarHeight
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        // 其他初始化工作...
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        tvPageInfo = findViewById<TextView>(R.id.tvPageInfo)
        btnPrev = findViewById<Button>(R.id.btnPrev)
        btnNext = findViewById<Button>(R.id.btnNext)
        btnJumpToPage = findViewById<Button>(R.id.btnJumpToPage)
        btnBack = findViewById<ImageButton>(R.id.btnBack)
        progressBar = findViewById<ProgressBar>(R.id.progressBar)

        // 设置 LayoutManager 为 GridLayoutManager
        val gridLayoutManager = GridLayoutManager(this, 2)
        recyclerView.layoutManager = gridLayoutManager // 使用处理好的 GridLayoutManager

        // 初始化适配器
        adapter = MyFavaAdapter(this, listOf(), getimgUrl())

// 设置收藏点击监听
        adapter.onRemoveFavorite = { comic ->
            removeFavorite(comic.id) // 取消收藏
        }

        recyclerView.adapter = adapter

        // 获取用户id
        member_id = getUserId_2()

        // 初始加载
        loadData(currentPage)



        // 设置BottomNavigation视图的监听器
        val layout = findViewById<LinearLayout>(R.id.bottomNavigation)
        // The empty listener together with setClickable makes the bottom bar consume taps, so they
        // do not pass through to views beneath it.
        layout.setOnClickListener { v: View? ->
        }
        layout.setClickable(true)
        layout.setFocusable(true)


        // 上一页
        btnPrev.setOnClickListener { v: View? ->
            if (currentPage > 1) {
                // currentPage is not advanced here; it only changes once the response for the
                // requested page arrives.
                loadData(currentPage - 1)
            }
        }

        // 下一页
        btnNext.setOnClickListener { v: View? ->
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        // 跳转页面
        btnJumpToPage.setOnClickListener { v: View? -> showPageJumpDialog() }

        // 返回按钮
        btnBack.setOnClickListener { v: View? -> finish() }
    }

    private val statusBarHeight: Int
        // 在 Activity 或 Fragment 中获取状态栏高度
        get() {
            // getIdentifier returns 0 when the platform dimen is not found, and the getter then
            // yields 0, leaving the toolbar with no top padding.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId)
            }
            return 0
        }

    internal fun loadData(page: Int) {
        progressBar.visibility = View.VISIBLE  // 显示加载

        // The request runs on the IO dispatcher inside lifecycleScope, so it is cancelled with the
        // activity, and all view updates switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.myfavaApiService.getComicList(
                    page,
                    member_id
                )

                withContext(Dispatchers.Main) {
                    // The response's list replaces the adapter's contents entirely, and scrolling
                    // to 0 starts the new page at its top.
                    adapter.updateData(response.data)
                    updatePageInfo(page, response.totalPages)
                    recyclerView.scrollToPosition(0)  // 滚到顶部
                }


            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE  // 出错时隐藏加载
                    Toast.makeText(this@MyFavaActivity, "加载失败: " + e.message, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    // 更新页面信息
    internal fun updatePageInfo(current: Int, total: Int) {
        // For example, updatePageInfo(3, 7) shows "第3页 / 共7页", lets Prev load page 2, and lets
        // Next go up to page 7.
        progressBar.visibility = View.GONE // 完成加载，隐藏加载提示

        currentPage = current
        totalPages = total
        tvPageInfo.text = "第${current}页 / 共${total}页"
    }

    private fun getUserId_2(): Int {
        val sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // The default of -1 is the value removeFavorite checks to detect a user who is not logged
        // in.
        val userId = sharedPreferences.getInt("userid", -1) // 默认值为 -1

        return userId
    }


    // 弹出对话框输入页码
    private fun showPageJumpDialog() {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        btnConfirm.setOnClickListener { v: View? ->
            val input = editPage.text.toString()
            if (input.isNotEmpty()) {
                try {
                    val page = input.toInt()
                    // With totalPages 5, an input of 6 or 0 is rejected and the error asks for a
                    // number less than 6. Text such as "abc", or a number too large for Int,
                    // throws NumberFormatException and lands in the catch.
                    if (page in 1..totalPages) {
                        loadData(page)
                        dialog.dismiss()
                    } else {
                        editPage.error = "请输入小于" + (totalPages + 1) + "的页数"
                    }
                } catch (e: NumberFormatException) {
                    editPage.error = "请输入有效数字"
                }
            } else {
                editPage.error = "请输入页码"
            }
        }

        dialog.show()

        // 自动聚焦并弹出键盘
        editPage.requestFocus()
        val window = dialog.window
        if (window != null) {
            // The soft input mode is set on the dialog's own window after show, so the keyboard
            // opens with the page field focused.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun removeFavorite(comicId: Int) {
        // -1 comes from getUserId_2 when no id was saved.
        if (member_id == -1) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show()
            return
        }

        // 弹出二次确认框
        AlertDialog.Builder(this)
            .setTitle("取消收藏")
            .setMessage("确定取消此漫画吗？")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first; the network removal then runs asynchronously.
                performRemoveFavorite(comicId)  // 确认后执行删除
            }
            .setNegativeButton("取消", null)  // 取消按钮，直接关闭
            .show()
    }

    private fun performRemoveFavorite(comicId: Int) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitClient.myfavaApiService.removeFavorite(
                    comicId,
                    member_id
                )
                withContext(Dispatchers.Main) {
                    // Only a status of 1 changes the local list, and any other status only shows
                    // the server's message.
                    if (response.status == 1) {  // 1 代表成功
                        // 本地移除
                        val updatedList = adapter.myitems.toMutableList()
                        updatedList.removeAll { it.id == comicId }
                        adapter.updateData(updatedList)

                        Toast.makeText(
                            this@MyFavaActivity,
                            response.msg,
                            Toast.LENGTH_SHORT
                        ).show()

                        // 如果页面空了，切换到上一页
                        if (adapter.itemCount == 0 && currentPage > 1) {
                            loadData(currentPage - 1)
                        }
                    } else {
                        Toast.makeText(
                            this@MyFavaActivity,
                            "取消收藏失败: " + response.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@MyFavaActivity,
                        "网络错误: " + e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    // 获取 imgUrl 的方法
    private fun getimgUrl(): String {
        val sharedPreferences = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val jsonString = sharedPreferences.getString("imgUrl", null) // 获取 JSON 字符串

        // 使用 Gson 将 JSON 字符串转换为 String 列表
        val gson = Gson()
        // The preference value is expected to be a JSON array of strings, which Gson turns into an
        // Array<String>.
        val imgUrlList = gson.fromJson(jsonString, Array<String>::class.java)

        // Only the last entry of the array is used. An empty array makes last() throw
        // NoSuchElementException.
        return imgUrlList.toList().last()
    }
}
