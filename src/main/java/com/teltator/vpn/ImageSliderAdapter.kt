/*
 * Supplies the pages of a three-slide ViewPager carousel. Each page inflates image_slider_item and
 * fills its image, label and description from parallel arrays at the same position.
 * instantiateItem adds the inflated view to the pager and returns it as the page key.
 * isViewFromObject matches on that key, and destroyItem removes it.
 */
package com.teltator.vpn

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ImageSliderAdapter(private val context: Context) : PagerAdapter() {
    private val images =
        arrayOf(R.drawable.rocket, R.drawable.anonymous, R.drawable.safety)
    private val labels = arrayOf("Unlimited Speed", "Fully Anonymous", "Safety Connection")
    private val descriptions = arrayOf("Open Access to any app or website in one click with full speed access", "We will conceal your true IP address and make your access absolutely anonymous", "Encrypting all the traffic to protect you from hackers and public WiFi")
    private var inflater: LayoutInflater? = null

    /**
     * The page count follows images alone, so labels and descriptions must be at least as long or
     * indexing them throws.
     */
    override fun getCount(): Int {
        return images.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key returned by instantiateItem is the view itself, so an identity check pairs a
        // page with its view.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater!!.inflate(R.layout.image_slider_item, null)
        val imageView = view.findViewById<ImageView>(R.id.imageView_slide)
        val label = view.findViewById<TextView>(R.id.label)
        val description = view.findViewById<TextView>(R.id.description)
        imageView.setImageResource(images[position])
        label.text = labels[position]
        description.text = descriptions[position]
        (container as ViewPager).addView(view, 0)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (container as ViewPager).removeView(`object` as View)
    }
}
