package com.example.aoedm.MyAdapter

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.example.aoedm.BrowseActivity
import com.example.aoedm.R
import com.github.chrisbanes.photoview.PhotoView

/**
 * Shows one comic page in a zoomable PhotoView. After a failed load, a tap retries instead of
 * toggling the nav bars.
 */
class ComicPageFragment : Fragment() {

    companion object {
        private const val ARG_COMIC_ID = "comicId"
        private const val ARG_PAGE_NUM = "pageNum"
        private const val ARG_IMG_URL = "imgUrl"

        /**
         * Ids and URL go through the arguments Bundle. onPhotoViewClickListener and viewPager are
         * plain fields, so a re-created fragment takes them from its BrowseActivity.
         */
        fun newInstance(imgUrl: String, comicId: Int, pageNum: Int): ComicPageFragment {
            val fragment = ComicPageFragment()
            val args = Bundle().apply {
                putString(ARG_IMG_URL, imgUrl)
                putInt(ARG_COMIC_ID, comicId)
                putInt(ARG_PAGE_NUM, pageNum)
            }
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var photoView: PhotoView
    private var comicId: Int = 0
    private var pageNum: Int = 0
    private var isErrorState = false
    private var imgUrl: String = ""
    /**
     * Set by the adapter, or in onViewCreated from BrowseActivity. Otherwise no scale listener is
     * attached and zooming never locks paging.
     */
    lateinit var viewPager: ViewPager2
    var onPhotoViewClickListener: (() -> Unit)? = null
    private var imageUrl: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comic_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        photoView = view.findViewById(R.id.photoView)
        // After rotation or process restore the pager re-creates this fragment without the adapter.
        (activity as? BrowseActivity)?.let { browse ->
            if (onPhotoViewClickListener == null) onPhotoViewClickListener = { browse.toggleNavBars() }
            if (!::viewPager.isInitialized) viewPager = browse.findViewById(R.id.viewPager)
        }

        // Without an image URL argument, nothing is loaded and no click handling is set up.
        imgUrl = arguments?.getString(ARG_IMG_URL) ?: return
        // getInt returns 0 for a missing key, so these two only return when arguments itself is
        // null.
        comicId = arguments?.getInt(ARG_COMIC_ID) ?: return
        pageNum = arguments?.getInt(ARG_PAGE_NUM) ?: return

        // 拼接完整的图片 URL
        imageUrl = "$imgUrl/img/$comicId/$pageNum.webp"

        // 加载图片
        loadImage()

        // 设置 PhotoView 的点击事件监听器
        photoView.setOnClickListener {
            // In the error state a tap retries the load. It first shows the nav bars if they are
            // hidden, so the tap never hides them.
            if (isErrorState) {
                // 出错时：导航栏隐藏则先显示，然后重新加载
                val activity = activity as? BrowseActivity
                if (activity?.isNavBarHidden() == true) {
                    onPhotoViewClickListener?.invoke() // 显示导航栏
                }
                loadImage() // 重新加载图片
            } else {
                onPhotoViewClickListener?.invoke() // 切换导航栏显示状态
            }
        }

        // 设置 ScaleChange 监听器
        if (::viewPager.isInitialized) {
            // Above 1x zoom, ViewPager2 swiping is disabled so that panning a zoomed page does not
            // flip pages. At 1x or below, swiping works again. scaleFactor is only this step's
            // change, so the page's own scale is read.
            photoView.setOnScaleChangeListener { scaleFactor: Float, fx: Float, fy: Float ->
                // 当缩放比例大于1时，禁用 ViewPager2 的滑动
                viewPager.isUserInputEnabled = photoView.scale <= 1f
            }
        }
    }

    /**
     * Loads imageUrl, e.g. "base/img/7/3.webp" for comicId 7, page 3.
     */
    private fun loadImage() {
        // Cleared before every attempt. onLoadFailed sets it again if this load fails too.
        isErrorState = false
        Glide.with(this)
            .load(imageUrl)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.error_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    isErrorState = true
                    // 检查导航栏是否可见
                    val activity = activity as? BrowseActivity
                    // The callback toggles the bars, so it is only called when they are hidden.
                    // Otherwise a failure would hide them.
                    if (activity != null && activity.isNavBarHidden()) {
                        // 只有在导航栏隐藏时才触发显示逻辑
                            onPhotoViewClickListener?.invoke() // 显示导航栏
                    }
                    // Returning false lets Glide still apply the error drawable to photoView.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    isErrorState = false
                    return false
                }
            })
            .into(photoView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending request and releases the image once the view is gone.
        Glide.with(this).clear(photoView)
    }
}
