/*
 * The start: launches the app from its launcher under Robolectric against the stand-in server,
 * follows it to the main menu and writes a PNG of each screen it reaches to target/.
 * Run with: mvn test -Dtest=AppStart
 */
package com.example.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch
        ).setup().get()
        while (true) {
            screenshot(activity)
            val current = activity
            var next: Intent? = null
            waitFor("the next screen", 15_000) {
                next = shadowOf(current).nextStartedActivity
                next != null || current.localClassName == "MainActivity"
            }
            val intent = next ?: break
            activity = Robolectric.buildActivity(
                Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent
            ).setup().get()
        }
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        waitFor("a laid-out screen") { view.width > 0 }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screen-${activity.localClassName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file")
    }
}
