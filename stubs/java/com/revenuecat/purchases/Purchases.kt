/*
 * Plain stand-in for the RevenueCat billing SDK (com.revenuecat.purchases), which cannot be had
 * here: no store, no account. It answers unpaid: restore and purchaser info report no active
 * subscription, the offerings have no current offering and a purchase is refused. Only a test's
 * own call sets activeSubscriptions, offerings or error. Callbacks arrive on the main thread.
 */
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class PurchasesError(val message: String)

class PurchaserInfo(val activeSubscriptions: Set<String>)

class StoreProduct(
    val subscriptionPeriod: String,
    val freeTrialPeriod: String,
    val originalPrice: String,
    val priceCurrencyCode: String
)

class Package(val identifier: String, val product: StoreProduct)

class Offering(val identifier: String, val availablePackages: List<Package>)

class Offerings(val current: Offering?)

class Purchases private constructor() {
    var appUserID: String? = null
        private set
    var attributes: Map<String, String> = emptyMap()
        private set

    /** Set only by a test's own call. */
    var activeSubscriptions: Set<String> = emptySet()
    var offerings = Offerings(null)
    var error: PurchasesError? = null

    fun logIn(newAppUserID: String) {
        appUserID = newAppUserID
    }

    fun setAttributes(attributes: Map<String, String>) {
        this.attributes = this.attributes + attributes
    }

    internal fun <T> answer(
        onError: (PurchasesError) -> Unit,
        onSuccess: (T) -> Unit,
        refusal: PurchasesError? = null,
        result: () -> T
    ) {
        Handler(Looper.getMainLooper()).post {
            val failure = error ?: refusal
            if (failure != null) onError(failure) else onSuccess(result())
        }
    }

    companion object {
        var debugLogsEnabled = false

        lateinit var sharedInstance: Purchases
            private set

        fun configure(context: Context, apiKey: String): Purchases {
            sharedInstance = Purchases()
            return sharedInstance
        }
    }
}

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) =
    answer(onError, onSuccess) { PurchaserInfo(activeSubscriptions) }

fun Purchases.getPurchaserInfoWith(onError: (PurchasesError) -> Unit, onSuccess: (PurchaserInfo) -> Unit) =
    answer(onError, onSuccess) { PurchaserInfo(activeSubscriptions) }

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
    answer(onError, onSuccess) { offerings }

/** Refused while unpaid, as no store takes the payment here. */
fun Purchases.purchasePackageWith(
    activity: Activity,
    packageToPurchase: Package,
    onError: (PurchasesError) -> Unit,
    onSuccess: (PurchaserInfo) -> Unit
) = answer(
    onError, onSuccess,
    if (activeSubscriptions.isEmpty()) PurchasesError("The store refused ${packageToPurchase.identifier}") else null
) { PurchaserInfo(activeSubscriptions) }
