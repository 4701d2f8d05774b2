/*
 * Carries one user's id, nullable name and email, level and viptime.
 */
package com.example.aoedm.DataClass

data class UserData(
    val userid: Int,
    val username: String?,
    val email: String?,
    val level: Int,
    val viptime: Long
)
