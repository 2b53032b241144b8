/*
 * Startup screen that checks for a network, restores store purchases to learn whether the user
 * subscribes, and then runs a background thread that talks to the VPN backend over HTTP. The
 * thread registers an account on first launch and puts one default server (premium or free, chosen
 * by the subscription flag) into CurrentServerInfo. It then adds the full server list and opens
 * either MainActivity or Privacy. State passes through the "UserData" SharedPreferences (username,
 * password, subscribed, bought, IsFirstLaunch, acceptedPolicy) and the CurrentServerInfo holder.
 * The default-server call must therefore come before getServersList, which reads the current
 * server.
 */
package com.teltator.vpn

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.gusya.mv.simpleadid.SimpleAdId
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getPurchaserInfoWith
import com.revenuecat.purchases.restorePurchasesWith
import com.yandex.metrica.AppMetricaDeviceIDListener
import com.yandex.metrica.YandexMetrica
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

class LoadingActivity : AppCompatActivity() {

    /**
     * Blocking network work runs here rather than on the main thread. It is started from the
     * purchase-restore success callback in onCreate, and a Thread object can be started only once.
     */
    private val thread = Thread {
        try {
            // Defaults to true, so a device with no stored flag takes the registration path.
            val isFirstLaunch:Boolean = sPref.getBoolean("IsFirstLaunch", true)
            if(isFirstLaunch){
                registerNewUser()
                // The flag is cleared only after registerNewUser returns, so a registration that
                // throws leaves it true and the next launch registers again.
                sPref.edit().putBoolean("IsFirstLaunch", false).apply()
                // With a "" default, a missing key yields an empty name, which still passes the
                // null check below.
                val userName = sPref.getString("username","")
                if (userName != null) {
                    // First launch reads the in-memory flag and later launches read the
                    // preference. The restore callback writes both with the same value just before
                    // starting this thread.
                    if(CurrentServerInfo.getsubscribed){
                        // The default server must be set first, because getServersList reads
                        // CurrentServerInfo.getCurrentServer when it builds the MainActivity
                        // intent.
                        getPremiumServer()
                        getServersList(userName)
                    }else{
                        getFreeServer()
                        getServersList(userName)
                    }
                }
            }else{
                val userName = sPref.getString("username","")
                if (userName != null) {
                    if(sPref.getBoolean("subscribed",false)){
                        getPremiumServer()
                        getServersList(userName)
                    }else{
                        getFreeServer()
                        getServersList(userName)
                    }
                }
            }
            //Sync GP purchase
            val isActiveSubscriptionPurch: Boolean = sPref.getBoolean("bought", false)
            // A stored "bought" with no active subscription after the restore means the
            // subscription has lapsed. For example, bought=true and subscribed=false clears bought
            // and sends the unsubscribe request, while bought=true and subscribed=true does
            // nothing.
            if (isActiveSubscriptionPurch) {
                val isActiveSubscriptionAfterSync: Boolean = sPref.getBoolean("subscribed", false)
                if (!isActiveSubscriptionAfterSync) {
                    sPref.edit().putBoolean("bought",false).apply()
                    val username: String? = sPref.getString("username","")
                    if (username != null) {
                        unsubscribeAPI(username)
                    }
                }
            }
        }catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Error while get Internet Connection. Please, restore your connection and re-launch the application.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Assigned in onCreate before either purchase callback can start the thread, which reads it
     * throughout.
     */
    private lateinit var sPref: SharedPreferences

    /** The backend's base URL: the system property vpn.api.url where a run sets it. */
    private val apiBaseUrl = System.getProperty("vpn.api.url", "https://api.app-backend.example")

    /**
     * Lets the purchase callbacks start this activity's single startup thread.
     */
    fun getThread(): Thread{
        return thread
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        // Must be set before the purchase calls below, since their callbacks and the thread use
        // this lateinit field.
        sPref = getSharedPreferences("UserData", MODE_PRIVATE)
        val cm =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A null activeNetworkInfo, meaning no network, counts as disconnected.
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        if (isConnected) {
            // Only the success callback starts the thread. On error a toast shows and the screen
            // stays, with no servers loaded.
            Purchases.sharedInstance.restorePurchasesWith(
                onError = { error ->
                    Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
                },
                onSuccess = { purchaserInfo ->
                    val isSubscribe: Boolean = purchaserInfo.activeSubscriptions.isNotEmpty()
                    if(isSubscribe) {
                        // Any non-empty set of active subscriptions counts as subscribed. The
                        // preference and CurrentServerInfo get the same value so both launch paths
                        // in the thread agree.
                        sPref.edit().putBoolean("subscribed",true).apply()
                        CurrentServerInfo.setsubscribed(true)
                        getThread().start()
                    } else {
                        sPref.edit().putBoolean("subscribed",false).apply()
                        CurrentServerInfo.setsubscribed(false)
                        getThread().start()
                    }
                }
            )
            // Runs alongside the restore call and writes the same two values from the purchaser
            // info. It starts no thread, and its errors are ignored.
            Purchases.sharedInstance.getPurchaserInfoWith(
                onError = {
                },
                onSuccess = {
                    val isSubscribed: Boolean = it.activeSubscriptions.isNotEmpty()
                    sPref.edit().putBoolean("subscribed",isSubscribed).apply()
                    CurrentServerInfo.setsubscribed(isSubscribed)
                }
            )
        }else {
            // Without a network the thread is never started, so the app stays on this screen.
            Toast.makeText(
                this,
                "Error while get Internet Connection. Please, restore your connection and re-launch the application.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Blocking, so it is called only from the startup thread. It requests a new account, stores
     * its username and password, and logs the purchases SDK in under that username. It then
     * asynchronously attaches the analytics device ID and advertising ID as subscriber attributes.
     * Reading responseCode sends the request, and inputStream throws for an error status, which
     * reaches the thread's catch.
     */
    fun registerNewUser() {
        val obj = URL("$apiBaseUrl/register?type=1")
        with(obj.openConnection() as HttpURLConnection) {
            requestMethod = "GET" // optional default is GET

            println("URL : $url")
            println("Response Code : $responseCode")

            inputStream.bufferedReader().use {
                val response = StringBuffer()

                var inputLine = it.readLine()
                while (inputLine != null) {
                    response.append(inputLine)
                    inputLine = it.readLine()
                }
                it.close()
                println("Response : $response")

                // Keeps the text from the first '{' through the last '}'. For example, x{"a":1}y
                // gives indexOf 1 and lastIndexOf 7, so substring(1, 8) is {"a":1}. With no '{' at
                // all, indexOf returns -1 and substring throws.
                val json: String = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1)
                var jsonObject = JSONObject(json)

                println(jsonObject.getString("username"))

                sPref.edit().putString("username",jsonObject.getString("username")).apply()
                sPref.edit().putString("password",jsonObject.getString("password")).apply()
                val userName = jsonObject.getString("username")
                // From here on, the purchases SDK identifies the subscriber by the backend
                // username.
                Purchases.sharedInstance.logIn(userName)

                // These listeners fire after registerNewUser has returned. Their failures are
                // dropped and never reach the thread's catch.
                YandexMetrica.requestAppMetricaDeviceID(object:AppMetricaDeviceIDListener{
                    override fun onLoaded(deviceID: String?) {
                        Log.i("DeviceId", "deviceId = " + deviceID);
                        // The ID is stored even when null, but the advertising-ID lookup runs only
                        // for a non-null value.
                        sPref.edit().putString("userId",deviceID).apply()
                        if (deviceID != null) {
                            SimpleAdId.getAdInfo(applicationContext, object: SimpleAdId.SimpleAdListener {
                                override fun onException(exception: Exception) {

                                }

                                override fun onSuccess(info: SimpleAdId.AdIdInfo) {
                                    val adId = info.adId
                                    // Both IDs are sent together, so the attributes are set only
                                    // when the device ID and the advertising ID both load.
                                    Purchases.sharedInstance.setAttributes(
                                        mapOf(
                                            "appmetrica_device_id" to "$deviceID",
                                            "gpsAdId" to "$adId"
                                        )
                                    )
                                    Log.v("idfa", adId)
                                }
                            })

                        }
                    }

                    override fun onError(reason: AppMetricaDeviceIDListener.Reason) {

                    }
                })
            }
        }
    }

    /**
     * Blocking; it fetches the free default server and passes each entry of "servers" to
     * setCurrentServer in array order. An empty array makes no call and leaves the current server
     * as it was.
     */
    fun getFreeServer() {
        val obj = URL("$apiBaseUrl/getFreeServer")
        with(obj.openConnection() as HttpURLConnection) {
            requestMethod = "GET" // optional default is GET

            println("URL : $url")
            println("Response Code : $responseCode")

            inputStream.bufferedReader().use {
                val response = StringBuffer()

                var inputLine = it.readLine()
                while (inputLine != null) {
                    response.append(inputLine)
                    inputLine = it.readLine()
                }
                it.close()
                println("Response : $response")

                // Same brace trimming as in registerNewUser; a response without braces throws
                // here.
                val json: String = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1)
                var jsonObject = JSONObject(json)
                val servers: JSONArray = jsonObject.getJSONArray("servers")

                // The range 0..length-1 is empty when length is 0, so the loop body never runs.
                for (i in 0..servers.length()-1)
                {
                    // getString throws JSONException when a key is absent, so every entry needs
                    // all twelve keys. Non-string JSON values are coerced to their string form.
                    val name: String = servers.getJSONObject(i).getString("name")
                    val id: String = servers.getJSONObject(i).getString("id")
                    val country: String = servers.getJSONObject(i).getString("country")
                    val isFree: String = servers.getJSONObject(i).getString("isFree")
                    val isActive: String = servers.getJSONObject(i).getString("isActive")
                    val isDefault: String = servers.getJSONObject(i).getString("isDefault")
                    val isTest: String = servers.getJSONObject(i).getString("isTest")
                    val host: String = servers.getJSONObject(i).getString("host")
                    val serverAddress: String = servers.getJSONObject(i).getString("serverAddress")
                    val remoteIdentifier: String = servers.getJSONObject(i).getString("remoteIdentifier")
                    val sort: String = servers.getJSONObject(i).getString("sort")
                    val sort2: String = servers.getJSONObject(i).getString("sort2")

                    // The Bundle keys repeat the JSON keys, and readers fetch them by these names,
                    // as getServersList does with "name", "host" and "country".
                    val bundle =  Bundle()
                    bundle.putString("name",name)
                    bundle.putString("id",id)
                    bundle.putString("country",country)
                    bundle.putString("isFree",isFree)
                    bundle.putString("isActive",isActive)
                    bundle.putString("isDefault",isDefault)
                    bundle.putString("isTest",isTest)
                    bundle.putString("host",host)
                    bundle.putString("serverAddress",serverAddress)
                    bundle.putString("remoteIdentifier",remoteIdentifier)
                    bundle.putString("sort",sort)
                    bundle.putString("sort2",sort2)
                    CurrentServerInfo.setCurrentServer(bundle)
                }
            }
        }
    }
    /**
     * Same parsing as getFreeServer against the premium endpoint. Here responseCode is not read
     * first, so the request is made when inputStream is opened.
     */
    fun getPremiumServer() {
        val obj = URL("$apiBaseUrl/getDefaultPremium")
        with(obj.openConnection() as HttpURLConnection) {
            requestMethod = "GET" // optional default is GET

            inputStream.bufferedReader().use {
                val response = StringBuffer()

                var inputLine = it.readLine()
                while (inputLine != null) {
                    response.append(inputLine)
                    inputLine = it.readLine()
                }
                it.close()
                println("Response : $response")

                val json: String = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1)
                var jsonObject = JSONObject(json)
                val servers: JSONArray = jsonObject.getJSONArray("servers")

                for (i in 0..servers.length()-1)
                {
                    val name: String = servers.getJSONObject(i).getString("name")
                    val id: String = servers.getJSONObject(i).getString("id")
                    val country: String = servers.getJSONObject(i).getString("country")
                    val isFree: String = servers.getJSONObject(i).getString("isFree")
                    val isActive: String = servers.getJSONObject(i).getString("isActive")
                    val isDefault: String = servers.getJSONObject(i).getString("isDefault")
                    val isTest: String = servers.getJSONObject(i).getString("isTest")
                    val host: String = servers.getJSONObject(i).getString("host")
                    val serverAddress: String = servers.getJSONObject(i).getString("serverAddress")
                    val remoteIdentifier: String = servers.getJSONObject(i).getString("remoteIdentifier")
                    val sort: String = servers.getJSONObject(i).getString("sort")
                    val sort2: String = servers.getJSONObject(i).getString("sort2")

                    val bundle =  Bundle()
                    bundle.putString("name",name)
                    bundle.putString("id",id)
                    bundle.putString("country",country)
                    bundle.putString("isFree",isFree)
                    bundle.putString("isActive",isActive)
                    bundle.putString("isDefault",isDefault)
                    bundle.putString("isTest",isTest)
                    bundle.putString("host",host)
                    bundle.putString("serverAddress",serverAddress)
                    bundle.putString("remoteIdentifier",remoteIdentifier)
                    bundle.putString("sort",sort)
                    bundle.putString("sort2",sort2)
                    CurrentServerInfo.setCurrentServer(bundle)
                }
            }
        }
    }
    /**
     * Blocking; it fetches the full list for userName and hands each entry to
     * CurrentServerInfo.addServer, then opens the next screen. It must follow a default-server
     * call. The name is URL-encoded into the query, so "a b" is sent as username=a+b.
     */
    fun getServersList(userName:String) {
        var urlString = "$apiBaseUrl/serverList"; // URL to call

        val data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(userName, "UTF-8")

        urlString+="?"+data

        val obj = URL(urlString)

        with(obj.openConnection() as HttpURLConnection) {
            requestMethod = "GET" // optional default is GET

            println("URL : $url")
            println("Response Code : $responseCode")

            inputStream.bufferedReader().use {
                val response = StringBuffer()

                var inputLine = it.readLine()
                while (inputLine != null) {
                    response.append(inputLine)
                    inputLine = it.readLine()
                }
                it.close()

                println("Response : $response")

                // A response without braces throws before any server is added or any screen opens.
                val json: String = response.substring(response.indexOf("{"), response.lastIndexOf("}")+1)
                var jsonObject = JSONObject(json)
                val servers: JSONArray = jsonObject.getJSONArray("servers")
                for (i in 0..servers.length()-1)
                {
                    val name: String = servers.getJSONObject(i).getString("name")
                    val id: String = servers.getJSONObject(i).getString("id")
                    val country: String = servers.getJSONObject(i).getString("country")
                    val isFree: String = servers.getJSONObject(i).getString("isFree")
                    val isActive: String = servers.getJSONObject(i).getString("isActive")
                    val isDefault: String = servers.getJSONObject(i).getString("isDefault")
                    val isTest: String = servers.getJSONObject(i).getString("isTest")
                    val host: String = servers.getJSONObject(i).getString("host")
                    val serverAddress: String = servers.getJSONObject(i).getString("serverAddress")
                    val remoteIdentifier: String = servers.getJSONObject(i).getString("remoteIdentifier")
                    val sort: String = servers.getJSONObject(i).getString("sort")
                    val sort2: String = servers.getJSONObject(i).getString("sort2")

                    val bundle =  Bundle()
                    bundle.putString("name",name)
                    bundle.putString("id",id)
                    bundle.putString("country",country)
                    bundle.putString("isFree",isFree)
                    bundle.putString("isActive",isActive)
                    bundle.putString("isDefault",isDefault)
                    bundle.putString("isTest",isTest)
                    bundle.putString("host",host)
                    bundle.putString("serverAddress",serverAddress)
                    bundle.putString("remoteIdentifier",remoteIdentifier)
                    bundle.putString("sort",sort)
                    bundle.putString("sort2",sort2)
                    CurrentServerInfo.addServer(bundle)
                }

                // An unaccepted policy leads to Privacy. An accepted one leads to MainActivity
                // with the current server's name, host and country as extras, and both
                // subscription branches build the same intent.
                val policy: Boolean = sPref.getBoolean("acceptedPolicy",false)
                Log.v("policy",policy.toString())
                if(policy){
                    if(sPref.getBoolean("subscribed",false)){

                        val intent = Intent(this@LoadingActivity, MainActivity::class.java)

                        // The start comes from the background thread with an activity context, and
                        // this flag is set on the intent before startActivity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
                        intent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                        intent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
                        startActivity(intent)
                    }else{
                        val intent = Intent(this@LoadingActivity, MainActivity::class.java)

                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("country", CurrentServerInfo.getCurrentServer.getString("name"))
                        intent.putExtra("host", CurrentServerInfo.getCurrentServer.getString("host"))
                        intent.putExtra("countryCode", CurrentServerInfo.getCurrentServer.getString("country"))
                        startActivity(intent)
                    }
                }else{
                    // No server extras are passed on the Privacy path; only the list loaded above
                    // stays in CurrentServerInfo.
                    val intent = Intent(this@LoadingActivity, Privacy::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            }
        }
    }
    /**
     * Tells the backend that the subscription ended. Reading responseCode sends the POST, and the
     * response body is never read.
     */
    private fun unsubscribeAPI(userName:String) {
        var urlString = "$apiBaseUrl/unsubscribe"; // URL to call

        val data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(userName, "UTF-8")

        urlString+="?"+data

        val obj = URL(urlString)

        with(obj.openConnection() as HttpURLConnection) {
            // The username travels in the query string even though the method is POST; no request
            // body is written.
            requestMethod = "POST"
            println("URL : $url")
            println("Response Code : $responseCode")
        }
    }

    /**
     * The empty override keeps Back from leaving the loading screen while the startup work runs.
     */
    override fun onBackPressed() {}
}
