/*
 * Receives Firebase Cloud Messaging pushes and new registration tokens for the app. For each push,
 * onMessageReceived reopens the private SQLite database "myDB", makes sure table noti_cal exists
 * and builds a fresh NotificationHelper. It then hands the data payload as a JSONObject to
 * handleDataMessage. That method drops repeats, URL-decodes text and branches on the "type" key:
 * some types store a row in noti_cal and post a notification whose id is that row's id, some only
 * post a notification, and "u" only sets preference flags. onNewToken reports a changed token to
 * the server through ServerUtilities, choosing between a first registration and an update by the
 * "isvalid" and "fcm_update" preferences.
 */
package brinoria.thirukkural.notification

import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import brinoria.thirukkural.activity.ST_Activity
import brinoria.thirukkural.activity.open_Activity
import brinoria.thirukkural.network.ServerUtilities
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.Utils
import org.json.JSONException
import org.json.JSONObject

class MyFirebaseMessageService : FirebaseMessagingService() {
    /**
     * Reassigned at the start of every push; the branches that insert a row close it after reading
     * the new id, so it must not be used again until the next onMessageReceived reopens it.
     */
    lateinit var myDB: SQLiteDatabase
    /**
     * Id of the row read back after the latest insert, passed as the notification id so the
     * notification matches its stored row; stays 0 until an inserting branch runs.
     */
    var iddd = 0
    /**
     * Nothing shown here changes this, so every row inserted by this service stores isclose 0.
     */
    var isclose = 0
    lateinit var sharedPreference: SharedPreference
    /**
     * Rebuilt for every push in onMessageReceived, before handleDataMessage can use it.
     */
    private lateinit var noti: NotificationHelper


    /**
     * Only the data payload is handled; a push with an empty data map still opens the database and
     * creates the table but shows nothing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.from)
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null)
        noti = NotificationHelper(this@MyFirebaseMessageService)
        // IF NOT EXISTS makes this safe to run on every push. The inserts below never set isshow,
        // so new rows keep its default of 0.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4)," +
                "isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);")
        sharedPreference = SharedPreference()
        if (remoteMessage.data.isNotEmpty()) {
            try {
                Log.e("Data Payload: ", remoteMessage.data.toString())
                // Every data value arrives as a string, so each key below is read with getString.
                val jsonObject = JSONObject(remoteMessage.data)
                Log.e("JSON_OBJECT", jsonObject.toString())
                handleDataMessage(jsonObject)
            } catch (e1: Exception) {
                e1.printStackTrace()
                Log.e("Exception: ", e1.message!!)
            }
        }
    }

    /**
     * All nine keys must be present for every type, even where a branch never uses them (for
     * example "u" still needs url and pac). A missing key makes getString throw JSONException,
     * which the outer catch swallows, so the whole push is dropped.
     */
    private fun handleDataMessage(json: JSONObject) {

            try {
                var message: String?
                var title = json.getString("title")
                message = json.getString("message")
                val date = json.getString("date")
                val time = json.getString("time")
                val type = json.getString("type")
                val bm = json.getString("bm")
                val ntype = json.getString("ntype")
                val url = json.getString("url")
                val pac = json.getString("pac")
                // Keeps only the low 32 bits of the millisecond clock, so it can be negative. It
                // serves as the notification id only for "ins" and "ap", which store no row.
                val id = System.currentTimeMillis().toInt()

                // Skip a push that repeats the previous title and message
                if (sharedPreference.getString(applicationContext, "old_msg") == message
                    && sharedPreference.getString(applicationContext, "old_tit") == title
                ) {
                    return
                } else {
                    sharedPreference.putString(applicationContext, "old_msg", message)
                    sharedPreference.putString(applicationContext, "old_tit", title)
                }

                try {
                    // Only the title and bm are decoded; message stays as received. URLDecoder
                    // turns "+" into a space and %XX escapes into UTF-8 bytes. A malformed escape
                    // throws IllegalArgumentException, which is not caught here and ends up in
                    // onMessageReceived's catch, dropping the push.
                    title = URLDecoder.decode(title, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
                // A type with no matching branch does nothing beyond the repeat bookkeeping above.
                when (type) {
                    "h" -> {
                        // No row is stored for "h". The notification uses id 0 and opens
                        // open_Activity, and any ntype other than "bt" or "bi" shows nothing.
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        if (ntype == "bt") {
                            noti.Notification_custom(
                                0,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                open_Activity::class.java
                            )
                        } else if (ntype == "bi") {
                            noti.Notification_custom(
                                0,
                                title,
                                message,
                                url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                open_Activity::class.java
                            )
                        }
                    }
                    "ns" -> {
                        // Stores bm decoded, like "s", "st" and "w". No
                        // notification is posted for this type.
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // Values go in as bound arguments, so quotes inside title or message
                        // cannot break the statement; only the type literal is fixed in the SQL.
                        myDB.execSQL(
                            "INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values " +
                                    "(?,?,?,?,?,'ns',?,?,?);",
                            arrayOf<Any?>(title, message, date, time, isclose, big_msg, ntype, url)
                        )
                        // The id is taken from the last row the cursor returns and treated as the
                        // id of the row just inserted. The table cannot be empty here because the
                        // insert has just run.
                        var cursor = myDB.rawQuery("select id from noti_cal", null)
                        cursor.moveToLast()
                        iddd = cursor.getInt(0)
                        cursor.close()
                        // Closed here; the next push reopens it in onMessageReceived.
                        myDB.close()
                    }
                    "s" -> {
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        myDB.execSQL(
                            "INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values " +
                                    "(?,?,?,?,?,'s',?,?,?);",
                            arrayOf<Any?>(title, message, date, time, isclose, big_msg, ntype, url)
                        )
                        // Every storing branch except "ns" resets "typee" to 0 after its insert.
                        sharedPreference.putInt(this, "typee", 0)
                        val cursor = myDB.rawQuery("select id from noti_cal", null)
                        cursor.moveToLast()
                        iddd = cursor.getInt(0)
                        cursor.close()
                        myDB.close()

                        // "bt" and "bi" go to Notification_custom. Any other ntype falls back to
                        // Notification_bm with the "bt" style, so an "s" push always shows
                        // something, opening ST_Activity with the stored row's id.
                        if (ntype == "bt") {
                            noti.Notification_custom(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else if (ntype == "bi") {

                            noti.Notification_custom(
                                iddd,
                                title,
                                message,
                                url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else {
                            noti.Notification_bm(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        }
                    }

                    "st" -> {
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }
                        // The row is stored with type 's', not 'st', so stored "st" pushes cannot
                        // be told apart from "s" ones.
                        myDB.execSQL(
                            "INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values " +
                                    "(?,?,?,?,?,'s',?,?,?);",
                            arrayOf<Any?>(title, message, date, time, isclose, big_msg, ntype, url)
                        )
                        sharedPreference.putInt(this, "typee", 0)
                        val cursor = myDB.rawQuery("select id from noti_cal", null)
                        cursor.moveToLast()
                        iddd = cursor.getInt(0)
                        cursor.close()
                        myDB.close()

                        // Unlike "s", every ntype here goes to Notification_bm; only "bi" gets the
                        // "bi" style, and the rest use "bt".
                        if (ntype == "bt") {
                            noti.Notification_bm(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else if (ntype == "bi") {
                            noti.Notification_bm(
                                iddd,
                                title,
                                message,
                                url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else {
                            noti.Notification_bm(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        }
                    }

                    "u" -> {
                        // message must be an integer string here; otherwise toInt throws
                        // NumberFormatException, which onMessageReceived's catch swallows before
                        // "isvupdate" is set.
                        sharedPreference.putInt(this, "gcmvcode", message.toInt())
                        sharedPreference.putInt(this, "isvupdate", 1)
                    }

                    "ins" -> {
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                           // Not stored in noti_cal, so the time-based id is used, and the "bi"
                           // style is used whatever ntype says.
                           noti.Notification1(
                               id,
                               title,
                               message,
                               url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                               ST_Activity::class.java
                           )
                    }

                    "w" -> {
                        var big_msg = bm
                        try {
                            big_msg = URLDecoder.decode(bm, "UTF-8")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        // Stored with type 'w', then shown the same way as "s": custom for "bt" or
                        // "bi", Notification_bm with "bt" for anything else.
                        myDB.execSQL(
                            "INSERT INTO noti_cal(title,message,date,time,isclose,type,bm,ntype,url) values " +
                                    "(?,?,?,?,?,'w',?,?,?);",
                            arrayOf<Any?>(title, message, date, time, isclose, big_msg, ntype, url)
                        )
                        sharedPreference.putInt(this, "typee", 0)
                        val cursor = myDB.rawQuery("select id from noti_cal", null)
                        cursor.moveToLast()
                        iddd = cursor.getInt(0)
                        cursor.close()
                        myDB.close()

                        if (ntype == "bt") {
                            noti.Notification_custom(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else if (ntype == "bi") {
                            noti.Notification_custom(
                                iddd,
                                title,
                                message,
                                url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        } else {
                            noti.Notification_bm(
                                iddd,
                                title,
                                message,
                                url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                ST_Activity::class.java
                            )
                        }
                    }
                    "ap" -> if (!appInstalledOrNot(pac)) {
                        // Posted only when package pac is missing from the device. "n" and "bt"
                        // use the "bt" style, "bi" and "w" use "bi", and any other ntype shows
                        // nothing. The time-based id is used, since no row is stored.
                        when (ntype) {
                            "n" -> {
                                var big_msg = bm
                                try {
                                    big_msg = URLDecoder.decode(bm, "UTF-8")
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }

                                noti.Notification1(
                                    id,
                                    title,
                                    message,
                                    url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                    ST_Activity::class.java
                                )
                            }
                            "bt" -> {
                                var big_msg = bm
                                try {
                                    big_msg = URLDecoder.decode(bm, "UTF-8")
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }
                                noti.Notification1(
                                    id,
                                    title,
                                    message,
                                    url, "bt", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                    ST_Activity::class.java
                                )
                            }
                            "bi" -> {
                                var big_msg = bm
                                try {
                                    big_msg = URLDecoder.decode(bm, "UTF-8")
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }
                                noti.Notification1(
                                    id,
                                    title,
                                    message,
                                    url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                    ST_Activity::class.java
                                )
                            }
                            "w" -> {
                                var big_msg = bm
                                try {
                                    big_msg = URLDecoder.decode(bm, "UTF-8")
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }

                                noti.Notification1(
                                    id,
                                    title,
                                    message,
                                    url, "bi", big_msg, sharedPreference.getInt(this, "sund_chk1"),
                                    ST_Activity::class.java
                                )
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                // Reached when a required key is missing. Work done before the failure, such as
                // saving the repeat-check pair, is not undone.
                e.printStackTrace()
            }

    }

    /**
     * The name is passed as a package name, not a URI. getPackageInfo throws NameNotFoundException
     * when no package with that name is visible to this app, which is read as not installed.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        var app_installed :Boolean
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            app_installed = true
        }   catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            app_installed = false
        }
        return app_installed
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
        // The token is handed on as soon as it is issued. Whether it reaches the server depends on
        // the preference checks in sendRegistrationToServer.
        sendRegistrationToServer(s)
    }

    /**
     * Runs only when s differs from the stored "token", and stores it before contacting the
     * server. With "isvalid" 0 it posts a full registration with the device id and version, then
     * records the version code in "fcm_update". Otherwise it sends an update only if "fcm_update"
     * is older than the current version code. For example, with "fcm_update" 5 on version 6 an
     * update is sent and 6 is recorded. A later token change on version 6 is then saved locally
     * but not sent.
     */
    private fun sendRegistrationToServer(s: String) {
        Log.e(TAG, "sendRegistrationToServer")
        println("sendRegistrationToServer")
        val utils = SharedPreference()
        if (utils.getString(this, "token") != s) {
            utils.putString(this, "token", s)
            if (utils.getInt(this, "isvalid") == 0) {
                // Reads back the value just stored, so this check is on s itself.
                if (utils.getString(this, "token")!!.isNotEmpty()) {
                    ServerUtilities.gcmpost(s, Utils.getAndroidId(this), Utils.versionname_get(this), Utils.versioncode_get(this), this)
                    utils.putInt(this, "fcm_update", Utils.versioncode_get(this))
                }
            } else {
                if (utils.getInt(this, "fcm_update") < Utils.versioncode_get(this)) {
                    ServerUtilities.gcmupdate(this, Utils.versionname_get(this), Utils.versioncode_get(this), s)
                    utils.putInt(this, "fcm_update", Utils.versioncode_get(this))
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for the "From:" line and the registration trace; the payload logs use their own
         * literal tags.
         */
        private const val TAG = "MyFirebaseMessageService"
    }
}
