/*
 * Shows a dialog listing the activities that accept a plain-text ACTION_SEND, and sends the given
 * title and content to whichever one is tapped. shareDialog first refreshes the shared listApp
 * from the package manager, then attaches listAdapter. listAdapter reads that same listApp for its
 * count and rows, so the list must be set before the adapter is used. The click handler takes the
 * tapped ResolveInfo by position, passes it to share and dismisses the dialog. share builds a
 * different intent depending on the tapped activity's package name.
 */
package brinoria.thirukkural.activity

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import brinoria.thirukkural.R

object ShareApp {
    /**
     * Read by shareDialog, its click listener and every listAdapter; each shareDialog call
     * replaces it, so an adapter still showing an earlier dialog would read the newer list.
     */
    var listApp: List<ResolveInfo>? = null

    fun shareDialog(context: Context, titleStr: String, contentStr: String) {
        listApp = showAllShareApp(context)
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.share_dialog)
        val shareList = dialog.findViewById<ListView>(R.id.share_list)
        dialog.show()
        // An empty query result still shows the dialog, only with no rows.
        if (listApp != null) {
            shareList?.adapter = listAdapter(context)
            shareList?.onItemClickListener = AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                val appInfo = listApp!![i]
                // Position i indexes listApp directly because listAdapter draws its rows from the
                // same list in the same order.
                share(appInfo, titleStr, contentStr, context)
                dialog.dismiss()
            }
        }
    }


    private fun share(appInfo: ResolveInfo, titleStr: String, contentStr: String, context: Context) {
        println("activityInfo.packageName: " + appInfo.activityInfo.packageName)
        print("contetn$contentStr")
        print("contetn..title$titleStr")
        // Only the exact package strings listed get their own intent; every other activity falls
        // to the generic branch.
        when (appInfo.activityInfo.packageName) {
            "com.whatsapp" -> {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/*"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Thirukkural")
                var sec = titleStr
                sec = sec.replace("&".toRegex(), "%26")
                sec = sec.replace("\\+".toRegex(), "%2B")
                sec = sec.replace("#".toRegex(), "%23")
                // The pattern is one quote followed by any further quotes, so each run of single
                // quotes becomes exactly two: "'" gives "''" and "'''" also gives "''".
                sec = sec.replace("''*".toRegex(), "''")
                sec = sec.replace(">".toRegex(), "")
                sec = sec.replace("/>".toRegex(), "")
                val uri = Uri.parse("whatsapp://send?text= திருக்குறள் வாயிலாக பகிரப்பட்டது. ஆண்ட்ராய்டு மொபைலில் தரவிறக்கம் செய்ய https://goo.gl/4oZaLS \n\n" + sec.replace("%".toRegex(), "") + "\n\n" + contentStr + "\n\nவாழ்வியலின் அனைத்து அங்கங்களையும் கூறும் திருக்குறள்களை உங்கள் மொபைலில் இலவசமாக பெற இங்கே கிளிக் செய்யுங்கள். https://goo.gl/4oZaLS")
                // ACTION_VIEW replaces the ACTION_SEND set above, and Intent.setData clears the
                // earlier type, so the intent resolves on the URI scheme and the single package
                // named by setPackage.
                sendIntent.action = Intent.ACTION_VIEW
                sendIntent.data = uri
                sendIntent.setPackage("com.whatsapp")
                context.startActivity(sendIntent)
            }
            "com.whatsapp.w4b" -> {
                val sendIntent2 = Intent()
                sendIntent2.action = Intent.ACTION_SEND
                sendIntent2.type = "text/*"
                sendIntent2.putExtra(Intent.EXTRA_SUBJECT, "Thirukkural")
                var sec2 = titleStr
                sec2 = sec2.replace("&".toRegex(), "%26")
                sec2 = sec2.replace("\\+".toRegex(), "%2B")
                sec2 = sec2.replace("#".toRegex(), "%23")
                sec2 = sec2.replace("''*".toRegex(), "''")
                sec2 = sec2.replace(">".toRegex(), "")
                // The message matches the branch above, but here % signs in the title are kept and
                // "/>" is removed as the title is joined in.
                val newUrit = Uri.parse("whatsapp://send?text= திருக்குறள் வாயிலாக பகிரப்பட்டது. ஆண்ட்ராய்டு மொபைலில் தரவிறக்கம் செய்ய https://goo.gl/4oZaLS \n\n" + sec2.replace("/>".toRegex(), "") + "\n\n" + contentStr + "\n\nவாழ்வியலின் அனைத்து அங்கங்களையும் கூறும் திருக்குறள்களை உங்கள் மொபைலில் இலவசமாக பெற இங்கே கிளிக் செய்யுங்கள். https://goo.gl/4oZaLS")
                sendIntent2.action = Intent.ACTION_VIEW
                sendIntent2.data = newUrit
                sendIntent2.setPackage("com.whatsapp.w4b")
                context.startActivity(sendIntent2)
            }
            "com.google.android.apps.maps" -> {
                val m_SendIntent = Intent()
                m_SendIntent.component = ComponentName("com.google.android.apps.docs", "com.google.android.apps.docs.app.SendTextToClipboardActivity")
                m_SendIntent.action = Intent.ACTION_SEND
                m_SendIntent.type = "text/plain"
                m_SendIntent.putExtra(Intent.EXTRA_TEXT, "text to copy to clipboard")
                context.startActivity(m_SendIntent)
            }
            else -> {
                // Setting the tapped activity sends the text straight to it rather than through
                // the system chooser or another activity of the same app.
                val sendIntent3 = Intent()
                sendIntent3.action = Intent.ACTION_SEND
                sendIntent3.putExtra(Intent.EXTRA_SUBJECT, "Thirukkural")
                // Unlike the URI branches, the title and content go into EXTRA_TEXT unescaped,
                // between the same fixed header and footer text.
                sendIntent3.putExtra(Intent.EXTRA_TEXT, "திருக்குறள் வாயிலாக பகிரப்பட்டது. ஆண்ட்ராய்டு மொபைலில் தரவிறக்கம் செய்ய https://goo.gl/4oZaLS \n\n$titleStr\n\n$contentStr\n\nவாழ்வியலின் அனைத்து அங்கங்களையும் கூறும் திருக்குறள்களை உங்கள் மொபைலில் இலவசமாக பெற இங்கே கிளிக் செய்யுங்கள். https://goo.gl/4oZaLS")
                sendIntent3.component = ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name)
                sendIntent3.type = "text/*"
                context.startActivity(sendIntent3)
            }
        }
    }

    private fun showAllShareApp(context: Context): List<ResolveInfo> {
        // Matching depends on the action and the text/plain type; the extra text has no effect on
        // which activities are returned.
        val sendIntent = Intent(Intent.ACTION_SEND, null)
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.")
        sendIntent.type = "text/plain"
        val pm = context.packageManager
        return pm.queryIntentActivities(sendIntent, 0)
    }

    /**
     * Every row is rebuilt from scratch, because convertView is ignored and a new layout is
     * inflated on each call. Row data comes from ShareApp.listApp rather than from the adapter
     * itself.
     */
    class listAdapter(val context: Context) : BaseAdapter() {
        var pm: PackageManager? = null
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v = LayoutInflater.from(context).inflate(R.layout.layout_share_app, parent, false)
            val info = listApp!![position]
            pm = context.packageManager
            val ivLogo = v.findViewById<ImageView>(R.id.iv_logo)
            val tvAppName = v.findViewById<TextView>(R.id.tv_app_name)
            val tvPackageName = v.findViewById<TextView>(R.id.tv_app_package_name)

            ivLogo?.setImageDrawable(info.loadIcon(pm))
            tvAppName?.text = info.loadLabel(pm)
            tvPackageName?.text = info.activityInfo.packageName
            return v
        }

        /**
         * Returns the position itself, not the ResolveInfo; code that needs the entry indexes
         * listApp, as the click listener does.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getCount(): Int {
            return listApp!!.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

    }
}
