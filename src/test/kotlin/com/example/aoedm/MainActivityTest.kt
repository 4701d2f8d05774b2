package com.example.aoedm

import androidx.cardview.widget.CardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.example.host.HostRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(HostRunner::class)
class MainActivityTest {

    @Test
    fun cardsOpenTheirSections() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<CardView>(R.id.cardMhMonthly).performClick()
        val hot = shadowOf(activity).nextStartedActivity
        assertEquals(HotActivity::class.java.name, hot.component?.className)
        assertEquals(1, hot.getIntExtra("ifHot", 0))

        activity.findViewById<CardView>(R.id.cardMember).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
