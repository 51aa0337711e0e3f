/*
 * Binds a list of Item records to rows that show two Tamil lines, in the bundled baamini font, and
 * two English lines. A tap on any part of a row opens kuralview_Activity. getView reuses a
 * recycled row when one is offered and fills it from the item at that position. It then attaches
 * listeners that save the item's number as the int "kuralnum" in the private "level" preferences
 * file before the activity starts.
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
import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList

import brinoria.thirukkural.R
import brinoria.thirukkural.activity.kuralview_Activity
import brinoria.thirukkural.pojoClass.Item

internal class ListAdapter(private val context: Context, kuralItem: ArrayList<Item>) : BaseAdapter() {
    var level: SharedPreferences? = null
    var edit: SharedPreferences.Editor? = null
    private val kuralItem: ArrayList<Item>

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
        // Ids are just positions, so an id names a row slot, not a particular Item.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView

        // A null convertView means no row is free for reuse, so a new kuralitem row is inflated;
        // otherwise the recycled row is refilled below.
        if (convertView == null) {
            val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = mInflater.inflate(R.layout.kuralitem, null)

        }

        val tb = Typeface.createFromAsset(context.assets, "Fonts/baamini.ttf")
        val name = convertView!!.findViewById<TextView>(R.id.nametxt)
        val rName = convertView.findViewById<TextView>(R.id.rolltxt)
        val btn = convertView.findViewById<ImageView>(R.id.button2)
        name.setTypeface(tb)
        // trimIndent drops the blank first and last lines and the shared 12-space indent, so tam1
        // "A" and tam2 "B" give the text "A\nB".
        name.text = ("" + "\n" + "            " + kuralItem[position].getkuraltam1() + "\n" + "            " + kuralItem[position].getkuraltam2() + "\n" + "            ").trimIndent()
        rName.text = ("" + "\n" + "            " + kuralItem[position].getkuraleng1() + "\n" + "            " + kuralItem[position].getkuraleng2() + "\n" + "            ").trimIndent()


        // A new editor replaces the field on every bind. The listeners
        // read the field only when tapped, and every such editor writes to the same "level" file.
        level = context.getSharedPreferences("level", Context.MODE_PRIVATE)
        edit = level!!.edit()


        // Listeners are set on every bind and replace those from the row's earlier use, so a
        // recycled row opens the item at its current position. Integer.parseInt throws
        // NumberFormatException if getkuralno is not a plain integer.
        btn.setOnClickListener {
            val kuralno = Integer.parseInt(kuralItem[position].getkuralno())
            edit!!.putInt("kuralnum", kuralno)
            // commit writes synchronously, so the number is stored before startActivity is called.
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

        rName.setOnClickListener {
            val kuralno = Integer.parseInt(kuralItem[position].getkuralno())
            edit!!.putInt("kuralnum", kuralno)
            edit!!.commit()
            val i = Intent(context, kuralview_Activity::class.java)
            context.startActivity(i)
        }
        return convertView
    }
}
