/*
 * Fetches a JSON update manifest over HTTP, saves some of its fields to shared preferences, and
 * compares its versionCode with the installed app's to decide whether to show an update dialog.
 * From that dialog the user can download the APK through DownloadManager or open a web page in the
 * browser, after which the app's activities are finished. During a download, a main-thread Handler
 * polls the download status once per second. Object-level state carries data between steps:
 * checkUpdate sets currentUpdateInfo before the browser and file-name steps read it, and
 * currentDownloadId links the enqueued download to polling and cancelling. Callers learn the
 * outcome through UpdateCheckListener and the onUpdateFound lambda.
 */
package com.example.aoedm.DataClass

import android.app.Activity
import android.app.DownloadManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.example.aoedm.R
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Being a singleton, its fields are process-wide, so a second check overwrites the state left by
 * the first.
 */
object UpdateChecker {
    private const val UPDATE_URL = "https://update-server.example/update.json"

    private val client = OkHttpClient()
    internal val gson = Gson()
    /**
     * -1 means nothing is enqueued; the cancel button only removes a download when this holds a
     * real id.
     */
    internal var currentDownloadId: Long = -1L
    /**
     * Url and listener for a download waiting on storage permission;
     * handleRequestPermissionsResult consumes it and then clears it.
     */
    private var pendingDownload: Pair<String, UpdateCheckListener?>? = null
    /**
     * Set only when a newer version is found; openDownloadPage does nothing while it is null, and
     * the APK file name takes its versionName.
     */
    internal var currentUpdateInfo: UpdateInfo? = null
    /**
     * Receives true only when the caller may move on (no newer version, the user postponed, or
     * storage permission was refused) and false in every other outcome.
     */
    interface UpdateCheckListener {
        fun onUpdateCheckComplete(shouldNavigate: Boolean) // 参数表示是否需要跳转
    }

    /**
     * Web page from the last parsed manifest; the failed-download fallback opens this rather than
     * the APK url.
     */
    internal var webUrl = ""

    /**
     * The activity must pass this request code through to handleRequestPermissionsResult for that
     * method to act.
     */
    private const val STORAGE_PERMISSION_CODE = 1003

    /**
     * Returns at once; results arrive later, after OkHttp's worker thread hands off to the
     * activity's UI thread.
     */
    fun checkUpdate(
        context: Context,
        listener: UpdateCheckListener? = null, // 用于跳转
        onUpdateFound: ((Boolean) -> Unit)? = null // 用于静默检查
    ) {
        val request = Request.Builder()
            .url(UPDATE_URL)
            .build()

        // OkHttp runs these callbacks off the main thread, so each UI step is wrapped in
        // runOnUiThread, which only happens when context is an Activity.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                (context as? Activity)?.runOnUiThread {
                    onUpdateFound?.invoke(false) // 失败不发现更新
                    listener?.onUpdateCheckComplete(false) // 检查失败，不跳转
                    Toast.makeText(context, "网络失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // A null body skips the whole block, so neither callback runs.
                response.body?.string()?.let { json ->
                    try {
                        // Any exception while parsing or storing ends in the catch below, which
                        // reports no update and no navigation.
                        val updateInfo = gson.fromJson(json, UpdateInfo::class.java)
                        val currentVersionCode = getCurrentVersionCode(context)
                        webUrl = updateInfo.webUrl

                        // This runs before the version comparison, so these values refresh even
                        // when no update exists; imgUrl is stored as a JSON string that readers
                        // must decode with Gson.
                        context.getSharedPreferences("url_prefs", Context.MODE_PRIVATE).edit().apply {
                            putString("payUrl", updateInfo.payUrl)
                            putInt("numId", updateInfo.numId)

                            // 存储图片地址数组
                            putString("imgUrl", gson.toJson(updateInfo.imgUrl))

                            apply()
                        }

                        // 判断是否有更新
                        if (updateInfo.versionCode > currentVersionCode) {
                            currentUpdateInfo = updateInfo
                            (context as? Activity)?.runOnUiThread {
                                onUpdateFound?.invoke(true) // 发现更新
                                showUpdateDialog(context, updateInfo, listener)
                            }
                        } else {
                            (context as? Activity)?.runOnUiThread {
                                onUpdateFound?.invoke(false) // 无更新
                                listener?.onUpdateCheckComplete(true) // 无更新，跳转到下一个界面
                            }
                        }
                    } catch (e: Exception) {
                        (context as? Activity)?.runOnUiThread {
                            onUpdateFound?.invoke(false) // 解析失败
                            listener?.onUpdateCheckComplete(false) // 解析失败，不跳转
                            Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns 0 if the package lookup fails, which makes any positive server versionCode count as
     * newer.
     */
    private fun getCurrentVersionCode(context: Context): Int {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            0
        }
    }

    private fun showUpdateDialog(
        context: Context,
        updateInfo: UpdateInfo,
        listener: UpdateCheckListener?
    ) {
        // Dialogs need an Activity window, so any other context returns without showing anything.
        context as? Activity ?: return

        // Not cancelable, so the user must pick a button; a forced update has no postpone button
        // and so never reports true from this dialog.
        val builder = AlertDialog.Builder(context)
            .setTitle("发现新版本 v${updateInfo.versionName}")
            .setMessage(updateInfo.updateContent)
            .setPositiveButton("立即更新") { _, _ ->
                // 用户点击更新，不跳转
                listener?.onUpdateCheckComplete(false)

                // 启动应用内下载（传递监听器）
                startAppDownload(context, updateInfo.downloadUrl, listener)
            }
            .setCancelable(false)

        if (!updateInfo.forceUpdate) {
            builder.setNegativeButton("打开浏览器下载") { dialog, _ ->
                // 用户选择浏览器下载，不跳转
                listener?.onUpdateCheckComplete(false)

                dialog.dismiss()
                // 延迟打开浏览器
                Handler(Looper.getMainLooper()).postDelayed({
                    currentUpdateInfo?.let { info ->
                        openDownloadPage(context, info.webUrl)
                    }
                }, 300)
            }.setNeutralButton("下次再说") { _, _ ->
                // 仅在此处设置跳转为true
                listener?.onUpdateCheckComplete(true)
            }
        } else {
            builder.setNegativeButton("打开浏览器下载") { dialog, _ ->
                // 强制更新时选择浏览器下载，禁止跳转
                listener?.onUpdateCheckComplete(false)

                dialog.dismiss()
                // 打开浏览器
                Handler(Looper.getMainLooper()).postDelayed({
                    currentUpdateInfo?.let { info ->
                        openDownloadPage(context, info.webUrl)
                    }
                }, 300)
            }

            // For forced updates, the message gains a warning prefix; for example,
            // minSupportVersion 8 with an installed 5 adds it, and a minSupportVersion of 0 turns
            // the check off.
            val currentVersionCode = getCurrentVersionCode(context)
            if (updateInfo.minSupportVersion > 0 &&
                currentVersionCode < updateInfo.minSupportVersion
            ) {
                builder.setMessage("您的版本过低，必须更新才能继续使用\n\n${updateInfo.updateContent}")
            }
        }

        builder.show()
    }

    /**
     * The progress dialog governs polling: dismissing it for any reason removes the pending status
     * check.
     */
    private fun startAppDownload(context: Context, url: String, listener: UpdateCheckListener?) {
        val activity = context as? Activity ?: return // 确保 context 是 Activity
        val progressDialog = ProgressDialog(context).apply {
            setTitle("下载文件")
            setMessage("后台正在下载中，请稍候...")
            setCancelable(false) // 防止用户点击外部关闭

            // Cancelling removes the enqueued download, if there is one, then finishes every
            // activity in the task, closing the app.
            setButton(
                DialogInterface.BUTTON_NEGATIVE,
                "取消下载"
            ) { _, _ ->
                // 用户点击取消时执行的操作
                if (currentDownloadId != -1L) {
                    val downloadManager =
                        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    downloadManager.remove(currentDownloadId)
                }
                activity.finishAffinity()
            }
            show()
        }

        val request = createDownloadRequest(context, url)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Stored in the object so the cancel button and the polling query the same download.
        currentDownloadId = downloadManager.enqueue(request)

        // 创建 Handler 用于轮询下载状态
        val handler = Handler(Looper.getMainLooper())
        val checkStatusRunnable = object : Runnable {
            override fun run() {
                // Each poll queries by id; an empty cursor schedules no further check, so polling
                // stops without any message.
                val query = DownloadManager.Query().setFilterById(currentDownloadId)
                val cursor = downloadManager.query(query)

                try {
                    if (cursor.moveToFirst()) {
                        val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                        when (cursor.getInt(statusIndex)) {
                            // On success, the code opens the system downloads view and shows the
                            // install guide; it does not start the install itself.
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                // 下载成功
                                progressDialog.dismiss()
                                UpdateChecker.openDownloadsPage(context)
                                showInstallGuideDialog(context)
                            }
                            DownloadManager.STATUS_FAILED -> {
                                // 下载失败
                                progressDialog.dismiss()
                                showDownloadFallbackDialog(context, webUrl, listener)
                            }
                            else -> {
                                // 继续监听
                                handler.postDelayed(this, 1000) // 每秒检查一次
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception while reading the cursor is handled the same way as a failed
                    // download.
                    progressDialog.dismiss()
                    showDownloadFallbackDialog(context, webUrl, listener)
                } finally {
                    // Closed in finally so each poll releases its cursor, even after an exception.
                    cursor.close()
                }
            }
        }

        // 启动轮询
        handler.post(checkStatusRunnable)

        // 对话框关闭时停止轮询
        progressDialog.setOnDismissListener {
            // Every success or failure path dismisses the dialog, so this also drops any retry
            // that was already posted.
            handler.removeCallbacks(checkStatusRunnable)
        }
    }

    // 打开下载完成界面
    internal fun openDownloadsPage(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; if it throws, a long
        // toast tells the user where to look instead.
        try {
            val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "无法打开下载管理界面，请在通知栏中查找下载完成的通知", Toast.LENGTH_LONG).show()
        }
    }

    // 引导安装指引
    internal fun showInstallGuideDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("安装指引")
            .setMessage(
                "下载已完成！\n\n" +
                        "1. 请在下载管理界面或通知栏中找到下载的文件\n" +
                        "2. 点击文件开始安装\n" +
                        "3. 如提示'未知来源'，请允许安装"
            )
            .setPositiveButton("明白了", null)
            .show()
    }

    private fun createDownloadRequest(context: Context, url: String): DownloadManager.Request {
        // Example: app name MyApp and versionName 1.2 give MyApp_v1.2.apk; without
        // currentUpdateInfo the version part is empty.
        val fileName = "${context.getString(R.string.app_name)}_v${currentUpdateInfo?.versionName?: ""}.apk"
        return DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("${context.getString(R.string.app_name)}更新")
            setDescription("正在下载新版本")
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // 使用公共下载目录
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

            // Metered and roaming networks are allowed, so the download does not wait for Wi-Fi.
            setAllowedOverMetered(true)
            setAllowedOverRoaming(true)
            setMimeType("application/vnd.android.package-archive")
        }
    }

    /**
     * Both buttons report false; the positive one opens the given url, and the negative one
     * finishes every activity in the task.
     */
    internal fun showDownloadFallbackDialog(context: Context, downloadUrl: String, listener: UpdateCheckListener?) {
        AlertDialog.Builder(context)
            .setMessage("应用内下载失败，是否尝试其他方式安装？")
            .setPositiveButton("打开浏览器下载") { _, _ ->
                listener?.onUpdateCheckComplete(false) // 不跳转
                openDownloadPage(context, downloadUrl)
            }
            .setNegativeButton("退出") { _, _ ->
                listener?.onUpdateCheckComplete(false) // 不跳转
                (context as? Activity)?.finishAffinity()
            }
            .show()
    }

    private fun openDownloadPage(context: Context, downloadUrl: String) {
        // Does nothing while currentUpdateInfo is null, even though the url is passed in
        // separately.
        currentUpdateInfo?.let {

            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(downloadUrl)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                }
                // After the browser starts, the app's activities are finished 500 ms later; if
                // starting fails, a toast is shown and the activities finish at once.
                context.startActivity(intent)
                // 延迟关闭，确保浏览器已打开
                Handler(Looper.getMainLooper()).postDelayed({
                    (context as? Activity)?.finishAffinity()
                }, 500)
            } catch (e: Exception) {
                Toast.makeText(context, "无法打开下载链接", Toast.LENGTH_SHORT).show()
                (context as? Activity)?.finishAffinity()
            }
        }
    }

    /**
     * Must be forwarded from the activity's permission callback; any other request code is
     * ignored.
     */
    fun handleRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result is checked, and an empty array counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限被授予，重新尝试下载
                pendingDownload?.let {
                    val (url, listener) = it
                    startAppDownload(activity, url, listener)
                }
            } else {
                // 权限被拒绝
                Toast.makeText(activity, "存储权限被拒绝，无法下载更新", Toast.LENGTH_SHORT).show()
                pendingDownload?.second?.onUpdateCheckComplete(true)
            }
            // Cleared in both branches so a later callback cannot restart the same download.
            pendingDownload = null
        }
    }
}
