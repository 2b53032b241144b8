/*
 * Opens the privacy screen as a first launch does and checks its two buttons. Accept stores the
 * policy flag and starts MainActivity with the current server's name, host and country code. The
 * policy button opens a WebViewActivity, whose loaded page is read from the WebView's shadow.
 */
package com.teltator.vpn

import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PrivacyTest : AppTestBase() {
    @Test
    fun acceptStoresThePolicyAndOpensMain() {
        val privacy = launch<Privacy>()
        click(privacy.acceptButton)

        assertTrue(prefs.getBoolean("acceptedPolicy", false))
        val intent = Host.nextStarted()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("Default server", intent.getStringExtra("country"))
        assertEquals("de1.vpn.example", intent.getStringExtra("host"))
        assertEquals("de", intent.getStringExtra("countryCode"))
        assertEquals("Default server", Host.open<MainActivity>(intent).currentCountry.text)
    }

    @Test
    fun privacyButtonShowsThePolicyPage() {
        val privacy = launch<Privacy>()
        click(privacy.privacyWeb)

        val web = Host.open<WebViewActivity>(Host.nextStarted()!!)
        assertEquals("https://pages.example/app-0/privacy.html", shadowOf(web.webView).lastLoadedUrl)
    }
}
