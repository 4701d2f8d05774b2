/*
 * Reports a user's status (usertime and token) from the server endpoint, cached for 12 hours in
 * the private "checker_prefs" SharedPreferences. A request goes through OkHttp on the IO
 * dispatcher and Gson parses the JSON body. checkUserStatus returns the cached values while the
 * last successful check is within the interval, and forceCheckUserStatus always calls the network.
 * Both write "isUser_vip", "user_token" and "last_check_time" on success. On any exception both
 * return the stored values, with defaults 0 and "".
 */
package com.example.aoedm.DataClass

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class UserChecker(private val context: Context) {
    private val okHttpClient = OkHttpClient()
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "checker_prefs", Context.MODE_PRIVATE
    )

    // 可选：设置缓存过期时间（例如12小时）
    private val CHECK_INTERVAL = 12 * 60 * 60 * 1000 // 12小时

    suspend fun checkUserStatus(userId: Int): CheckerInfo {
        // 检查 SharedPreferences 中是否有缓存数据且未过期
        val lastCheckTime = prefs.getLong("last_check_time", 0)
        val currentTime = System.currentTimeMillis()

        // 如果缓存未过期，直接返回缓存的数据
        if (currentTime - lastCheckTime < CHECK_INTERVAL) {
            return CheckerInfo(
                usertime = prefs.getLong("isUser_vip", 0),
                token = prefs.getString("user_token", "") ?: ""
            )
        }

        // 缓存过期或没有缓存数据，从网络获取
        return try {
            val request = Request.Builder()
                .url("https://mb.appserver.example/user_checker.php?userid=$userId")
                .build()

            // execute() blocks the thread, so it runs on the IO dispatcher rather than the
            // caller's.
            val response = withContext(Dispatchers.IO) {
                okHttpClient.newCall(request).execute()
            }

            val json = response.body?.string()
            // A failure in the request, in reading the body or in parsing lands in the catch
            // below.
            val checkerInfo = Gson().fromJson(json, CheckerInfo::class.java)

            // 更新 SharedPreferences
            prefs.edit().apply {
                putLong("isUser_vip", checkerInfo.usertime)
                putString("user_token", checkerInfo.token)
                // Stores the time captured before the request, so the interval is counted from
                // when this check began.
                putLong("last_check_time", currentTime)
                apply()
            }

            checkerInfo
        } catch (e: Exception) {
            // 网络请求失败，返回缓存的数据（如果有）
            CheckerInfo(
                usertime = prefs.getLong("isUser_vip", 0),
                token = prefs.getString("user_token", "") ?: ""
            )
        }
    }

    // 可选：提供强制刷新的方法
    suspend fun forceCheckUserStatus(userId: Int): CheckerInfo {
        return try {
            val request = Request.Builder()
                .url("https://mb.appserver.example/user_checker.php?userid=$userId")
                .build()

            val response = withContext(Dispatchers.IO) {
                okHttpClient.newCall(request).execute()
            }

            val json = response.body?.string()
            val checkerInfo = Gson().fromJson(json, CheckerInfo::class.java)

            // 更新 SharedPreferences
            prefs.edit().apply {
                putLong("isUser_vip", checkerInfo.usertime)
                putString("user_token", checkerInfo.token)
                // Unlike checkUserStatus, this stamps the time after the response arrives.
                putLong("last_check_time", System.currentTimeMillis())
                apply()
            }

            checkerInfo
        } catch (e: Exception) {
            // last_check_time is left unchanged here, so a failed refresh does not extend the
            // cache window.
            CheckerInfo(
                usertime = prefs.getLong("isUser_vip", 0),
                token = prefs.getString("user_token", "") ?: ""
            )
        }
    }
}
