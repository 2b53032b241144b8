/*
 * Shows the main VPN screen and toggles an IPsec tunnel from it. onCreate binds the views and the
 * engine, fills the server label and flag from the launch Intent or CurrentServerInfo, and asks
 * for VPN permission. connect() flips between disconnect and connect using the vpnConnected flag,
 * updating the UI, Timer and CurrentServerInfo.connection on each flip. onActivityResult rebuilds
 * the same UI from the "active" and "time" extras sent back by the menu (request 0) or the server
 * list (request 1), and may call connect() to switch servers. onPause and onResume together send a
 * user who left for another app's task to StartPlanActivity unless the "subscribed" preference is
 * set.
 */
package com.teltator.vpn

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.VpnService
import android.os.Bundle
import android.os.SystemClock
import android.view.animation.LinearInterpolator
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Process-wide flag; connection below only reads and writes it, so both names always hold
         * the same value.
         */
        var connected = false
        var connection: Boolean
            get() = connected
            set(value) {
                connected = value
            }
    }
    lateinit var connectButton: ImageButton
    lateinit var menu : ImageButton
    lateinit var changeServerButton: ImageButton
    lateinit var tryFasterButton: ImageButton
    lateinit var textStatus: TextView
    lateinit var vpnIndicator: ImageView
    lateinit var settingIndicator: ImageView
    lateinit var statusOFF: LinearLayout
    lateinit var safe: ImageButton
    lateinit var currentIP: TextView
    lateinit var currentCountry: TextView
    lateinit var iconglobe: TextView
    private lateinit var chronometer: Chronometer
    /**
     * Set by onPause when another package's activity is on top; onResume reads it and then clears
     * it.
     */
    var wasPaused = false
    /**
     * The toggle state that decides whether the next connect() tears down or brings up the tunnel.
     * Only connect() and onActivityResult change it.
     */
    var vpnConnected = false
    /**
     * The "UserData" preferences. They hold the VPN username and password and the "subscribed"
     * flag.
     */
    private lateinit var sPref: SharedPreferences

    // Turns a two-letter country code into its flag made of regional indicator symbols
    fun toFlagEmoji(code: String): String {
        // Inputs that are not exactly two characters, such as "" or "USA", come back unchanged.
        if (code.length != 2) return code
        val upper = code.uppercase()
        val base = 0x1F1E6
        // Worked example: for "us", 'U' - 'A' = 20, so this gives 0x1F1E6 + 20 = 0x1F1FA. 'S'
        // gives 0x1F1F8. The pair of code points renders as one flag.
        val offset1 = upper[0] - 'A' + base
        val offset2 = upper[1] - 'A' + base
        // Offsets are computed first but only used when both characters are letters; "1A" is
        // returned as is.
        return if (upper[0].isLetter() && upper[1].isLetter()) {
            String(Character.toChars(offset1)) + String(Character.toChars(offset2))
        } else code
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // A new instance starts in the not-connected state; a recreated one shows the live state below.
        CurrentServerInfo.connection = false
        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        // Binds the VPN engine now: its service arrives asynchronously, before the first connect.
        IpSecVPN.getInstance(MainApplication.context)
        tryFasterButton = findViewById(R.id.tryFaster)

        tryFasterButton.visibility = android.view.View.INVISIBLE
        settingIndicator = findViewById(R.id.settingIndicator)
        connectButton = findViewById(R.id.Button_First)
        changeServerButton = findViewById(R.id.changeServer)
        textStatus = findViewById(R.id.textStatus)
        vpnIndicator = findViewById(R.id.vpnIndicator)
        statusOFF = findViewById(R.id.statusOFF)
        menu = findViewById(R.id.menu)
        safe = findViewById(R.id.safe)
        currentIP = findViewById(R.id.currentIP)
        currentCountry = findViewById(R.id.currentCountry)
        iconglobe = findViewById(R.id.iconglobe)
        chronometer = findViewById(R.id.chronometer)
   
        val serverName = intent.getStringExtra("country")
        val serverCountry = intent.getStringExtra("countryCode")

        // Launch extras take priority; without them the label falls back to the stored current
        // server.
        if (serverName!= null) {
            currentCountry.text = serverName
        } else {
            currentCountry.text = CurrentServerInfo.getCurrentServer.getString("name")
        }

        if (serverCountry != null) {
            iconglobe.text = toFlagEmoji(serverCountry)
        } else {
        iconglobe.text = CurrentServerInfo.getCurrentServer.getString("country")?.let { toFlagEmoji(it) }}

        // prepare returns an Intent only when the user has not yet granted VPN consent. The result
        // comes back as request code 0, the same code the menu uses.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            startActivityForResult(intent, 0)
        }

        // Each button fades to 20% alpha and back over 100 ms as tap feedback before navigating.
        menu.setOnClickListener() {
            menu.setAlpha(.2f)
            val animator = menu.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
           val startIntent = Intent(this, MenuActivity::class.java)
           // Request 0, so the menu's "active"/"time" extras land in the live-state branch of
           // onActivityResult.
           startActivityForResult(startIntent,0)
           overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        connectButton.setOnClickListener() {
            connect()
        }

        safe.setOnClickListener() {
            connect()
        }

        tryFasterButton.setOnClickListener() {
            tryFasterButton.setAlpha(.2f)
            val animator = tryFasterButton.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 0
            animator.start()
            val startIntent = Intent(this, PaywallActivity::class.java)
            // Started without a result, so returning from the paywall does not refresh the
            // connection UI.
            startActivity(startIntent)
        }

        changeServerButton.setOnClickListener() {
            changeServerButton.setAlpha(.2f)
            val animator = changeServerButton.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            var startIntent = Intent(this, ServerListActivity::class.java)
            // Request 1: the server list may report a new server and the tunnel state, handled in
            // onActivityResult.
            startActivityForResult(startIntent,1)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // Recreated (e.g. on rotation): shows the live tunnel as a result from the menu does.
        if (savedInstanceState != null) onActivityResult(0, Activity.RESULT_OK, Intent().putExtra("active", vpnActive(this)).putExtra("time", Timer.getTime))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Hidden again on every returning result, whatever the request code.
        tryFasterButton.visibility = android.view.View.INVISIBLE

        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val serverName = data?.getStringExtra("country")
                    val serverCountry = data?.getStringExtra("countryCode")
                    // Each of these is null when data is null, so every branch below treats a
                    // missing Intent as false.
                    val changedServer = data?.getBooleanExtra("changedServer", false)
                    val vpnStateActive = data?.getBooleanExtra("active", false)
                    val time = data?.getLongExtra("time", 0)

                    // vpnConnected is only updated when a result Intent came back; with null data it
                    // keeps its previous value.
                    if (vpnStateActive != null) vpnConnected = vpnStateActive

                    if (changedServer ==true) {
                        if (vpnStateActive == true) {
                            // The result extras have already set vpnConnected to the live state, so
                            // the first call tears down the old tunnel and flips vpnConnected to
                            // false, and the second brings it up again with the newly chosen
                            // server.
                            connect()
                            connect()
                        } else connect()
                    } else
                         if (vpnStateActive == true) {
                                connectButton.setImageResource(R.drawable.vpnoff)
                                safe.setImageResource(R.drawable.safe)
                                CurrentServerInfo.connection = true
                                // time is the elapsed connection time in milliseconds. For
                                // example, 90000 sets the base 90 s in the past, so the
                                // chronometer resumes at 01:30. A zero or missing time leaves the
                                // timer and status text as they were.
                                if (time != null && time!=0.toLong()) {
                                     // Stops any running count before the base is reset, so the
                                     // restart begins from the new offset.
                                     if (chronometer.base > 0) chronometer.stop()

                                     statusOFF.visibility = LinearLayout.INVISIBLE
                                     textStatus.text = "You are connected"
                                     vpnIndicator.visibility = ImageView.VISIBLE
                                     chronometer.setBase(SystemClock.elapsedRealtime() - time)
                                     chronometer.start()
                                     chronometer.setVisibility(android.view.View.VISIBLE)
                                     connectButton.setImageResource(R.drawable.vpnon)
                                 }
                             } else {
                                    CurrentServerInfo.connection = false
                                    chronometer.setVisibility(android.view.View.INVISIBLE)
                                    connectButton.setImageResource(R.drawable.vpnon)
                                    safe.setImageResource(R.drawable.unsafe)
                                    vpnIndicator.setVisibility(ImageView.INVISIBLE)
                                    textStatus.text = "Not connected"
                                    statusOFF.visibility = LinearLayout.VISIBLE
                                    connectButton.setImageResource(R.drawable.vpnoff) }

                    // The server label is refreshed on every OK result from the list. The flag
                    // changes only when a countryCode came back; otherwise the previous flag
                    // stays.
                    if (serverName!= null) {
                            currentCountry.text = serverName
                        } else {
                            currentCountry.text = CurrentServerInfo.getCurrentServer.getString("name")
                        }

                        if (serverCountry != null) {
                            iconglobe.text = toFlagEmoji(serverCountry)
                        }
                   }
                }
            // Reached from the menu, the VPN consent prompt and the recreate path in onCreate. A
            // result Intent without an "active" extra counts as inactive.
            0 -> if (resultCode == Activity.RESULT_OK) {
                    val vpnStateActive = data?.getBooleanExtra("active", false)
                    val time = data?.getLongExtra("time", 0)

                    // Unlike request 1, a null data Intent here also resets the toggle to false.
                    vpnConnected = vpnStateActive == true

                    if (vpnStateActive == true) {
                            // Live connection update
                            CurrentServerInfo.connection = true
                            connectButton.setImageResource(R.drawable.vpnoff)
                            safe.setImageResource(R.drawable.safe)
                            if (time != null && time != 0.toLong()) {
                                    if (chronometer.base > 0) chronometer.stop()
                                    chronometer.setBase(SystemClock.elapsedRealtime() - time)
                                    chronometer.start()
                                    chronometer.setVisibility(android.view.View.VISIBLE)

                                    statusOFF.visibility = LinearLayout.INVISIBLE
                                    textStatus.text = "You are connected"
                                    vpnIndicator.visibility = ImageView.VISIBLE

                                    connectButton.setImageResource(R.drawable.vpnon)
                            }
                        } else {
                            CurrentServerInfo.connection = false
                            chronometer.setVisibility(android.view.View.INVISIBLE)
                            connectButton.setImageResource(R.drawable.vpnon)
                            safe.setImageResource(R.drawable.unsafe)
                            vpnIndicator.setVisibility(ImageView.INVISIBLE)
                            textStatus.text = "Not connected"
                            statusOFF.visibility = LinearLayout.VISIBLE
                            connectButton.setImageResource(R.drawable.vpnoff)
                        }
                    }
                }
    }
    override fun onPause() {
        super.onPause()
        // Only a switch to another package's task counts. Moving between this app's own activities
        // leaves wasPaused false.
        if (isApplicationBroughtToBackground()) {
            wasPaused = true
        }
    }
    override fun onResume() {
        super.onResume()
        if (wasPaused) {
            val billingRequested = sPref.getBoolean("subscribed", false)
            // Users without the "subscribed" preference see the plan screen each time they come
            // back from another app. The extra tells it the launch came from the background.
            if (!billingRequested) startActivity(Intent(this, StartPlanActivity::class.java).putExtra("fromBackground", true))
        }
        // Cleared after the check, so one trip to the background triggers at most one plan screen.
        wasPaused = false
    }


    private fun isApplicationBroughtToBackground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Looks only at the top task; an empty list is treated as still in the foreground.
        val tasks = am.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity!!
            if (topActivity.packageName != packageName) {
                return true
            }
        }
        return false
    }

    fun vpnActive(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Checks every network the system reports and returns on the first one with VPN transport.
        // A VPN run by another app also yields true.
        val networks = cm.getAllNetworks()

        for (network in networks) {
            val nc = cm.getNetworkCapabilities(network)
            // A network that went down before this query has no capabilities and is skipped.
            if (nc?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) {
                return true;
            }
        }
        return false
    }

    /**
     * Left empty, so the back key does not close the main screen.
     */
    override fun onBackPressed() {}


    fun connect() {
        // Without VPN permission the prompt is launched and the toggle waits for the next tap.
        val intent = VpnService.prepare(this)
        if (intent != null) {
            // Returns before touching vpnConnected, so the pending tap is not counted as a toggle.
            startActivityForResult(intent, 0)
            return
        }
        chronometer.setOnChronometerTickListener {
            val elapsedMillis: Long = SystemClock.elapsedRealtime() - chronometer.base
        }
        // vpnConnected is inverted at the end of every call, so successive calls alternate between
        // disconnecting and connecting.
        if (vpnConnected==true) {
            // The disconnect branch resets the chronometer base to now and stops the shared Timer,
            // so a later connect starts counting from zero.
            IpSecVPN.getInstance(MainApplication.context).disconnect()
              chronometer.setVisibility(android.view.View.INVISIBLE)
              chronometer.stop()
              chronometer.setBase(SystemClock.elapsedRealtime())
              safe.setImageResource(R.drawable.unsafe)
              vpnIndicator.setVisibility(ImageView.INVISIBLE)
              textStatus.text = "Not connected"
              statusOFF.visibility = LinearLayout.VISIBLE
              connectButton.setImageResource(R.drawable.vpnoff)
              CurrentServerInfo.connection = false
              Timer.timerStop()
        } else {
              // Connection details come from the stored current server. Credentials come from
              // preferences and default to empty strings when none are saved.
              val info = CurrentServerInfo.getCurrentServer
              val userName = sPref.getString("username","")
              val password = sPref.getString("password","")
              val ipsecParams = Bundle()
              ipsecParams.putString("Address", info.getString("host"))
              ipsecParams.putString("UserName", userName)
              ipsecParams.putString("Password", password)
              ipsecParams.putString("Name", info.getString("name"))
              ipsecParams.putString("RemoteId", info.getString("remoteIdentifier"))
              // Sends password-type authentication with a fixed MTU of 1400 alongside the host,
              // name and remote identity.
              ipsecParams.putString("VpnType", "password")
              ipsecParams.putInt("MTU", 1400)

              IpSecVPN.getInstance(MainApplication.context).connect(ipsecParams)

              // The UI, Timer and connection flag are set as soon as the request is handed to the
              // engine. They do not wait for any tunnel state report.
              Timer.timerStart()
              statusOFF.visibility = LinearLayout.INVISIBLE
              textStatus.text = "You are connected"
              vpnIndicator.visibility = ImageView.VISIBLE
              chronometer.setVisibility(android.view.View.VISIBLE)
              chronometer.setBase(SystemClock.elapsedRealtime())
              chronometer.start()
              connectButton.setImageResource(R.drawable.vpnon)
              safe.setImageResource(R.drawable.safe)
              CurrentServerInfo.connection = true
        }
        // Runs after either branch; only the permission early return above skips it.
        vpnConnected = !vpnConnected
    }
    }
