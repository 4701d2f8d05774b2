/*
 * Binds tickets into list cards through a ListAdapter, which diffs submitted lists with
 * TicketDiffCallback. Each bind fills subject, date, message count with a read label, and a status
 * badge. The whole card calls the constructor's onClick, and the delete button calls onDeleteClick
 * when one is set.
 */
package com.example.aoedm

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.example.aoedm.DataClass.Ticket
import com.example.aoedm.databinding.ItemTicketBinding

import java.util.Locale

class TicketAdapter(private val onClick: (Ticket) -> Unit) :
    ListAdapter<Ticket, TicketAdapter.ViewHolder>(TicketDiffCallback()) {
    // 删除回调
    var onDeleteClick: ((Ticket) -> Unit)? = null
    class ViewHolder(val binding: ItemTicketBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemTicketBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = getItem(position)
        holder.binding.apply {
            tvSubject.text = ticket.subject
            tvStatus.text = ticket.status
            tvDate.text = ticket.created_at
            // Only viewed equal to 1 gets the 未读 suffix; any other value gets 已读.
            if (ticket.viewed==1){
                tvMessageCount.text = "${ticket.message_count}条消息 未读"
            }else{
                tvMessageCount.text = "${ticket.message_count}条消息 已读"
            }

            // 更新状态样式
            when (ticket.status.lowercase(Locale.ROOT)) {
                "closed" -> {
                    tvStatus.text="已关闭"
                    tvStatus.setBackgroundResource(R.drawable.bg_status_closed)
                    tvSubject.setTextColor(Color.GRAY)
                }
                else -> {
                    tvStatus.text="进行中"
                    tvStatus.setBackgroundResource(R.drawable.bg_status_open)
                    tvSubject.setTextColor(Color.BLACK)
                }
            }
            // 整张卡片点击
            root.setOnClickListener { onClick(ticket) }
            // With no onDeleteClick set, the tap does nothing.
            btnDelete.setOnClickListener {  onDeleteClick?.invoke(ticket)  }
        }
    }

    /**
     * Items are matched by id, and a matched item is rebound only when equals reports a change.
     */
    class TicketDiffCallback : DiffUtil.ItemCallback<Ticket>() {
        override fun areItemsTheSame(oldItem: Ticket, newItem: Ticket) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Ticket, newItem: Ticket) = oldItem == newItem
    }
}
