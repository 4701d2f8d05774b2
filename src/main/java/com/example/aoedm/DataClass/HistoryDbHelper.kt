/*
 * Keeps a local SQLite visit history with one row per comic id, capped at MAX_RECORDS rows.
 * addOrUpdateHistory stamps a row with the current time and then trims the oldest rows. getHistory
 * returns one page, newest first, together with the page count, and removeHistory and
 * clearAllHistory delete rows. SQLiteOpenHelper creates the table on first access and rebuilds it
 * when the version changes.
 */
package com.example.aoedm.DataClass

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlin.math.ceil

class HistoryDbHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        private const val DATABASE_NAME = "comic_history.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "history"
        /**
         * Enforced after each insert by limitHistoryCount, not by the schema.
         */
        private const val MAX_RECORDS = 800

        private const val COLUMN_ID = "id"
        private const val COLUMN_COMICID = "comicid"
        private const val COLUMN_CLASSID = "classid"
        private const val COLUMN_TITLE = "title"
        private const val COLUMN_PICNUM = "picnum"
        private const val COLUMN_VIEWS = "views"
        private const val COLUMN_FREE = "free"
        private const val COLUMN_VISITTIME = "visittime"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // UNIQUE with ON CONFLICT REPLACE deletes the old row for a revisited comic and inserts a
        // fresh one with a new id and visit time, so a revisit moves to the top of the history.
        val createTableQuery = """
            CREATE TABLE $TABLE_NAME (
                $COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, 
                $COLUMN_COMICID INTEGER NOT NULL, 
                $COLUMN_CLASSID INTEGER,
                $COLUMN_TITLE TEXT,
                $COLUMN_PICNUM INTEGER,
                $COLUMN_VIEWS INTEGER,
                $COLUMN_FREE INTEGER,
                $COLUMN_VISITTIME INTEGER,
                UNIQUE($COLUMN_COMICID) ON CONFLICT REPLACE  
            )
        """.trimIndent()
        db.execSQL(createTableQuery)

        // These indexes serve deletes by comicid and the visittime ordering used by paging and
        // trimming.
        db.execSQL("CREATE INDEX idx_comicid ON $TABLE_NAME($COLUMN_COMICID)")
        db.execSQL("CREATE INDEX idx_visittime ON $TABLE_NAME($COLUMN_VISITTIME)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A version bump discards all saved history.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun addOrUpdateHistory(historyItem: HistoryItem) {
        val db = writableDatabase

        val values = ContentValues().apply {
            put(COLUMN_COMICID, historyItem.id)
            put(COLUMN_CLASSID, historyItem.classid)
            put(COLUMN_TITLE, historyItem.title)
            put(COLUMN_PICNUM, historyItem.picnum)
            put(COLUMN_VIEWS, historyItem.views)
            put(COLUMN_FREE, historyItem.free)
            // The stored visit time is always now; any visittime on the item is ignored.
            put(COLUMN_VISITTIME, System.currentTimeMillis())
        }

        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)

        limitHistoryCount(db)
    }

    // Drops the oldest entries so that at most MAX_RECORDS remain
    private fun limitHistoryCount(db: SQLiteDatabase) {
        val cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", null)
        cursor.moveToFirst()
        val count = cursor.getInt(0)
        cursor.close()

        // With 803 rows, this deletes the 3 rows with the smallest visittime.
        if (count > MAX_RECORDS) {
            val deleteQuery = """
                DELETE FROM $TABLE_NAME 
                WHERE $COLUMN_ID IN (
                    SELECT $COLUMN_ID FROM $TABLE_NAME 
                    ORDER BY $COLUMN_VISITTIME ASC 
                    LIMIT ${count - MAX_RECORDS}
                )
            """.trimIndent()
            db.execSQL(deleteQuery)
        }
    }

    fun getHistory(page: Int, pageSize: Int): Pair<List<HistoryItem>, Int> {
        val db = readableDatabase

        val cursor = db.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME", null)
        cursor.moveToFirst()
        val totalRecords = cursor.getInt(0)
        cursor.close()

        // For example, 45 rows with pageSize 20 give 3 pages.
        val totalPages = ceil(totalRecords.toDouble() / pageSize).toInt()

        // Pages are 1-based: page 3 with size 20 gives offset 40, and "40,20" is SQLite's
        // offset,count limit form.
        val offset = (page - 1) * pageSize
        val query = db.query(
            TABLE_NAME,
            arrayOf(COLUMN_COMICID, COLUMN_CLASSID, COLUMN_TITLE, COLUMN_PICNUM, COLUMN_VIEWS, COLUMN_FREE, COLUMN_VISITTIME),
            null, null, null, null,
            "$COLUMN_VISITTIME DESC",
            "$offset,$pageSize"
        )

        val history = mutableListOf<HistoryItem>()
        while (query.moveToNext()) {
            // Indexes follow the projection order above, so both must change together.
            val comicid = query.getLong(0)
            val classid = query.getLong(1)
            val title = query.getString(2)
            val picnum = query.getLong(3)
            val views = query.getLong(4)
            val free = query.getLong(5)
            val visitTime = query.getLong(6)

            history.add(HistoryItem(comicid, classid, title, picnum, views, free, visitTime))
        }
        query.close()

        return history to totalPages
    }
    fun removeHistory(comicId: Long) {
        val db = writableDatabase
        // Matches on comic id, not on the autoincrement row id.
        db.delete(TABLE_NAME, "$COLUMN_COMICID = ?", arrayOf(comicId.toString()))
    }
    fun clearAllHistory() {
        val db = writableDatabase
        db.execSQL("DELETE FROM $TABLE_NAME")
    }
}
