/*
 * Checks that each screen opens under the test host and that the generated bindings find their
 * views. The first test opens eight activities, compares their classes in order and inflates six
 * bindings. The second binds the menu layout as if it were the server-list layout and expects the
 * error to name the first view bind looks for.
 */
package com.teltator.vpn

import android.content.Intent
import android.view.LayoutInflater
import com.teltator.vpn.databinding.ActivityLoadingBinding
import com.teltator.vpn.databinding.ActivityMainBinding
import com.teltator.vpn.databinding.ActivityMenuBinding
import com.teltator.vpn.databinding.ActivityPaywallBinding
import com.teltator.vpn.databinding.ActivityServerListBinding
import com.teltator.vpn.databinding.PayItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test

class BindingTest : AppTestBase() {
    @Test
    fun everyActivityOpensAndEveryBindingBindsItsLayout() {
        val screens = listOf(LoadingActivity::class.java, Privacy::class.java, MainActivity::class.java,
            MenuActivity::class.java, ServerListActivity::class.java, PaywallActivity::class.java,
            StartPlanActivity::class.java, WebViewActivity::class.java)
        val opened = screens.map { Host.open<android.app.Activity>(Intent(app, it)) }
        // Comparing classes in order shows that each intent produced an activity of exactly that
        // class.
        assertEquals(screens, opened.map { it.javaClass })

        // Index 2 is MainActivity, and its themed context is used for all six inflations.
        val inflater = LayoutInflater.from(opened[2])
        assertNotNull(ActivityLoadingBinding.inflate(inflater).root)
        assertNotNull(ActivityMainBinding.inflate(inflater).vpnstatus)
        assertNotNull(ActivityMenuBinding.inflate(inflater).tryFaster)
        assertNotNull(ActivityPaywallBinding.inflate(inflater).textviewTOTAL)
        assertNotNull(ActivityServerListBinding.inflate(inflater).tryFaster)
        assertNotNull(PayItemBinding.inflate(inflater).paywallItemTitle)
    }

    @Test
    fun aLayoutWithoutABoundViewNamesIt() {
        val inflater = LayoutInflater.from(Host.open<android.app.Activity>(Intent(app, Privacy::class.java)))
        val error = assertThrows(NullPointerException::class.java) {
            ActivityServerListBinding.bind(ActivityMenuBinding.inflate(inflater).root)
        }
        // back is looked up first, so it is the view named, whatever else the menu layout lacks.
        assertEquals("Missing required view with ID: com.teltator.vpn:id/back", error.message)
    }
}
