/*
 * Lists the favourite kurals read from kural.db. onCreate opens the database and finds the list
 * and empty-text views. onResume calls setlist every time the screen comes back. setlist queries
 * the flagged rows in id order, builds one FavItem per row and installs a fresh favListAdapter. It
 * shows the empty text instead of the list when no row matches.
 */
package brinoria.thirukkural.activity

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import java.util.ArrayList

import brinoria.thirukkural.R
import brinoria.thirukkural.adapter.favListAdapter
import brinoria.thirukkural.pojoClass.FavItem

/**
 * Favourites: the kurals marked isfav='1' on the reading screen. A tap opens the kural there, so
 * the list is rebuilt in onResume to drop a kural that was un-marked meanwhile.
 */
class fav_list : AppCompatActivity() {

    var db1: SQLiteDatabase? = null
    var listView: ListView? = null
    var txtNoFav: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fav_list_lay)

        val toolbar = findViewById<Toolbar>(R.id.app_bar)
        toolbar.title = "விருப்பமான குறள்கள்"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)

        listView = findViewById(R.id.favlist)
        txtNoFav = findViewById(R.id.txtNoFav)
    }

    override fun onResume() {
        super.onResume()
        setlist()
    }

    fun setlist() {
        val kuralItem = ArrayList<FavItem>()
        // isfav is compared as the text '1', the value the reading screen writes; a row holding
        // '0', NULL or anything else is left out.
        val c = db1!!.rawQuery("SELECT * FROM kural WHERE isfav='1' ORDER BY id", null)
        while (c.moveToNext()) {
            val kural_no = c.getString(c.getColumnIndexOrThrow("kural_no"))
            // The first line is prefixed with the number and ". ", so kural 5 gives "5. " before
            // its kural_bamini1 text; the bare number goes in separately for the adapter to parse.
            kuralItem.add(FavItem(kural_no + ". " + c.getString(c.getColumnIndexOrThrow("kural_bamini1")),
                    c.getString(c.getColumnIndexOrThrow("kural_bamini2")), kural_no))
        }
        c.close()

        if (kuralItem.size == 0) {
            txtNoFav!!.visibility = View.VISIBLE
            listView!!.visibility = View.GONE
        } else {
            txtNoFav!!.visibility = View.GONE
            listView!!.visibility = View.VISIBLE
        }
        // A new adapter is set even for an empty result, so no rows from an earlier onResume
        // remain behind the hidden list.
        listView!!.adapter = favListAdapter(this, kuralItem)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
