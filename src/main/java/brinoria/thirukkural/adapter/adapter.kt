/*
 * Shows an array of strings as rows in the baamini font and maps each row to the number at the
 * same index in the Id array. A tap on the row's button, layout or text saves that number as
 * "kuralnum" through SharedPreference and opens kuralview_Activity.
 */
package brinoria.thirukkural.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import brinoria.thirukkural.R
import brinoria.thirukkural.activity.kuralview_Activity
import brinoria.thirukkural.sharedPreference.SharedPreference

/**
 * Id and kural are indexed by the same position, so Id must be at least as long as kural or a tap
 * throws ArrayIndexOutOfBoundsException.
 */
class adapter(private val context: Activity, private val Id: IntArray, private val kural: Array<String>) : ArrayAdapter<String>(context, R.layout.kurallist, kural) {

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val pref = SharedPreference()

        val inflater = context.layoutInflater
        var rowView: View? = null
        // The passed view is ignored, so a new kurallist row is inflated on every call; with a
        // null root the attachToRoot flag has no effect.
        rowView = inflater.inflate(R.layout.kurallist, null, true)
        val btn = rowView!!.findViewById<Button>(R.id.button1)
        val rl = rowView.findViewById<RelativeLayout>(R.id.viewlay)
        val txtTitle = rowView.findViewById<TextView>(R.id.textView1)
        val tb = Typeface.createFromAsset(context.assets, "Fonts/baamini.ttf")

        txtTitle.setTypeface(tb)

        // Each listener keeps this call's position, so a tap saves Id[position] for the row it was
        // bound to.
        btn.setOnClickListener {
            pref.putInt(context, "kuralnum", Id[position])
            val intent = Intent(context, kuralview_Activity::class.java)
            context.startActivity(intent)
        }
        rl.setOnClickListener {
            pref.putInt(context, "kuralnum", Id[position])
            val intent = Intent(context, kuralview_Activity::class.java)
            context.startActivity(intent)
        }

        txtTitle.setOnClickListener {
            pref.putInt(context, "kuralnum", Id[position])
            val intent = Intent(context, kuralview_Activity::class.java)
            context.startActivity(intent)
        }

        txtTitle.text = "" + kural[position]
        return rowView
    }
}
