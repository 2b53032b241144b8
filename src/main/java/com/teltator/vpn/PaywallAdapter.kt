/*
 * Turns a RevenueCat Offering into paywall rows, one row per available package. Each row is
 * labelled from the package's ISO 8601 subscription and trial period codes and priced from the
 * product's formatted price string. onBindViewHolder stores the bound package in its holder so the
 * holder's click handler knows which package to report. The didChoosePackage callback given to the
 * constructor is passed to every holder the adapter creates, and a tap on a row invokes it. Rows
 * with a free trial and rows without one fill different views.
 */
package com.teltator.vpn

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Package
import java.text.DecimalFormat

class PaywallAdapter(var offering: Offering?, var didChoosePackage: (Package) -> Unit) :
    RecyclerView.Adapter<PaywallAdapter.PackageViewHolder>() {

    override fun getItemCount(): Int {
        // A null offering, or one with no packages, yields zero rows.
        return offering?.availablePackages?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: PackageViewHolder, position: Int) {
        // Binding stops early if the offering is null, and the holder then keeps whatever item it
        // had before.
        val packageToBind = offering?.availablePackages?.get(position) ?: return
        viewHolder.item = packageToBind
        // Codes outside this list map to an empty label. "P1Y" maps to "12 Months", so the
        // per-unit price below comes out per month.
        val period = when(packageToBind.product.subscriptionPeriod) {
            "P1W" -> "1 Week"
            "P4W" -> "4 Weeks"
            "P1M" -> "1 Month"
            "P3M" -> "3 Months"
            "P6M" -> "6 Months"
            "P1Y" -> "12 Months"
            else -> ""
        }
        // Trial rows hide the monthly label and use the green background. The description becomes,
        // for example, "1 WEEK FREE TRIAL,AFTER $9.99 / 1 MONTH" after upper-casing "1 Week Free
        // Trial,after $9.99 / 1 Month".
        if(packageToBind.product.freeTrialPeriod != "") {
            viewHolder.view.findViewById<TextView>(R.id.monthly).visibility = View.INVISIBLE
            val trialPeriod = when(packageToBind.product.freeTrialPeriod) {
                "P1W" -> "1 Week"
                "P2W" -> "2 Weeks"
                "P3W" -> "3 Weeks"
                "P3D" -> "3 Day"
                "P4D" -> "4 Day"
                "P5D" -> "5 Day"
                "P6D" -> "6 Day"
                "P7D" -> "7 Day"
                else -> ""
            }
            Log.v("test", packageToBind.product.subscriptionPeriod)
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_title).text =
                trialPeriod + " Free Trial"
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_description).text =
                (trialPeriod + " Free Trial," + "after " + packageToBind.product.originalPrice + " / " + period).toUpperCase()
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_description).setTextColor(
                Color.parseColor("#FFFFFF")
            )
            viewHolder.view.findViewById<ImageView>(R.id.backgr).setImageResource(R.drawable.buygreen)
        } else {
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_title).text =
                period
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_description).text =
                "TOTAL PRICE " + packageToBind.product.originalPrice

            // Price divided by the number of units in the period label (e.g. "12 Months" -> 12)
            val df = DecimalFormat("0.00")
            // Example: originalPrice "$59.99" keeps "59.99", and period "12 Months" keeps "12".
            // 59.99 / 12 ≈ 4.999, which formats as "5.00" and is shown as "USD 5.00". Commas
            // become dots first, so "4,99 €" parses as 4.99.
            viewHolder.view.findViewById<TextView>(R.id.paywall_item_price).text =
                packageToBind.product.priceCurrencyCode + " " + df.format(
                    packageToBind.product.originalPrice.filter { i -> i in setOf(
                        '1','2','3','4','5','6','7','8','9','0','.',',')}.replace(",",".").toFloat()
                            /
                            period.filter(Char::isDigit).replace(",",".").toFloat()
                )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PackageViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pay_item, viewGroup, false)
        return PackageViewHolder(view, didChoosePackage)
    }

    /**
     * The holder listens for taps on its whole root view, not on a single child.
     */
    class PackageViewHolder(val view: View, val didChoosePackage: (Package) -> Unit) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * This is set on every bind. It stays null until the holder is first bound, and a tap
         * before then does nothing.
         */
        var item: Package? = null
        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            v.alpha = 0.2f
            v.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(100)
                .alpha(1f)
                .setStartDelay(100)
                .start()
            // The callback fires immediately, while the fade animation is still running.
            item?.let { didChoosePackage(it) }
        }
    }
}
