package com.teltator.vpn

import android.os.Bundle
import kotlin.properties.Delegates

object CurrentServerInfo {


    var currentServerInfo: Bundle = Bundle()

    /**
     * Starts holding one empty Bundle; addServer appends after it rather than replacing it.
     */
    var serverList: Array<Bundle> = arrayOf(Bundle())

    /**
     * Reading this before setConnected throws IllegalStateException, so getGetStatus fails until a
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



    fun getGetsubscribed(): Boolean {

        return subscribed

    }

    fun setConnected(isConnected: Boolean): Unit {
        connection = isConnected


    }

    fun getGetStatus(): Boolean {
        return connection

    }


    fun getGetServerList(): Array<Bundle> {
        return serverList
    }

    fun getGetCurrentServer(): Bundle {
        return currentServerInfo

    }

    fun addServer(element: Bundle): Array<Bundle> {
        var list = serverList.toMutableList()
        list.add(element)
        serverList = list.toTypedArray()
        return list.toTypedArray()


    }
}
