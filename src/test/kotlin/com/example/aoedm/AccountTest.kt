/*
 * Drives the account screens through the app's own navigation: sign-up, log-in, password recovery
 * and the member centre. It then checks both the screens and the session kept in the user_prefs
 * shared preferences. The helpers startApp, click, type and clickStarts open a screen, press a
 * view or fill a field, and click is typed by the activity the press must open, so a chain follows
 * the real path from screen to screen. Each test that needs a user builds its name with newName
 * and registers it through registerAccount before logging in.
 */
package com.example.aoedm

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.host.HostRunner
import com.example.host.waitFor
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(HostRunner::class)
class AccountTest {

    @Test
    fun logInLandsInTheMemberCentreWithTheSession() {
        val name = newName("amy")
        registerAccount(name)
        val member = startApp().logIn(name)

        // Mode 0 is Context.MODE_PRIVATE; this is the same preferences file that the logout test
        // expects to be emptied.
        val prefs = member.getSharedPreferences("user_prefs", 0)
        assertTrue(prefs.getBoolean("isLoggedIn", false))
        assertEquals(name, prefs.getString("username", null))
        assertEquals("$name@mail.example", prefs.getString("email", null))
        // A stored user id must be positive, so the default of -1 fails the check when no id was
        // saved.
        assertTrue(prefs.getInt("userid", -1) > 0)
        // The token must be one letter out of a, o or e followed by exactly three digits, for
        // example o123; the empty default fails the match.
        assertTrue(prefs.getString("token", "")!!.matches(Regex("[aoe]\\d{3}")))
        assertEquals(name, member.findViewById<TextView>(R.id.tvUsername).text.toString())
        // A newly registered account is shown at level 1, with two spaces before the not-yet-VIP
        // text.
        assertEquals("Lv1  未开通VIP", member.findViewById<TextView>(R.id.tvUserlevel).text.toString())
    }

    @Test
    fun logInChecksItsFieldsAndShowsTheServersRefusal() {
        val login = startApp().click<LoginActivity>(R.id.cardMember)
        // With both fields empty, the username is checked first, so the error lands on etUsername.
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("请输入用户名", login.findViewById<EditText>(R.id.etUsername).error)

        login.type(R.id.etUsername, newName("nobody"))
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals("请输入密码", login.findViewById<EditText>(R.id.etPassword).error)

        login.type(R.id.etPassword, "wrong")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // A wrong password is refused by the server in a toast, and no activity is started, so the
        // user stays on the log-in screen.
        waitForToast("用户名或密码错误")
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun registerReturnsToLogInWithTheUsernameFilled() {
        val name = newName("bob")
        // The member card leads to log-in while there is no session, and tvRegister there opens
        // the sign-up form.
        val register = startApp().click<LoginActivity>(R.id.cardMember).click<RegisterActivity>(R.id.tvRegister)
        register.type(R.id.etUsername, name)
        register.type(R.id.etEmail, "bob@mail.example")
        register.type(R.id.etPassword, "secret1")
        register.type(R.id.etConfirmPassword, "secret2")
        register.findViewById<View>(R.id.btnRegister).performClick()
        // The mismatch is caught on the confirmation field itself, so the same register screen can
        // be retyped.
        assertEquals("两次输入的密码不一致", register.findViewById<EditText>(R.id.etConfirmPassword).error)

        register.type(R.id.etConfirmPassword, "secret1")
        // Once the passwords match, the register press must open LoginActivity with the new
        // username already filled in.
        val login = register.click<LoginActivity>(R.id.btnRegister)
        assertEquals(name, login.findViewById<EditText>(R.id.etUsername).text.toString())
        login.type(R.id.etPassword, "secret1")
        login.click<MemberActivity>(R.id.btnLogin)
    }

    @Test
    fun retrieveResetsThePasswordByTheAccountsEmail() {
        val name = newName("cat")
        // The account is given a known email so that the reset below can be checked against it.
        registerAccount(name, "old-pass", "cat@mail.example")
        val retrieve = startApp().click<LoginActivity>(R.id.cardMember).click<RetrieveActivity>(R.id.tvForgetPass)
        retrieve.type(R.id.teUsername, name)
        retrieve.findViewById<View>(R.id.btnVerify).performClick()
        // Verifying the username reveals layoutInput; the email and password fields are typed only
        // after it becomes visible.
        waitFor("the email and password fields") { retrieve.findViewById<View>(R.id.layoutInput).visibility == View.VISIBLE }

        retrieve.type(R.id.etEmail, "dog@mail.example")
        retrieve.type(R.id.etPassword, "new-pass")
        retrieve.findViewById<View>(R.id.btnRetrieve).performClick()
        // An email that differs from the registered one is refused in a toast, and the screen
        // stays open for another try.
        waitForToast("邮箱不正确")

        retrieve.type(R.id.etEmail, "cat@mail.example")
        // The right email resets the password and returns to log-in, where the new password must
        // be accepted.
        val login = retrieve.click<LoginActivity>(R.id.btnRetrieve)
        login.type(R.id.etPassword, "new-pass")
        login.click<MemberActivity>(R.id.btnLogin)
    }

    @Test
    fun memberCentreOpensItsScreensAndLogsOut() {
        val name = newName("dan")
        registerAccount(name)
        val main = startApp()
        val member = main.logIn(name)
        // main was left behind for the member centre, so its onResume is run by hand; the member
        // card press below then reacts to the current session.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        main.clickStarts<MemberActivity>(R.id.cardMember)
        member.clickStarts<MyFavaActivity>(R.id.btnMhFava)
        member.clickStarts<MyDmFavaActivity>(R.id.btnDmFava)
        member.clickStarts<MyFreeFavaActivity>(R.id.btnFreeFava)
        member.clickStarts<TicketListActivity>(R.id.btnMsn)
        member.clickStarts<CreateTicketActivity>(R.id.btnKefu)
        // The pay button is checked by hand rather than with clickStarts because it opens an
        // ACTION_VIEW intent for the pay page instead of an app activity.
        member.findViewById<View>(R.id.btnPay).performClick()
        val pay = shadowOf(member).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, pay.action)
        assertEquals("https://app.example/pay.html", pay.dataString)

        member.findViewById<View>(R.id.btnLogout).performClick()
        // Logout must finish the member screen and remove every key from user_prefs.
        assertTrue(member.isFinishing)
        assertTrue(member.getSharedPreferences("user_prefs", 0).all.isEmpty())
        // After another manual resume, the same card on main must lead to LoginActivity instead of
        // the member centre.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        main.clickStarts<LoginActivity>(R.id.cardMember)
    }
}
