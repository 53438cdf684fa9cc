/*
 * Blocking JSON client: get and post both go through call and differ only in whether a body is
 * sent. call disconnects the connection on every exit, whether it returns or throws.
 */
package com.valtavo.fastestvpnservice.helpers

import android.content.Context
import com.google.gson.Gson
import java.net.HttpURLConnection
import java.net.URL

/**
 * The app's HTTP API, at the base URL that the preferences hold. Bodies are Gson JSON; call it off
 * the main thread. A failed call throws.
 */
object Api {
    val gson = Gson()

    fun <T> get(context: Context, path: String, type: Class<T>): T = call(context, path, null, type)

    fun <T> post(context: Context, path: String, body: Any, type: Class<T>): T =
        call(context, path, gson.toJson(body), type)

    private fun <T> call(context: Context, path: String, body: String?, type: Class<T>): T {
        // Plain concatenation: a base ending in api plus path users gives apiusers, so the
        // separator must come from one side.
        val connection = URL(BasePreferenceHelper(context).baseUrl + path).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            // With no body the request stays a GET, the default method.
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode sends the request; any code outside 200 to 299, such as 404,
            // throws IllegalStateException.
            if (connection.responseCode !in 200..299) error("HTTP ${connection.responseCode} for $path")
            return connection.inputStream.bufferedReader().use { gson.fromJson(it, type) }
        } finally {
            connection.disconnect()
        }
    }
}
