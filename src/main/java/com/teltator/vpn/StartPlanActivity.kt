/*
 * Paywall intro screen: it pages through an image slider with three indicator lines and fills the
 * about text with the trial and price from the current RevenueCat offering. Its buttons open web
 * pages, restore purchases, open the purchase screen or close the screen. The fromBackground extra
 * read in onCreate decides, for both back and close, whether the screen just finishes or opens
 * MainActivity with the current server's name, host and country. Restoring writes the subscribed
 * flag both to the UserData preferences and to CurrentServerInfo.
 */
package com.teltator.vpn

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.restorePurchasesWith

class StartPlanActivity : AppCompatActivity() {
    lateinit var privacy: Button
    lateinit var terms: Button
    lateinit var restore: Button
    lateinit var startPlan: ImageButton
    lateinit var close: ImageButton
    lateinit var about: TextView

    lateinit var viewpager: ViewPager
    /**
     * Null when the launching intent has no extras; only an explicit true makes back and close
     * finish instead of opening MainActivity.
     */
    var fromBackground: Boolean? = false

    private fun imageSliderImplementation() {
        val adapter = ImageSliderAdapter(this)
        viewpager.adapter = adapter
    }

    /**
     * In the non-background case MainActivity is started while this activity is not finished and
     * super is not called.
     */
    override fun onBackPressed() {
        if (fromBackground == true) {
            finish()
        } else {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
            intent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
            intent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
            startActivity(intent)
        }
    }
    /**
     * Opened in onCreate from the private UserData file; the restore handler writes the subscribed
     * flag into it.
     */
    lateinit var sPref: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_plan)
        // getBoolean on the extras yields false when the key is absent, while missing extras leave
        // the whole expression null.
        fromBackground = intent?.extras?.getBoolean("fromBackground")
        sPref = this.getSharedPreferences("UserData", Context.MODE_PRIVATE)

        viewpager = findViewById(R.id.viewPagerMain)
        close = findViewById(R.id.close)
        privacy = findViewById(R.id.privacy)
        terms = findViewById(R.id.terms)
        startPlan = findViewById(R.id.accept)
        restore = findViewById(R.id.restore)
        about = findViewById(R.id.about)
        val line1 = findViewById<ImageView>(R.id.line1)
        val line2 = findViewById<ImageView>(R.id.line2)
        val line3 = findViewById<ImageView>(R.id.line3)


        // Shows the free trial and price of the packages in the current offering
        Purchases.sharedInstance.getOfferingsWith(onError = {}) { offerings ->
            offerings.current?.let { offering ->
                offering.availablePackages?.let { pack ->
                    for (i in 0..(offerings.current?.availablePackages?.size!! - 1)) {
                        // Every package whose free trial period is non-null and non-empty rewrites
                        // the about text, so with several such packages the last one in the list
                        // wins; fetch errors are ignored and leave the layout's text.
                        offerings.current?.availablePackages?.get(i)!!.product.freeTrialPeriod?.let {
                            if (offerings.current?.availablePackages?.get(i)!!.product.freeTrialPeriod != "") {
                                var duration = ""
                                var trial= ""
                                var price = offerings.current?.availablePackages?.get(i)!!.product.originalPrice
                                // Maps the ISO 8601 subscription period to a label; a period not
                                // listed leaves duration empty.
                                when(offerings.current?.availablePackages?.get(i)!!.product.subscriptionPeriod)
                                {
                                "P1W" -> {duration = "Week"}
                                "P1M" -> {duration = "1 Month"}
                                "P3M" -> {duration = "3 Months"}
                                "P6M" -> {duration = "6 Months"}
                                "P1Y" -> {duration = "12 Months"}
                                "P7D" -> {duration = "Week"}
                                "P4W" -> {duration = "4 Weeks"}
                                }

                                // Same mapping for the trial period, e.g. P7D gives 7 Day; an
                                // unlisted period leaves trial empty.
                                when(offerings.current?.availablePackages?.get(i)!!.product.freeTrialPeriod) {
                                    "P7D" -> {trial = "7 Day"}
                                    "P6D" -> {trial = "6 Day"}
                                    "P5D" -> {trial = "5 Day"}
                                    "P4D" -> {trial = "4 Day"}
                                    "P3D" -> {trial = "3 Day"}
                                    "P2W" -> {trial = "2 Weeks"}
                                    "P3W" -> {trial = "3 Weeks"}
                                    "P1W" -> {trial = "1 Week"}
                                }
                                // The literal s pluralises the trial label: trial P7D with period
                                // P1M gives "7 Days FREE trial, after <price> / 1 Month", using
                                // the product's original price.
                                about.text ="$trial" + "s FREE trial, after $price / $duration"
                            }
                        }
                    }
                }
            }
        }

        // Dims the first indicator (integer alpha, 0 to 255) to match the slider's initial page 0
        // before any page change fires.
        line1.setAlpha(50)
        // Each button flashes to 0.2 alpha and fades back over 100 ms after a 100 ms delay as
        // press feedback; the navigation starts at once without waiting for the animation.
        privacy.setOnClickListener {
            privacy.setAlpha(0.20f)
            val animator = privacy.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1.0f)
            animator.startDelay = 100
            animator.start()
            Log.v("web", "view")
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.example/app-0/privacy.html")
            startActivity(intent)
        }
        terms.setOnClickListener {
            terms.setAlpha(0.20f)
            val animator = terms.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1.0f)
            animator.startDelay = 100
            animator.start()
            Log.v("web", "view")
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", "https://pages.example/app-0/terms.html")
            startActivity(intent)
        }
        restore.setOnClickListener {
            restore.setAlpha(0.20f)
            val animator = restore.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            // Unlike the other buttons, restore fades back only to half opacity.
            animator.alpha(0.5f)
            animator.startDelay = 100
            animator.start()
            // Only a non-empty set of active subscriptions counts as restored; it is then recorded
            // both in the UserData preferences and in CurrentServerInfo.
            Purchases.sharedInstance.restorePurchasesWith(
                onError = { error ->
                    Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
                },
                onSuccess = { customerInfo ->
                    if (customerInfo.activeSubscriptions.isEmpty()) {
                        Toast.makeText(this, "Nothing to restore", Toast.LENGTH_LONG).show()
                    } else {
                        var old = sPref.getBoolean("subscribed",false)
                        Toast.makeText(this, "Succesfuly Restored", Toast.LENGTH_LONG).show()
                        sPref.edit().putBoolean("subscribed", true).apply()
                        CurrentServerInfo.setsubscribed(true)

                    }
                }

            )
        }
        startPlan.setOnClickListener {
            startPlan.setAlpha(0.20f)
            val animator = startPlan.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1.0f)
            animator.startDelay = 100
            animator.start()

            // Opens PaywallActivity without finishing this activity.
            val intent = Intent(this, PaywallActivity::class.java)
            startActivity(intent)
        }
        close.setOnClickListener {
            close.setAlpha(0.20f)
            val animator = close.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            animator.alpha(1.0f)
            animator.startDelay = 100
            animator.start()
            // Same branch as onBackPressed, so close and back behave alike.
            if (fromBackground == true) {
                finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
                intent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                intent.putExtra(
                    "countryCode",
                    CurrentServerInfo.getCurrentServer.getString("country")
                )
                startActivity(intent)
            }
        }

        // Selected positions 0, 1 and 2 each dim their own indicator to 50 and raise the other two
        // to 200; any other position leaves the indicators unchanged.
        imageSliderImplementation()
        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(pos: Int) {
                if (pos == 0) {
                    line1.setAlpha(50)
                    line2.setAlpha(200)
                    line3.setAlpha(200)
                }
                if (pos == 1) {
                    line1.setAlpha(200)
                    line2.setAlpha(50)
                    line3.setAlpha(200)

                }
                if (pos == 2) {
                    line1.setAlpha(200)
                    line2.setAlpha(200)
                    line3.setAlpha(50)

                }
            }

        })
    }
}
