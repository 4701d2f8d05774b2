package com.example.aoedm.DataClass

// 搜索返回结果
data class SearchResponse(
    val data: List<ComicItem>,
    val totalPages: Int
)
