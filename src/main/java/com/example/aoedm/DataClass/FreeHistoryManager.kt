/*
 * Keeps a short history of FreeHistoryItem entries as one JSON array under the "history" key in
 * SharedPreferences. Each update reads and decodes the whole list, changes it in memory, sorts it
 * by visittime descending and writes it back with apply().
 */
package com.example.aoedm.DataClass

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FreeHistoryManager(private val context: Context) {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("anime_history", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val maxHistorySize = 20  // 最大存储条目数

    fun addOrUpdateHistory(anime: FreeHistoryItem) {
        val historyList = getHistoryList().toMutableList()

        // 替换已存在的相同ID记录，否则插入到最前面
        val existingIndex = historyList.indexOfFirst { it.id == anime.id }
        if (existingIndex != -1) {
            historyList[existingIndex] = anime
        } else {
            historyList.add(0, anime)
            // Only a new id can trigger the cap. For example, with 20 entries stored, adding a new
            // id drops the 21st, which is the last one in the saved order.
            if (historyList.size > maxHistorySize) {
                historyList.removeAt(historyList.size - 1)
            }
        }

        // The order comes from the visittime the caller supplies, so a replaced entry moves only
        // if its time changed.
        val sortedList = historyList.sortedByDescending { it.visittime }
        val json = gson.toJson(sortedList)
        sharedPreferences.edit().putString("history", json).apply()
    }

    fun getHistoryList(): List<FreeHistoryItem> {
        val json = sharedPreferences.getString("history", null)
        return if (json != null) {
            val type = object : TypeToken<List<FreeHistoryItem>>() {}.type
            // If the key is missing or the parse gives null, an empty list is returned.
            gson.fromJson(json, type) ?: emptyList()
        } else {
            emptyList()
        }
    }

    // 清空所有历史记录
    fun clearAllHistory() {
        sharedPreferences.edit().remove("history").apply()
    }

}
