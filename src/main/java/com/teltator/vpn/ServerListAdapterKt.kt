@file:JvmName("ServerListAdapterKt")

package com.teltator.vpn

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

fun vpnActive(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val allNetworks = cm.allNetworks
    Log.v("netcheck", "$allNetworks")
    var i = 0
    if (allNetworks.isNotEmpty()) {
        do {
            val nwInfo = cm.getNetworkCapabilities(allNetworks[i])
            Log.v("netcheck", "$nwInfo")
            i++
            if (nwInfo?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        } while (i <= allNetworks.size - 1)
    }
    return false
}
