/*
 * Binds a list of ResolveInfo entries to rows of layout_share_app, showing each entry's icon,
 * label and package name loaded through the given PackageManager. getView inflates a row only when
 * the list view offers no recycled view. It caches the row's three child views in a ViewHolder
 * stored as the view's tag, so a reused row skips the findViewById lookups.
 */
package brinoria.thirukkural.activity

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import brinoria.thirukkural.R

class Adapters(var context: Context, var pm: PackageManager, var listApp: List<ResolveInfo>) : BaseAdapter() {
    class ViewHolder {
        var ivLogo: ImageView? = null
        var tvAppName: TextView? = null
        var tvPackageName: TextView? = null
    }

    override fun getCount(): Int {
        return listApp.size
    }

    override fun getItem(position: Int): Any {
        return listApp!![position]
    }

    /**
     * Row ids are simply positions, so an id names a different entry if listApp is reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View? {
        var v: View? = v
        val holder: ViewHolder
        if (v == null) {
            holder = ViewHolder()
            v = LayoutInflater.from(context).inflate(R.layout.layout_share_app, parent, false)
            holder.ivLogo = v.findViewById(R.id.iv_logo)
            holder.tvAppName = v.findViewById(R.id.tv_app_name)
            holder.tvPackageName = v.findViewById(R.id.tv_app_package_name)
            v.tag = holder
        } else {
            // the getTag returns the viewHolder object set as a tag to the view
            holder = v.tag as ViewHolder
        }
        // Runs for both fresh and recycled rows, so every field of a reused row is overwritten
        // with this position's entry.
        val info = listApp!![position]
        holder.ivLogo!!.setImageDrawable(info.loadIcon(pm))
        holder.tvAppName!!.text = info.loadLabel(pm)
        holder.tvPackageName!!.text = info.activityInfo.packageName
        return v
    }
}
