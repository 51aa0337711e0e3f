package brinoria.thirukkural.activity

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import brinoria.thirukkural.R

/**
 * One stored push message, opened from the notifications list or from a system notification. A
 * message that is a web address is loaded in a WebView; any other message is shown as text.
 */
class ST_Activity : AppCompatActivity() {

    var myDB: SQLiteDatabase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.st_lay)

        val toolbar = findViewById<Toolbar>(R.id.app_bar)
        toolbar.title = "அறிவிப்பு"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val title = "" + (intent.getStringExtra("title") ?: "")
        val message = "" + (intent.getStringExtra("message") ?: "")

        // A system notification stores its row with isclose 0 and passes the row id as "idd". The
        // list marks the row itself before opening; from a notification it is marked here, so
        // the unread badge on the home screen goes down.
        if (intent.hasExtra("idd")) {
            myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null)
            try {
                myDB!!.execSQL("UPDATE noti_cal SET isclose=1 WHERE id=?", arrayOf<Any>(intent.getIntExtra("idd", 0)))
            } catch (e: Exception) {
                println("error  $e")
            }
        }

        val st_title = findViewById<TextView>(R.id.st_title)
        val st_message = findViewById<TextView>(R.id.st_message)
        val st_scroll = findViewById<ScrollView>(R.id.st_scroll)
        val st_web = findViewById<WebView>(R.id.st_web)

        st_title.text = title
        if (title.isEmpty()) {
            st_title.visibility = View.GONE
        }

        if (message.trim().startsWith("http")) {
            st_scroll.visibility = View.GONE
            st_web.visibility = View.VISIBLE
            // Links open inside this WebView rather than in a browser.
            st_web.webViewClient = WebViewClient()
            st_web.loadUrl(message.trim())
        } else {
            st_message.text = message
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
