package brinoria.thirukkural.network

import org.json.JSONObject
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

/** Sends a JSON object to the app's server and hands back what the server answers. */
class HttpHandler {

    /**
     * POSTs [jsonObject] as UTF-8 JSON to [reqUrl] and returns the response body, or null when the
     * server can't be reached or answers with an error. Blocks, so callers run it off the main thread.
     */
    fun makeServiceCall(reqUrl: String?, jsonObject: JSONObject?): String? {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(reqUrl).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            conn.setRequestProperty("Accept", "application/json")
            OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use {
                it.write((jsonObject ?: JSONObject()).toString())
            }
            if (conn.responseCode !in 200..299) {
                println("HttpHandler: HTTP " + conn.responseCode + " from " + reqUrl)
                return null
            }
            return conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("HttpHandler: " + e)
            return null
        } finally {
            conn?.disconnect()
        }
    }
}
