/*
 * The host's part: the Application Robolectric runs the app in (robolectric.properties). Retrofit
 * picks Android's main-thread callbacks only when java.vm.name says Dalvik, which it doesn't on
 * this JVM, so it is shown Dalvik while its Platform class initialises, as on a device.
 */
package com.example.host

import android.app.Application

class HostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }
}
