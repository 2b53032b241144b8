package com.teltator.vpn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import backend.Backend
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.strongswan.android.logic.VpnStateService

/**
 * Each test runs the app against its own backend replacement, with the VPN engine's binder
 * registered as Android would hand it over.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var backend: Backend
    lateinit var engine: VpnStateService
    val app: Context get() = RuntimeEnvironment.getApplication()
    val prefs: SharedPreferences get() = app.getSharedPreferences("UserData", Context.MODE_PRIVATE)

    @Before
    fun startHost() {
        // The app's process-wide objects outlive Robolectric's application: each test starts anew.
        IpSecVPN::class.java.getDeclaredField("single_instance").apply { isAccessible = true }.set(null, null)
        CurrentServerInfo.currentServerInfo = Bundle()
        CurrentServerInfo.serverList = arrayOf(Bundle())
        CurrentServerInfo.subscribed = false
        MainActivity.connected = false
        Timer.timerStop()
        Timer.currentSeconds = 0
        backend = Backend.start()
        System.setProperty("vpn.api.url", backend.url)
        engine = Host.registerVpnEngine()
    }

    @After
    fun stopHost() {
        backend.stop()
        System.clearProperty("vpn.api.url")
    }

    /** Launches the app and opens the screen that LoadingActivity starts. */
    fun <T : Activity> launch(): T {
        Host.open<LoadingActivity>(Host.launcherIntent())
        return Host.open(Host.nextStarted()!!)
    }

    /** The main screen, as a launch opens it once the policy is accepted. */
    fun main(): MainActivity {
        prefs.edit().putBoolean("acceptedPolicy", true).commit()
        return launch()
    }

    /** Hands the result that [from] finished with to [to], as Android does for startActivityForResult. */
    fun returnResult(from: Activity, to: Activity, request: Intent) {
        assertTrue(from.isFinishing)
        shadowOf(to).receiveResult(request, shadowOf(from).resultCode, shadowOf(from).resultIntent)
        idle()
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A VPN network, as Android shows one while a tunnel is up. */
    fun addVpnNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val network = ShadowNetwork.newInstance(77)
        shadowOf(cm).addNetwork(network, cm.activeNetworkInfo!!)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(network, capabilities)
    }
}
