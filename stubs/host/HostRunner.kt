/*
 * The host's part for tests and the start: Robolectric runs the app, with the stand-in server
 * started once per JVM and kept out of the sandboxes' class loaders, so that a test sees the same
 * server state as the app it drives.
 */
package com.example.host

import android.os.Looper
import com.example.standin.StandIn
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.time.Duration

class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        StandIn.start()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass(StandIn::class.java.name)
            .build()
}

/**
 * Runs the main looper until the condition holds, as the app's network answers arrive. The
 * looper's clock moves on 50 ms a turn, so that delayed work (ExoPlayer's retries among it) runs.
 */
fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.nanoTime() / 1_000_000 + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.nanoTime() / 1_000_000 < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
