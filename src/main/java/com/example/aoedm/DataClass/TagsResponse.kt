package com.example.aoedm.DataClass

// 标签返回结果
data class TagsResponse(
    val data: List<ComicItem>,
    val totalPages: Int
)
