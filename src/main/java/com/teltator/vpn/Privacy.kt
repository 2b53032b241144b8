/*
 * Shows the privacy-policy screen: accepting stores a flag in preferences and launches
 * MainActivity with the current server's details in a fresh task, while a second button opens the
 * policy page in WebViewActivity; the back key is ignored.
 */
package com.teltator.vpn

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity

class Privacy : AppCompatActivity() {
    lateinit var acceptButton: ImageButton
    lateinit var privacyWeb: ImageButton
    private lateinit var sPref: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        acceptButton = findViewById(R.id.accept)
        acceptButton.setOnClickListener {
            // Dims the button to 0.2 alpha, then after a 100 ms delay fades it back to full
            // opacity over 100 ms as click feedback.
            acceptButton.alpha = .2f
            acceptButton.animate().setInterpolator(LinearInterpolator()).setDuration(100).alpha(1f).
                    setStartDelay(100).start()
            sPref.edit().putBoolean("acceptedPolicy", true).apply()
            sPref.getBoolean("subscribed", false)
                val myIntent = Intent(this, MainActivity::class.java)
                // Clearing the task removes this screen from the back stack, so back from
                // MainActivity does not return here.
                myIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                myIntent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
                myIntent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                myIntent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
                startActivity(myIntent)
        }

        privacyWeb = findViewById(R.id.privacyWeb)
        privacyWeb.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.example/app-0/privacy.html")
            startActivity(intent)
        }
    }

    /**
     * Not calling super leaves back presses with no effect on this screen.
     */
    override fun onBackPressed() {
    }
}
