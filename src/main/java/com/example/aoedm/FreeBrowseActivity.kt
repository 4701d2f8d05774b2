/*
 * Plays one HLS episode whose URL, episode label, title and anime id arrive as intent extras, and
 * lets the viewer toggle a server-side favourite for that anime. onCreate binds views, wires
 * clicks, arms a 15-second startup timeout, goes immersive and calls initPlayer, which builds a
 * cache-backed source, starts playback and adds a listener. Reaching READY cancels the timeout and
 * starts a 500 ms progress loop; an error or the timeout stops the player and detaches the
 * playback click handlers. Favourite state lives in isFavorite and changes only through three
 * OkHttp callbacks that return to the UI thread.
 */
package com.example.aoedm

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView

import com.example.aoedm.DataClass.MediaCache

import java.io.IOException

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FreeBrowseActivity : AppCompatActivity() {
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var playerView: PlayerView
    private lateinit var topControls: LinearLayout
    private lateinit var controlsContainer: LinearLayout
    /**
     * Visible only outside immersive mode; enterFullScreen and the fullscreen branch of
     * toggleFullScreen hide it and show btnExitFull instead.
     */
    private lateinit var fullscreenContainer: LinearLayout // 全屏按钮的容器
    private lateinit var seekBar: SeekBar
    private lateinit var tvTitle: TextView
    /**
     * Tracks only what toggleFullScreen last applied. enterFullScreen goes immersive without
     * setting it, so it stays false after onCreate even though the screen is full.
     */
    private var isFullscreen = false
    private lateinit var btnBack: ImageButton
    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnVolume: ImageButton
    private lateinit var currentTimeTextView: TextView
    private lateinit var totalTimeTextView: TextView
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var volumeLayout: View
    /**
     * True between the touch start and touch end on seekBar; the progress loop skips updates
     * meanwhile so it does not move the thumb under the finger.
     */
    private var isDraggingSeekBar = false
    private lateinit var txtDbo: TextView
    private lateinit var btnCopy: ImageButton

    /**
     * btnFava and btnFavaPink are never shown together; updateControlsVisibility and
     * updateFavoriteButtonUI choose one by isFavorite.
     */
    private lateinit var btnFava: ImageButton       // 未收藏的“心”
    private lateinit var btnFavaPink: ImageButton   // 已收藏的“粉色心”
    private lateinit var btnExitFull: ImageButton   // 退出全屏按钮

    // 进入页面需要带过来的数据
    private var vodUrl: String = ""
    /**
     * Shown after the title in tvTitle and otherwise unused; empty when the extra is absent.
     */
    private var vodNum: String = ""
    private var aTitle: String = ""

    private lateinit var loadingProgress: ProgressBar
    /**
     * The handler and runnable are set together in startPlaybackTimeout and cleared together in
     * cancelPlaybackTimeout, so a null runnable means no timeout is pending.
     */
    private var playbackTimeoutHandler: Handler? = null
    private var playbackTimeoutRunnable: Runnable? = null
    /**
     * 15 * 1000 = 15000 ms that the player has to reach STATE_READY before playback is treated as
     * failed.
     */
    private val PLAYBACK_TIMEOUT_MS = 15 * 1000L  // 15秒超时

    private var isFavorite = false

    private var playerJob: Job? = null
    /**
     * Stays -1 when the intent has no animeId extra; it is still sent as news_id in the favourite
     * requests.
     */
    private var animeId: Int = -1
    /**
     * One client shared by the check, add and remove requests.
     */
    private val okHttpClient = OkHttpClient()

    @OptIn(UnstableApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_free_browse)

        // 设置系统栏颜色等沉浸式效果
        window.statusBarColor = android.graphics.Color.BLACK
        window.navigationBarColor = android.graphics.Color.BLACK

        playerView = findViewById(R.id.player_view)
        topControls = findViewById(R.id.top_controls)
        controlsContainer = findViewById(R.id.controls_container)
        fullscreenContainer = findViewById(R.id.fullscreen_container)
        seekBar = findViewById(R.id.seek_bar)
        tvTitle = findViewById(R.id.tv_title)
        txtDbo = findViewById(R.id.txt_dbo)
        currentTimeTextView = findViewById(R.id.tv_current_time)
        totalTimeTextView = findViewById(R.id.tv_total_time)
        volumeSeekBar = findViewById(R.id.volume_slider)
        volumeLayout = findViewById(R.id.volume_container)
        btnBack = findViewById(R.id.btn_back)
        btnPlayPause = findViewById(R.id.btn_play_pause)
        btnVolume = findViewById(R.id.btn_volume)
        btnFava = findViewById(R.id.btn_fava)
        btnFavaPink = findViewById(R.id.btn_favaPink)
        btnExitFull = findViewById(R.id.btn_exit_full)
        loadingProgress = findViewById(R.id.loading_progress)
        btnCopy = findViewById(R.id.btn_copy)

        // Copies the combined "title episode" text from tvTitle, not aTitle alone.
        btnCopy.setOnClickListener {
            copyToClipboard(tvTitle.text.toString())
        }

        // 获取传入的数据
        animeId = intent.getIntExtra("animeId", -1)
        vodUrl = intent.getStringExtra("vodUrl") ?: ""
        vodNum = intent.getStringExtra("vodNum") ?: ""
        aTitle = intent.getStringExtra("aTitle") ?: ""

        // 显示集数与标题
        tvTitle.text = "$aTitle $vodNum"

        // 提示文本 5 秒后隐藏
        Handler(Looper.getMainLooper()).postDelayed({
            // Only the hint view is hidden; the posted runnable is not tied to the player or the
            // timeout.
            txtDbo.visibility = View.GONE
        }, 5* 1000)

        // 初始化 ExoPlayer
        exoPlayer = ExoPlayer.Builder(this).build()
        playerView.player = exoPlayer

        // 返回按钮 -> 关闭当前页面
        btnBack.setOnClickListener {
            finish()
        }

        // 收藏按钮 -> 添加收藏
        btnFava.setOnClickListener {
            onFavaClick()
        }

        btnExitFull.setOnClickListener {
            // enterFullScreen leaves isFullscreen false, so it is forced to true here;
            // toggleFullScreen then flips it to false and takes the exit branch (portrait, system
            // bars back).
            isFullscreen = true
            toggleFullScreen()
        }

        // 播放键点击
        btnPlayPause.setOnClickListener {
            // Three cases: ended restarts from 0, playing pauses and shows the controls, anything
            // else plays and hides them. playerView's click handler below repeats the same logic.
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                // 播放完后，点击播放键可从头开始播放
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
                updateControlsVisibility(false)
            } else if (exoPlayer.isPlaying) {
                exoPlayer.pause()
                updateControlsVisibility(true)
            } else {
                exoPlayer.play()
                updateControlsVisibility(false)
            }
        }

        // 播放器点击 -> 切换播放/暂停
        playerView.setOnClickListener {
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                // 播放完后，点击播放器可从头开始播放
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
                updateControlsVisibility(false)
            } else if (exoPlayer.isPlaying) {
                exoPlayer.pause()
                updateControlsVisibility(true)
            } else {
                exoPlayer.play()
                updateControlsVisibility(false)
            }
        }

        // 全屏按钮容器 -> 切换全屏
        fullscreenContainer.setOnClickListener {
            toggleFullScreen()
        }

        // 音量按钮 -> 显示/隐藏音量条
        btnVolume.setOnClickListener {
            volumeLayout.visibility = if (volumeLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // 启动播放超时检测
        startPlaybackTimeout()

        // 默认进入全屏
        enterFullScreen()

        // 初始化播放器并开始播放
        initPlayer()

        // 进度条拖动
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDraggingSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isDraggingSeekBar = false
                // seekBar's max and progress are kept in milliseconds by updateTimeText, so the
                // thumb position is passed to seekTo as-is.
                exoPlayer.seekTo(seekBar.progress.toLong())
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags rewrite the label here; programmatic updates from
                    // updateTimeText set the label themselves.
                    currentTimeTextView.text = formatTime(progress.toLong())
                }
            }
        })
    }

    /**
     * 启动超时检测，如果超时后还未进入就绪状态，
     * 则显示提示，停止播放，禁用点击事件并显示控制条。
     */
    private fun startPlaybackTimeout() {
        // Runs on the main looper so the runnable can touch views and the player directly.
        playbackTimeoutHandler = Handler(Looper.getMainLooper())
        playbackTimeoutRunnable = Runnable {
            // 超时后若仍未进入播放状态，则视为播放失败
            if (exoPlayer.playbackState != Player.STATE_READY) {
                Toast.makeText(this, "播放失败，请检查网络或视频失效", Toast.LENGTH_SHORT).show()
                exoPlayer.stop() // 停止播放器，释放资源

                // 禁用点击事件
                playerView.setOnClickListener(null)
                playerView.isClickable = false
                btnPlayPause.setOnClickListener(null)
                btnPlayPause.isClickable = false
                fullscreenContainer.setOnClickListener(null)
                fullscreenContainer.isClickable = false

                // Drops the hide-navigation and fullscreen flags, so the system bars reappear
                // while the layout still extends behind them.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )

                // 显示控制条
                updateControlsVisibility(true)
            }
        }

        // 延迟执行 runnable
        playbackTimeoutHandler?.postDelayed(playbackTimeoutRunnable!!, PLAYBACK_TIMEOUT_MS)
    }

    /**
     * 取消超时检测，避免后续还在回调。
     * 当播放成功或播放器停止时调用。
     */
    private fun cancelPlaybackTimeout() {
        // When the handler is already null the safe call skips the whole call, so the !! argument
        // is not evaluated and repeated calls from READY, onStop and onDestroy do nothing.
        playbackTimeoutHandler?.removeCallbacks(playbackTimeoutRunnable!!)
        playbackTimeoutHandler = null
        playbackTimeoutRunnable = null
    }

    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "Copied Text" is only the clip's label; the copied content is the text argument.
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "已复制标题", Toast.LENGTH_SHORT).show()
    }

    private fun initPlayer() {
        // The cache wraps the default upstream source; FLAG_IGNORE_CACHE_ON_ERROR makes a read
        // fall back to the upstream source when the cache errors.
        val cache = MediaCache.getCache(this)
        val dataSourceFactory = DefaultDataSource.Factory(this)
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        // vodUrl may be empty if the extra was missing; the error callback or the 15 s timeout
        // then handles the failure.
        val mediaItem = MediaItem.fromUri(vodUrl)
        val mediaSource: MediaSource =
            HlsMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem)

        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()

        // 设定音量进度
        volumeSeekBar.max = 100
        // Maps the player's 0.0–1.0 volume onto the 0–100 slider, e.g. 1.0f becomes 100.
        volumeSeekBar.progress = (exoPlayer.volume * 100).toInt()

        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
                // Inverse of the mapping above, e.g. progress 75 gives volume 0.75f.
                exoPlayer.volume = progress / 100f
            }
            override fun onStartTrackingTouch(sb: SeekBar) {}
            override fun onStopTrackingTouch(sb: SeekBar) {}
        })

        // 播放器监听
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    // READY can be reached again after buffering or a seek. Each time this
                    // re-posts the 3 s auto-hide and restarts the progress loop, which cancels the
                    // previous loop first.
                    Player.STATE_READY -> {
                        cancelPlaybackTimeout() // 播放成功，取消超时检测
                        // 3 秒后自动隐藏控制条
                        Handler(Looper.getMainLooper()).postDelayed({
                            updateControlsVisibility(false)
                        }, 3000)
                        updateTimeText()
                        startProgressUpdater()
                    }
                    // Controls are shown so the play button can restart from 0 via the ENDED
                    // branch of the click handlers.
                    Player.STATE_ENDED -> {
                        // 播放完成
                        updateControlsVisibility(true)
                    }
                }
            }

            // Same teardown as the timeout runnable, plus cancelling the timeout so it cannot fire
            // and show a second toast.
            override fun onPlayerError(error: PlaybackException) {
                // 在播放失败时同样禁用FullScreen 跟 fullscreenContainer
                // 1) 先立即 stop() 播放器，释放资源
                exoPlayer.stop()
                // 2) 取消播放超时的 Runnable
                cancelPlaybackTimeout()
                playerView.setOnClickListener(null)
                playerView.isClickable = false
                btnPlayPause.setOnClickListener(null)
                btnPlayPause.isClickable = false
                fullscreenContainer.setOnClickListener(null)
                fullscreenContainer.isClickable = false

                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                )
                updateControlsVisibility(true)
                Toast.makeText(this@FreeBrowseActivity, "播放失败，手机没网络或视频失效", Toast.LENGTH_SHORT).show()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
            }
        })

        // 进入页面后检查是否收藏 -> 更新 UI
        checkFavoriteStatus()
    }

    /**
     * 控制顶部栏/底部栏以及播放/收藏按钮的显示或隐藏
     */
    private fun updateControlsVisibility(show: Boolean) {
        // 顶部和底部控制栏
        topControls.visibility = if (show) View.VISIBLE else View.GONE
        controlsContainer.visibility = if (show) View.VISIBLE else View.GONE

        // 播放/暂停、音量按钮
        btnPlayPause.visibility = if (show) View.VISIBLE else View.GONE
        btnVolume.visibility = if (show) View.VISIBLE else View.GONE

        // 收藏按钮随控制条显示或隐藏
        if (isFavorite) {
            // 已收藏 -> 显示粉色心
            btnFava.visibility = View.GONE
            // The pink heart follows the control bar only when isFavorite is true; the plain heart
            // is forced hidden either way.
            btnFavaPink.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            // 未收藏 -> 显示普通心
            btnFava.visibility = if (show) View.VISIBLE else View.GONE
            btnFavaPink.visibility = View.GONE
        }

        // Only hiding closes the volume panel; showing the controls leaves it closed until
        // btnVolume is tapped.
        if (!show) {
            // 注意音量面板也需要隐藏
            findViewById<View>(R.id.volume_container).visibility = View.GONE
        }
    }

    /**
     * 更新进度条
     */
    private fun startProgressUpdater() {
        // Cancelling first keeps at most one loop running. lifecycleScope ends the loop when the
        // activity is destroyed, and onStop cancels it earlier.
        playerJob?.cancel()
        playerJob = lifecycleScope.launch {
            while (isActive) {
                // Paused playback leaves the labels frozen, which is why READY and the drag
                // handler update them separately.
                if (!isDraggingSeekBar && exoPlayer.isPlaying) {
                    updateTimeText()
                }
                delay(500)
            }
        }
    }

    private fun updateTimeText() {
        val currentPosition = exoPlayer.currentPosition
        val duration = exoPlayer.duration
        // Duration and position are converted to Int milliseconds, so seekBar works in ms
        // throughout.
        seekBar.max = duration.toInt()
        seekBar.progress = currentPosition.toInt()

        currentTimeTextView.text = formatTime(currentPosition)
        totalTimeTextView.text = formatTime(duration)
    }

    /**
     * Integer minutes and seconds, e.g. 125000 ms gives 125 s, then 2 min 5 s, so "02:05"; minutes
     * are not wrapped into hours, so 3,700,000 ms gives "61:40".
     */
    private fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        val mins = seconds / 60
        val secs = seconds % 60
        return String.format("%02d:%02d", mins, secs)
    }

    /**
     * Flip first, then apply the new mode, so the branch taken is the opposite of the state before
     * the call.
     */
    private fun toggleFullScreen() {
        // 取反
        isFullscreen = !isFullscreen

        if (isFullscreen) {
            // 全屏模式：横向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )

            // 在全屏模式下 -> 隐藏控制条
            updateControlsVisibility(false)

            // 播放已结束则从头播放，暂停则继续播放
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                // 如果播放已经结束，则重置到起始位置并自动播放
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
            } else if (!exoPlayer.isPlaying) {
                // 如果暂停了，则播放
                exoPlayer.play()
            }

            // 隐藏全屏按钮容器，显示退出全屏按钮
            fullscreenContainer.visibility = View.GONE
            btnExitFull.visibility = View.VISIBLE
        } else {
            // 退出全屏：竖向
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    )

            // 退出全屏后，恢复全屏按钮容器
            fullscreenContainer.visibility = View.VISIBLE
            btnExitFull.visibility = View.GONE

            // 退出全屏后，重置padding
            val rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
            // Safe call tolerates a layout without root_layout; padding is reset so the portrait
            // player is not left with leftover insets.
            rootLayout?.setPadding(0, 0, 0, 0)

            // 延迟请求重新布局
            Handler(Looper.getMainLooper()).postDelayed({
                playerView.requestLayout()
            }, 100)
        }
    }

    /**
     * Unlike the fullscreen branch of toggleFullScreen, it does not lock landscape, touch playback
     * or change isFullscreen.
     */
    private fun enterFullScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        // 隐藏全屏按钮容器 (全屏时不显示)
        fullscreenContainer.visibility = View.GONE
        // 显示退出全屏按钮
        btnExitFull.visibility = View.VISIBLE
    }

    // =========================================================
    // 下面是与收藏相关的方法（检查、添加、删除）
    // =========================================================

    /**
     * 检查当前 (userId, animeId) 是否已收藏
     */
    private fun checkFavoriteStatus() {
        val userId = getUserId_2()
        if (userId == -1) {
            return
        }

        // The check request carries action=check and the reply, once trimmed, must equal
        // "favorited" exactly; any other body, including an empty one, reads as not favourited.
        val url = "https://api.videoapp.example/freefava.php?action=check&member_id=$userId&news_id=$animeId"
        val request = Request.Builder().url(url).build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure also resets isFavorite to false, so the plain heart shows.
                runOnUiThread {
                    isFavorite = false
                    updateFavoriteButtonUI()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on OkHttp's worker thread; only the resulting string is passed
                // to the UI thread.
                val responseText = response.body?.string()?.trim() ?: ""
                runOnUiThread {
                    isFavorite = (responseText == "favorited")
                    updateFavoriteButtonUI()
                }
            }
        })
    }

    /**
     * 根据 isFavorite 值，更新收藏按钮UI
     */
    private fun updateFavoriteButtonUI() {
        // 收藏按钮随控制条显示或隐藏
        val shown = topControls.visibility
        if (isFavorite) {
            btnFava.visibility = View.GONE
            btnFavaPink.visibility = shown
        } else {
            btnFava.visibility = shown
            btnFavaPink.visibility = View.GONE
        }

        // The pink heart's click listener is attached only here, so it does nothing until the
        // first check, add or remove response has updated the UI.
        btnFavaPink.setOnClickListener { onFavaPinkClick() }
    }

    /**
     * 未收藏状态 -> 用户点击 btnFava
     */
    private fun onFavaClick() {
        val userId = getUserId_2()
        if (userId == -1) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        // Only a server reply containing "success" sets isFavorite; the UI does not change while
        // the request is in flight.
        addFavorite(userId, animeId)
    }

    /**
     * 已收藏状态 -> 用户点击 btnFavaPink
     */
    private fun onFavaPinkClick() {
        val userId = getUserId_2()
        if (userId == -1) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        removeFavorite(userId, animeId)
    }

    /**
     * 添加收藏
     */
    private fun addFavorite(userId: Int, newsId: Int) {
        // Unlike the check and remove requests, this URL has no action parameter.
        val url = "https://api.videoapp.example/freefava.php?member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@FreeBrowseActivity, "收藏失败", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                val responseText = response.body?.string()
                runOnUiThread {
                    // A substring match, so any reply containing "success" counts; otherwise the
                    // raw reply, or "null" for no body, is shown in the toast.
                    if (responseText != null && responseText.contains("success")) {
                        isFavorite = true
                        updateFavoriteButtonUI()
                        Toast.makeText(this@FreeBrowseActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@FreeBrowseActivity, "收藏失败: $responseText", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * 移除收藏
     */
    private fun removeFavorite(userId: Int, newsId: Int) {
        val url = "https://api.videoapp.example/freefava.php?action=remove&member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    Toast.makeText(this@FreeBrowseActivity, "取消收藏失败", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onResponse(call: Call, response: Response) {
                val responseText = response.body?.string()
                runOnUiThread {
                    // Same success rule as addFavorite; on success isFavorite becomes false and
                    // the plain heart replaces the pink one.
                    if (responseText != null && responseText.contains("success")) {
                        isFavorite = false
                        updateFavoriteButtonUI()
                        Toast.makeText(this@FreeBrowseActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@FreeBrowseActivity, "取消收藏失败: $responseText", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * 从 SharedPreferences 获取 userid
     */
    private fun getUserId_2(): Int {
        val sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE)
        // -1 is the value the favourite methods treat as not logged in.
        return sharedPreferences.getInt("userid", -1)
    }

    override fun onStart() {
        super.onStart()
        // 回到前台时，恢复 onStop 取消的进度更新和超时检测
        when (exoPlayer.playbackState) {
            Player.STATE_READY -> startProgressUpdater()
            // The null check keeps a second timeout from being posted while one is pending, such
            // as the one from onCreate; after onStop cleared it, a still-buffering player gets a
            // fresh 15 s.
            Player.STATE_BUFFERING -> if (playbackTimeoutRunnable == null) startPlaybackTimeout()
        }
    }

    override fun onStop() {
        super.onStop()
        // Activity 不可见时取消超时检测，避免内存泄漏
        cancelPlaybackTimeout()
        // Stops the progress loop; onStart restarts it only if the player is READY again.
        playerJob?.cancel()
        // Paused rather than stopped, so the position is kept for when the screen returns.
        exoPlayer.pause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // 再次保险取消超时检测
        cancelPlaybackTimeout()
        // 释放播放器
        exoPlayer.release()
    }
}
