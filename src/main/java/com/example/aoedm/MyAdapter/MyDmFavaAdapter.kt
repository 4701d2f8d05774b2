/*
 * Lists favorited anime in a RecyclerView with cover, title and favorite count. The image base URL
 * given to the adapter is passed to every ViewHolder, whose bind builds each cover path from it.
 * Tapping a row opens DmBrowseActivity with that item. The remove button only hands the item to
 * onRemoveFavorite, so the owner must drop it and call updateData to refresh.
 */
package com.example.aoedm.MyAdapter

import android.annotation.SuppressLint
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

class MyDmFavaAdapter(
    private val context: Context,
    private var items: List<AnimeItem> = emptyList(),private val imgUrl:String
) : RecyclerView.Adapter<MyDmFavaAdapter.ViewHolder>() {
    // 添加取消收藏回调
    var onRemoveFavorite: ((AnimeItem) -> Unit)? = null
    // 获取数据集
    val myitems: List<AnimeItem>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_fava_anime, parent, false)
        return ViewHolder(view,imgUrl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 项点击跳转
        holder.itemView.setOnClickListener {
            // Listeners are set again on every bind, so a recycled row always opens the item it
            // currently shows.
            Intent(context, DmBrowseActivity::class.java).apply {
                putExtra("animeItem", item)
            }.also {
                context.startActivity(it)
            }
        }

        // 取消收藏按钮点击
        holder.removeButton.setOnClickListener {
            // Does nothing while no callback is set, and items is never changed here.
            onRemoveFavorite?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    // 数据更新方法
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newItems: List<AnimeItem>) {
        // List equality compares elements in order with equals, so a new list with equal elements
        // skips the full redraw.
        if (newItems == items) return // 防止重复更新
        items = newItems
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View,private val imgUrl:String) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.anime_image)
        val titleView: TextView = itemView.findViewById(R.id.anime_title)
        val animeFava:TextView=itemView.findViewById(R.id.anime_fava)
        val removeButton: TextView = itemView.findViewById(R.id.btn_remove_favorite)
        @SuppressLint("SetTextI18n")
        fun bind(item: AnimeItem) {
            // For id 42 the cover loads from imgUrl plus /dmtitle/42.webp, with the placeholder
            // shown meanwhile and the error image on failure.
            Glide.with(itemView.context)
                .load("$imgUrl/dmtitle/${item.id}.webp")
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            titleView.text = item.title
            // A fava of 12 shows as 12人收藏.
            animeFava.text=item.fava.toString()+"人收藏"
        }
    }
}
