/*
 * Runs a home-screen widget that shows one kural, read from the "kural" table by the number stored
 * under "wday_no" in SharedPreference. onReceive and onUpdate each open DataBaseHelper, query that
 * row, write its number back to "wday_no" and "kuralnum", and draw "number.text" into the widget
 * ids through updateAppWidget. onUpdate also calls settime, which sets a one-shot alarm that
 * broadcasts back to this provider on the next day. onEnabled starts a repeating one-second alarm,
 * and onDisabled cancels it using the same PendingIntent. settime reads the lateinit
 * sharedPreference, so that field must be assigned before settime runs, as onUpdate does.
 */
package brinoria.thirukkural.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.widget.RemoteViews

import java.util.Calendar

import brinoria.thirukkural.R
import brinoria.thirukkural.activity.kuralview_Activity
import brinoria.thirukkural.activity.open_Activity
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.sharedPreference.SharedPreference

/**
 * Implementation of App Widget functionality.
 */
class ExampleAppWidgetProvider : AppWidgetProvider() {
    var myDbHelper: DataBaseHelper? = null
    var db1: SQLiteDatabase? = null
    var db2: SQLiteDatabase? = null
    var tf: Typeface? = null
    private lateinit var sharedPreference: SharedPreference
    /**
     * Receives every broadcast for this provider, including the settime alarm; super.onReceive
     * first dispatches standard widget actions such as onUpdate, then this body redraws all
     * widgets with the stored kural.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        myDbHelper = DataBaseHelper(context)
        db1 = myDbHelper!!.readableDatabase
        db2 = myDbHelper!!.writableDatabase
        sharedPreference = SharedPreference()
        tf = Typeface.createFromAsset(context.assets, "Fonts/baamini.ttf")
        // A stored value of 0 is replaced with 1, so the first query asks for kural 1.
        if (sharedPreference.getInt(context, "wday_no") == 0) {
            sharedPreference.putInt(context, "wday_no", 1)
        }
        // When no row matches, count is 0, no widget is redrawn, and the cursor is still closed
        // below.
        var c = db1!!.rawQuery("SELECT * FROM kural WHERE kural_no='" + sharedPreference.getInt(context, "wday_no") + "'", null)
        if (c.count != 0) {
            c.moveToFirst()
            val kural1 = c.getString(c.getColumnIndexOrThrow( "kural_tamil1"))
            val kuralnum = c.getInt(c.getColumnIndexOrThrow("kural_no"))
            // Writes back the number just read, so "wday_no" keeps the same value here.
            sharedPreference.putInt(context, "wday_no", kuralnum)
            sharedPreference.putInt(context, "kuralnum", kuralnum)
            // The component is built from the runtime class name, so the ids returned are those of
            // widgets bound to this provider.
            val thisWidget = ComponentName(context.packageName, javaClass.name)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)

            for (appWidgetId in allWidgetIds) {
                // Perform this loop procedure for each App Widget that belongs to this provider
                updateAppWidget(context, appWidgetManager,appWidgetId, kural1,kuralnum)

            }
        }
        c.close()
    }

    /**
     * Request code 0 and an identical Intent on each call produce a PendingIntent that
     * AlarmManager treats as equal, which lets onDisabled cancel the alarm set in onEnabled.
     */
    private fun createClockTickIntent(context: Context): PendingIntent {
        sharedPreference = SharedPreference()
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, open_Activity::class.java),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            })
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.d(LOG_TAG, "Widget Provider disabled. Turning off timer")

        // Stop the timer of the widget
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createClockTickIntent(context))

    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        Log.d(LOG_TAG, "Widget Provider enabled.Starting timer to update widget every second")

        // Start the timer
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The first alarm fires one second from now, then repeats every 1000 ms on RTC, which does
        // not wake a sleeping device.
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar.add(Calendar.SECOND, 1)
        alarmManager.setRepeating( AlarmManager.RTC, calendar.getTimeInMillis(), 1000, createClockTickIntent(context))
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        val N = appWidgetIds.size
        Log.d(LOG_TAG, "Updating Example Widgets.")
        myDbHelper = DataBaseHelper(context)
        db1 = myDbHelper!!.readableDatabase
        db2 = myDbHelper!!.writableDatabase

        var c: Cursor
        sharedPreference = SharedPreference()
        c = db1!!.rawQuery("SELECT * FROM kural WHERE kural_no='" + sharedPreference.getInt(context, "wday_no") + "'", null)
        if (c.count != 0) {
            c.moveToFirst()
            val kural1 = c.getString(c.getColumnIndexOrThrow("kural_tamil1"))
            val kuralnum: Int = c.getInt(c.getColumnIndexOrThrow("kural_no"))
            sharedPreference.putInt(context, "wday_no", kuralnum)
            sharedPreference.putInt(context, "kuralnum", kuralnum)
            // For each id, the click intent is set first, then settime runs, then updateAppWidget
            // replaces the views with text and click intent together.
            for (appWidgetId in appWidgetIds) {
                val kuralint = Intent(context, kuralview_Activity::class.java)
                val pi = PendingIntent.getActivity(context, 0, kuralint, 0)
                val views = RemoteViews(context.packageName, R.layout.widget1)
                views.setOnClickPendingIntent(R.id.textView1, pi)
                appWidgetManager.updateAppWidget(appWidgetId, views)
                // settime reuses the same PendingIntent on each pass, so each call replaces the
                // previous alarm and one next-day alarm remains.
                settime(context)
                updateAppWidget(context, appWidgetManager,appWidgetId, kural1,kuralnum)
            }
        }
        c.close()
    }

    // Schedules the next update for tomorrow at the preferred hour and minute
    fun settime(context: Context) {
        val intent = Intent(context, ExampleAppWidgetProvider::class.java)
        val pintent = PendingIntent.getBroadcast(context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        )
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calSet = Calendar.getInstance()
        calSet.timeInMillis = System.currentTimeMillis()
        // Example: hourpref 7, minutepref 30, called at 22:00 on the 5th gives 07:30:00 on the
        // 6th. The day is always advanced, even when the preferred time is still ahead today, and
        // milliseconds are left as they are.
        calSet[Calendar.HOUR_OF_DAY] = sharedPreference.getInt(context, "hourpref")
        calSet[Calendar.MINUTE] = sharedPreference.getInt(context, "minutepref")
        calSet[Calendar.SECOND] = 0
        calSet.add(Calendar.DAY_OF_MONTH, 1)
        // RTC_WAKEUP fires even when the device is asleep; the broadcast reaches onReceive, which
        // reloads the kural.
        alarm.set(AlarmManager.RTC_WAKEUP, calSet.timeInMillis, pintent)
        println("time set" + calSet.timeInMillis)
    }

    companion object {

        private const val LOG_TAG = "ExampleWidget"
        /**
         * Each call builds a fresh RemoteViews for the widget1 layout, so only the text, size and
         * click intent set here appear after the update.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, kural1: String,kuralno : Int) {
            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget1)
            // For example, kuralno 12 with text T shows as "12.T".
            views.setTextViewText(R.id.textView1, kuralno.toString() + "." + kural1)
            // In pixels, so the text is 28 px whatever the screen density.
            views.setTextViewTextSize(R.id.textView1, TypedValue.COMPLEX_UNIT_PX, 28f)
            // Tapping the text opens kuralview_Activity.
            views.setOnClickPendingIntent(R.id.textView1, PendingIntent.getActivity(context, 0, Intent(context, kuralview_Activity::class.java), 0))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
