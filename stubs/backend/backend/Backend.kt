/*
 * Small working replacement for the app's backend API, which cannot be had here: an HTTP server on
 * a loopback port that registers users and serves the servers of servers.json (register,
 * getFreeServer, getDefaultPremium, serverList, unsubscribe), for the tests and the start command.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

class Backend private constructor(private val server: HttpServer) {
    private val servers: List<JSONObject> = JSONObject(
        Backend::class.java.getResourceAsStream("/servers.json")!!.reader().readText()
    ).getJSONArray("servers").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
    private val random = SecureRandom()

    /** Registered users: username to password. */
    val users = ConcurrentHashMap<String, String>()
    val unsubscribed: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val requests = AtomicInteger()
    val url: String
        get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        requests.incrementAndGet()
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val user = query["username"]
        val (status, body) = when ("${exchange.requestMethod} ${exchange.requestURI.path}") {
            "GET /register" -> 200 to register()
            "GET /getFreeServer" -> 200 to serverList(servers.filter { it.flag("isDefault") && it.flag("isFree") })
            "GET /getDefaultPremium" -> 200 to serverList(servers.filter { it.flag("isDefault") && !it.flag("isFree") })
            "GET /serverList" -> if (users.containsKey(user))
                200 to serverList(servers.filter { it.flag("isActive") }.sortedBy { it.getString("sort").toInt() })
            else 403 to error("unknown user")
            "POST /unsubscribe" -> if (user != null && users.containsKey(user)) {
                unsubscribed.add(user)
                200 to JSONObject().put("result", "ok")
            } else 403 to error("unknown user")
            else -> 404 to error("no such call")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun register(): JSONObject {
        val username = "user" + token(8)
        val password = token(16)
        users[username] = password
        return JSONObject().put("username", username).put("password", password)
    }

    private fun token(length: Int) = (1..length).map { "abcdefghijklmnopqrstuvwxyz0123456789"[random.nextInt(36)] }.joinToString("")

    private fun serverList(list: List<JSONObject>) = JSONObject().put("servers", JSONArray(list))

    private fun error(message: String) = JSONObject().put("error", message)

    private fun JSONObject.flag(name: String) = getString(name) == "1"

    companion object {
        /** Starts on a free loopback port. */
        fun start() = Backend(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))
    }
}
