/*
 * Shows a menu screen whose rows open the store listing, a share target, terms and privacy pages
 * in WebViewActivity, an email composer and PaywallActivity. The close button and back both finish
 * with RESULT_OK. The result carries the current server's name and host from CurrentServerInfo,
 * whether a VPN transport is up, and Timer.getTime. When the app comes back from the background
 * and the stored subscribed flag is false, StartPlanActivity opens on top.
 */
package com.teltator.vpn

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

class MenuActivity : AppCompatActivity() {
    val EXTRA_DATA: String = "EXTRA_DATA"
    private lateinit var sPref: SharedPreferences
    /**
     * Set in onPause only when another package's task is on top, and cleared at the end of every
     * onResume, so the plan screen opens once per return.
     */
    var wasPaused = false

    /**
     * Looks only at the most recent running task and returns true when its top activity belongs to
     * another package. An empty task list counts as foreground. topActivity is asserted non-null,
     * so a null there throws.
     */
    private fun isApplicationBroughtToBackground(): Boolean {
        val activityManager =
            getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val tasks = activityManager.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity
            if (topActivity!!.packageName != packageName) {
                return true
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()

        if(isApplicationBroughtToBackground()){
            wasPaused = true
        }

    }
    override fun onResume() {
        super.onResume()
        if(wasPaused){
            // Reads the persisted flag, not CurrentServerInfo.subscribed, and a missing key counts
            // as not subscribed. The extra marks this launch as a return from background.
            if (!sPref.getBoolean("subscribed", false)) startActivity(Intent(this, StartPlanActivity::class.java).putExtra("fromBackground", true))
        }
        wasPaused = false

    }
    /**
     * The views are bound before their listeners are set. sPref is assigned here, before onResume
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        tryFaster = findViewById(R.id.tryFaster)
        share = findViewById(R.id.share)
        rateApp = findViewById(R.id.rateApp)
        terms = findViewById(R.id.terms)
        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        sPref.getBoolean("subscribed", false)
        // Hidden at start, so its paywall listener below is reachable only once the view is shown
        // again.
        tryFaster.setVisibility(View.INVISIBLE)
        contactUs = findViewById(R.id.contact)
        Log.v("timer", Timer.getTime.toString())
        privacy = findViewById(R.id.privacy)
        // Every row gives the same press feedback: alpha drops to 0.2 at once, then after a 100 ms
        // delay it fades linearly back to 1 over 100 ms. The row's action runs immediately and
        // does not wait for the fade.
        rateApp.setOnClickListener {
            rateApp.alpha = .2f

            val animator: ViewPropertyAnimator = rateApp.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            launchMarket()
        }
        terms.setOnClickListener {
            terms.alpha = .2f

            val animator: ViewPropertyAnimator = terms.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.app.example/terms.html")
            startActivity(intent)
        }
        share.setOnClickListener {
            share.alpha = .2f

            val animator: ViewPropertyAnimator = share.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            // The shared text is the store page address built from this package name, sent as
            // plain text to any app that accepts it.
            val appPackageName = packageName
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName
            )
            sendIntent.type = "text/plain"
            startActivity(sendIntent)

        }
        privacy.setOnClickListener {
            privacy.alpha = .2f

            val animator: ViewPropertyAnimator = privacy.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            Log.v("web", "view")
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.app.example/privacy.html")
            startActivity(intent)
        }
        contactUs.setOnClickListener {
            contactUs.alpha = .2f

            val animator: ViewPropertyAnimator = contactUs.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()
            // ACTION_SENDTO with a mailto URI matches only apps that handle that scheme. With none
            // installed, startActivity throws ActivityNotFoundException, which is caught to show a
            // toast.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:feedback@support.example") // only email apps should handle this
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "unable to find email app", Toast.LENGTH_LONG).show()
            }

        }

        backButton = findViewById(R.id.close)
        backButton.setOnClickListener {
            backButton.alpha = .2f

            val animator: ViewPropertyAnimator = backButton.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()

            // country and host come from the current server Bundle and are null when a key is
            // absent. active is computed live by vpnActive, and time is read from Timer.getTime.
            setResult(RESULT_OK, Intent()
                .putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
                .putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                .putExtra("active", vpnActive(MainApplication.context))
                .putExtra("time", Timer.getTime)
            )
            finish()
            // Called after finish so that leaving uses these slide animations.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        tryFaster.setOnClickListener {
            tryFaster.alpha = .2f

            val animator: ViewPropertyAnimator = tryFaster.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.duration = 100
            animator.alpha(1f)
            animator.startDelay = 100
            animator.start()

            val intent = Intent(this, PaywallActivity::class.java)
            startActivity(intent)



        }

    }

    /**
     * Checks every network the ConnectivityManager reports and returns true at the first one whose
     * capabilities include TRANSPORT_VPN. A network with null capabilities is skipped, and when
     * there are no networks the result is false.
     */
    fun vpnActive(context: Context): Boolean {
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks: Array<Network> = cm.allNetworks
        Log.v("netcheck", networks.toString())

        for (i in 0 until networks.size) {
            val networkCapabilities = cm.getNetworkCapabilities(networks[i])
            Log.v("netcheck", (networkCapabilities.toString()))
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true)
                return true
        }
        return false
    }

    lateinit var rateApp: LinearLayout
    lateinit var share: LinearLayout
    lateinit var safe: ImageButton
    lateinit var contactUs: LinearLayout
    lateinit var privacy: LinearLayout
    lateinit var terms: LinearLayout
    lateinit var tryFaster: ImageButton
    lateinit var backButton: ImageButton



    /**
     * Opens the store app for this package through a market URI. If no app handles that scheme, a
     * toast is shown instead.
     */
    private fun launchMarket() {
        val uri: Uri = Uri.parse("market://details?id=" + this.packageName)
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                " unable to find market app",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Back builds the same result as the close button, so both exits report the same state. super
     * is not called, so finish here is what closes the screen.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK, Intent()
            .putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
            .putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
            .putExtra("active", vpnActive(MainApplication.context))
            .putExtra("time", Timer.getTime)
        )
        finish()
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
