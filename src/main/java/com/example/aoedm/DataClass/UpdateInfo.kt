/*
 * Holds one app update's version code and name, change text, three URLs, and optional force,
 * minimum-version and image fields.
 */
package com.example.aoedm.DataClass

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val updateContent: String,
    val downloadUrl: String,
    val webUrl: String,
    val payUrl: String,
    val numId: Int,
    val forceUpdate: Boolean = false,
    val minSupportVersion: Int = 0,
    val imgUrl: List<String> = listOf()
)
