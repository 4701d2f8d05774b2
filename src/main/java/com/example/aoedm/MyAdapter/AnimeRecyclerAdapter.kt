/*
 * Shows a list of anime entries in a RecyclerView. onCreateViewHolder inflates item_anime and
 * hands the image base URL to each ViewHolder, and bind fills in the cover, title, tags and
 * counts. Tapping a row opens DmBrowseActivity with the whole item under the extra key
 * "animeItem". updateData replaces the entire list and redraws every row.
 */
package com.example.aoedm.MyAdapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.aoedm.DataClass.AnimeItem
import com.example.aoedm.DmBrowseActivity
import com.example.aoedm.R

class AnimeRecyclerAdapter(
    private val context: Context,
    private var items: List<AnimeItem>,
    private val imgUrl: String
) : RecyclerView.Adapter<AnimeRecyclerAdapter.ViewHolder>() {

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_anime, parent, false)
        // The base URL is stored in each holder so that bind can build cover URLs without going
        // back to the adapter.
        return ViewHolder(view, imgUrl)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 设置 item 的点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DmBrowseActivity::class.java)
            // This putExtra overload only compiles if AnimeItem is Serializable or Parcelable.
            intent.putExtra("animeItem", item)
            context.startActivity(intent)
        }
    }

    // 返回列表项的数量
    override fun getItemCount(): Int {
        return items.size
    }

    // 更新数据
    fun updateData(newItems: List<AnimeItem>) {
        items = newItems
        // Every row is rebound with no diffing, so item animations and per-item change tracking
        // are lost.
        notifyDataSetChanged()
    }

    // ViewHolder 类
    class ViewHolder(itemView: View, private val imgUrl: String) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.comic_image) // 图片
        private val titleView: TextView = itemView.findViewById(R.id.comic_title) // 标题
        private val tagsView: TextView = itemView.findViewById(R.id.comic_tags) // 标签
        private val viewsFava: TextView = itemView.findViewById(R.id.anime_fava) // 收藏数
        private val viewsView: TextView = itemView.findViewById(R.id.anime_play_views) // 播放量

        fun bind(animeItem: AnimeItem) {
            // 加载封面图
            val animeImgUrl = "$imgUrl/dmtitle/${animeItem.id}.webp"
            // Calling into on a recycled ImageView replaces its earlier Glide request, so a slow
            // old cover does not land on the new row.
            Glide.with(itemView.context)
                .load(animeImgUrl)
                .placeholder(R.drawable.placeholder) // 占位图
                .error(R.drawable.error_placeholder) // 错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 强制缓存
                .into(imageView)

            titleView.text = animeItem.title

            // 格式化标签
            val tagsText = animeItem.tags.joinToString("/") { it.name }
            tagsView.text = "标签：$tagsText"
            viewsFava.text = "${animeItem.fava}"
            viewsView.text = "${animeItem.views}"

        }
    }
}
