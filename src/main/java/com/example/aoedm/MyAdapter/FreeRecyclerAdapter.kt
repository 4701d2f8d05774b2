/*
 * Shows FreeItem entries in a RecyclerView with their cover, title, view and favourite counts and
 * finish state, and opens AnimeDetailActivity for the tapped one. Each ViewHolder keeps the image
 * base URL so bind can build the cover address from the item id. The items list must be given at
 * construction; updateData swaps it and redraws every row.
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
import com.example.aoedm.DataClass.FreeItem
import com.example.aoedm.R

class FreeRecyclerAdapter(
    private val context: Context,
    private var items: List<FreeItem>,
    private val imgUrl: String
) : RecyclerView.Adapter<FreeRecyclerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_free, parent, false)
        return ViewHolder(view,imgUrl)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // 设置点击事件
        holder.itemView.setOnClickListener {
            val intent = Intent(context, AnimeDetailActivity::class.java).apply {
                // The bound FreeItem itself is sent, so putExtra requires it to be Parcelable or
                // Serializable.
                putExtra("freeItem",item)
                putExtra("freeUrl",imgUrl)
            }
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
    fun updateData(newItems: List<FreeItem>) {
        // There is no equality check here, so every call redraws all rows even when the list is
        // unchanged.
        items = newItems
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View,private val imgUrl: String) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.free_image)
        private val titleView: TextView = itemView.findViewById(R.id.free_title)
        private val viewsView: TextView = itemView.findViewById(R.id.free_views)
        private val favaView: TextView = itemView.findViewById(R.id.free_fava)
        private val fendView: TextView = itemView.findViewById(R.id.free_fend)

        fun bind(item: FreeItem) {
            // 加载封面图片
            val imageUrl = "$imgUrl/freetitle/${item.id}.webp"
            Glide.with(itemView.context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
            // 设置标题

            titleView.text = item.title

            // The two counts go to separate views. With views 120 and fava 8, the row reads
            // "120次观看 / " next to "8人收藏".
            viewsView.text = "${item.views}次观看 / "
            favaView.text = "${item.fava}人收藏"
            // Only fend == 1 counts as finished; 0 or any other value shows the ongoing label.
            if (item.fend == 1){
                fendView.text = "完结"
            }else{
                fendView.text = "连载中"
            }

        }
    }

}
