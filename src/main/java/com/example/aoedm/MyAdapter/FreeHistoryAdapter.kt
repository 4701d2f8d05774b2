/*
 * Lists free-section history entries and, on a tap, opens AnimeDetailActivity with the entry
 * rebuilt as a FreeItem plus the image base URL. A single SimpleDateFormat made by the adapter is
 * shared by all of its ViewHolders, which set the cover, title and formatted visit time. After
 * construction, updateData is the only way to change the list, and it refreshes every row when the
 * new list differs.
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
import com.example.aoedm.AnimeDetailActivity
import com.example.aoedm.DataClass.FreeHistoryItem
import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FreeHistoryAdapter(
    private val context: Context,
    private var items: List<FreeHistoryItem> = emptyList(),
    private val imgUrl: String
) : RecyclerView.Adapter<FreeHistoryAdapter.ViewHolder>() {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_free_history, parent, false)
        return ViewHolder(view,imgUrl, sdf)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Built here at bind time and captured by the click listener, so a tap sends the item as
        // it was when the row was last bound.
        val intentItem = item.toFreeItem()
        // 设置点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, AnimeDetailActivity::class.java).apply {
                putExtra("freeItem",intentItem)
                // imgUrl goes along with the item, so the opened screen receives the same base
                // address this list used for its covers.
                putExtra("freeUrl",imgUrl)
            }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    fun updateData(newItems: List<FreeHistoryItem>) {
        // Equal lists, compared element by element, return early without notifying the
        // RecyclerView.
        if (newItems  == items) return
        items = newItems
        notifyDataSetChanged()
    }
    /**
     * btitle is filled from title, fend and age are always 0, and tags is empty unless it is given.
     */
    fun FreeHistoryItem.toFreeItem(tags: List<FreeItem.Tag> = emptyList()): FreeItem {
        return FreeItem(
            id = this.id.toInt(),
            btitle = this.title,
            title = this.title,
            fava = this.fava.toInt(),
            views = this.views.toInt(),
            fend = 0,
            age = 0,
            tags = tags
        )
    }
    class ViewHolder(itemView: View, private val imgUrl: String, private val sdf: SimpleDateFormat
    ) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.comic_image)
        val titleView: TextView = itemView.findViewById(R.id.comic_title)
        val timeView: TextView = itemView.findViewById(R.id.comic_views)

        fun bind(item: FreeHistoryItem) {
            // 加载封面图片
            val imageUrl = "$imgUrl/freetitle/${item.id}.webp"
            // For id 7 the cover path is "<imgUrl>/freetitle/7.webp". This is the same folder
            // FreeRecyclerAdapter uses, so a title shows the same cover in both lists.
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            // 设置标题

            titleView.text = item.title

            // Date takes visittime as milliseconds since the epoch, and the shared format prints
            // it in the default time zone.
            timeView.text = sdf.format(Date(item.visittime))
        }
    }

}
