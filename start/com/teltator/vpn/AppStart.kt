package com.teltator.vpn

import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): starts the backend replacement, points the app at it, and runs the
 * app from its launcher as a phone would, opening each activity that the app starts and printing
 * the texts of each screen, until the app starts no other.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val backend = Backend.start()
        System.setProperty("vpn.api.url", backend.url)
        try {
            Host.registerVpnEngine()
            var intent = Host.launcherIntent()
            while (true) {
                val activity = Host.open<android.app.Activity>(intent)
                println("== ${activity.javaClass.simpleName}")
                Host.texts(activity.window.decorView).forEach { println("   $it") }
                intent = Host.nextStarted()?.takeIf { it.component?.packageName == activity.packageName } ?: break
            }
        } finally {
            backend.stop()
            System.clearProperty("vpn.api.url")
        }
    }
}
