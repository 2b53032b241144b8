/*
 * Opens the menu from the main screen and checks the intent each item starts, the toasts shown
 * when nothing can handle them, and what main shows after the menu closes. openMenu also returns
 * the request intent, so returnResult can hand the menu's result to main as startActivityForResult
 * would.
 */
package com.teltator.vpn

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MenuTest : AppTestBase() {
    private lateinit var main: MainActivity

    private fun openMenu(): Pair<MenuActivity, Intent> {
        click(main.menu)
        val request = Host.nextStarted()!!
        return Host.open<MenuActivity>(request) to request
    }

    @Test
    fun menuItemsOpenTheirPages() {
        main = main()
        val (menu, _) = openMenu()

        click(menu.rateApp)
        assertEquals(Uri.parse("market://details?id=com.teltator.vpn"), Host.nextStarted()!!.data)
        click(menu.share)
        val share = Host.nextStarted()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=com.teltator.vpn",
            share.getStringExtra(Intent.EXTRA_TEXT))
        click(menu.terms)
        assertEquals("https://pages.app.example/terms.html", Host.nextStarted()!!.getStringExtra("url"))
        click(menu.privacy)
        assertEquals("https://pages.app.example/privacy.html", Host.nextStarted()!!.getStringExtra("url"))
        click(menu.contactUs)
        val contact = Host.nextStarted()!!
        assertEquals(Intent.ACTION_SENDTO, contact.action)
        assertEquals("mailto", contact.data!!.scheme)
    }

    @Test
    fun linksWithoutAnAppToOpenThemShowAToast() {
        main = main()
        val (menu, _) = openMenu()
        // checkActivities(true) makes starting an intent that no activity resolves throw, so the
        // market and email items fall back to toasts.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true)

        click(menu.rateApp)
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast())
        click(menu.contactUs)
        assertEquals("unable to find email app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closeReturnsTheLiveStateToMain() {
        main = main()
        click(main.connectButton)
        addVpnNetwork()
        var (menu, request) = openMenu()
        // The menu's own back button here and the system back below must both report the live
        // tunnel state to main.
        click(menu.backButton)
        returnResult(menu, main, request)
        assertEquals("You are connected", main.textStatus.text)

        // This press disconnects, and clearing all networks removes the VPN network, so the result
        // must say not connected.
        click(main.connectButton)
        shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)!!).clearAllNetworks()
        openMenu().let { (menu, request) ->
            menu.onBackPressed()
            returnResult(menu, main, request)
        }
        assertEquals("Not connected", main.textStatus.text)
    }
}
