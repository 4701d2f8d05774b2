/*
 * Lists favorited comics in a RecyclerView with cover, title, page count, favorite count and a
 * status label. The image base URL given to the adapter goes to every ViewHolder, whose bind
 * builds the cover path and picks the label text by the item's free code. Tapping a row opens
 * BrowseActivity with that item. The remove button only hands the item to onRemoveFavorite, so the
 * owner must drop it and call updateData.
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
import com.example.aoedm.BrowseActivity
import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.R

class MyFavaAdapter(
    private val context: Context,
    private var items: List<ComicItem> = emptyList(),private val imgUrl:String
) : RecyclerView.Adapter<MyFavaAdapter.ViewHolder>() {
    // 添加取消收藏回调
    var onRemoveFavorite: ((ComicItem) -> Unit)? = null
    // 获取数据集
    val myitems: List<ComicItem>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_favacomic, parent, false)
        return ViewHolder(view,imgUrl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 项点击跳转
        holder.itemView.setOnClickListener {
            // Set again on every bind, so a recycled row opens the item it now shows.
            Intent(context, BrowseActivity::class.java).apply {
                putExtra("comicItem", item)
            }.also {
                context.startActivity(it)
            }
        }

        // 取消收藏按钮点击
        holder.removeButton.setOnClickListener {
            // With no callback set the tap is ignored, and items stays unchanged.
            onRemoveFavorite?.invoke(item)
        }
    }

    override fun getItemCount(): Int = items.size

    // 数据更新方法
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newItems: List<ComicItem>) {
        // Compares the lists element by element with equals, so an equal list skips
        // notifyDataSetChanged.
        if (newItems == items) return // 防止重复更新
        items = newItems
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View,private val imgUrl:String) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.comic_image)
        val titleView: TextView = itemView.findViewById(R.id.comic_title)
        val picnumView:TextView=itemView.findViewById(R.id.comic_picnum)
        val viewsView:TextView=itemView.findViewById(R.id.comic_views)
        val removeButton: TextView = itemView.findViewById(R.id.btn_remove_favorite)
        val freeView:TextView=itemView.findViewById(R.id.comic_free)
        @SuppressLint("SetTextI18n")
        fun bind(item: ComicItem) {
            // For id 7 the cover loads from imgUrl plus /title/7.webp, with the placeholder while
            // loading and the error image on failure.
            Glide.with(itemView.context)
                .load("$imgUrl/title/${item.id}.webp")
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            titleView.text = item.title
            picnumView.text=item.picnum.toString() + "P"
            // Every branch sets both viewsView and freeView, because a recycled holder may still
            // show the previous item's label. Free 1 shows freeView. For views 300, free 2 gives
            // 300人收藏 连载中, free 3 gives 300人收藏 补缺, and any other value gives only the count.
            if(item.free==1){
                freeView.visibility=View.VISIBLE
                viewsView.text=item.views.toString() + "人收藏 "
            }else if(item.free ==2){
                viewsView.text=item.views.toString() + "人收藏 连载中"
                freeView.visibility=View.GONE
            }
            else if(item.free ==3){
                viewsView.text=item.views.toString() + "人收藏 补缺"
                freeView.visibility=View.GONE
            }
            else{
                viewsView.text=item.views.toString() + "人收藏 "
                freeView.visibility=View.GONE
            }
        }
    }
}
