package com.example.aoedm

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PlayLinesPagerAdapter(
    activity: AppCompatActivity,
    private val animeId: Int,
    private val playLines: List<Int>,
    private val aTitle : String
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = playLines.size

    override fun createFragment(position: Int): Fragment {
        val lineNumber = playLines[position]
        return PlayLineFragment.newInstance(animeId, lineNumber, aTitle)
    }
}
