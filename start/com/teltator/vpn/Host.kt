package com.teltator.vpn

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService

/**
 * The parts that Android plays for the app under Robolectric, for the start command and the
 * tests: handing over the VPN engine's binder, opening the activities that the app starts, and
 * letting the main looper and the loading thread finish their work.
 */
object Host {
    /**
     * The user has consented to the VPN (VpnService.prepare answers null), and bindService hands
     * VpnStateService's LocalBinder to StateHandler.
     */
    fun registerVpnEngine(): VpnStateService {
        ShadowVpnService.setPrepareResult(null)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(VpnStateService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), service.onBind(null))
        return service
    }

    fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Creates, starts and resumes the activity that the intent names, then lets it settle. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle(it) }
    }

    /** Runs what is queued on the main looper, and waits for LoadingActivity's thread. */
    fun settle(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val loading = (activity as? LoadingActivity)?.getThread()
        if (loading != null && loading.state != Thread.State.NEW) loading.join(30_000)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next activity that the app started and has not been opened yet. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** What a screen shows: the texts of its shown text views and the labels of its images. */
    fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = when {
            view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
            view is ImageView && view.contentDescription != null -> listOf("[${view.contentDescription}]")
            else -> emptyList()
        }
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList()
    }
}
