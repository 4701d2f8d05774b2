package com.example.aoedm.DataClass

/**
 * user_checker.php's answer: the VIP end time in epoch seconds and the token of the last login.
 */
data class CheckerInfo(
    val usertime: Long,
    val token: String
)
