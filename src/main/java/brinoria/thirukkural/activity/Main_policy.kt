/*
 * Shows the privacy policy screen: onCreate puts the policy layout under a toolbar with an up
 * arrow, and pressing that arrow finishes the activity, returning to whichever screen opened it.
 */
package brinoria.thirukkural.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import brinoria.thirukkural.R

/**
 * The privacy policy, as plain text written in the layout.
 */
class Main_policy : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_lay)

        val toolbar = findViewById<Toolbar>(R.id.app_bar)
        toolbar.title = "தனியுரிமைக் கொள்கை"
        setSupportActionBar(toolbar)
        // The !! holds because setSupportActionBar has just made the toolbar the action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
