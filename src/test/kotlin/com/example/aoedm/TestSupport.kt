package com.example.aoedm

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.host.waitFor
import com.example.standin.StandIn
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts the app from its launcher and returns the main menu it opens. */
fun startApp(): MainActivity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().next()

/** Waits for the activity this one starts, checks its class and brings it up. */
inline fun <reified T : Activity> Activity.next(): T {
    waitFor("${T::class.java.simpleName}") { shadowOf(this).peekNextStartedActivity() != null }
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(T::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(T::class.java, intent).setup().get()
}

/** Clicks a view and brings up the activity the click starts. */
inline fun <reified T : Activity> Activity.click(id: Int): T {
    findViewById<View>(id).performClick()
    return next()
}

/** Clicks a view and checks which activity the click starts, without bringing it up. */
inline fun <reified T : Activity> Activity.clickStarts(id: Int): Intent {
    findViewById<View>(id).performClick()
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(T::class.java.name, intent?.component?.className)
    return intent
}

/** The row at a position once the list has laid it out. */
fun RecyclerView.row(position: Int): View {
    waitFor("row $position") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.count() = adapter?.itemCount ?: 0

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Presses a button of the dialog shown last, androidx or framework. */
fun pressDialogButton(which: Int) {
    val dialog = ShadowDialog.getLatestDialog()
    val button = (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(which)
        ?: (dialog as android.app.AlertDialog).getButton(which)
    button.performClick()
}

/** The message of the framework AlertDialog shown last. */
fun latestAlertMessage(): String? = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message?.toString() }

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun waitForToast(text: String) = waitFor("toast $text") { ShadowToast.getTextOfLatestToast() == text }

/** A fresh user name, as the stand-in keeps its users for the whole run. */
fun newName(prefix: String) = prefix + System.nanoTime() % 1_000_000_000

/** Registers an account with the sign-in stand-in, as an earlier visit would have. */
fun registerAccount(name: String, password: String = "secret1", email: String = "$name@mail.example") {
    val form = FormBody.Builder().add("username", name).add("password", password).add("email", email).build()
    OkHttpClient().newCall(Request.Builder().url("https://app.example/register.php").post(form).build()).execute().close()
}

/** Runs the block while the stand-in fails the path whose last part is name, as StandIn.faults says. */
fun failing(name: String, fault: Int, block: () -> Unit) {
    StandIn.faults[name] = fault
    try {
        block()
    } finally {
        StandIn.faults.remove(name)
    }
}

/** Waits for the activity's progress bar to go, as it does once a load has ended. */
fun Activity.waitForLoad(id: Int = R.id.progressBar) = waitFor("the load's end") { findViewById<View>(id)?.visibility == View.GONE }

/** Asks the stand-in directly, as another device or the support side would. */
fun fetch(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().close()

/** Logs in through the member card and returns the member centre it lands in. */
fun MainActivity.logIn(name: String, password: String = "secret1"): MemberActivity {
    val login = click<LoginActivity>(R.id.cardMember)
    login.type(R.id.etUsername, name)
    login.type(R.id.etPassword, password)
    return login.click(R.id.btnLogin)
}
