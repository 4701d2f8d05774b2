package com.example.aoedm.DataClass

// 消息数据类
data class Message(
    val id: Int,
    val sender_id: Int,
    val sender_name: String,
    val message: String,
    val created_at: String
)
