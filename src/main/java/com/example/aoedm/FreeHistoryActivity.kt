/*
 * Shows a two-column grid of entries read from FreeHistoryManager, with a back button and a button
 * that clears them all after confirmation. onCreate draws the layout under the transparent status
 * bar and pads the toolbar by the status bar height. It then builds an adapter that starts empty
 * and is given an image URL from shared preferences, and calls loadData. Both loading and clearing
 * replace the adapter's data on the main thread, so that adapter field is the one piece of shared
 * state.
 */
package com.example.aoedm

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.FreeHistoryManager
import com.example.aoedm.MyAdapter.FreeHistoryAdapter
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeHistoryActivity : AppCompatActivity() {
    private lateinit var historyManager: FreeHistoryManager
    private lateinit var adapter: FreeHistoryAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnBack: ImageButton
    private lateinit var btnRemoveAll : TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_history)

        // 设置全屏和透明状态栏
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            // LAYOUT_FULLSCREEN lets content extend under the status bar, which is why the toolbar
            // gets top padding below.
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )
        }

        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 为toolbar添加状态栏高度padding
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // When the status bar height resource is missing this is 0, so the toolbar keeps no extra
        // top space.
        val statusBarHeight = getStatusBarHeight()
        toolbar.setPadding(toolbar.paddingLeft,
            statusBarHeight,
            toolbar.paddingRight,
            toolbar.paddingBottom)

        recyclerView = findViewById(R.id.recyclerView)
        btnBack = findViewById(R.id.btnBack)
        btnRemoveAll=findViewById(R.id.remove_allhistory)

        historyManager = FreeHistoryManager(this)

        // 网格布局，每行2个item
        recyclerView.layoutManager = GridLayoutManager(this, 2)

        // getimgUrl runs here, during onCreate, before any data exists; the grid stays empty until
        // loadData delivers the list.
        adapter = FreeHistoryAdapter(this, emptyList(),getimgUrl())
        recyclerView.adapter = adapter

        // 加载数据
        loadData()

        btnRemoveAll.setOnClickListener {
            showClearAllDialog()
        }

        btnBack.setOnClickListener {
            // 返回
            finish()
        }
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when no such dimen exists, which the check below treats as
        // height 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun loadData() {
        // The list is read on the IO dispatcher; the adapter may only be touched on Main, hence
        // the switch below.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val historyList = historyManager.getHistoryList()
                withContext(Dispatchers.Main) {
                    adapter.updateData(historyList)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@FreeHistoryActivity,
                        "加载数据失败: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun showClearAllDialog() {
        AlertDialog.Builder(this)
            .setTitle("清空记录")
            .setMessage("确定要清空所有浏览历史记录吗？")
            .setPositiveButton("确定") { _, _ ->
                FreeHistoryManager(this).clearAllHistory()
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // The grid is emptied directly rather than reloaded from the manager.
                        adapter.updateData(emptyList())
                        Toast.makeText(this@FreeHistoryActivity, "已清空所有浏览记录", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * Parses the JSON string array stored under "imgUrl" in "url_prefs" and returns its last
     * element, e.g. ["a","b"] gives "b".
     */
    private fun getimgUrl():String{
        val sharedPreferences = getSharedPreferences("url_prefs", MODE_PRIVATE)
        val imgUrlJson = sharedPreferences.getString("imgUrl", null)
        val imgUrlArray = Gson().fromJson(imgUrlJson, Array<String>::class.java)
        val imgUrl =imgUrlArray.toList().last()

        return imgUrl
    }
}
