/*
 * Shows the subscription paywall screen and wires up its four buttons. Restore asks the RevenueCat
 * shared Purchases instance to restore purchases. Privacy and terms open WebViewActivity with the
 * page address in the "url" extra, and close finishes the screen. Each button first dims itself,
 * then fades back with a short animation before running its action. A private "UserData"
 * preferences file is opened in onCreate and is read only inside the restore success callback.
 */
package com.teltator.vpn

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith

class PaywallActivity : AppCompatActivity() {
    /**
     * These views are lateinit and bound in onCreate after setContentView, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var restore : ImageButton
    lateinit var privacy : Button
    lateinit var terms : Button
    lateinit var close : ImageButton
    private lateinit var sPref : SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paywall)
        // This must be assigned before any restore callback runs, because the success branch reads
        // the "subscribed" flag from it.
        sPref = getSharedPreferences("UserData", MODE_PRIVATE)

        restore = findViewById(R.id.restore)
        privacy = findViewById(R.id.privacy)
        terms = findViewById(R.id.terms)
        close = findViewById(R.id.close)
        // Restore fades back only to 0.5 alpha, unlike the other buttons, which return to full
        // opacity, so it stays half-dimmed after its first tap.
        restore.setOnClickListener {
            restore.alpha = 0.2f
            restore.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(0.5f)
                .setStartDelay(100)
                .start()

            // The result arrives asynchronously. An error shows the library's message as a long
            // toast, and success checks activeSubscriptions on the returned customer info.
            Purchases.sharedInstance.restorePurchasesWith(
                onError = {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                },
                onSuccess = {
                    if (it.activeSubscriptions.isEmpty()){

                        Toast.makeText(this, "Nothing to restore", Toast.LENGTH_LONG).show()
                    } else {
                        // "subscribed" reads as false when the key has never been written.
                        if (sPref.getBoolean("subscribed", false)) {
                            Toast.makeText(this, "Nothing to restore", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this, "Nothing to restore", Toast.LENGTH_LONG).show()
                        }
                    }
                })

        }
        privacy.setOnClickListener {
            privacy.alpha = 0.2f
            privacy.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .setStartDelay(100)
                .start()
            // WebViewActivity reads the page address from the "url" extra, and the fade runs at
            // the same time as the launch.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.flycricket.io/power-vpn-0/privacy.html")
            startActivity(intent)
        }
        terms.setOnClickListener {
            terms.alpha = 0.2f
            terms.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .setStartDelay(100)
                .start()
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.flycricket.io/power-vpn-0/terms.html")
            startActivity(intent)
        }
        close.setOnClickListener {
            close.alpha = 0.2f
            close.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .setStartDelay(100)
                .start()
            // finish() returns to the previous activity, so the 200 ms fade that was just started
            // may not be seen.
            finish()
        }


    }
}
