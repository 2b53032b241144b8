/*
 * Covers the paywall screen: restore results, its links and close button, and the package rows
 * that PaywallFragment builds from the current offering. Offerings, active subscriptions and store
 * errors are set on Purchases.sharedInstance before the screen opens or before the click they
 * should affect.
 */
package com.teltator.vpn

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.StoreProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PaywallTest : AppTestBase() {
    private fun paywall(): PaywallActivity = Host.open(Intent(app, PaywallActivity::class.java))

    @Test
    fun restoreTellsWhatItFoundAndLinksOpenTheirPages() {
        val paywall = paywall()
        click(paywall.restore)
        assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast())

        // With an error set, restore shows that error's message instead of the nothing-found text.
        Purchases.sharedInstance.error = PurchasesError("Store unavailable")
        click(paywall.restore)
        assertEquals("Store unavailable", ShadowToast.getTextOfLatestToast())

        click(paywall.privacy)
        assertTrue(Host.nextStarted()!!.getStringExtra("url")!!.endsWith("/privacy.html"))
        click(paywall.terms)
        assertTrue(Host.nextStarted()!!.getStringExtra("url")!!.endsWith("/terms.html"))
        click(paywall.close)
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun packagesAreListedAndChoosingOneBuysIt() {
        Purchases.sharedInstance.offerings = Offerings(Offering("default", listOf(
            Package("annual", StoreProduct("P1Y", "", "$59.99", "USD")),
            Package("trial", StoreProduct("P1Y", "P1W", "$59.99", "USD")))))
        val list = (paywall().supportFragmentManager.findFragmentById(R.id.paywall_host_fragment) as PaywallFragment).list
        // Measuring and laying out at a phone-sized frame makes the RecyclerView bind its holders;
        // before that, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        fun RecyclerView.text(row: Int, id: Int) = rows[row].findViewById<TextView>(id).text.toString()

        assertEquals("12 Months", list.text(0, R.id.paywall_item_title))
        // The expected 5.00 equals 59.99 over 12 months, which is 4.999, rounded to cents.
        assertEquals("USD 5.00", list.text(0, R.id.paywall_item_price))
        // The P1W trial period turns the second package into a trial row, with its description in
        // upper case.
        assertEquals("1 Week Free Trial", list.text(1, R.id.paywall_item_title))
        assertEquals("1 WEEK FREE TRIAL,AFTER $59.99 / 12 MONTHS", list.text(1, R.id.paywall_item_description))

        click(rows[0])
        // annual is not an active subscription, so the purchase fails with the store's message and
        // no flags are written.
        assertEquals("The store refused annual", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.getBoolean("bought", false))

        Purchases.sharedInstance.activeSubscriptions = setOf("annual")
        // With annual active, the same click succeeds, and buy sets both preferences and the
        // shared subscribed state.
        click(rows[0])
        assertTrue(prefs.getBoolean("subscribed", false))
        assertTrue(prefs.getBoolean("bought", false))
        assertTrue(CurrentServerInfo.getsubscribed)
    }
}
