/*
 * Drives the main screen's connect button against the VPN engine that the base class registers. It
 * checks the profile handed to the engine, the status text and shared flags, the consent step,
 * rebuilding the screen while a tunnel is up, and flag text made from country codes.
 */
package com.teltator.vpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService

class MainTest : AppTestBase() {
    @Test
    fun connectButtonConnectsThroughTheEngineAndTheNextPressDisconnects() {
        val main = main()
        click(main.connectButton)

        // engine.profile is the Bundle the app gave the engine. The current server's host is both
        // address and remote id, and the credentials are the ones stored at first launch.
        val profile = engine.profile
        assertEquals("de1.vpn.example", profile.getString("Address"))
        assertEquals(prefs.getString("username", null), profile.getString("UserName"))
        assertEquals(prefs.getString("password", null), profile.getString("Password"))
        assertEquals("Default server", profile.getString("Name"))
        assertEquals("de1.vpn.example", profile.getString("RemoteId"))
        assertEquals("password", profile.getString("VpnType"))
        assertEquals(1400, profile.getInt("MTU"))
        assertEquals("You are connected", main.textStatus.text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.chronometer).visibility)
        assertTrue(MainActivity.connection)
        assertTrue(CurrentServerInfo.getStatus)

        // The safe button also toggles: with the tunnel up, it disables the engine and clears the
        // status flag.
        click(main.safe)
        assertEquals(VpnStateService.State.DISABLED, engine.state)
        assertEquals("Not connected", main.textStatus.text)
        assertFalse(CurrentServerInfo.getStatus)
    }

    @Test
    fun connectWaitsForTheUsersVpnConsent() {
        val main = main()
        // A non-null prepare result makes connect start that intent and wait, and the engine stays
        // disabled meanwhile.
        ShadowVpnService.setPrepareResult(Intent("consent"))
        click(main.connectButton)
        val consent = Host.nextStarted()!!

        assertEquals("consent", consent.action)
        assertEquals(VpnStateService.State.DISABLED, engine.state)
        assertEquals("Not connected", main.textStatus.text)

        // With prepare now returning null and the consent answered, the next press connects at
        // once.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null)
        idle()
        click(main.connectButton)
        assertEquals(VpnStateService.State.CONNECTED, engine.state)
        assertEquals("You are connected", main.textStatus.text)
    }

    @Test
    fun recreatedScreenShowsTheTunnelThatIsUp() {
        main()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        click(controller.get().connectButton)
        // Lets five seconds of delayed main-looper work run before the VPN network appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        addVpnNetwork()

        // The rebuilt screen learns of the tunnel from the VPN network, and its button then
        // disconnects.
        val main = controller.recreate().get()
        assertEquals("You are connected", main.textStatus.text)
        click(main.connectButton)
        assertEquals(VpnStateService.State.DISABLED, engine.state)
    }

    @Test
    fun flagsAreMadeOnlyFromTwoLetterCodes() {
        val main = main()
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", main.toFlagEmoji("us"))
        // Only two-letter codes are turned into flags; three letters or a digit come back
        // unchanged.
        assertEquals("usa", main.toFlagEmoji("usa"))
        assertEquals("1a", main.toFlagEmoji("1a"))
    }
}
