/*
 * Gives ViewPager2 one ComicPageFragment per comic page, with comicItem.picnum as the page count.
 * Page numbers are 1-based: position 0 loads page 1. Each created fragment also gets the nav-bar
 * toggle and the pager, so it can show the bars on tap and lock swiping while zoomed.
 */
package com.example.aoedm.MyAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.aoedm.DataClass.ComicItem

class ComicPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val comicItem: ComicItem,
    private val toggleNavBars: () -> Unit,
    private val viewPager: ViewPager2,
    private val imgUrl: String
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return comicItem.picnum // 总页数
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = ComicPageFragment.newInstance(imgUrl,comicItem.id, position + 1) // 页数从1开始
        // These are plain fields and are not saved. A fragment the system re-creates gets them
        // from BrowseActivity instead.
        fragment.onPhotoViewClickListener = toggleNavBars // 设置点击事件回调
        fragment.viewPager = viewPager // 将 ViewPager2 实例传递给 Fragment
        return fragment
    }
}
