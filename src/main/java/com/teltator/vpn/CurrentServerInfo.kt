/*
 * Holds process-wide VPN state in one singleton: the selected server Bundle, a list of server
 * Bundles, and subscription and connection flags, each read and written through plain setters and
 * getter properties.
 */
package com.teltator.vpn

import android.os.Bundle
import kotlin.properties.Delegates

object CurrentServerInfo {


    var currentServerInfo: Bundle = Bundle()

    /**
     * Starts with one empty Bundle, not an empty array, so the first addServer call leaves two
     * entries.
     */
    var serverList: Array<Bundle> = arrayOf(Bundle())

    /**
     * Reading this before setConnected throws IllegalStateException, so getStatus fails until a
     * status is set.
     */
    var connection by Delegates.notNull<Boolean>()
    var subscribed: Boolean = false
    fun setCurrentServer(bundle: Bundle) {

        currentServerInfo = bundle


    }
    fun setsubscribed(bool: Boolean) {

        subscribed = bool

    }



    val getsubscribed: Boolean
        get() = subscribed

    fun setConnected(isConnected: Boolean): Unit {
        connection = isConnected


    }

    val getStatus: Boolean
        get() = connection


    val getServerList: Array<Bundle>
        get() = serverList

    val getCurrentServer: Bundle
        get() = currentServerInfo

    /**
     * Copies into a mutable list, appends, then stores a new array; the returned array is a
     * separate copy, so changing it leaves serverList untouched.
     */
    fun addServer(element: Bundle): Array<Bundle> {
        var list = serverList.toMutableList()
        list.add(element)
        serverList = list.toTypedArray()
        return list.toTypedArray()


    }
}
