/*
 * Walks the free anime screens: a five-page list with its jump dialog and links, two rankings that
 * share one activity, tags, search, the detail screen with lines and episodes, the player's HLS
 * requests, the history and the favourites list. The detail helper opens the first row of the list
 * each time it is called. FreeHistoryManager is also driven directly to test its size limit and
 * the reordering on a revisit. Steps inside failing are repeated afterwards, and only the repeat
 * is asserted on.
 */
package com.example.aoedm

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.aoedm.DataClass.FreeHistoryItem
import com.example.aoedm.DataClass.FreeHistoryManager
import com.example.aoedm.DataClass.FreeItem
import com.example.host.HostRunner
import com.example.host.waitFor
import com.example.standin.StandIn
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class FreeAnimeTest {

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Each call starts the app afresh and opens the free list from the cardDmFree card.
     */
    private fun freeList() = startApp().click<FreeListActivity>(R.id.cardDmFree)

    /** Opens the detail of the free anime in the list's first row. */
    private fun detail(): AnimeDetailActivity {
        val list = freeList()
        list.list().row(0).performClick()
        // The type for next is taken from the return type, AnimeDetailActivity.
        return list.next()
    }

    @Test
    fun listPagesJumpsAndLinksToItsScreens() {
        val list = freeList()
        // The list has five pages, and row 0 of page 1 is 机械日记.
        waitFor("page 1") { list.text(R.id.tvPageInfo) == "第1页 / 共5页" }
        assertEquals("机械日记", list.list().row(0).text(R.id.free_title))
        failing("free_2.json", 500) {
            list.findViewById<View>(R.id.btnNext).performClick()
            list.waitForLoad()
        }
        list.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { list.text(R.id.tvPageInfo) == "第2页 / 共5页" }
        list.findViewById<View>(R.id.btnJumpToPage).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Five is the last page, so it is accepted.
        dialog.findViewById<TextView>(R.id.editPage).text = "5"
        dialog.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor("page 5") { list.text(R.id.tvPageInfo) == "第5页 / 共5页" }
        // btnHot and btnTop open the same FreeHotActivity and are told apart by the ifHot extra: 1
        // for hot, 2 for top.
        assertEquals(1, list.clickStarts<FreeHotActivity>(R.id.btnHot).getIntExtra("ifHot", 0))
        assertEquals(2, list.clickStarts<FreeHotActivity>(R.id.btnTop).getIntExtra("ifHot", 0))
        list.clickStarts<FreeTagsActivity>(R.id.btnTag)
        list.clickStarts<FreeHistoryActivity>(R.id.btnHistory)
        list.clickStarts<FreeKeywordActivity>(R.id.btnSearch)
    }

    @Test
    fun rankingsShowTheirList() {
        val list = freeList()
        list.findViewById<View>(R.id.btnTop).performClick()
        val hot = list.next<FreeHotActivity>()
        // btnTop, with ifHot 2, shows the overall ranking title.
        assertEquals("总排行榜", hot.text(R.id.hot_title))
        waitFor("the ranking") { hot.list().count() == 10 }
        assertEquals("白夜学园", hot.list().row(0).text(R.id.free_title))
    }

    @Test
    fun aHotTagOpensItsAnime() {
        val tags = freeList().click<FreeTagsActivity>(R.id.btnTag)
        val flexbox = tags.findViewById<FlexboxLayout>(R.id.flexboxLayout)
        waitFor("the hot tags") { flexbox.childCount == 4 }
        (flexbox.getChildAt(0) as TextView).performClick()
        val tagged = tags.next<TagsFreeActivity>()
        waitFor("the tag's list") { tagged.text(R.id.pageIndicator) == "第 1 页 / 共 2 页" }
        // The tag screen's title is the tag_name extra that the chip passed along.
        assertEquals(tagged.intent.getStringExtra("tag_name"), tagged.text(R.id.so_titleText))
    }

    @Test
    fun searchChecksTheKeywordAndShowsResults() {
        val list = freeList()
        // The keyword screen is first opened inside failing for freekeyword.json, then opened
        // again; the second screen must show three hot keywords.
        failing("freekeyword.json", 200) { list.click<FreeKeywordActivity>(R.id.btnSearch).waitForLoad() }
        val keyword = list.click<FreeKeywordActivity>(R.id.btnSearch)
        waitFor("the hot keywords") { keyword.findViewById<FlexboxLayout>(R.id.hotKeywordsLayout).childCount == 3 }
        // A search press with nothing typed is refused with a toast.
        keyword.findViewById<View>(R.id.searchButton).performClick()
        waitForToast("请输入关键词")
        keyword.type(R.id.searchEditText, "古城")
        val results = keyword.click<FreeSearchActivity>(R.id.searchButton)
        waitFor("the results") { results.list().count() == 2 }
        // Two results fit on one page.
        assertEquals("第 1 页 / 共 1 页", results.text(R.id.pageIndicator))
        assertEquals("古城冒险", results.list().row(0).text(R.id.free_title))
    }

    @Test
    fun detailShowsLinesEpisodesFavouriteAndReport() {
        // Without a session, the favourite press asks the user to log in first.
        detail().findViewById<View>(R.id.favoriteButton).performClick()
        waitForToast("请先登录")
        // When the lines fail to load, the detail screen reports it in a toast.
        failing("free_lines.php", 500) {
            detail()
            waitForToast("播放线路加载失败")
        }
        // The episode load fails inside failing for free_episodes.php, and the toast about it is
        // awaited after the block.
        failing("free_episodes.php", 0) { detail().waitForLoad(R.id.lineLoading) }
        waitForToast("剧集加载失败")
        val name = newName("lea")
        registerAccount(name)
        startApp().logIn(name)
        val detail = detail()
        assertEquals("机械日记", detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        assertEquals("别名：机械日记（别名）", detail.text(R.id.dmBtitle))
        assertEquals("年代：2001年", detail.text(R.id.animeAge))
        // The detail screen for anime 1 was opened several times above, yet the history holds one
        // entry, so a revisit does not add a second.
        assertEquals(1L, FreeHistoryManager(detail).getHistoryList().single().id)
        // The count line shows that episodes up to 4 are out, once the lines have loaded.
        waitFor("the lines") { detail.text(R.id.dmCount) == "更新至第4集" }
        val tabs = detail.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("线路一", "线路二"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val episodes = detail.findViewById<RecyclerView>(R.id.episodeRecyclerView)
        waitFor("line 1's episodes") { episodes.count() == 4 }
        assertEquals("第1集", episodes.row(0).text(R.id.episodeNumber))

        val favourite = detail.findViewById<TextView>(R.id.favoriteButton)
        waitFor("the favourite check") { favourite.hasOnClickListeners() }
        favourite.performClick()
        waitFor("the favourite") { favourite.text == "已收藏" }
        favourite.performClick()
        waitFor("the removal") { favourite.text == "收藏" }

        detail.findViewById<View>(R.id.reportButton).performClick()
        // Item 2 of the report list sends rid=3, one more than the zero-based index, together with
        // dmid=1 for this anime.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        waitFor("the report's answer") { latestAlertMessage() == "提交成功" }
        assertTrue(StandIn.requests.contains("api.example/report.php?rid=3&dmid=1"))

        episodes.row(1).performClick()
        val player = detail.next<FreeBrowseActivity>()
        assertEquals("第2集", player.intent.getStringExtra("vodNum"))
        assertEquals("https://media.example/hls/1/1/2.m3u8", player.intent.getStringExtra("vodUrl"))
    }

    @Test
    fun thePlayerAsksForTheHlsPlaylistThroughTheMediaCache() {
        val name = newName("max")
        registerAccount(name)
        startApp().logIn(name)
        val detail = detail()
        val episodes = detail.findViewById<RecyclerView>(R.id.episodeRecyclerView)
        episodes.row(0).performClick()
        val player = detail.next<FreeBrowseActivity>()
        // The player's title is the anime's name followed by the episode.
        assertEquals("机械日记 第1集", player.text(R.id.tv_title))
        player.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals("机械日记 第1集", player.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        // The playlist is requested first, then the segment it lists, each within 20 000 ms; the
        // toast that follows says playback failed.
        waitFor("the playlist", 20_000) { StandIn.requests.contains("media.example/hls/1/1/1.m3u8") }
        waitFor("the segment it names", 20_000) { StandIn.requests.contains("media.example/hls/1/1/1.ts") }
        waitForToast("播放失败，手机没网络或视频失效")

        val fava = player.findViewById<View>(R.id.btn_fava)
        val favaPink = player.findViewById<View>(R.id.btn_favaPink)
        // The favourite check is a freefava.php request with action=check, and the presses wait
        // until it has been sent.
        waitFor("the favourite check") { StandIn.requests.any { "videoapp.example/freefava.php?action=check" in it } }
        fava.performClick()
        waitFor("the favourite") { favaPink.visibility == View.VISIBLE }
        favaPink.performClick()
        waitFor("the removal") { fava.visibility == View.VISIBLE }

        player.findViewById<View>(R.id.btn_volume).performClick()
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.volume_container).visibility)
        // Leaving full screen turns the player to portrait.
        player.findViewById<View>(R.id.btn_exit_full).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
    }

    @Test
    fun historyListsVisitsNewestFirstAndClears() {
        val list = freeList()
        for (position in 0..1) {
            list.list().row(position).performClick()
            list.next<AnimeDetailActivity>().finish()
            // The 5 ms pause keeps the two visits apart in time before the history order is
            // checked.
            Thread.sleep(5)
        }
        val history = list.click<FreeHistoryActivity>(R.id.btnHistory)
        waitFor("the history") { history.list().count() == 2 }
        // Row 0 is the later visit, the anime from list row 1, and history row 1 is anime 1.
        assertEquals("古城冒险", history.list().row(0).text(R.id.comic_title))
        history.list().row(1).performClick()
        assertEquals(1, history.next<AnimeDetailActivity>().intent.getParcelableExtra<FreeItem>("freeItem")!!.id)
        history.findViewById<View>(R.id.remove_allhistory).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitForToast("已清空所有浏览记录")
        assertEquals(0, history.list().count())
    }

    @Test
    fun historyKeepsTheTwentyNewestAndMovesARevisitToTheFront() {
        val history = FreeHistoryManager(RuntimeEnvironment.getApplication())
        // Twenty-one items are added with times 1001 to 1021. Only the 20 newest are kept, so id 1
        // drops out and the list reads 21 down to 2.
        for (id in 1L..21L) history.addOrUpdateHistory(FreeHistoryItem(id, "t$id", 0, 0, 1000 + id))
        assertEquals((21L downTo 2L).toList(), history.getHistoryList().map { it.id })

        // Revisiting id 5 with time 5000, later than any other, moves it to the front without a
        // duplicate, and the list stays at 20.
        history.addOrUpdateHistory(FreeHistoryItem(5, "t5", 0, 0, 5000))
        val ids = history.getHistoryList().map { it.id }
        assertEquals(20, ids.size)
        assertEquals(listOf(5L, 21L, 20L), ids.take(3))
        assertEquals(1, ids.count { it == 5L })
    }

    @Test
    fun aFavouriteIsRemovedFromMyFavourites() {
        val name = newName("ned")
        registerAccount(name)
        val member = startApp().logIn(name)
        val userId = member.getSharedPreferences("user_prefs", 0).getInt("userid", -1)
        // Anime 3 and 8 are added as favourites through freefava.php, using the session's user id,
        // before the screen opens.
        for (id in listOf(3, 8)) fetch("https://api.example/freefava.php?member_id=$userId&news_id=$id")
        val favourites = member.click<MyFreeFavaActivity>(R.id.btnFreeFava)
        assertEquals("其它收藏", favourites.text(R.id.fava_title))
        waitFor("the favourites") { favourites.list().count() == 2 }
        favourites.list().row(0).findViewById<View>(R.id.btn_remove_favorite).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Removal is awaited by the row count, since this screen's check does not rely on a toast.
        waitFor("the removal") { favourites.list().count() == 1 }
        assertEquals("猫咪之歌", favourites.list().row(0).text(R.id.free_title))
        // The removal goes to removefreefava.php, which is recorded without a query string.
        assertTrue(StandIn.requests.contains("api.service.example/removefreefava.php"))
    }
}
