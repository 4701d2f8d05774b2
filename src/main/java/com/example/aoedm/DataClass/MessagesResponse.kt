package com.example.aoedm.DataClass

// 消息响应类
data class MessagesResponse(
    val status: String,
    val messages: List<Message>
)
