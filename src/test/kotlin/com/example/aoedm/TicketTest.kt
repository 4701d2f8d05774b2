package com.example.aoedm

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.example.host.HostRunner
import com.example.host.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(HostRunner::class)
class TicketTest {

    @Test
    fun createReadReplyAndDeleteATicket() {
        val name = newName("eve")
        registerAccount(name)
        val member = startApp().logIn(name)

        val create = member.click<CreateTicketActivity>(R.id.btnKefu)
        create.type(R.id.etMessage, "无法播放")
        create.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("请输入标题", create.findViewById<EditText>(R.id.etSubject).error)
        create.type(R.id.etSubject, "播放问题")
        create.findViewById<View>(R.id.btnSubmit).performClick()
        waitFor("the ticket to be sent") { create.isFinishing }

        val list = member.click<TicketListActivity>(R.id.btnMsn)
        val tickets = list.findViewById<RecyclerView>(R.id.recyclerViewTickets)
        assertEquals("播放问题", tickets.row(0).findViewById<TextView>(R.id.tvSubject).text.toString())
        assertEquals("1条消息 已读", tickets.row(0).findViewById<TextView>(R.id.tvMessageCount).text.toString())

        tickets.row(0).performClick()
        val detail = list.next<TicketDetailActivity>()
        val messages = detail.findViewById<RecyclerView>(R.id.recyclerViewMessages)
        waitFor("the first message") { messages.adapter?.itemCount == 1 }
        detail.type(R.id.etMessage, "还是不行")
        detail.findViewById<View>(R.id.btnSend).performClick()
        waitFor("the sent message") { messages.adapter?.itemCount == 2 }
        assertEquals("还是不行", messages.row(1).findViewById<TextView>(R.id.tvMessage).text.toString())

        // support answers: the ticket is unread, which the member centre shows
        val ticketId = detail.intent.getIntExtra("ticket_id", 0)
        val reply = """{"ticket_id":$ticketId,"sender_id":0,"message":"已处理","is_admin":true}"""
        OkHttpClient().newCall(Request.Builder().url("https://api.service.example/send_message.php")
            .post(reply.toRequestBody("application/json".toMediaType())).build()).execute().close()
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(member)
        waitFor("the red dot") { member.findViewById<View>(R.id.redDot).visibility == View.VISIBLE }
        assertEquals("我的工单(1)", member.findViewById<TextView>(R.id.txtMsn).text.toString())

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list)
        waitFor("the unread mark") {
            tickets.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvMessageCount)?.text == "3条消息 未读"
        }

        // support's reply bound into a row that showed the member's own message is dark again
        detail.type(R.id.etMessage, "收到")
        detail.findViewById<View>(R.id.btnSend).performClick()
        waitFor("the reply and the answer") { messages.adapter?.itemCount == 4 }
        messages.scrollToPosition(3)
        val ownRow = messages.getChildViewHolder(messages.row(3))
        messages.adapter!!.bindViewHolder(ownRow, 2)
        assertEquals(detail.getColor(R.color.color333), ownRow.itemView.findViewById<TextView>(R.id.tvMessage).currentTextColor)
        tickets.row(0).findViewById<View>(R.id.btnDelete).performClick()
        waitFor("the emptied list") { tickets.adapter?.itemCount == 0 }
    }
}
