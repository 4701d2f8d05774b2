/*
 * Binds chat messages into a RecyclerView list, using DiffUtil so that submitting a new list
 * updates only the rows that changed. Each row shows the sender name and text. A row's alignment
 * and colours depend on whether its sender_id matches the user id stored in shared preferences.
 */
package com.example.aoedm

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.Message
import com.example.aoedm.databinding.ItemMessageBinding

class MessageAdapter(private val context: Context) : ListAdapter<Message, MessageAdapter.ViewHolder>(MessageDiffCallback()) {
    class MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
        /**
         * Identity is the id alone, so a message whose text changes but keeps its id is treated as
         * an update of the same row, not a removal plus an insert.
         */
        override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem.id == newItem.id
        }
        override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
            // This is asked only after areItemsTheSame returned true; a false result rebinds that
            // row.
            return oldItem == newItem
        }
    }

    class ViewHolder(val binding: ItemMessageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val msg = getItem(position)
        holder.binding.tvSender.text = msg.sender_name
        holder.binding.tvMessage.text = msg.message

        // getUserId reads preferences on every bind and returns -1 when no id is stored, so every
        // message then takes the other-sender branch unless its sender_id is -1.
        if (msg.sender_id == getUserId()) {
            // 自己的消息，靠左
            holder.binding.messageContainer.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Both branches set gravity, background and text colour each time, because holders are
            // reused and would otherwise keep the previous row's style.
            holder.binding.tvMessage.setBackgroundResource(R.drawable.message_bg_receiver)
            holder.binding.tvMessage.setTextColor(Color.WHITE)
        } else {
            // 对方消息，靠右
            holder.binding.messageContainer.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            holder.binding.tvMessage.setBackgroundResource(R.drawable.message_bg_sender)
            holder.binding.tvMessage.setTextColor(context.getColor(R.color.color333))
        }
    }

    private fun getUserId(): Int {
        val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        return prefs.getInt("userid", -1)
    }

}
