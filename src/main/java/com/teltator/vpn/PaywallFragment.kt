/*
 * Shows the packages of the current RevenueCat offering as rows and buys the one tapped.
 * onCreateView builds a bare RecyclerView and keeps it in list, and onViewCreated then requests
 * offerings. Once they arrive, it gives the list an adapter whose row callback calls buy. A
 * successful purchase writes the subscribed and bought flags to the UserData preferences and sets
 * the shared subscribed state.
 */
package com.teltator.vpn

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchasePackageWith

/**
 * Held by the paywall's paywall_host_fragment: lists the current offering's packages and buys the
 * one chosen.
 */
class PaywallFragment : Fragment() {
    /**
     * Assigned in onCreateView, before onViewCreated and any test read it.
     */
    lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The error callback is empty, so a failed fetch leaves the list without an adapter and
        // shows no rows.
        Purchases.sharedInstance.getOfferingsWith(onError = {}) { offerings ->
            list.adapter = PaywallAdapter(offerings.current) { buy(it) }
        }
    }

    private fun buy(pack: Package) {
        val activity = requireActivity()
        Purchases.sharedInstance.purchasePackageWith(activity, pack,
            onError = { error ->
                Toast.makeText(activity, error.message, Toast.LENGTH_LONG).show()
            },
            onSuccess = {
                activity.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                    .putBoolean("subscribed", true).putBoolean("bought", true).apply()
                CurrentServerInfo.setsubscribed(true)
            })
    }
}
