/*
 * Binds a list of FavItem records to rows that show two Tamil lines in the baamini font. Taps on
 * the row, its text or its button open kuralview_Activity. getView reuses a recycled favitem row
 * when one is offered. Each bind then attaches listeners that parse the item's number and commit
 * it as "kuralnum" to the private "level" preferences file before the activity starts.
 */
package brinoria.thirukkural.adapter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.TextView

import java.util.ArrayList

import brinoria.thirukkural.R
import brinoria.thirukkural.activity.kuralview_Activity
import brinoria.thirukkural.pojoClass.FavItem

internal class favListAdapter(private val context: Context, kuralItem: ArrayList<FavItem>) : BaseAdapter() {
    var level: SharedPreferences? = null
    var edit: SharedPreferences.Editor? = null
    private val kuralItem: ArrayList<FavItem>

    init {
        this.kuralItem = kuralItem
    }

    override fun getCount(): Int {
        return kuralItem.size
    }

    override fun getItem(position: Int): Any {
        return kuralItem[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView

        // Only a null convertView leads to inflating a new favitem row; a recycled row keeps its
        // views and is refilled below.
        if (convertView == null) {
            val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = mInflater.inflate(R.layout.favitem, null)

        }

        val tb = Typeface.createFromAsset(context.assets, "Fonts/baamini.ttf")
        val name = convertView!!.findViewById<TextView>(R.id.nametxt)
        val btn = convertView.findViewById<Button>(R.id.button2)
        name.setTypeface(tb)
        // trimIndent removes the blank first and last lines and the 12-space indent, so tam1 "A"
        // and tam2 "B" give "A\nB".
        name.text = ("" + "\n" + "            " + kuralItem[position].getkuraltam1() + "\n" + "            " + kuralItem[position].getkuraltam2() + "\n" + "            ").trimIndent()


        // Each bind replaces the shared editor, but all of them write to
        // the "level" file.
        level = context.getSharedPreferences("level", Context.MODE_PRIVATE)
        edit = level!!.edit()


        // Integer.parseInt throws NumberFormatException if getkuralno is not a plain integer; the
        // listener set here replaces the one from the row's earlier use.
        btn.setOnClickListener {
            val kuralno = Integer.parseInt(kuralItem[position].getkuralno())
            edit!!.putInt("kuralnum", kuralno)
            // commit is synchronous, so the value is on disk before startActivity runs.
            edit!!.commit()

            val i = Intent(context, kuralview_Activity::class.java)
            context.startActivity(i)
        }

        // The whole-row listener handles taps outside the name text and button, which have their
        // own listeners doing the same work.
        convertView.setOnClickListener {
            val kuralno = Integer.parseInt(kuralItem[position].getkuralno())
            edit!!.putInt("kuralnum", kuralno)
            edit!!.commit()
            val i = Intent(context, kuralview_Activity::class.java)
            context.startActivity(i)
        }

        name.setOnClickListener {
            val kuralno = Integer.parseInt(kuralItem[position].getkuralno())
            edit!!.putInt("kuralnum", kuralno)
            edit!!.commit()
            val i = Intent(context, kuralview_Activity::class.java)
            context.startActivity(i)
        }

        return convertView
    }
}
