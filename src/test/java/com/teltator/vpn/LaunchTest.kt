/*
 * Runs launches through LoadingActivity against the test backend and checks what each outcome
 * leaves behind: toasts, preferences, the shared server info, the purchases user id and the screen
 * started next. A null from Host.nextStarted means no screen was started.
 */
package com.teltator.vpn

import android.net.ConnectivityManager
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LaunchTest : AppTestBase() {
    @Test
    fun offlineLaunchShowsTheErrorAndAsksNothing() {
        // Without an active network the launch stops before any request, so the backend's request
        // count stays 0.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        Host.open<LoadingActivity>(Host.launcherIntent())

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while get Internet Connection"))
        assertEquals(0, backend.requests.get())
        assertNull(Host.nextStarted())
    }

    @Test
    fun firstLaunchRegistersFetchesServersAndOpensPrivacy() {
        val privacy = launch<android.app.Activity>()

        assertTrue(privacy is Privacy)
        val username = prefs.getString("username", null)!!
        // The stored password must be the one the backend recorded for this generated user name.
        assertEquals(backend.users[username], prefs.getString("password", null))
        assertEquals(username, Purchases.sharedInstance.appUserID)
        assertTrue(prefs.getString("userId", null)!!.isNotEmpty())
        assertFalse(prefs.getBoolean("subscribed", true))
        assertEquals("Default server", CurrentServerInfo.getCurrentServer.getString("name"))
        // A nameless first entry comes before the four fetched servers.
        assertEquals(listOf(null, "Default server", "Netherlands", "United States", "Japan"),
            CurrentServerInfo.getServerList.map { it.getString("name") })

        // A second launch reuses the stored account: the user name is the same and the backend
        // still holds one user.
        launch<android.app.Activity>()
        assertEquals(username, prefs.getString("username", null))
        assertEquals(setOf(username), backend.users.keys)
    }

    @Test
    fun failedBackendCallShowsTheError() {
        // An unknown path makes the backend call fail, which shows the same toast as having no
        // network.
        System.setProperty("vpn.api.url", backend.url + "/gone")
        Host.open<LoadingActivity>(Host.launcherIntent())

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while get Internet Connection"))
        assertNull(Host.nextStarted())
    }

    @Test
    fun acceptedPolicyOpensMainWithTheCurrentServer() {
        val main = main()

        assertEquals("Default server", main.currentCountry.text)
        assertEquals(main.toFlagEmoji("de"), main.iconglobe.text)
    }

    @Test
    fun paidUserGetsThePremiumDefault() {
        // An active subscription is stored as subscribed and gives a different current server from
        // the free default.
        Purchases.sharedInstance.activeSubscriptions = setOf("premium")
        main()

        assertTrue(prefs.getBoolean("subscribed", false))
        assertEquals("United States", CurrentServerInfo.getCurrentServer.getString("name"))
    }

    @Test
    fun lapsedPurchaseIsClearedAndUnsubscribed() {
        // bought is set without an active subscription, so the launch clears it and asks the
        // backend to unsubscribe this user.
        prefs.edit().putBoolean("bought", true).commit()
        launch<android.app.Activity>()

        assertFalse(prefs.getBoolean("bought", true))
        assertEquals(setOf(prefs.getString("username", null)), backend.unsubscribed)
    }
}
