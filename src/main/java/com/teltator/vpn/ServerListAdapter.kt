/*
 * Shows a list of Server entries as rows with the country name, a flag emoji, and a radio button
 * that marks the currently selected host. Tapping a row's change button or radio button writes
 * that server's name, host, remoteIdentifier and country code into CurrentServerInfo as a Bundle,
 * then refreshes the rows. For entries whose isFree is not "1", the host Activity also gets a
 * RESULT_OK intent describing the selection and is finished. vpnActive scans the device's networks
 * for a VPN transport and fills that intent's "active" flag.
 */
package com.teltator.vpn

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

/**
 * The context must be an Activity because the click handlers call setResult and finish on it.
 * arrayList is the same list given to ArrayAdapter and is indexed directly by position.
 */
class ServerListAdapter(
    private val context: Activity,
    private val arrayList: ArrayList<Server>
) : ArrayAdapter<Server>(
    context, R.layout.list_item, arrayList
) {
    // Turns a two-letter country code into its flag emoji (regional indicator symbols)
    private fun toFlagEmoji(countryCode: String): String {
        // Only two-character codes are converted. Anything else, such as "GBR" or an empty string,
        // is returned unchanged.
        if (countryCode.length != 2)
            return countryCode
        val code = countryCode.uppercase()
        // Each letter is shifted from 'A' (0x41) to the regional indicator for A (0x1F1E6). For
        // "de", the code becomes "DE": 'D' 0x44 maps to 0x1F1E9 and 'E' maps to 0x1F1EA, and the
        // pair renders as one flag.
        val firstLetter = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(code, 1) - 0x41 + 0x1F1E6
        // The offsets are computed first but used only when both characters are letters, so a code
        // like "1A" is returned as given.
        return if (!Character.isLetter(code[0]) || !Character.isLetter(code[1])) {
            countryCode
        } else {
            String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
        }
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        // A fresh row is inflated on every call and the recycled view argument is not reused.
        val rowView = inflater.inflate(R.layout.list_item, null)
        // This is read each time a row is built, so after notifyDataSetChanged the rebuilt rows
        // check the newly selected host.
        val currentServer =  CurrentServerInfo.getCurrentServer
        val currentCountry = rowView.findViewById<TextView>(R.id.currentCountry)
        val radioButton = rowView.findViewById<RadioButton>(R.id.radioButton)
        val changeServerButton = rowView.findViewById<ImageButton>(R.id.changeServer)
        val flag = rowView.findViewById<TextView>(R.id.iconglobeFlag)
        val globe = rowView.findViewById<ImageView>(R.id.iconglobe)
        val sPref = context.getSharedPreferences("UserData", MODE_PRIVATE)

            // Rows are matched to the selection by host alone, so two entries with the same host
            // would both show as checked.
            if (currentServer.getString("host") == arrayList[position].host) radioButton.isChecked = true else radioButton.isChecked = false
            currentCountry.text = arrayList[position].country
        // The globe image is hidden and the flag emoji text is shown in its place.
        globe.visibility = View.INVISIBLE
        flag.text = toFlagEmoji(arrayList[position].countryCode)

        // The listener captures position, so it reads whichever entry sits at that index in
        // arrayList when the click happens.
        changeServerButton.setOnClickListener {

            // isFree is compared as the string "1". Any other value goes to the else branch.
            if (arrayList[position].isFree == "1") {
                // "name" holds the display country while "country" holds the code, for example
                // name "Germany" with country "DE".
                val server = Bundle()
                server.putString("name", arrayList[position].country)
                server.putString("host", arrayList[position].host)
                server.putString("remoteIdentifier", arrayList[position].remoteId)
                server.putString("country", arrayList[position].countryCode)
                CurrentServerInfo.setCurrentServer(server)
                // For free entries the screen stays open; only the rows are redrawn and no result
                // is set.
                notifyDataSetChanged()
            } else {

                if (sPref.getBoolean("subscribed", false)) {
                    val server = Bundle()
                    server.putString("name", arrayList[position].country)
                    server.putString("host", arrayList[position].host)
                    server.putString("remoteIdentifier", arrayList[position].remoteId)
                    server.putString("country", arrayList[position].countryCode)
                    CurrentServerInfo.setCurrentServer(server)
                    notifyDataSetChanged()
                    // "country" and "host" are read back from CurrentServerInfo right after it was
                    // set, so they match this row. "active" reflects whether a VPN network exists
                    // at the moment of the click, and "changedServer" is true.
                    context.setResult(
                        RESULT_OK, Intent().putExtra(
                            "country",
                            CurrentServerInfo.getCurrentServer.getString("name")
                        ).putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                            .putExtra("active", vpnActive(MainApplication.context))
                            .putExtra("time", Timer.getTime).putExtra("changedServer", true)
                            .putExtra("countryCode", arrayList[position].countryCode)
                    )
                    // setResult must come before finish so the intent is delivered to the
                    // launching activity.
                    context.finish()
                } else {
                    val server = Bundle()
                    server.putString("name", arrayList[position].country)
                    server.putString("host", arrayList[position].host)
                    server.putString("remoteIdentifier", arrayList[position].remoteId)
                    server.putString("country", arrayList[position].countryCode)
                    CurrentServerInfo.setCurrentServer(server)
                    notifyDataSetChanged()
                    context.setResult(
                        RESULT_OK, Intent().putExtra(
                            "country",
                            CurrentServerInfo.getCurrentServer.getString("name")
                        ).putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                            .putExtra("active", vpnActive(MainApplication.context))
                            .putExtra("time", Timer.getTime).putExtra("changedServer", true)
                            .putExtra("countryCode", arrayList[position].countryCode)
                    )
                    context.finish()
                }

            }
        }
        // The radio button repeats the change button's handling exactly, so changes to selection
        // behaviour must be made in both listeners.
        radioButton.setOnClickListener {
            if (arrayList[position].isFree == "1") {
                val server = Bundle()
                server.putString("name", arrayList[position].country)
                server.putString("host", arrayList[position].host)
                server.putString("remoteIdentifier", arrayList[position].remoteId)
                server.putString("country", arrayList[position].countryCode)
                CurrentServerInfo.setCurrentServer(server)
                notifyDataSetChanged()
            } else {

                if (sPref.getBoolean("subscribed", false)) {
                    val server = Bundle()
                    server.putString("name", arrayList[position].country)
                    server.putString("host", arrayList[position].host)
                    server.putString("remoteIdentifier", arrayList[position].remoteId)
                    server.putString("country", arrayList[position].countryCode)
                    CurrentServerInfo.setCurrentServer(server)
                    notifyDataSetChanged()
                    context.setResult(
                        RESULT_OK, Intent().putExtra(
                            "country",
                            CurrentServerInfo.getCurrentServer.getString("name")
                        ).putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                            .putExtra("active", vpnActive(MainApplication.context))
                            .putExtra("time", Timer.getTime).putExtra("changedServer", true)
                            .putExtra("countryCode", arrayList[position].countryCode)
                    )
                    context.finish()
                } else {
                    val server = Bundle()
                    server.putString("name", arrayList[position].country)
                    server.putString("host", arrayList[position].host)
                    server.putString("remoteIdentifier", arrayList[position].remoteId)
                    server.putString("country", arrayList[position].countryCode)
                    CurrentServerInfo.setCurrentServer(server)
                    notifyDataSetChanged()
                    context.setResult(
                        RESULT_OK, Intent().putExtra(
                            "country",
                            CurrentServerInfo.getCurrentServer.getString("name")
                        ).putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                            .putExtra("active", vpnActive(MainApplication.context))
                            .putExtra("time", Timer.getTime).putExtra("changedServer", true)
                            .putExtra("countryCode", arrayList[position].countryCode)
                    )
                    context.finish()
                }
            }
        }
        return rowView
    }

}

/**
 * Returns true as soon as any network known to ConnectivityManager reports the VPN transport, and
 * false otherwise.
 */
fun vpnActive(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // If the array is empty, the loop is skipped and the result is false.
    val allNetworks = cm.allNetworks
    Log.v("netcheck", "$allNetworks")
    var i = 0
    if (allNetworks.isNotEmpty()) {
        do {
            // getNetworkCapabilities can return null, for example for a network that has gone
            // away; the safe call treats that as non-VPN.
            val capabilities = cm.getNetworkCapabilities(allNetworks[i])
            Log.v("netcheck", "$capabilities")
            // i is advanced before the check, and the condition i <= size - 1 visits each index
            // once. With three networks, indices 0, 1 and 2 are examined.
            i++
            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true
            }
        } while (i <= allNetworks.size - 1)
    }
    return false
}
