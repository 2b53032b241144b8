/*
 * Shows the server list from CurrentServerInfo in a ListView and turns the VPN on or off through
 * the IpSecVPN helper, using credentials stored in the "UserData" preferences. onCreate copies
 * each server's fields into five parallel arrays, trims leading entries, and builds Server rows
 * for ServerListAdapter. connect, the safe icon, CurrentServerInfo.connection and Timer change
 * together. Leaving by the back button or the system back action returns the current server, VPN
 * state and timer value as the result. onPause and onResume share wasPaused to send unsubscribed
 * users to StartPlanActivity after the app returns from the background.
 */
package com.teltator.vpn

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.teltator.vpn.databinding.ActivityServerListBinding

@Suppress("NAME_SHADOWING")
class ServerListActivity : AppCompatActivity() {

    private lateinit var binding : ActivityServerListBinding
    /**
     * Shows the connection state: connect and onCreate switch it between the safe and unsafe
     * drawables.
     */
    lateinit var safe : ImageButton
    private lateinit var backButton : ImageButton
    private lateinit var tryFaster : ImageButton
    private lateinit var sPref : SharedPreferences

    private lateinit var serversList: ArrayList<Server>

    /**
     * Set only by onPause when another package's activity is on top. onResume reads it and then
     * always clears it.
     */
    var wasPaused = false

    /**
     * Looks only at the most recent task. An empty task list counts as not in the background, and
     * a top activity from another package counts as backgrounded.
     */
    private fun isApplicationBroughtToBackground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks: List<ActivityManager.RunningTaskInfo> = am.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity!!
            if (topActivity.packageName != packageName) {
                return true
            }
        }
        return false
    }

    fun connect(){

        val helper = IpSecVPN.getInstance(MainApplication.context)

        // Either the stored status or any network with VPN transport counts as connected. So a VPN
        // that is up but not recorded in CurrentServerInfo still makes a tap disconnect.
        if(CurrentServerInfo.getStatus || vpnActive(MainApplication.context))
        {
            helper.disconnect()
            safe.setImageResource(R.drawable.unsafe)
            CurrentServerInfo.connection = false
            Timer.timerStop()
        }
        else{
            val cfg = CurrentServerInfo.getCurrentServer

            // Missing credentials fall back to empty strings, and they are sent to the helper as
            // they are.
            val username = sPref.getString("username","")
            val password = sPref.getString("password","")

            val hostInfo = Bundle()

            hostInfo.putString("Address", cfg.getString("host"))
            hostInfo.putString("UserName", username)
            hostInfo.putString("Password", password)
            hostInfo.putString("RemoteId", cfg.getString("remoteIdentifier"))
            hostInfo.putString("VpnType", "password")
            hostInfo.putInt("MTU", 1400)

            helper.connect(hostInfo)

            // The icon, connection flag and timer change right after helper.connect is called,
            // without checking its outcome.
            safe.setImageResource(R.drawable.safe)
            CurrentServerInfo.connection = true
            Timer.timerStart()
        }

    }
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Builds the same result as the back button's listener, so the caller gets identical
        // extras either way.
        val returnIntent = Intent()

        returnIntent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
        returnIntent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
        returnIntent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
        returnIntent.putExtra("active", vpnActive(MainApplication.context))
        returnIntent.putExtra("time", Timer.getTime)

        setResult(Activity.RESULT_OK,returnIntent)

        finish()
        // Called after finish so this activity slides out to the right while the previous one
        // slides in from the left.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        binding = ActivityServerListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        backButton = findViewById(R.id.back)

        safe = findViewById(R.id.safe)
        tryFaster = findViewById(R.id.tryFaster)

        // Read once here. The only later subscription check is in onResume.
        val subscribed = sPref.getBoolean("subscribed", false)

        // The button is hidden from the start, but its click listener is still attached below.
        tryFaster.visibility = View.INVISIBLE

        backButton.setOnClickListener {
            backButton.alpha = 0.2f
            backButton.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .apply {
                    startDelay = 100
                }
                .start()

            val returnIntent = Intent()

            returnIntent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
            returnIntent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
            returnIntent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
            returnIntent.putExtra("active", vpnActive(MainApplication.context))
            returnIntent.putExtra("time", Timer.getTime)

            setResult(Activity.RESULT_OK,returnIntent)

            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        // Holds the last index, so an empty server list gives -1 and the loop is skipped.
        val size = CurrentServerInfo.getServerList.lastIndex
        var hosts = arrayOf<String>()
        var countries = arrayOf<String>()
        var remoteIds = arrayOf<String>()
        var isFrees = arrayOf<String>()
        var countryCodes = arrayOf<String>()

        if(size >= 0) {
            for (i in 0..size) {
                hosts += CurrentServerInfo.getServerList[i].getString("host").toString()
                countries += CurrentServerInfo.getServerList[i].getString("name").toString()
                remoteIds += CurrentServerInfo.getServerList[i].getString("remoteIdentifier").toString()
                isFrees += CurrentServerInfo.getServerList[i].getString("isFree").toString()
                countryCodes+= CurrentServerInfo.getServerList[i].getString("country").toString()
            }
        }

        // The first server in CurrentServerInfo is never listed. For example, 4 servers leave 3
        // entries in each array.
        hosts = hosts.copyOfRange(1, hosts.size)
        countries = countries.copyOfRange(1, countries.size)
        remoteIds = remoteIds.copyOfRange(1, remoteIds.size)
        isFrees = isFrees.copyOfRange(1, isFrees.size)
        countryCodes = countryCodes.copyOfRange(1, countryCodes.size)

        serversList = arrayListOf()

        // Subscribed users also lose the next entry when its name is "Default" or "Default
        // server". A list holding only the dropped entry leaves no next one.
        if(subscribed && (countries.getOrNull(0) == "Default" || countries.getOrNull(0) == "Default server")){
            hosts = hosts.copyOfRange(1, hosts.size)
            countries = countries.copyOfRange(1, countries.size)
            remoteIds = remoteIds.copyOfRange(1, remoteIds.size)
            isFrees = isFrees.copyOfRange(1, isFrees.size)
            countryCodes = countryCodes.copyOfRange(1, countryCodes.size)
        }

        // The five arrays are trimmed in step, so index i refers to the same server in each. For
        // example, 5 servers for a subscribed user whose second server is "Default" give 4 and
        // then 3 rows.
        if(hosts.lastIndex >= 0)
            for(i in 0..hosts.lastIndex)
                    serversList.add(Server(hosts[i], countries[i], remoteIds[i], isFrees[i], countryCodes[i]))


        // Lets the list hold at most one checked row.
        binding.list.choiceMode = ListView.CHOICE_MODE_SINGLE
        binding.list.adapter = ServerListAdapter(this, serversList)


        // The initial icon follows only the stored status, not vpnActive, unlike the check in
        // connect.
        if(CurrentServerInfo.getStatus) safe.setImageResource(R.drawable.safe) else safe.setImageResource(R.drawable.unsafe)

        safe.setOnClickListener {
            connect()
        }

        tryFaster.setOnClickListener {
            tryFaster.alpha = 0.2f
            tryFaster.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .apply {
                    startDelay = 100
                }
                .start()

            startActivity(Intent(this, PaywallActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        // Only a switch to another app sets the flag. Moving to another activity in this package
        // leaves it false.
        if(isApplicationBroughtToBackground()) wasPaused = true
    }

    override fun onResume() {
        super.onResume()

        if(wasPaused){
            // Unsubscribed users who come back from the background get StartPlanActivity, marked
            // with fromBackground. Subscribed users see nothing.
            if (!sPref.getBoolean("subscribed", false)) startActivity(Intent(this, StartPlanActivity::class.java).putExtra("fromBackground", true))
        }

        wasPaused = false
    }

    @SuppressLint("ObsoleteSdkInt")
    fun vpnActive(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks = cm.allNetworks

        Log.v("tomas", networks.toString())

        if(networks.lastIndex >= 0)
            for (i in 0..networks.lastIndex) {
                val caps = cm.getNetworkCapabilities(networks[i])
                Log.v("tomas", caps.toString())
                if (caps?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true)
                    return true
            }
        return false
    }
}
