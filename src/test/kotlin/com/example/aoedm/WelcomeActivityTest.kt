package com.example.aoedm

import android.view.View
import com.example.host.HostRunner
import com.example.host.waitFor
import com.example.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class WelcomeActivityTest {

    @Test
    fun startReachesTheMenuWithTheImageBasesStored() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        waitFor("MainActivity") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        val prefs = activity.getSharedPreferences("url_prefs", 0)
        assertEquals("""["https://media.example/img1","https://media.example/img2"]""", prefs.getString("imgUrl", null))
        assertEquals(20, prefs.getInt("numId", 0))
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogAndStays() {
        StandIn.versionCode = 2
        try {
            val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            StandIn.versionCode = 1
        }
    }

    @Test
    fun reconnectRetriesWhenTheServerIsUnreachable() {
        StandIn.stop()
        val activity = try {
            Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().also { activity ->
                waitFor("the reconnect button") { activity.findViewById<View>(R.id.reconnect).visibility == View.VISIBLE }
            }
        } finally {
            StandIn.start()
        }
        activity.findViewById<View>(R.id.reconnect).performClick()
        waitFor("MainActivity") { shadowOf(activity).peekNextStartedActivity() != null }
    }
}
