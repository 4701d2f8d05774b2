/*
 * Walks the anime side of the app: category lists with paging and a jump dialog, the monthly
 * ranking, hot tags, keyword search, the player's VIP gate, its video requests, the browsing
 * history and the favourites list. Results that arrive after a press are awaited with waitFor,
 * which takes a description and a condition. The tests check both what the screens show and the
 * URLs recorded in StandIn.requests. A step wrapped in failing with a file or script name and a
 * number is repeated afterwards outside the block, and only the repeat is asserted on.
 */
package com.example.aoedm

import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.AnimeItem
import com.example.aoedm.DataClass.DmHistoryDbHelper
import com.example.host.HostRunner
import com.example.host.waitFor
import com.example.standin.StandIn
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class AnimeTest {

    /**
     * Every list screen here keeps its rows in a RecyclerView with the id recyclerView, so one
     * extension serves all of them.
     */
    private fun android.app.Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    @Test
    fun categoryListPagesAndJumps() {
        val list = startApp().click<DmListActivity>(R.id.cardDmAnime)
        assertEquals("番剧", list.text(R.id.list_title))
        // The indicator reads page 1 of 2, so the jump dialog below has 2 as its last valid page.
        waitFor("page 1") { list.text(R.id.tvPageInfo) == "第1页 / 共2页" }
        assertEquals("魔法之歌", list.list().row(0).text(R.id.comic_title))
        assertEquals("标签：治愈/日常", list.list().row(0).text(R.id.comic_tags))
        list.findViewById<View>(R.id.btnJumpToPage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.editPage).text = "3"
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        // Three is one past the last page: the dialog stays open and its error names 3 as the
        // bound, which is the page total plus one.
        assertEquals("请输入小于3的页数", dialog.findViewById<TextView>(R.id.editPage).error)
        dialog.findViewById<TextView>(R.id.editPage).text = "2"
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("page 2") { list.text(R.id.tvPageInfo) == "第2页 / 共2页" }
        // The jump must fill the list with the second page's four rows.
        assertEquals(4, list.list().count())
    }

    @Test
    fun rankingsShowTheirList() {
        // the connection drops while the ranking is read: the spinner goes
        failing("dmhotmonth.json", 1) { startApp().click<DmHotActivity>(R.id.cardDmMonthly).waitForLoad() }
        // After the run inside failing, the ranking is opened fresh from startApp and must fill
        // all ten rows.
        val hot = startApp().click<DmHotActivity>(R.id.cardDmMonthly)
        assertEquals("月排行榜", hot.text(R.id.list_title))
        waitFor("the ranking") { hot.list().count() == 10 }
        assertEquals("魔法之歌", hot.list().row(0).text(R.id.comic_title))
    }

    @Test
    fun aHotTagOpensItsAnime() {
        val tags = startApp().click<DmTagsActivity>(R.id.cardDmTag)
        val flexbox = tags.findViewById<FlexboxLayout>(R.id.flexboxLayout)
        // Exactly five hot tags are expected before a chip is chosen.
        waitFor("the hot tags") { flexbox.childCount == 5 }
        val first = flexbox.getChildAt(0) as TextView
        first.performClick()
        val tagged = tags.next<TagsAnimeActivity>()
        // A tag chip shows a count in brackets after the name; substringBefore keeps only the
        // name, which must become the next screen's title.
        val name = first.text.toString().substringBefore(" (")
        assertEquals(name, tagged.text(R.id.list_title))
        // This indicator has spaces around its numbers, unlike the category list's, and it shows
        // three pages for the tag.
        waitFor("the tag's list") { tagged.text(R.id.tvPageInfo) == "第 1 页 / 共 3 页" }
        assertTrue(tagged.list().row(0).text(R.id.comic_tags).contains(name))
    }

    @Test
    fun searchChecksTheKeywordAndShowsResults() {
        val list = startApp().click<DmListActivity>(R.id.cardDmAnime)
        // The keyword screen is first opened inside failing for dmkeyword.json, then opened again;
        // the second screen must list three hot keywords.
        failing("dmkeyword.json", 200) { list.click<DmKeywordActivity>(R.id.btnSearch).waitForLoad() }
        val keyword = list.click<DmKeywordActivity>(R.id.btnSearch)
        waitFor("the hot keywords") { keyword.findViewById<FlexboxLayout>(R.id.hotKeywordsLayout).childCount == 3 }
        keyword.type(R.id.searchEditText, "龙")
        keyword.findViewById<View>(R.id.searchButton).performClick()
        // A single character is refused with a toast, before any results screen opens.
        waitForToast("至少两个字")
        keyword.type(R.id.searchEditText, "龙骑")
        val results = keyword.click<DmSearchActivity>(R.id.searchButton)
        // The accepted keyword goes first in the recent row of the keyword screen, which stays
        // underneath the results.
        assertEquals("龙骑", (keyword.findViewById<FlexboxLayout>(R.id.recentKeywordsLayout).getChildAt(0) as TextView).text)
        waitFor("the results") { results.list().count() == 3 }
        assertEquals("龙骑传说", results.list().row(0).text(R.id.comic_title))

        keyword.type(R.id.searchEditText, "日记")
        val pages = keyword.click<DmSearchActivity>(R.id.searchButton)
        waitFor("the first page") { pages.text(R.id.tvPageInfo) == "第 1 页 / 共 2 页" }
        // A next-page press fails inside failing for dmsearch.php; the second press below must
        // still reach page 2 of 2.
        failing("dmsearch.php", 500) {
            pages.findViewById<View>(R.id.btnNext).performClick()
            pages.waitForLoad()
        }
        pages.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { pages.text(R.id.tvPageInfo) == "第 2 页 / 共 2 页" }
    }

    @Test
    fun thePlayerStopsAtTheVipCheck() {
        // Without a session, opening the first anime ends at an alert asking the user to log in
        // first.
        startApp().click<DmListActivity>(R.id.cardDmAnime).let { list ->
            list.list().row(0).performClick()
            list.next<DmBrowseActivity>()
            waitFor("the log-in prompt") { latestAlertMessage() == "登录后开通 VIP 即可浏览番剧" }
        }
        val name = newName("ian")
        registerAccount(name)
        val main = startApp()
        main.logIn(name)
        val list = main.click<DmListActivity>(R.id.cardDmAnime)
        list.list().row(0).performClick()
        val player = list.next<DmBrowseActivity>()
        // A logged-in user without VIP gets the VIP dialog instead of the log-in prompt.
        waitFor("the VIP dialog") { latestAlertMessage() == "开通 VIP 即可浏览番剧" }
        // No vodurl.php request may be sent while the VIP check blocks the player.
        assertTrue(StandIn.requests.none { "vodurl.php" in it })
        // The dialog's positive button leads to the member centre.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        player.next<MemberActivity>()
    }

    @Test
    fun behindTheVipCheckThePlayerFallsBackToH264() {
        val name = newName("joy")
        registerAccount(name)
        val main = startApp()
        main.logIn(name)
        val list = main.click<DmListActivity>(R.id.cardDmAnime)
        list.list().row(1).performClick()
        val player = list.next<DmBrowseActivity>()
        // Row 1 of the category list is anime id 4. Opening it records id 4 as the only entry on
        // history page 1, with 20 entries per page.
        assertEquals(4, player.intent.getParcelableExtra<AnimeItem>("animeItem")!!.id)
        assertEquals(listOf(4L), DmHistoryDbHelper(player).getHistory(1, 20).first.map { it.id })
        // The copy button puts the anime's title on the system clipboard.
        player.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("白夜物语", player.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        waitFor("the VIP dialog") { latestAlertMessage() == "开通 VIP 即可浏览番剧" }
        // The VIP dialog is dismissed so that the presses below reach the player's own views.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()

        // what a VIP reaches: the video URLs, then ExoPlayer through the media cache
        DmBrowseActivity::class.java.getDeclaredMethod("loadVideoUrls").apply { isAccessible = true }.invoke(player)
        // Each stream is waited for for up to 20 000 ms, and both must be requested under /vod/4/,
        // the id of the anime that was opened.
        waitFor("the hevc stream", 20_000) { StandIn.requests.any { it.endsWith("/vod/4/hevc.mp4") } }
        waitFor("the h264 fallback", 20_000) { StandIn.requests.any { it.endsWith("/vod/4/h264.mp4") } }
        // The URL list itself comes from vodurl.php, which is recorded without a query string.
        assertTrue(StandIn.requests.any { it == "media.example/vodurl.php" })

        val fava = player.findViewById<View>(R.id.btn_fava)
        val favaPink = player.findViewById<View>(R.id.btn_favaPink)
        // The press waits for both visibility and a listener, so it cannot land before the
        // favourite check has wired the button.
        waitFor("the favourite check") { fava.visibility == View.VISIBLE && fava.hasOnClickListeners() }
        // fava and favaPink take turns: adding the favourite shows the pink button, and removing
        // it brings the plain one back.
        fava.performClick()
        waitFor("the favourite") { favaPink.visibility == View.VISIBLE }
        favaPink.performClick()
        waitFor("the removal") { fava.visibility == View.VISIBLE }

        val volume = player.findViewById<View>(R.id.volume_container)
        player.findViewById<View>(R.id.btn_volume).performClick()
        assertEquals(View.VISIBLE, volume.visibility)
        player.findViewById<SeekBar>(R.id.volume_slider).progress = 40
        // Leaving full screen turns the player to portrait and shows fullscreen_container;
        // pressing that turns the player back to landscape.
        player.findViewById<View>(R.id.btn_exit_full).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.fullscreen_container).visibility)
        player.findViewById<View>(R.id.fullscreen_container).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.requestedOrientation)

        player.findViewById<View>(R.id.btn_report).performClick()
        // The report list item is zero-based and rid is one higher: item 1 sends rid=2, together
        // with dmid=4 for this anime.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor("the report's answer") { latestAlertMessage() == "提交成功" }
        assertTrue(StandIn.requests.contains("media.example/dmreport.php?rid=2&dmid=4"))
    }

    @Test
    fun historyReopensAndClears() {
        val list = startApp().click<DmListActivity>(R.id.cardDmAnime)
        // Two rows are opened and closed in turn; the 5 ms pause keeps the two visits apart in
        // time before the history order is checked.
        for (position in 0..1) {
            list.list().row(position).performClick()
            list.next<DmBrowseActivity>().finish()
            Thread.sleep(5)
        }
        val history = list.click<DmHistoryActivity>(R.id.btnHistory)
        waitFor("the history") { history.list().count() == 2 }
        // Row 0 is the later visit, the anime from list row 1, and history row 1 is the earlier
        // one, whose id is 1.
        assertEquals("白夜物语", history.list().row(0).text(R.id.anime_title))
        history.list().row(1).performClick()
        assertEquals(1, history.next<DmBrowseActivity>().intent.getParcelableExtra<AnimeItem>("animeItem")!!.id)
        history.findViewById<View>(R.id.remove_allhistory).performClick()
        // Confirming the clear-all dialog empties the history, and the screen reports it in a
        // toast.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitForToast("已清空所有浏览记录")
        assertEquals(0, history.list().count())
    }

    @Test
    fun aFavouriteIsRemovedFromMyFavourites() {
        val name = newName("kim")
        registerAccount(name)
        val member = startApp().logIn(name)
        val userId = member.getSharedPreferences("user_prefs", 0).getInt("userid", -1)
        // Anime 2 and 5 are added as favourites directly through dmfava.php, using the session's
        // user id, before the screen opens.
        for (id in listOf(2, 5)) fetch("https://media.example/dmfava.php?member_id=$userId&news_id=$id")
        val favourites = member.click<MyDmFavaActivity>(R.id.btnDmFava)
        assertEquals("番剧收藏", favourites.text(R.id.fava_title))
        waitFor("the favourites") { favourites.list().count() == 2 }
        assertEquals("机械日记", favourites.list().row(0).text(R.id.anime_title))
        favourites.list().row(0).findViewById<View>(R.id.btn_remove_favorite).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitForToast("已取消收藏")
        // Removing row 0 must leave exactly one title.
        assertEquals(listOf("樱花学园"), (0 until favourites.list().count()).map { favourites.list().row(it).text(R.id.anime_title) })
    }
}
