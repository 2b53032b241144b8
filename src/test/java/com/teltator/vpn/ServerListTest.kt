/*
 * Tests the server list opened by the main screen's change-server button: which rows free and
 * subscribed users see, choosing a row, the result handed back to main, and the safe button that
 * toggles the VPN from the list. rows builds every row by calling the adapter's getView directly.
 * Each call therefore reflects the adapter's current data rather than what the ListView laid out.
 */
package com.teltator.vpn

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.strongswan.android.logic.VpnStateService

class ServerListTest : AppTestBase() {
    private lateinit var main: MainActivity

    private fun openList(): Pair<ServerListActivity, android.content.Intent> {
        click(main.changeServerButton)
        val request = Host.nextStarted()!!
        return Host.open<ServerListActivity>(request) to request
    }

    private fun rows(list: ServerListActivity) = list.findViewById<ListView>(R.id.list).let { view ->
        (0 until view.adapter.count).map { view.adapter.getView(it, null, view) }
    }

    @Test
    fun freeServerBecomesCurrentAndMainShowsItOnBack() {
        main = main()
        val (list, request) = openList()

        val rows = rows(list)
        assertEquals(listOf("Default server", "Netherlands", "United States", "Japan"),
            rows.map { it.findViewById<TextView>(R.id.currentCountry).text.toString() })
        assertEquals(main.toFlagEmoji("nl"), rows[1].findViewById<TextView>(R.id.iconglobeFlag).text)
        // Only the current server's radio button is checked, and it starts at the default server.
        assertEquals(listOf(true, false, false, false), rows.map { it.findViewById<RadioButton>(R.id.radioButton).isChecked })

        // A free row becomes current at once, and the list stays open.
        click(rows[1].findViewById(R.id.changeServer))
        assertEquals("nl2.vpn.example", CurrentServerInfo.getCurrentServer.getString("host"))
        assertTrue(rows(list)[1].findViewById<RadioButton>(R.id.radioButton).isChecked)
        assertFalse(list.isFinishing)

        // Going back returns the choice, and main shows the new server but stays disconnected.
        click(list.findViewById(R.id.back))
        returnResult(list, main, request)
        assertEquals("Netherlands", main.currentCountry.text)
        assertEquals(main.toFlagEmoji("nl"), main.iconglobe.text)
        assertEquals("Not connected", main.textStatus.text)
    }

    @Test
    fun subscribedUserDoesNotSeeTheDefaultServer() {
        main = main()
        // The flag is stored after main opened, yet the list still leaves out the default server,
        // so the flag counts when the list opens.
        prefs.edit().putBoolean("subscribed", true).commit()
        val (list, _) = openList()

        assertEquals(listOf("Netherlands", "United States", "Japan"),
            rows(list).map { it.findViewById<TextView>(R.id.currentCountry).text.toString() })

        // Index 2 of the three rows is Japan, and clicking its radio button also changes the
        // current server.
        click(rows(list)[2].findViewById(R.id.radioButton))
        assertEquals("jp", CurrentServerInfo.getCurrentServer.getString("country"))

        // Only the list's placeholder, as when the process restarts on the main screen.
        CurrentServerInfo.serverList = arrayOf(Bundle())
        // With only that placeholder entry, the list shows no rows at all.
        assertEquals(0, rows(openList().first).size)
    }

    @Test
    fun premiumServerIsReturnedAndMainConnectsWithIt() {
        main = main()
        val (list, request) = openList()
        // A network that went down before its capabilities were read answers none.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(78), cm.activeNetworkInfo!!)
        // For a free user, the United States row finishes the list, and main connects with that
        // server when the result arrives.
        click(rows(list)[2].findViewById(R.id.changeServer))

        returnResult(list, main, request)
        assertEquals("us3.vpn.example", engine.profile.getString("Address"))
        assertEquals("United States", main.currentCountry.text)
        assertEquals("You are connected", main.textStatus.text)
    }

    @Test
    fun backWithALiveVpnShowsItConnectedWithItsTime() {
        main = main()
        click(main.connectButton)
        // Five seconds pass on the main looper, so the time extra in the result is expected to be
        // 3000 ms or more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        addVpnNetwork()
        val (list, request) = openList()
        list.onBackPressed()

        // The back press itself writes active into the list's result, before main receives it.
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("active", false))
        returnResult(list, main, request)
        assertEquals("You are connected", main.textStatus.text)
        assertTrue(shadowOf(list).resultIntent.getLongExtra("time", 0) >= 3000)
    }

    @Test
    fun safeButtonTogglesTheVpn() {
        main = main()
        val (list, _) = openList()

        click(list.safe)
        // From a disconnected state, safe connects with the current server, which is still the
        // default one.
        assertEquals(VpnStateService.State.CONNECTED, engine.state)
        assertEquals("de1.vpn.example", engine.profile.getString("Address"))
        assertTrue(CurrentServerInfo.getStatus)

        click(list.safe)
        assertEquals(VpnStateService.State.DISABLED, engine.state)
        assertFalse(CurrentServerInfo.getStatus)
    }

    @Test
    fun safeButtonDisconnectsWhileAVpnNetworkIsUp() {
        main = main()
        click(main.connectButton)
        addVpnNetwork()
        // With connection cleared, only the VPN network shows the tunnel as up, and safe must
        // still disconnect.
        CurrentServerInfo.connection = false
        val (list, _) = openList()

        click(list.safe)
        assertEquals(VpnStateService.State.DISABLED, engine.state)
    }
}
