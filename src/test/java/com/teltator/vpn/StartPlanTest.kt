/*
 * Tests the plan offer screen: when a return from the background opens it, its slides and trial
 * text, restoring a subscription, and where its buttons lead. backFromBackground makes another
 * package's activity the top task, then pauses and resumes the given screen. This is how each
 * screen is made to look as if it came back to the front.
 */
package com.teltator.vpn

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import androidx.test.platform.app.InstrumentationRegistry
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.StoreProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartPlanTest : AppTestBase() {
    private fun startPlan(intent: Intent = Intent(app, StartPlanActivity::class.java)): StartPlanActivity = Host.open(intent)

    /** Another app comes to the front and this screen comes back. */
    private fun backFromBackground(activity: Activity) {
        // setTasks makes ActivityManager report another package's activity on top, as after the
        // user switched apps.
        val other = ActivityManager.RunningTaskInfo().apply { topActivity = ComponentName("com.example.other", "Other") }
        shadowOf(app.getSystemService(ActivityManager::class.java)!!).setTasks(listOf(other))
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
    }

    @Test
    fun comingBackFromTheBackgroundOffersThePlanToUnsubscribedUsers() {
        val main = main()
        click(main.menu)
        val menu = Host.open<MenuActivity>(Host.nextStarted()!!)
        click(main.changeServerButton)
        val list = Host.open<ServerListActivity>(Host.nextStarted()!!)

        // Main, menu and server list each start the offer on return, and each offer is marked
        // fromBackground.
        for (screen in listOf(main, menu, list)) {
            backFromBackground(screen)
            val offer = Host.nextStarted()!!
            assertEquals(StartPlanActivity::class.java.name, offer.component!!.className)
            assertTrue(offer.getBooleanExtra("fromBackground", false))
        }
        prefs.edit().putBoolean("subscribed", true).commit()
        // Once subscribed is stored, the same return starts nothing.
        backFromBackground(main)
        assertNull(Host.nextStarted())
    }

    @Test
    fun slidesMarkTheCurrentPageAndTheTrialTextComesFromTheOffering() {
        Purchases.sharedInstance.offerings = Offerings(Offering("default", listOf(
            Package("trial", StoreProduct("P1Y", "P7D", "$59.99", "USD")))))
        val plan = startPlan()

        assertEquals(3, plan.viewpager.adapter!!.count)
        val markers = listOf(R.id.line1, R.id.line2, R.id.line3).map { plan.findViewById<android.widget.ImageView>(it) }
        plan.viewpager.currentItem = 1
        idle()
        // The current page's marker has alpha 50, and the other two have 200.
        assertEquals(listOf(200, 50, 200), markers.map { it.imageAlpha })
        assertEquals("7 Days FREE trial, after $59.99 / 12 Months", plan.about.text)
    }

    @Test
    fun restoreStoresAnActiveSubscription() {
        val plan = startPlan()
        click(plan.restore)
        assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast())

        // With a subscription active, restore writes the preference and sets the shared subscribed
        // flag.
        Purchases.sharedInstance.activeSubscriptions = setOf("annual")
        click(plan.restore)
        assertTrue(prefs.getBoolean("subscribed", false))
        assertTrue(CurrentServerInfo.getsubscribed)
    }

    @Test
    fun startPlanOpensThePaywallAndCloseReturnsToMain() {
        // Close starts main with the current server's name and code, so a current server is set
        // first.
        CurrentServerInfo.setCurrentServer(android.os.Bundle().apply {
            putString("name", "Default server"); putString("host", "de1.vpn.example"); putString("country", "de")
        })
        val plan = startPlan()
        click(plan.startPlan)
        assertEquals(PaywallActivity::class.java.name, Host.nextStarted()!!.component!!.className)

        click(plan.close)
        val main = Host.nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("Default server", main.getStringExtra("country"))
        assertEquals("de", main.getStringExtra("countryCode"))

        // Opened from the background, back only finishes the screen and starts nothing, unlike
        // close above.
        val fromBackground = startPlan(Intent(app, StartPlanActivity::class.java).putExtra("fromBackground", true))
        fromBackground.onBackPressed()
        assertTrue(fromBackground.isFinishing)
        assertNull(Host.nextStarted())
    }
}
