/*
 * Lists visit-history entries in a RecyclerView and, on a tap, starts DmBrowseActivity with the
 * entry converted to an AnimeItem. The adapter builds one SimpleDateFormat and hands it to every
 * ViewHolder it creates. Each holder loads the cover through Glide and prints the visit time. Data
 * enters through the constructor or updateData, which replaces the whole list and redraws every
 * row.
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
import com.example.aoedm.DataClass.DmHistoryItem
import com.example.aoedm.DmBrowseActivity
import com.example.aoedm.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DmHistoryAdapter(
    private val context: Context,
    private var items: List<DmHistoryItem> = emptyList(),
    private val imgUrl: String
) : RecyclerView.Adapter<DmHistoryAdapter.ViewHolder>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_dmhistory, parent, false)
        return ViewHolder(view,imgUrl, sdf)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Converted once per bind, not per click. The listener captures this copy, so rebinding
        // the holder for another position replaces both the item and the listener.
        val intentItem = item.toAnimeItem()
        // 设置点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, DmBrowseActivity::class.java).apply {
                putExtra("animeItem",intentItem)
            }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    fun updateData(newItems: List<DmHistoryItem>) {
        // List == compares element by element, so a different list object holding equal items
        // still returns early and skips the full redraw.
        if (newItems  == items) return
        items = newItems
        notifyDataSetChanged()
    }
    /**
     * fend is always 0, and tags is empty unless it is given.
     */
    fun DmHistoryItem.toAnimeItem(tags: List<AnimeItem.Tag> = emptyList()): AnimeItem {
        return AnimeItem(
            id = this.id.toInt(),
            classid = this.classid.toInt(),
            title = this.title,
            fava = this.fava.toInt(),
            views = this.views.toInt(),
            fend = 0,
            tags = tags
        )
    }
    class ViewHolder(itemView: View, private val imgUrl: String, private val sdf: SimpleDateFormat
    ) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.anime_image)
        val titleView: TextView = itemView.findViewById(R.id.anime_title)
        val timeView: TextView = itemView.findViewById(R.id.anime_time)
        fun bind(item: DmHistoryItem) {
            // 加载封面图片
            val imageUrl = "$imgUrl/dmtitle/${item.id}.webp"
            // With imgUrl "base" and id 42 the cover is requested from "base/dmtitle/42.webp". The
            // placeholder shows while loading and the error drawable if loading fails.
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            // 设置标题

            titleView.text = item.title

            // Date reads visittime as milliseconds since the epoch, and the shared format prints
            // it in the default time zone.
            timeView.text = sdf.format(Date(item.visittime))
        }
    }

}
