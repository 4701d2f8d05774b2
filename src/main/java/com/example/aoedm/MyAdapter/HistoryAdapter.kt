/*
 * Lists comic-history entries and, on a tap, opens BrowseActivity with the entry rebuilt as a
 * ComicItem. The adapter creates one SimpleDateFormat and passes it, with the image base URL, to
 * each ViewHolder. bind then fills in the cover, title, page count, visit time and a free badge.
 * Rows change only through updateData, which replaces the whole list and redraws all rows unless
 * the new list equals the old one.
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
import com.example.aoedm.BrowseActivity
import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.DataClass.HistoryItem
import com.example.aoedm.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HistoryAdapter(
    private val context: Context,
    private var items: List<HistoryItem> = emptyList(),
    private val imgUrl: String
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_history, parent, false)
        return ViewHolder(view,imgUrl, sdf)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The ComicItem is rebuilt every time a row is bound or reused, and the click listener
        // captures this instance.
        val intentItem = item.toComicItem()
        // 设置点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, BrowseActivity::class.java).apply {
                putExtra("comicItem",intentItem)
            }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    fun updateData(newItems: List<HistoryItem>) {
        // List == checks element equality, so resubmitting equal data is a no-op.
        if (newItems  == items) return
        items = newItems
        notifyDataSetChanged()
    }
    /**
     * Fields are narrowed with toInt, fend is always 0, and tags is empty unless it is given.
     */
    fun HistoryItem.toComicItem(tags: List<ComicItem.Tag> = emptyList()): ComicItem {
        return ComicItem(
            id = this.id.toInt(),
            classid = this.classid.toInt(),
            title = this.title,
            picnum = this.picnum.toInt(),
            views = this.views.toInt(),
            free = this.free.toInt(),
            fend = 0,
            tags = tags
        )
    }
    class ViewHolder(itemView: View, private val imgUrl: String, private val sdf: SimpleDateFormat
    ) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.comic_image)
        val titleView: TextView = itemView.findViewById(R.id.comic_title)
        val picnumView: TextView = itemView.findViewById(R.id.comic_picnum)
        val timeView: TextView = itemView.findViewById(R.id.comic_views)
        val freeView: TextView = itemView.findViewById(R.id.comic_free)

        /**
         * The page count prints as the number plus P, so picnum 36 gives "36P". Date reads
         * visittime as milliseconds since the epoch.
         */
        fun bind(item: HistoryItem) {
            // 加载封面图片
            val imageUrl = "$imgUrl/title/${item.id}.webp"
            // Covers for this list come from the "title" folder: imgUrl "base" and id 42 give
            // "base/title/42.webp".
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            // 设置标题

            titleView.text = item.title

            // 设置图片数量
            picnumView.text = "${item.picnum}P"

            // 格式化显示
            timeView.text = sdf.format(Date(item.visittime))

            // 根据是否免费设置显示/隐藏
            if(item.free == 1L){
                // Only free == 1 shows the badge; 0 or any other value hides it.
                freeView.visibility = View.VISIBLE
            }else{
                // GONE also removes the badge's space. This branch is needed because a reused
                // holder may still show the badge from an earlier free entry.
                freeView.visibility = View.GONE
            }
        }
    }

}
