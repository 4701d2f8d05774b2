/*
 * Builds one media3 SimpleCache on first request and then hands back that same instance, stored
 * under the app cache directory and evicting least recently used media past a fixed size.
 */
package com.example.aoedm.DataClass

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

object MediaCache {
    private var simpleCache: SimpleCache? = null

    @OptIn(UnstableApi::class)
    fun getCache(context: Context): SimpleCache {
        if (simpleCache == null) {
            val cacheDir = File(context.cacheDir, "media_cache")
            // 2000 × 1024 × 1024 = 2,097,152,000 bytes.
            val cacheSize = 2000L * 1024 * 1024  // 限制2GB

            val evictor = LeastRecentlyUsedCacheEvictor(cacheSize)
            val databaseProvider = StandaloneDatabaseProvider(context)
            simpleCache = SimpleCache(cacheDir, evictor, databaseProvider)
        }
        // Non-null here, because the branch above assigns it when empty.
        return simpleCache!!
    }
}
