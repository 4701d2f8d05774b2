/*
 * Lists comic entries in a RecyclerView. Each ViewHolder shows a cover loaded from the base URL
 * plus "/title/<id>.webp", the title, the tags, the page count, and a status line built from the
 * latest and free values. Tapping a row starts BrowseActivity with the item under the extra key
 * "comicItem". updateData swaps in a new list and rebinds every row.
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
import com.example.aoedm.R

class ComicRecyclerAdapter(
    private val context: Context,
    private var items: List<ComicItem>,
    private val imgUrl: String
) : RecyclerView.Adapter<ComicRecyclerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_comic, parent, false)
        return ViewHolder(view, imgUrl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 设置 item 的点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, BrowseActivity::class.java)
            intent.putExtra("comicItem", item)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // 更新数据
    fun updateData(newItems: List<ComicItem>) {
        items = newItems
        // Every visible row is rebound, because no diff is computed.
        notifyDataSetChanged()
    }

    // ViewHolder 类
    class ViewHolder(itemView: View, private val imgUrl: String) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.comic_image)
        private val titleView: TextView = itemView.findViewById(R.id.comic_title) // 标题
        private val tagsView: TextView = itemView.findViewById(R.id.comic_tags)
        private val picnumView: TextView = itemView.findViewById(R.id.comic_picnum) //P数
        private val viewsView: TextView = itemView.findViewById(R.id.comic_views)
        private val freeView: TextView = itemView.findViewById(R.id.comic_free)

        fun bind(comicItem: ComicItem) {
            // 使用 Glide 加载图片
            val comicimgUrl = "$imgUrl/title/${comicItem.id}.webp"
            Glide.with(itemView.context)
                .load(comicimgUrl)
                .placeholder(R.drawable.placeholder) // 占位图
                .error(R.drawable.error_placeholder) // 错误占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 强制缓存
                .into(imageView)

            titleView.text = comicItem.title

            // Unlike the anime list, the joined tags get no label prefix. For example, names X and
            // Y show as "X/Y".
            val tagsString = comicItem.tags.joinToString(separator = "/") { it.name }
            tagsView.text = tagsString
            // For example, picnum 24 shows as "24P".
            picnumView.text = "${comicItem.picnum}P"
            // 设置最新或收藏状态
            if (comicItem.latest == 1) {
                viewsView.text = "最新/"
                if (comicItem.free == 1) {
                    // Visibility is set in every branch because holders are reused. Otherwise a
                    // row would keep the freeView state of the item it showed before.
                    freeView.visibility = android.view.View.VISIBLE
                } else {
                    freeView.visibility = android.view.View.GONE
                }
            } else {
                // Older items start with the views count. free 1 shows freeView, 2 adds "连载中/", 3
                // adds "补缺/"; any value but 1 hides freeView.
                if (comicItem.free == 1) {
                    freeView.visibility = android.view.View.VISIBLE
                    // For example, views 150 gives "150人收藏 ".
                    viewsView.text = "${comicItem.views}人收藏 "
                } else if (comicItem.free == 2) {
                    viewsView.text = "${comicItem.views}人收藏 连载中/"
                    freeView.visibility = android.view.View.GONE
                } else if (comicItem.free == 3) {
                    viewsView.text = "${comicItem.views}人收藏 补缺/"
                    freeView.visibility = android.view.View.GONE
                } else {
                    // Any other free value, such as 0, shows the same text as free 1 but hides
                    // freeView.
                    viewsView.text = "${comicItem.views}人收藏 "
                    freeView.visibility = android.view.View.GONE
                }
            }
        }

    }
}
