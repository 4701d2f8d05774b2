/*
 * Keeps a local viewing history in SQLite with one row per comic id, newest visits first.
 * addOrUpdateHistory stamps the current time, replaces any earlier row for that comic, then trims
 * the table to MAX_RECORDS by removing the oldest visits. getHistory counts all rows to work out a
 * page count, then reads one page. removeHistory deletes one comic's row and clearAllHistory
 * deletes them all.
 */
package com.example.aoedm.DataClass

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import kotlin.math.ceil
import kotlin.text.trimIndent

class DmHistoryDbHelper(context: Context) :
    SQLiteOpenHelper(context, "anime_history.db", null, 1) {

    companion object {
        private const val TABLE_NAME = "history"
        private const val COLUMN_ID = "id"
        private const val COLUMN_COMICID = "comicid"
        private const val COLUMN_CLASSID = "classid"
        private const val COLUMN_TITLE = "title"
        private const val COLUMN_FAVA = "fava"
        private const val COLUMN_VIEWS = "views"
        private const val COLUMN_VISITTIME = "visittime"
        /**
         * Cap that limitHistoryCount applies after each addOrUpdateHistory insert.
         */
        private const val MAX_RECORDS = 800
    }

    override fun onCreate(db: SQLiteDatabase) {
        // UNIQUE with REPLACE means a second insert for the same comicid deletes the old row and
        // inserts a fresh row with a new id.
        val createTable = """
            CREATE TABLE $TABLE_NAME (
                $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, 
                $COLUMN_COMICID INTEGER NOT NULL, 
                $COLUMN_CLASSID INTEGER,
                $COLUMN_TITLE TEXT,
                $COLUMN_FAVA INTEGER,
                $COLUMN_VIEWS INTEGER,
                $COLUMN_VISITTIME INTEGER,
                UNIQUE($COLUMN_COMICID) ON CONFLICT REPLACE  
            )
        """.trimIndent()
        db.execSQL(createTable)

        // 添加索引优化性能
        db.execSQL("CREATE INDEX idx_comicid ON $TABLE_NAME($COLUMN_COMICID)")
        db.execSQL("CREATE INDEX idx_visittime ON $TABLE_NAME($COLUMN_VISITTIME)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change throws away all stored history and rebuilds the schema.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    // 添加或更新历史记录
    fun addOrUpdateHistory(historyItem: DmHistoryItem) {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_COMICID, historyItem.id)
            put(COLUMN_CLASSID, historyItem.classid)
            put(COLUMN_TITLE, historyItem.title)
            put(COLUMN_FAVA, historyItem.fava)
            put(COLUMN_VIEWS, historyItem.views)
            // The time is taken here and historyItem.visittime is ignored, so a revisited comic
            // becomes the newest entry.
            put(COLUMN_VISITTIME, System.currentTimeMillis())
        }

        db.insertWithOnConflict(
            TABLE_NAME,
            null,
            values,
            SQLiteDatabase.CONFLICT_REPLACE
        )

        // 批量删除超出限制的记录
        limitHistoryCount(db)
    }

    private fun limitHistoryCount(db: SQLiteDatabase) {
        val cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", null)
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()

        // Example: with 803 rows, the subquery picks the 3 rows with the smallest visittime and
        // deletes them, leaving 800. A single insert usually pushes the count to 801, so one row
        // goes.
        if (count > MAX_RECORDS) {
            db.execSQL("""
                DELETE FROM $TABLE_NAME 
                WHERE $COLUMN_ID IN (
                    SELECT $COLUMN_ID FROM $TABLE_NAME 
                    ORDER BY $COLUMN_VISITTIME ASC 
                    LIMIT ${count - MAX_RECORDS}
                )
            """.trimIndent())
        }
    }

    // 分页查询历史记录，返回当前页数据和总页数
    fun getHistory(page: Int, pageSize: Int): Pair<List<DmHistoryItem>, Int> {
        val db = readableDatabase

        // 计算总页数
        val countCursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", null)
        countCursor.moveToFirst()
        val totalCount = countCursor.getInt(0)
        countCursor.close()

        // Pages start at 1. For example, 45 rows with pageSize 20 give ceil(2.25) = 3 pages, and
        // page 3 becomes the limit "40,20", which returns the last 5 rows.
        val totalPages = ceil(totalCount.toDouble() / pageSize).toInt()

        // 查询当前页数据
        val cursor: Cursor = db.query(
            TABLE_NAME,
            arrayOf(
                COLUMN_COMICID,
                COLUMN_CLASSID,
                COLUMN_TITLE,
                COLUMN_FAVA,
                COLUMN_VIEWS,
                COLUMN_VISITTIME
            ),
            null,
            null,
            null,
            null,
            "$COLUMN_VISITTIME DESC",
            "${(page - 1) * pageSize},$pageSize"
        )

        val result: MutableList<DmHistoryItem> = mutableListOf()
        while (cursor.moveToNext()) {
            // Indexes follow the projection order, and column 0 is comicid, so DmHistoryItem.id
            // holds the comic id, not the row id.
            val id = cursor.getLong(0)
            val classId = cursor.getLong(1)
            val title = cursor.getString(2)
            val fava = cursor.getLong(3)
            val views = cursor.getLong(4)
            val visitTime = cursor.getLong(5)

            result.add(DmHistoryItem(id, classId, title, fava, views, visitTime))
        }

        cursor.close()
        return Pair(result, totalPages)
    }

    /**
     * Deletes by comic id; because of the unique constraint, at most one row matches.
     */
    fun removeHistory(comicId: Long) {
        val db = writableDatabase
        db.delete(
            TABLE_NAME,
            "$COLUMN_COMICID = ?",
            arrayOf(comicId.toString())
        )
    }

    fun clearAllHistory() {
        val db = writableDatabase
        // Removes every row but keeps the table and its indexes.
        db.execSQL("DELETE FROM $TABLE_NAME")
    }
}
