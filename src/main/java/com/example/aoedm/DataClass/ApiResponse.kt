package com.example.aoedm.DataClass

/**
 * login.php's answer: status 1 carries the user in data, status 0 the reason in message.
 */
data class ApiResponse(
    val status: Int,
    val message: String?,
    val data: UserData?
)
