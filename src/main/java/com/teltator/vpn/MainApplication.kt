package com.teltator.vpn

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.revenuecat.purchases.Purchases
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class MainApplication : Application() {
    private lateinit var sPref: SharedPreferences
    override fun onCreate() {
        super.onCreate()
        // Loads the native library first; a missing or incompatible library throws
        // UnsatisfiedLinkError and stops startup.
        System.loadLibrary("androidbridge")

        // Enable debug logs before calling `configure`
        Purchases.debugLogsEnabled = true

        // Initialize the SDK
        Purchases.configure(this, "REVENUECAT_API_KEY")

        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder("APPMETRICA_API_KEY").build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this);

        context = getApplicationContext();
    }



    companion object {
        /**
         * Set at the end of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException. Holds the application context, not an activity.
         */
        lateinit var context: Context
    }



}
