/*
 * Serves as the home screen, with two groups of catalog cards and a member card. Each catalog card
 * maps to a type id. Special ids open dedicated screens, some with an "ifHot" extra, and the rest
 * open a list screen with "classId" set to the id. All catalog cards share one lastClickTime, so
 * any two taps closer than 500 ms count once. The login flag is read from "user_prefs" in onCreate
 * and again on every onResume, so the member card reflects a login made in LoginActivity.
 */
package com.example.aoedm

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

class MainActivity : AppCompatActivity() {
    private lateinit var cardMember: CardView
    private var isLoggedIn = false
    /**
     * Shared by both card groups. It is only updated on accepted taps: with a tap at 1000 ms, a
     * tap at 1300 ms is ignored, and one at 1600 ms is accepted because 1600 − 1000 = 600.
     */
    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // 设置透明的状态
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                )

        // 初始化卡片
        cardMember = findViewById(R.id.cardMember)

        // 检查初始登录状态
        checkLoginStatus()

        // 设置卡片点击事件
        setupClickListener()

        dmClickListeners()
        mhClickListeners()
    }

    private fun dmClickListeners() {
        // Ids 1–3 open DmListActivity with that classId. 4 opens tags, 5–7 open DmHotActivity with
        // ifHot 1–3, and 8 opens the free list.
        val cardMap = mapOf(
            R.id.cardDmAnime to 1,
            R.id.cardDm3d to 2,
            R.id.cardDmPPT to 3,
            R.id.cardDmTag to 4,
            R.id.cardDmMonthly to 5,
            R.id.cardDmTop to 6,
            R.id.cardDmBest to 7,
            R.id.cardDmFree to 8
        )

        cardMap.forEach { (viewId, typeId) ->
            findViewById<CardView>(viewId).setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 500) return@setOnClickListener
                lastClickTime = currentTime

                when(typeId) {
                    5 -> {startActivity(Intent(this, DmHotActivity::class.java).apply { putExtra("ifHot", 1) })}
                    6 -> {startActivity(Intent(this, DmHotActivity::class.java).apply { putExtra("ifHot", 2) })}
                    7 -> {startActivity(Intent(this, DmHotActivity::class.java).apply { putExtra("ifHot", 3) })}
                    4 -> startActivity(Intent(this, DmTagsActivity::class.java))
                    8 -> startActivity(Intent(this, FreeListActivity::class.java).apply {})
                    else -> startActivity(Intent(this, DmListActivity::class.java).apply {
                        putExtra("classId", typeId)
                    })
                }
            }
        }
    }

    private fun mhClickListeners() {
        // Ids 1–5 open ListActivity with that classId. 6 opens tags, and 7–10 open HotActivity
        // with ifHot 1–4.
        val cardMap = mapOf(
            R.id.cardMhNovel to 1,
            R.id.cardMhShort to 2,
            R.id.cardMhFan to 3,
            R.id.cardMhWestern to 4,
            R.id.cardMhGallery to 5,
            R.id.cardMhTag to 6,
            R.id.cardMhMonthly to 7,
            R.id.cardMhTop to 8,
            R.id.cardMhBest to 9,
            R.id.cardMhFree to 10
        )

        cardMap.forEach { (viewId, typeId) ->
            findViewById<CardView>(viewId).setOnClickListener {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 500) return@setOnClickListener
                lastClickTime = currentTime
                when(typeId) {
                    6 -> startActivity(Intent(this, TagsActivity::class.java))
                    7 -> {startActivity(Intent(this, HotActivity::class.java).apply { putExtra("ifHot", 1) })}
                    8 -> {startActivity(Intent(this, HotActivity::class.java).apply { putExtra("ifHot", 2) })}
                    9 -> {startActivity(Intent(this, HotActivity::class.java).apply { putExtra("ifHot", 3) })}
                    10 -> {startActivity(Intent(this, HotActivity::class.java).apply { putExtra("ifHot", 4) })}
                    else -> startActivity(Intent(this, ListActivity::class.java).apply {
                        putExtra("classId", typeId)
                    })
                }
            }
        }
    }

    private fun checkLoginStatus() {
        val sharedPrefs = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // Defaults to false when no login has ever been saved.
        isLoggedIn = sharedPrefs.getBoolean("isLoggedIn", false)
    }

    private fun setupClickListener() {
        cardMember.setOnClickListener {
            // isLoggedIn is read at click time, so the target follows the latest checkLoginStatus
            // result rather than its value at setup.
            val activityClass = if (isLoggedIn) MemberActivity::class.java else LoginActivity::class.java
            val intent = Intent(this, activityClass)
            startActivity(intent)
        }
    }

    /**
     * onResume also runs right after onCreate, so the status is read twice at launch. Re-reading
     * here picks up a login saved by LoginActivity once the user navigates back.
     */
    override fun onResume() {
        super.onResume()
        // 返回前台时重新检查登录状态
        checkLoginStatus()
    }
}
