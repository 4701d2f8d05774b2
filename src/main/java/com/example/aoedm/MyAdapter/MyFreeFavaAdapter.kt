/*
 * Lists favorited free entries in a RecyclerView with cover, title and favorite count. The image
 * base URL given to the adapter is used by each ViewHolder to build cover paths and by the row
 * click, which opens AnimeDetailActivity with the item and that URL. The remove button only hands
 * the item to onRemoveFavorite, so the owner must drop it and call updateData to refresh.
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
import com.example.aoedm.AnimeDetailActivity
import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.R

class MyFreeFavaAdapter(
    private val context: Context,
    private var items: List<FreeItem> = emptyList(),private val imgUrl:String
) : RecyclerView.Adapter<MyFreeFavaAdapter.ViewHolder>() {
    // 添加取消收藏回调
    var onRemoveFavorite: ((FreeItem) -> Unit)? = null
    // 获取数据集
    val myitems: List<FreeItem>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_fava_free, parent, false)
        return ViewHolder(view,imgUrl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 项点击跳转
        holder.itemView.setOnClickListener {
            Intent(context, AnimeDetailActivity::class.java).apply {
                putExtra("freeItem", item)
                // The detail screen receives the same base URL under freeUrl.
                putExtra("freeUrl", imgUrl)
            }.also {
                context.startActivity(it)
            }
        }

        // 取消收藏按钮点击
        holder.removeButton.setOnClickListener {
            // Ignored while no callback is set, and items is not changed here.
            onRemoveFavorite?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    // 数据更新方法
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newItems: List<FreeItem>) {
        // Compares the lists element by element with equals, so an equal list causes no redraw.
        if (newItems == items) return // 防止重复更新
        items = newItems
        notifyDataSetChanged()
    }

    /**
     * The views are looked up once per holder and reused on every rebind.
     */
    class ViewHolder(itemView: View,private val imgUrl:String) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.free_image)
        val titleView: TextView = itemView.findViewById(R.id.free_title)
        val favaView: TextView = itemView.findViewById(R.id.free_fava)
        val removeButton: TextView = itemView.findViewById(R.id.btn_remove_favorite)
        @SuppressLint("SetTextI18n")
        fun bind(item: FreeItem) {
            // For id 5 the cover loads from imgUrl plus /freetitle/5.webp, with the placeholder
            // while loading and the error image on failure.
            Glide.with(itemView.context)
                .load("$imgUrl/freetitle/${item.id}.webp")
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            titleView.text = item.title
            // A fava of 8 shows as 8人收藏 followed by a trailing space.
            favaView.text=item.fava.toString()+"人收藏 "
        }
    }
}
