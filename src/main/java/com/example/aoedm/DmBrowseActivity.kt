/*
 * Plays one anime episode passed in the launching intent, after checking the stored login against
 * the server. onCreate records a watch-history entry and wires the controls. On a fresh start it
 * then checks the user id, token and VIP expiry, calls startPlaybackTimeout and then
 * loadVideoUrls. The fetched primary URL goes to initPlayer, and a player error switches once to
 * the second URL. An 18-second timeout, cancelled once the player reaches STATE_READY, disables
 * the controls if playback never starts. Favorite checks, error reports and URL requests go
 * through OkHttp, whose callbacks hop back with runOnUiThread before touching views.
 */
package com.example.aoedm

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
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
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import com.example.aoedm.DataClass.AnimeItem
import com.example.aoedm.DataClass.DmHistoryDbHelper
import com.example.aoedm.DataClass.DmHistoryItem
import com.example.aoedm.DataClass.MediaCache
import com.example.aoedm.DataClass.UserChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Holds all player, control and network state itself. The lateinit views are bound in onCreate
 * before any listener can run. exoPlayer is built in onCreate and released in onDestroy.
 */
class DmBrowseActivity : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var exoPlayer: ExoPlayer

    private lateinit var topControls: LinearLayout
    private lateinit var controlsContainer: LinearLayout
    private lateinit var fullscreenContainer: LinearLayout
    private lateinit var seekBar: SeekBar
    private lateinit var currentTimeTextView: TextView
    private lateinit var totalTimeTextView: TextView
    private lateinit var volumeSeekBar: SeekBar
    private lateinit var volumeLayout: View
    private lateinit var btnBack: ImageButton
    private lateinit var btnPlayPause: ImageButton
    private lateinit var btnVolume: ImageButton
    private lateinit var btnFava: ImageButton
    private lateinit var btnReport: ImageButton
    private lateinit var btnFavaPink: ImageButton
    private lateinit var btnExitFull: ImageButton
    private lateinit var loadingProgress: ProgressBar
    private lateinit var btnCopy: ImageButton
    private lateinit var tvTitle: TextView

    private var isFullscreen = false
    /**
     * True between the user's touch start and touch stop on the seek bar. The progress updater
     * skips refreshing while it is set, so the thumb is not pulled back to the playing position
     * mid-drag.
     */
    private var isDraggingSeekBar = false

    /**
     * The single progress-updater coroutine. startProgressUpdater cancels the previous one before
     * launching a new one, and onStop cancels it.
     */
    private var playerJob: Job? = null

    /**
     * Filled from the URL response on an OkHttp thread. Playback needs both to be non-empty;
     * vodUrl is tried first and h264Url only after a player error.
     */
    private var vodUrl = ""
    private var h264Url = ""
    /**
     * Set on the first player error so the fallback switch happens at most once; a second error
     * ends playback.
     */
    private var isAlreadyFallback = false

    private lateinit var animeItem: AnimeItem
    private lateinit var historyItem: DmHistoryItem
    /**
     * Shared client for favorite and report requests; loadVideoUrls builds its own client instead.
     */
    private val okHttpClient = OkHttpClient()

    /**
     * Decides which of btnFava and btnFavaPink can be shown. It stays false until
     * checkFavoriteStatus gets an answer.
     */
    private var isFavorite = false

    // ===============================
    // 播放超时
    // ===============================
    private var playbackTimeoutHandler: Handler? = null
    /**
     * Both are null when no timeout is pending; onStart relies on the runnable being null to
     * decide whether to arm a new one.
     */
    private var playbackTimeoutRunnable: Runnable? = null
    /**
     * Counted from startPlaybackTimeout, so it covers the URL request, buffering and any fallback
     * attempt, since switching to the fallback does not restart it.
     */
    private val PLAYBACK_TIMEOUT_MS = 18000L // 18秒

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dm_browse)

        window.setStatusBarColor(Color.BLACK)
        window.setNavigationBarColor(Color.BLACK)

        playerView = findViewById(R.id.player_view)
        topControls = findViewById(R.id.top_controls)
        controlsContainer = findViewById(R.id.controls_container)
        fullscreenContainer = findViewById(R.id.fullscreen_container)
        seekBar = findViewById(R.id.seek_bar)
        tvTitle = findViewById(R.id.tv_title)
        currentTimeTextView = findViewById(R.id.tv_current_time)
        totalTimeTextView = findViewById(R.id.tv_total_time)
        volumeSeekBar = findViewById(R.id.volume_slider)
        volumeLayout = findViewById(R.id.volume_container)
        btnBack = findViewById(R.id.btn_back)
        btnPlayPause = findViewById(R.id.btn_play_pause)
        btnVolume = findViewById(R.id.btn_volume)
        btnFava = findViewById(R.id.btn_fava)
        btnReport = findViewById(R.id.btn_report)
        btnFavaPink = findViewById(R.id.btn_favaPink)
        btnExitFull = findViewById(R.id.btn_exit_full)
        loadingProgress = findViewById(R.id.loading_progress)
        btnCopy = findViewById(R.id.btn_copy)

        btnCopy.setOnClickListener {
            copyToClipboard(tvTitle.text.toString())
        }

        // The activity cannot work without the parcelable extra under the key animeItem; launching
        // without it throws in onCreate.
        animeItem = intent.getParcelableExtra<AnimeItem>("animeItem")
            ?: throw IllegalStateException("ComicItem not found")

        // The history entry is written on every open, before and regardless of the login and VIP
        // checks, stamped with the open time in epoch milliseconds.
        historyItem = DmHistoryItem(
            animeItem.id.toLong(),
            animeItem.classid.toLong(),
            animeItem.title,
            animeItem.fava.toLong(),
            animeItem.views.toLong(),
            System.currentTimeMillis()
        )
        val helper = DmHistoryDbHelper(this)
        helper.addOrUpdateHistory(historyItem)

        tvTitle.text = animeItem.title
        // enterFullScreen hides the system bars and shows btnExitFull but leaves isFullscreen
        // false, so the toggle state starts out as portrait.
        enterFullScreen()

        exoPlayer = ExoPlayer.Builder(this).build()
        playerView.setPlayer(exoPlayer)

        btnBack.setOnClickListener { finish() }
        btnReport.setOnClickListener { showReportOptionsDialog() }

        // Setting isFullscreen to true first makes toggleFullScreen flip it to false and take the
        // portrait branch, whatever the flag was before.
        btnExitFull.setOnClickListener {
            isFullscreen = true
            toggleFullScreen()
        }

        // A finished video is restarted from position 0 rather than resumed. Otherwise the tap
        // toggles play and pause, showing the controls while paused and hiding them while playing.
        btnPlayPause.setOnClickListener {
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
                updateControlsVisibility(false)
                return@setOnClickListener
            }
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
                updateControlsVisibility(true)
            } else {
                exoPlayer.play()
                updateControlsVisibility(false)
            }
        }

        // Tapping the video itself behaves exactly like the play/pause button.
        playerView.setOnClickListener {
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
                updateControlsVisibility(false)
                return@setOnClickListener
            }
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
                updateControlsVisibility(true)
            } else {
                exoPlayer.play()
                updateControlsVisibility(false)
            }
        }

        // From the starting state (isFullscreen false), the first tap here enters landscape.
        fullscreenContainer.setOnClickListener { toggleFullScreen() }
        btnVolume.setOnClickListener {
            volumeLayout.visibility = if (volumeLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        // ===============================
        // 用户校验 + 播放权限（超时只在这里启动一次）
        // ===============================
        val checker = UserChecker(this)

        // The check and URL load run only on a fresh start. When the activity is recreated with
        // saved state, none of this runs, so no timeout is armed and no URL is requested.
        if (savedInstanceState == null) {
            lifecycleScope.launch {
                val userId = getUserId_2()
                // -1 is what getUserId_2 returns when no user id is stored.
                if (userId == -1) {
                    showLoginPrompt()
                    return@launch
                }

                try {
                    // Seconds, not milliseconds, because usertime is compared against it below.
                    val now = System.currentTimeMillis() / 1000
                    val info = checker.checkUserStatus(userId)
                    val localToken = getToken()

                    // A server token that differs from the stored one means another login replaced
                    // this session. The stored one includes the fallback value getToken returns
                    // when nothing is stored.
                    if (localToken != info.token) {
                        showLoginToken()
                        return@launch
                    }

                    // VIP counts only while its expiry is strictly later than now. With now = 1000
                    // and usertime = 1000, the lock dialog is shown.
                    if (info.usertime > now) {
                        // ✅ 已验证通过，启动播放超时
                        startPlaybackTimeout()
                        // The timeout is armed before the request, so a slow or empty URL fetch
                        // also ends in the timeout's failure handling.
                        loadVideoUrls()
                    } else {
                        showVipLockDialog()
                    }
                } catch (e: Exception) {
                    // Any failure in the status check, such as a network or parse error, only
                    // shows a toast. No dialog appears, nothing is loaded and no timeout is
                    // running.
                    Toast.makeText(this@DmBrowseActivity, "网络失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // ===================================================
    // ✅ 播放超时
    // ===================================================
    private fun startPlaybackTimeout() {
        // Overwrites both fields, so an earlier pending runnable could no longer be removed;
        // onStart only calls this when the runnable is null.
        playbackTimeoutHandler = Handler(Looper.getMainLooper())
        playbackTimeoutRunnable = Runnable {
            // Only a player that has not reached STATE_READY counts as failed; if playback
            // started, the READY callback has normally removed this runnable already.
            if (exoPlayer.playbackState != Player.STATE_READY) {
                Toast.makeText(this, "播放失败，请检查网络或视频失效", Toast.LENGTH_SHORT).show()

                // Stops the player and removes the tap handlers so the video can no longer be
                // started. The back, report and favorite buttons keep working.
                exoPlayer.stop()
                playerView.setOnClickListener(null)
                playerView.isClickable = false
                btnPlayPause.setOnClickListener(null)
                btnPlayPause.isClickable = false
                fullscreenContainer.setOnClickListener(null)
                fullscreenContainer.isClickable = false

                // Replaces the immersive flags with layout-only flags so the system bars are no
                // longer hidden. It then shows the controls so the user can leave.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                updateControlsVisibility(true)
            }
        }
        playbackTimeoutHandler?.postDelayed(playbackTimeoutRunnable!!, PLAYBACK_TIMEOUT_MS)
    }

    /**
     * Removes any pending timeout and clears both fields; with nothing pending it only clears the
     * fields.
     */
    private fun cancelPlaybackTimeout() {
        playbackTimeoutHandler?.let { handler ->
            playbackTimeoutRunnable?.let { handler.removeCallbacks(it) }
        }
        playbackTimeoutHandler = null
        playbackTimeoutRunnable = null
    }

    /**
     * Both buttons finish the activity and the dialog cannot be dismissed, so the player screen
     * never stays open without a login.
     */
    private fun showLoginPrompt() {
        AlertDialog.Builder(this)
            .setTitle("VIP专属番剧")
            .setMessage("登录后开通 VIP 即可浏览番剧")
            .setPositiveButton("去登录") { _, _ ->
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton("关闭") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * The positive button clears the stored login fields and the cached check results, then sends
     * the user to log in again. Closing the dialog finishes the activity without clearing them.
     */
    private fun showLoginToken() {
        val sp = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val sp2 = getSharedPreferences("checker_prefs", Context.MODE_PRIVATE)

        AlertDialog.Builder(this)
            .setTitle("用户强制下线")
            .setMessage("帐号在另一台设备登录，帐号已被强制下线，请重新登录！")
            .setPositiveButton("去登录") { _, _ ->
                sp.edit().apply {
                    remove("userid")
                    remove("username")
                    remove("isLoggedIn")
                    remove("email")
                    remove("level")
                    remove("token")
                    remove("viptime")
                    apply()
                }
                sp2.edit().apply {
                    remove("last_check_time")
                    remove("user_token")
                    remove("isUser_vip")
                    apply()
                }
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
            .setNegativeButton("关闭") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Only the positive button opens MemberActivity; either way this activity finishes.
     */
    private fun showVipLockDialog() {
        AlertDialog.Builder(this)
            .setTitle("VIP专属番剧")
            .setMessage("开通 VIP 即可浏览番剧")
            .setPositiveButton("去开通") { _, _ ->
                startActivity(Intent(this, MemberActivity::class.java))
                finish()
            }
            .setNegativeButton("关闭") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "已复制标题", Toast.LENGTH_SHORT).show()
    }

    /**
     * Posts the episode id as the form field dmid and expects a JSON object with vod_url and
     * h264_url. On success, initPlayer runs on the main thread.
     */
    private fun loadVideoUrls() {
        loadingProgress.visibility = View.VISIBLE
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("dmid", animeItem.id.toString())
            .build()

        val request = Request.Builder()
            .url("https://media.example/vodurl.php")
            .post(formBody)
            .build()

        client.newCall(request).enqueue(object : Callback {
            // OkHttp callbacks run off the main thread, so every view change here goes through
            // runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    loadingProgress.visibility = View.GONE
                    Toast.makeText(this@DmBrowseActivity, "请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The spinner is hidden for any HTTP response, successful or not.
                runOnUiThread { loadingProgress.visibility = View.GONE }
                if (!response.isSuccessful) {
                    // Closing the unread response releases its connection.
                    response.close()
                    runOnUiThread { Toast.makeText(this@DmBrowseActivity, "服务器错误", Toast.LENGTH_SHORT).show() }
                    return
                }

                // A null body does nothing more; the spinner is hidden and the pending timeout
                // reports failure once 18 s have passed.
                response.body?.string()?.let { body ->
                    try {
                        val json = JSONObject(body)
                        // With an empty default, a missing key yields an empty string, which the
                        // check below catches.
                        vodUrl = json.optString("vod_url", "")
                        h264Url = json.optString("h264_url", "")

                        // Both URLs are required even though the second is only used after an
                        // error. With either missing, the player is never started, stays idle, and
                        // the pending timeout later reports failure.
                        if (vodUrl.isEmpty() || h264Url.isEmpty()) {
                            runOnUiThread { Toast.makeText(this@DmBrowseActivity, "视频地址无效", Toast.LENGTH_SHORT).show() }
                        } else {
                            runOnUiThread { initPlayer() }
                        }
                    } catch (e: Exception) {
                        runOnUiThread { Toast.makeText(this@DmBrowseActivity, "解析失败", Toast.LENGTH_SHORT).show() }
                    }
                }
            }
        })
    }

    /**
     * Starts the primary URL, then attaches the listener that handles fallback, readiness and the
     * end of playback. It then binds the seek and volume controls and asks for the favorite state.
     * Each call adds another listener to the same player.
     */
    private fun initPlayer() {
        val media = MediaItem.fromUri(vodUrl)
        val mediaSource: MediaSource = buildMediaSource(media)

        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()

        exoPlayer.addListener(object : Player.Listener {

            // ✅ 自动故障转移
            override fun onPlayerError(error: PlaybackException) {
                // First error: switch to h264Url. The pending timeout keeps running and still
                // covers the second attempt.
                if (!isAlreadyFallback) {
                    isAlreadyFallback = true
                    Toast.makeText(this@DmBrowseActivity, "高清播放失败，切换为兼容格式", Toast.LENGTH_SHORT).show()
                    switchToH264Fallback()
                } else {
                    // Second error: stop for good and cancel the timeout so its toast does not
                    // follow. Then disable the same controls the timeout disables.
                    exoPlayer.stop()
                    cancelPlaybackTimeout()
                    playerView.setOnClickListener(null)
                    playerView.isClickable = false
                    btnPlayPause.setOnClickListener(null)
                    btnPlayPause.isClickable = false
                    fullscreenContainer.setOnClickListener(null)
                    fullscreenContainer.isClickable = false

                    WindowCompat.setDecorFitsSystemWindows(window, false)
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    updateControlsVisibility(true)

                    Toast.makeText(this@DmBrowseActivity, "播放失败，请检查网络或手机不支持", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                // STATE_READY recurs after each seek or rebuffer. Each time, the timeout is
                // cleared (doing nothing after the first), another 3-second hide is scheduled and
                // the updater is restarted.
                if (state == Player.STATE_READY) {
                    // ✅ 一旦准备好播放，立马取消超时
                    cancelPlaybackTimeout()

                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ updateControlsVisibility(false) }, 3000)
                    updateTimeText()
                    startProgressUpdater()
                } else if (state == Player.STATE_ENDED) {
                    // At the end, the controls stay visible so the play button can restart from 0.
                    updateControlsVisibility(true)
                }
            }
        })

        initControls()
        checkFavoriteStatus()
    }

    private fun initControls() {
        // Seek bar units are milliseconds because updateTimeText sets max to the duration. The
        // time label follows the thumb during a drag; the player seeks only when the drag ends.
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) currentTimeTextView.text = formatTime(progress.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) { isDraggingSeekBar = true }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isDraggingSeekBar = false
                exoPlayer.seekTo(seekBar.progress.toLong())
            }
        })

        // The 0–100 slider maps linearly to player volume 0.0–1.0, so progress 35 gives 0.35f. It
        // starts from the player's current volume.
        volumeSeekBar.max = 100
        volumeSeekBar.progress = (exoPlayer.volume * 100).toInt()
        volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar, progress: Int, fromUser: Boolean) {
                exoPlayer.volume = progress / 100f
            }
            override fun onStartTrackingTouch(sb: SeekBar) {}
            override fun onStopTrackingTouch(sb: SeekBar) {}
        })
    }

    /**
     * Stops and clears the failed item, then plays h264Url through the same cache-backed source.
     * The listener from initPlayer stays attached, so a later error lands in its second branch.
     */
    private fun switchToH264Fallback() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        playerView.setPlayer(exoPlayer)

        val media = MediaItem.fromUri(h264Url)
        val mediaSource: MediaSource = buildMediaSource(media)
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()
    }

    /**
     * Reads go through the cache from MediaCache, with DefaultDataSource fetching uncached bytes.
     * FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache after a cache error instead of
     * failing. ProgressiveMediaSource handles single-file media, not adaptive streams.
     */
    private fun buildMediaSource(mediaItem: MediaItem): MediaSource {
        val cache = MediaCache.getCache(this)
        val defaultDataSourceFactory = DefaultDataSource.Factory(this)

        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        return ProgressiveMediaSource.Factory(cacheDataSourceFactory)
            .createMediaSource(mediaItem)
    }

    /**
     * The favorite slot shows at most one of the two buttons, chosen by isFavorite. The volume
     * slider is hidden along with the controls but is not reopened when they show.
     */
    private fun updateControlsVisibility(show: Boolean) {
        topControls.visibility = if (show) View.VISIBLE else View.GONE
        controlsContainer.visibility = if (show) View.VISIBLE else View.GONE

        btnPlayPause.visibility = if (show) View.VISIBLE else View.GONE
        btnVolume.visibility = if (show) View.VISIBLE else View.GONE
        btnReport.visibility = if (show) View.VISIBLE else View.GONE

        if (isFavorite) {
            btnFava.visibility = View.GONE
            btnFavaPink.visibility = if (show) View.VISIBLE else View.GONE
        } else {
            btnFava.visibility = if (show) View.VISIBLE else View.GONE
            btnFavaPink.visibility = View.GONE
        }

        if (!show) findViewById<View>(R.id.volume_container).visibility = View.GONE
    }

    /**
     * Refreshes every 500 ms, but only while playing and not dragging. The loop ends when
     * cancelled here or in onStop, or when lifecycleScope ends with the activity.
     */
    private fun startProgressUpdater() {
        playerJob?.cancel()
        playerJob = lifecycleScope.launch {
            while (isActive) {
                if (!isDraggingSeekBar && exoPlayer.isPlaying) updateTimeText()
                delay(500)
            }
        }
    }

    /**
     * Seek bar max and progress take the millisecond values converted to Int.
     */
    private fun updateTimeText() {
        val current = exoPlayer.currentPosition
        val total = exoPlayer.duration
        seekBar.max = total.toInt()
        seekBar.progress = current.toInt()
        currentTimeTextView.text = formatTime(current)
        totalTimeTextView.text = formatTime(total)
    }

    /**
     * Minutes are not wrapped into hours: 125000 ms gives 125 s and 02:05, and 3725000 ms gives
     * 62:05.
     */
    private fun formatTime(ms: Long): String {
        val s = ms / 1000
        return String.format("%02d:%02d", s / 60, s % 60)
    }

    /**
     * Sticky immersive mode hides the status and navigation bars; a swipe from the edge brings
     * them back temporarily.
     */
    private fun enterFullScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        fullscreenContainer.visibility = View.GONE
        btnExitFull.visibility = View.VISIBLE
    }

    /**
     * Flips isFullscreen first, then applies the new state. True means landscape with hidden bars
     * and playback resumed; false means portrait with bars restored and the fullscreen button
     * shown again.
     */
    private fun toggleFullScreen() {
        isFullscreen = !isFullscreen
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            // Entering landscape hides the controls and resumes playback, or restarts it if it had
            // ended.
            updateControlsVisibility(false)
            // 进入横屏时从头重播已结束的视频，或继续暂停的视频
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                exoPlayer.seekTo(0)
                exoPlayer.playWhenReady = true
            } else if (!exoPlayer.isPlaying) {
                exoPlayer.play()
            }
            fullscreenContainer.visibility = View.GONE
            btnExitFull.visibility = View.VISIBLE
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            WindowCompat.setDecorFitsSystemWindows(window, true)
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            fullscreenContainer.visibility = View.VISIBLE
            btnExitFull.visibility = View.GONE
            // Clears the root padding and requests a fresh player layout 100 ms later on the main
            // thread.
            findViewById<ConstraintLayout>(R.id.root_layout)?.setPadding(0, 0, 0, 0)
            Handler(Looper.getMainLooper()).postDelayed({ playerView.requestLayout() }, 100)
        }
    }

    /**
     * Skipped when logged out; then updateFavoriteButtonUI never runs and neither favorite button
     * gets a click listener. The trimmed reply must equal favorited exactly; a failure or any
     * other reply means not favorite.
     */
    private fun checkFavoriteStatus() {
        val userId = getUserId_2()
        if (userId == -1) return
        val url = "https://media.example/dmfava.php?action=check&member_id=$userId&news_id=${animeItem.id}"
        val request = Request.Builder().url(url).build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    isFavorite = false
                    updateFavoriteButtonUI()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()?.trim()
                runOnUiThread {
                    isFavorite = result == "favorited"
                    updateFavoriteButtonUI()
                }
            }
        })
    }

    /**
     * Matches the favorite buttons to topControls' current visibility, so a result arriving while
     * the controls are hidden keeps them hidden. It also sets both click listeners, which are
     * attached nowhere else.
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
        btnFava.setOnClickListener { onFavaClick() }
        btnFavaPink.setOnClickListener { onFavaPinkClick() }
    }

    /**
     * Both favorite handlers re-read the user id at click time rather than using a cached one.
     */
    private fun onFavaClick() {
        val userId = getUserId_2()
        if (userId == -1) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        addFavorite(userId, animeItem.id)
    }

    private fun onFavaPinkClick() {
        val userId = getUserId_2()
        if (userId == -1) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }
        removeFavorite(userId, animeItem.id)
    }

    /**
     * Any reply containing success counts, and the UI switches to the favorited state. Otherwise
     * the raw reply is shown in the toast.
     */
    private fun addFavorite(userId: Int, newsId: Int) {
        val url = "https://media.example/dmfava.php?member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { Toast.makeText(this@DmBrowseActivity, "收藏失败", Toast.LENGTH_SHORT).show() }
            }
            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                runOnUiThread {
                    if (result?.contains("success") == true) {
                        isFavorite = true
                        updateFavoriteButtonUI()
                        Toast.makeText(this@DmBrowseActivity, "收藏成功", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@DmBrowseActivity, "收藏失败: $result", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Same flow as addFavorite but with action=remove; success returns the UI to the unfavorited
     * state.
     */
    private fun removeFavorite(userId: Int, newsId: Int) {
        val url = "https://media.example/dmfava.php?action=remove&member_id=$userId&news_id=$newsId"
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { Toast.makeText(this@DmBrowseActivity, "取消收藏失败", Toast.LENGTH_SHORT).show() }
            }
            override fun onResponse(call: Call, response: Response) {
                val result = response.body?.string()
                runOnUiThread {
                    if (result?.contains("success") == true) {
                        isFavorite = false
                        updateFavoriteButtonUI()
                        Toast.makeText(this@DmBrowseActivity, "已取消收藏", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this@DmBrowseActivity, "取消收藏失败: $result", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Report codes are 1-based: tapping the second option sends rid=2.
     */
    private fun showReportOptionsDialog() {
        val options = arrayOf(
            "内容不符",
            "视频失效",
            "字幕错误"
        )
        AlertDialog.Builder(this)
            .setTitle("请选择报错类型")
            .setItems(options) { _, which -> sendReportToServer(which + 1) }
            .setNegativeButton("取消", null)
            .create()
            .show()
    }

    /**
     * The outcome is judged by HTTP status alone. The body is never read, and the response is
     * closed before the dialog is shown.
     */
    private fun sendReportToServer(option: Int) {
        val url = "https://media.example/dmreport.php?rid=$option&dmid=${animeItem.id}"
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { showResultDialog("提交失败: ${e.message}") }
            }
            override fun onResponse(call: Call, response: Response) {
                val msg = if (response.isSuccessful) "提交成功" else "提交失败，服务器返回: ${response.code}"
                response.close()
                runOnUiThread { showResultDialog(msg) }
            }
        })
    }

    private fun showResultDialog(message: String) {
        AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show()
    }

    /**
     * Returns -1 when no user id is stored, the value every caller treats as logged out.
     */
    private fun getUserId_2(): Int = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        .getInt("userid", -1)

    /**
     * Falls back to a fixed string when no token is stored, and that string then has to match the
     * server token in onCreate.
     */
    private fun getToken(): String = getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        .getString("token", "aoe") ?: "aoe"

    override fun onStart() {
        super.onStart()
        // 回到前台时，恢复 onStop 取消的进度更新和超时检测
        when (exoPlayer.playbackState) {
            // Playback itself is not resumed here, so a video paused by onStop stays paused. A
            // re-armed timeout gets the full 18 s again. On the first onStart the player is still
            // idle, so neither branch runs.
            Player.STATE_READY -> startProgressUpdater()
            Player.STATE_BUFFERING -> if (playbackTimeoutRunnable == null) startPlaybackTimeout()
        }
    }

    override fun onStop() {
        super.onStop()
        // Activity 不可见时取消超时
        cancelPlaybackTimeout()
        playerJob?.cancel()
        // Returning to the activity shows a paused video until the user taps play.
        exoPlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelPlaybackTimeout()
        // The player is released only here; nothing may use exoPlayer after this.
        exoPlayer.release()
    }
}
