/*
 * Walks the comic side of the app: the category list and its jump dialog, the ranking, hot tags,
 * keyword search, the reader, the VIP gate, the history and the favourites list. Each test starts
 * from startApp and moves on with click or next, which are typed by the activity a press must
 * open. waitFor stands in wherever a result arrives after the press. The pinch helper builds raw
 * two-finger MotionEvents to zoom the reader's PhotoView, and jumpDialog reads the fields of the
 * latest dialog that any list opens. Steps inside failing are repeated afterwards, and only the
 * repeat is asserted on.
 */
package com.example.aoedm

import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.example.aoedm.DataClass.ComicItem
import com.example.aoedm.DataClass.HistoryDbHelper
import com.example.host.HostRunner
import com.example.host.waitFor
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(HostRunner::class)
class ComicTest {

    /**
     * The comic list screens keep their rows in a RecyclerView with the id recyclerView, so one
     * extension reads all of them.
     */
    private fun ListActivity.list() = findViewById<RecyclerView>(R.id.recyclerView)

    /** Two fingers on the view, their gap moving through the spans, as a pinch does. */
    private fun View.pinch(vararg spans: Float) {
        // Every event of the gesture shares this down time, as MotionEvent.obtain expects for
        // events of one gesture.
        val start = SystemClock.uptimeMillis()
        // Pointer ids 0 and 1 stay fixed for the whole gesture, so the view can track each finger
        // across events.
        val fingers = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun send(action: Int, span: Float, count: Int = 2) {
            // The fingers sit on y=500, symmetric about x=500. For span 400, pointer 0 is at 300
            // and pointer 1 at 700, so the gap between them equals the span. With a count of 1,
            // only pointer 0 is sent.
            val at = Array(count) { MotionEvent.PointerCoords().apply { x = 500f + (it - 0.5f) * span; y = 500f; pressure = 1f; size = 1f } }
            dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, count, fingers, at, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // The second pointer's index is shifted into the action's index bits, so POINTER_DOWN and
        // POINTER_UP refer to pointer 1.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        // The order is: first finger down, second finger down, one move for each span, then the
        // fingers lift in reverse order at the last span.
        send(MotionEvent.ACTION_DOWN, spans.first(), 1)
        send(MotionEvent.ACTION_POINTER_DOWN or second, spans.first())
        spans.forEach { send(MotionEvent.ACTION_MOVE, it) }
        send(MotionEvent.ACTION_POINTER_UP or second, spans.last())
        send(MotionEvent.ACTION_UP, spans.last(), 1)
    }

    /**
     * The jump dialog is whatever dialog was shown last; only its page field and its confirm
     * button are returned.
     */
    private fun jumpDialog(): Pair<EditText, View> {
        val dialog = ShadowDialog.getLatestDialog()
        return dialog.findViewById<EditText>(R.id.editPage) to dialog.findViewById(R.id.btnConfirm)
    }

    @Test
    fun categoryListPagesAndChecksTheJumpDialog() {
        // The novel card opens the category whose title reads 单本.
        val list = startApp().click<ListActivity>(R.id.cardMhNovel)
        assertEquals("单本", list.text(R.id.list_title))
        waitFor("page 1") { list.text(R.id.tvPageInfo) == "第1页 / 共2页" }
        assertEquals(4, list.list().count())
        assertEquals("星空物语", list.list().row(0).text(R.id.comic_title))
        // Page 2 fails once inside failing for 1_2.json; the indicator below must still show page
        // 1 of 2 afterwards.
        failing("1_2.json", 500) {
            list.findViewById<View>(R.id.btnNext).performClick()
            list.waitForLoad()
        }
        assertEquals("第1页 / 共2页", list.text(R.id.tvPageInfo))

        list.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { list.text(R.id.tvPageInfo) == "第2页 / 共2页" }
        // The second page holds two rows.
        assertEquals(2, list.list().count())
        // 龙骑之歌 (free 3) takes over the row 龙骑传说 (free 1) had
        assertEquals(View.GONE, list.list().row(1).findViewById<View>(R.id.comic_free).visibility)
        // A Next press on the last page, followed by Prev, must end on page 1.
        list.findViewById<View>(R.id.btnNext).performClick()
        list.findViewById<View>(R.id.btnPrev).performClick()
        waitFor("page 1 again") { list.text(R.id.tvPageInfo) == "第1页 / 共2页" }

        list.findViewById<View>(R.id.btnJumpToPage).performClick()
        val (page, confirm) = jumpDialog()
        // Input is checked in this order: empty, then not a number (the Chinese numeral 二), then
        // too large; 3 is refused because only two pages exist.
        confirm.performClick()
        assertEquals("请输入页码", page.error)
        page.setText("二")
        confirm.performClick()
        assertEquals("请输入有效数字", page.error)
        page.setText("3")
        confirm.performClick()
        assertEquals("请输入小于3的页数", page.error)
        page.setText("2")
        confirm.performClick()
        // A valid page closes the dialog before the list loads that page.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        waitFor("the jumped-to page") { list.text(R.id.tvPageInfo) == "第2页 / 共2页" }

        // clickStarts only checks which activity the press starts, for the history and search
        // buttons.
        list.clickStarts<HistoryActivity>(R.id.btnHistory)
        list.clickStarts<KeywordActivity>(R.id.btnSearch)
    }

    @Test
    fun rankingsShowTheirList() {
        val hot = startApp().click<HotActivity>(R.id.cardMhTop)
        assertEquals("总排行榜", hot.text(R.id.hot_title))
        val list = hot.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the ranking") { list.count() == 10 }
        // hotall ranks by views, comic 10 first
        assertEquals("猫咪之歌", list.row(0).text(R.id.comic_title))
        // The view count is followed by a trailing space in the row's text.
        assertEquals("990人收藏 ", list.row(0).text(R.id.comic_views))
    }

    @Test
    fun aHotTagOpensItsComics() {
        val tags = startApp().click<TagsActivity>(R.id.cardMhTag)
        val flexbox = tags.findViewById<FlexboxLayout>(R.id.flexboxLayout)
        waitFor("the hot tags") { flexbox.childCount == 6 }
        val first = flexbox.getChildAt(0) as TextView
        // The first chip shows the tag name with its count in brackets: 校园 (10).
        assertEquals("校园 (10)", first.text.toString())

        first.performClick()
        val tagged = tags.next<TagsComicActivity>()
        assertEquals("校园", tagged.text(R.id.so_titleText))
        waitFor("the tag's first page") { tagged.text(R.id.pageIndicator) == "第 1 页 / 共 3 页" }
        val list = tagged.findViewById<RecyclerView>(R.id.recyclerView)
        // Tags are split on slashes, so 校园 must be one whole tag of the first row rather than part
        // of another tag.
        assertTrue(list.row(0).text(R.id.comic_tags).split("/").contains("校园"))
        // Prev is disabled on the first page.
        assertFalse(tagged.findViewById<View>(R.id.btnPrev).isEnabled)
        tagged.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { tagged.text(R.id.pageIndicator) == "第 2 页 / 共 3 页" }
        tagged.findViewById<View>(R.id.btnJumpToPage).performClick()
        val (page, confirm) = jumpDialog()
        page.setText("4")
        confirm.performClick()
        // With three pages, 4 is the first value refused, and the message names 4 as the bound.
        assertEquals("请输入小于4的页数", page.error)
    }

    @Test
    fun searchChecksTheKeywordAndPagesItsResults() {
        val list = startApp().click<ListActivity>(R.id.cardMhNovel)
        // no network, then a body that is no JSON: the hot keywords end with the spinner gone
        for (fault in listOf(0, 200)) failing("keyword.php", fault) { list.click<KeywordActivity>(R.id.btnSearch).waitForLoad() }
        val keyword = list.click<KeywordActivity>(R.id.btnSearch)
        waitFor("the hot keywords") { keyword.findViewById<FlexboxLayout>(R.id.hotKeywordsLayout).childCount == 4 }
        val search = keyword.findViewById<View>(R.id.searchButton)
        search.performClick()
        // An empty keyword is refused first.
        waitForToast("请输入关键词")
        keyword.type(R.id.searchEditText, " 星 ")
        search.performClick()
        // The spaced single character is refused as too short, so the spaces around it do not
        // count.
        waitForToast("至少两个字")
        keyword.type(R.id.searchEditText, "星".repeat(25))
        search.performClick()
        // Twenty-five characters is one over the 24 allowed.
        waitForToast("最多允许24个字")

        keyword.type(R.id.searchEditText, "物语")
        val results = keyword.click<SearchActivity>(R.id.searchButton)
        val recent = keyword.findViewById<FlexboxLayout>(R.id.recentKeywordsLayout)
        assertEquals("物语", (recent.getChildAt(0) as TextView).text.toString())
        // Clearing the recent keywords removes every chip from the layout.
        keyword.findViewById<View>(R.id.clearRecentButton).performClick()
        assertEquals(0, recent.childCount)

        assertEquals("物语", results.text(R.id.so_titleText))
        waitFor("the results") { results.text(R.id.pageIndicator) == "第 1 页 / 共 2 页" }
        val rows = results.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(rows.row(0).text(R.id.comic_title).contains("物语"))
        // Page 2 of the results fails once inside failing for search.php; the next press must
        // reach it.
        failing("search.php", 500) {
            results.findViewById<View>(R.id.btnNext).performClick()
            results.waitForLoad()
        }
        results.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { results.text(R.id.pageIndicator) == "第 2 页 / 共 2 页" }
    }

    @Test
    fun readingAFreeComic() {
        val name = newName("fay")
        registerAccount(name)
        val main = startApp()
        main.logIn(name)
        val list = main.click<ListActivity>(R.id.cardMhShort)
        list.list().row(0).performClick()
        val reader = list.next<BrowseActivity>()
        // The first short comic is id 2; it opens at page 1 of 5 and becomes the only history
        // entry.
        val comic = reader.intent.getParcelableExtra<ComicItem>("comicItem")!!
        assertEquals(2, comic.id)
        assertEquals("海风日记", reader.text(R.id.tvTitle))
        assertEquals("第1页 / 共5页", reader.text(R.id.tvPageInfo))
        assertEquals(listOf(2L), HistoryDbHelper(reader).getHistory(1, 20).first.map { it.id })

        // Page 9 is past the five pages and is refused in a toast. Page 3 moves the pager to index
        // 2, because ViewPager2 counts from 0.
        reader.type(R.id.etPageNumber, "9")
        reader.findViewById<View>(R.id.btnJumpToPage).performClick()
        waitForToast("请输入有效的页码")
        reader.type(R.id.etPageNumber, "3")
        reader.findViewById<View>(R.id.btnJumpToPage).performClick()
        // Idling the main looper for a second runs the delayed work behind the page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, reader.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals("第3页 / 共5页", reader.text(R.id.tvPageInfo))

        val topBar = reader.findViewById<View>(R.id.topNavBar)
        // Each tap on the photo toggles the bars: the first tap hides topNavBar, the second brings
        // it back.
        reader.findViewById<PhotoView>(R.id.photoView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, topBar.visibility)
        reader.findViewById<PhotoView>(R.id.photoView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, topBar.visibility)

        // zoomed in, then out a little but still above 1x: paging stays locked
        val pager = reader.findViewById<ViewPager2>(R.id.viewPager)
        // The gap grows from 400 to 800 and then falls to 700, which is still 1.75 times the
        // start, so the scale must stay above 1 and paging must be off.
        reader.findViewById<PhotoView>(R.id.photoView).pinch(400f, 600f, 800f, 700f)
        assertTrue(reader.findViewById<PhotoView>(R.id.photoView).scale > 1f)
        assertFalse(pager.isUserInputEnabled)

        // turned: the pager brings back its pages, which still toggle the bars
        val turned = Robolectric.buildActivity(BrowseActivity::class.java, reader.intent).setup().recreate().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        turned.findViewById<PhotoView>(R.id.photoView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, turned.findViewById<View>(R.id.topNavBar).visibility)

        // The copy button on the first reader puts the comic's title on the clipboard.
        reader.findViewById<View>(R.id.btn_copy).performClick()
        val clipboard = reader.getSystemService(ClipboardManager::class.java)
        assertEquals("海风日记", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val favourite = reader.findViewById<TextView>(R.id.favoriteButton)
        // The favourite press waits until the check has coloured the button colorccc.
        waitFor("the favourite check") { favourite.currentTextColor == reader.getColor(R.color.colorccc) }
        favourite.performClick()
        waitFor("the favourite") { favourite.text == "已收藏" }
        favourite.performClick()
        waitFor("the removal") { favourite.text == "收藏" }
    }

    @Test
    fun aNonFreeComicStopsAtTheVipCheck() {
        startApp().click<ListActivity>(R.id.cardMhNovel).let { list ->
            list.list().row(0).performClick()
            val reader = list.next<BrowseActivity>()
            waitFor("the log-in prompt") { latestAlertMessage() == "登录后开通 VIP 即可浏览漫画" }
            // Without a session, the pager takes no swipes behind the log-in prompt.
            assertFalse(reader.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled)
        }

        val name = newName("gil")
        registerAccount(name)
        val main = startApp()
        main.logIn(name)
        val list = main.click<ListActivity>(R.id.cardMhNovel)
        list.list().row(0).performClick()
        val reader = list.next<BrowseActivity>()
        waitFor("the VIP dialog") { latestAlertMessage() == "开通 VIP 即可浏览漫画" }
        // A logged-in user without VIP still gets a pager with input disabled.
        assertFalse(reader.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled)
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        reader.next<MemberActivity>()
    }

    @Test
    fun historyListsReadComicsNewestFirstAndClears() {
        val list = startApp().click<ListActivity>(R.id.cardMhShort)
        for (position in 0..1) {
            list.list().row(position).performClick()
            list.next<BrowseActivity>().finish()
            // The 5 ms pause keeps the two visits apart in time, so the history order is set by
            // when they happened.
            Thread.sleep(5)
        }
        val history = list.click<HistoryActivity>(R.id.btnHistory)
        val rows = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the history") { rows.count() == 2 }
        // Two entries fit on one page of the history.
        assertEquals("第1页 / 共1页", history.text(R.id.tvPageInfo))
        // Row 0 is the later visit, comic 7 from list row 1.
        assertEquals("白夜物语", rows.row(0).text(R.id.comic_title))
        rows.row(0).performClick()
        assertEquals(7, history.next<BrowseActivity>().intent.getParcelableExtra<ComicItem>("comicItem")!!.id)

        history.findViewById<View>(R.id.remove_allhistory).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitForToast("已清空所有浏览记录")
        assertEquals(0, rows.count())
    }

    @Test
    fun aFavouriteIsRemovedFromMyFavourites() {
        val name = newName("hal")
        registerAccount(name)
        val main = startApp()
        val member = main.logIn(name)
        val userId = member.getSharedPreferences("user_prefs", 0).getInt("userid", -1)
        // Five favourites are added with ids 7, 1, 2, 3 and 6. Page 1 shows four of them, so page
        // 2 holds the fifth.
        for (id in listOf(7, 1, 2, 3, 6)) fetch("https://mb.comics.example/fava.php?member_id=$userId&news_id=$id")
        val favourites = member.click<MyFavaActivity>(R.id.btnMhFava)
        val rows = favourites.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the favourites") { rows.count() == 4 }
        assertEquals("龙骑传说", rows.row(0).text(R.id.comic_title))
        // Page 2 fails once inside failing for myfava.php before the real press.
        failing("myfava.php", 500) {
            favourites.findViewById<View>(R.id.btnNext).performClick()
            favourites.waitForLoad()
        }
        favourites.findViewById<View>(R.id.btnNext).performClick()
        waitFor("page 2") { favourites.text(R.id.tvPageInfo) == "第2页 / 共2页" }
        // 白夜物语 (free 3) takes over the row 龙骑传说 (free 1) had
        assertEquals("白夜物语", rows.row(0).text(R.id.comic_title))
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.comic_free).visibility)

        favourites.findViewById<View>(R.id.btnPrev).performClick()
        // Back on page 1, the test waits until all four rows are there again before removing one.
        waitFor("page 1") { rows.count() == 4 }
        rows.row(0).findViewById<View>(R.id.btn_remove_favorite).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitForToast("已取消收藏")
        // Removing the top row leaves three rows, with 少年冒险 moving up to the top.
        assertEquals(3, rows.count())
        assertEquals("少年冒险", rows.row(0).text(R.id.comic_title))
    }
}
