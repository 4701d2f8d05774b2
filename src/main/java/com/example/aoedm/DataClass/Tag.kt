/*
 * Holds one tag: its id, its name and a count value.
 */
package com.example.aoedm.DataClass

data class Tag(
    val id: Int,
    val name: String,
    val count: Int
)
