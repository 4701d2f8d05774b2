/*
 * Shows one page at a time of search results for the keyword passed in the launching Intent, in a
 * two-column grid, with Prev, Next and jump-to-page controls. onCreate binds the views, reads the
 * keyword, closes the screen if the keyword is empty, wires the buttons and requests page 1.
 * loadData sends an asynchronous request through RetrofitClient. A successful reply replaces
 * comicList with that page, pushes it to the adapter and refreshes the page label. currentPage and
 * totalPages change only on a successful reply, so the paging bounds always follow the last page
 * that actually loaded.
 */
package com.example.aoedm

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
import com.example.aoedm.DataClass.FreeSearchResponse
import com.example.aoedm.DataClass.RetrofitClient
import com.example.aoedm.MyAdapter.FreeRecyclerAdapter
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FreeSearchActivity : AppCompatActivity() {


    //页面配置
    private var currentPage = 1
    /**
     * Starting at 1 blocks Next before the first reply, because currentPage < totalPages is false,
     * and it lets the jump dialog accept only page 1.
     */
    private var totalPages = 1 // 用于存储总页数，由API返回，作为边界控制，以防溢出
    //存储后端导入信息
    private val comicList = mutableListOf<FreeItem>()
    private lateinit var adapter: FreeRecyclerAdapter

    /**
     * This is set once in onCreate and reused by every loadData call, so paging always stays
     * within the same search.
     */
    private var currentKeyword: String = ""

    //各元素
    private lateinit var recyclerView: RecyclerView
    private lateinit var pageIndicator: TextView
    private lateinit var soTitleText: TextView
    private lateinit var btnBack: ImageButton
    private lateinit var btnHistory: ImageButton
    private lateinit var btnPrev: Button
    private lateinit var btnNext: Button
    private lateinit var btnJumpToPage:Button
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // 沉浸式状态栏设置
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        //toolbar状态栏处理，顶部留出状态栏高度
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the system dimension is not found this is 0, and the toolbar gets no extra top
        // padding.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(
            toolbar.paddingLeft,
            statusBarHeight,  // 这里正确设置顶部Padding
            toolbar.paddingRight,
            toolbar.paddingBottom
        )

        // 绑定 View
        recyclerView = findViewById(R.id.recyclerView)
        pageIndicator = findViewById(R.id.pageIndicator)
        soTitleText = findViewById(R.id.so_titleText)
        btnBack = findViewById(R.id.btnBack)
        btnHistory = findViewById(R.id.btnHistory)
        btnPrev = findViewById(R.id.btnPrev)
        btnNext = findViewById(R.id.btnNext)
        btnJumpToPage = findViewById(R.id.btnJumpToPage)
        progressBar = findViewById(R.id.progressBar)

        // 初始化 RecyclerView
        val layoutManager = GridLayoutManager(this, 2)//2列布局
        recyclerView.layoutManager = layoutManager

        //创建adapter，初始数据为空
        adapter = FreeRecyclerAdapter(this, emptyList(), getimgUrl())
        recyclerView.adapter = adapter

        // 从 Intent 获取搜索关键词并触发首次搜索
        currentKeyword = intent.getStringExtra("keyword") ?: ""

        // A missing extra becomes "" through the elvis operator, so a missing keyword and an empty
        // keyword both close the screen before any listener is set or any request is sent.
        if (currentKeyword.isEmpty()) {
            Toast.makeText(this, "搜索关键词不能为空", Toast.LENGTH_SHORT).show()
            finish() // 没有关键词就退出
            return
        }
        soTitleText.text = currentKeyword
        // 冲突缓解：阻止点击事件穿透到列表
        val bottomLayout = findViewById<LinearLayout>(R.id.bottomNavigation)
        // With a click listener and isClickable set, the bottom bar consumes taps that land on it.
        bottomLayout.setOnClickListener { /* 空实现，消费事件 */ }
        bottomLayout.isClickable = true
        bottomLayout.isFocusable = true
        // 设置监听器
        btnBack.setOnClickListener { finish() }
        btnHistory.setOnClickListener {
            val intent = Intent(this, FreeHistoryActivity::class.java)
            startActivity(intent)
        }
        btnPrev.setOnClickListener {
            // This keeps the page at 1 or above; on page 1 the button does nothing.
            if (currentPage > 1) {
                loadData(currentPage - 1)
            }
        }

        btnNext.setOnClickListener {
            //当前页需小于总页数，否则页无尽增长溢出
            if (currentPage < totalPages) {
                loadData(currentPage + 1)
            }
        }

        btnJumpToPage.setOnClickListener {
            showPageJumpDialog()
        }
        loadData(currentPage)
    }
    //获取状态栏高度方法
    private fun getStatusBarHeight(): Int {
        var result = 0
        // getIdentifier returns 0 when no such resource exists, which the check below relies on.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android") //查找系统 status_bar_height 对应的 ID
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId) //根据ID获取dimen类型数值
        }
        return result
    }
    // 网络请求数据
    private fun loadData(page: Int) {
        //加载动画
        progressBar.visibility = View.VISIBLE

        val service = RetrofitClient.freeSearchApiService

        // 发起 GET 请求
        service.search(currentKeyword, page).enqueue(object : Callback<FreeSearchResponse> {
            override fun onResponse(call: Call<FreeSearchResponse>, response: Response<FreeSearchResponse>) {
                //响应成功+页面存在数据，更新data
                if (response.isSuccessful) {
                    response.body()?.let { freeResponse ->

                        // 后端返回的数据列表
                        val newData = freeResponse.data
                        //总页数
                        totalPages = freeResponse.totalPages
                        // The page is committed only here, so if a request for page 3 fails while
                        // on page 2, the label and the bounds stay at page 2.
                        currentPage = page
                        // 第一页时清空旧数据
                        if (page == 1) {
                            comicList.clear() // 清空旧数据
                        }
                        // 运行时：逻辑上是“总是新的”，底层是“先清空旧容器，再装入新数据
                        comicList.clear()
                        // After the clear above, the list holds only the requested page; results
                        // from earlier pages are not kept.
                        comicList.addAll(newData) // 装入新数据
                        // 更新 Adapter 数据源
                        adapter.updateData(comicList)
                        //重置页码位置，保证换页后从头开始显示
                        recyclerView.scrollToPosition(0)
                        // 更新状态指示器（同时隐藏加载动画）
                        updatePageIndicator()
                        }
                    //响应失败
                    } else {
                        progressBar.visibility = View.GONE
                        // A non-2xx reply shows its HTTP status code, and the current page stays
                        // as it was.
                        Toast.makeText(this@FreeSearchActivity, "请求失败: ${response.code()}", Toast.LENGTH_SHORT).show()
                    }
                }
            override fun onFailure(call: Call<FreeSearchResponse>, t: Throwable) {
                progressBar.visibility = View.GONE
                // t.message is the exception message, which may read "null" in the toast.
                Toast.makeText(this@FreeSearchActivity, "网络请求失败: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    //状态指示器
    private fun updatePageIndicator() {
        progressBar.visibility=View.GONE //加载动画消失
        // With page 2 of 5 this reads "第 2 页 / 共 5 页".
        pageIndicator.text = "第 $currentPage 页 / 共 $totalPages 页"
    }
    // 跳转界面的对话框方法
    private fun showPageJumpDialog() {
        // The layout is inflated with no parent because AlertDialog attaches it through setView.
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_jumptopage, null)
        val editPage = dialogView.findViewById<EditText>(R.id.editPage)
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirm)

        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setTitle("跳转到指定页")
            .create()

        btnConfirm.setOnClickListener {
            val pageStr = editPage.text.toString()
            if (pageStr.isNotEmpty()) {
                try {
                    // toInt throws NumberFormatException for non-digit text or for values outside
                    // the Int range; the catch below handles that.
                    val page = pageStr.toInt()
                    // With totalPages 5, an entry of 0 or 6 sets an error and keeps the dialog
                    // open, while 5 loads that page and closes it.
                    if (page in 1..totalPages) { // 页码校验
                        loadData(page)
                        dialog.dismiss()
                    } else {
                        // The hint names totalPages + 1 as an exclusive bound, so with 5 pages it
                        // says "less than 6".
                        editPage.error = "请输入小于${totalPages+1}的页数"
                    }
                } catch (e: NumberFormatException) {
                    editPage.error = "请输入有效数字"
                }
            } else {
                editPage.error = "请输入页码"
            }
        }
        // 关键：自动弹出键盘（配合窗口参数）
        dialog.show()
        // Focus is requested after show, and the soft input mode below keeps the keyboard open so
        // the user can type straight away.
        editPage.requestFocus()
        // 额外确保键盘显示
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    /**
     * Reads a JSON string array stored under "imgUrl" in the "url_prefs" preferences and parses it
     * with Gson.
     */
    private fun getimgUrl(): String {
        val sp = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val imgUrlJson=sp.getString("imgUrl",null)
        //Json解析
        val array = Gson().fromJson(imgUrlJson, Array<String>::class.java)
        // The last entry is used; for ["a","b"] this returns "b".
        return array.toList().last()
        }
    }
