/*
 * Fires once a day from an RTC_WAKEUP alarm, re-arms itself for the next day, refreshes the
 * home-screen widgets and, when dailynott is set, posts a notification with a random kural.
 * onReceive cancels the alarm and re-arms it through settime, then onUpdate reads the kural stored
 * under wday_no and writes its number and first line into every placed widget. After that a random
 * row becomes the new wday_no and goes out through NotificationHelper, so the widget update in one
 * run shows the kural picked by an earlier run. The alarm is always keyed on request code 0 and an
 * explicit intent to this class, which lets cnclalarm, settime and MyReceiver's methods address
 * the same alarm.
 */
package brinoria.thirukkural.broadcastReceiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.StrictMode
import android.util.TypedValue
import android.widget.RemoteViews

import java.util.Calendar

import brinoria.thirukkural.R
import brinoria.thirukkural.activity.kuralview_Activity
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.notification.NotificationHelper
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.CodetoTamilUtil
import brinoria.thirukkural.supports.Utils
import brinoria.thirukkural.widget.ExampleAppWidgetProvider

class wordday : BroadcastReceiver() {

    /**
     * db1 and db2 are reassigned by onReceive and again by onUpdate, each time from a new
     * DataBaseHelper.
     */
    var myDbHelper: DataBaseHelper? = null
    var db1: SQLiteDatabase? = null
    var db2: SQLiteDatabase? = null

    val PRIMARY_CHANNEL ="default"
    /**
     * lateinit: settime reads it, so onReceive or onUpdate must assign it before settime runs.
     */
    private lateinit var sharedPreference: SharedPreference
    var context1: Context? = null
    override fun onReceive(context: Context, intent: Intent) {
        context1=context
        println("Reciver call")
        // onReceive runs on the main thread; lifting the thread policy lets the database opens and
        // queries below run there without StrictMode penalties.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        sharedPreference = SharedPreference()


        myDbHelper = DataBaseHelper(context)

        // A failed open is only printed; if db1 is left null, the db1!! calls below throw inside
        // their own try blocks and are printed too.
        try {

            db1 = myDbHelper!!.readableDatabase
            db2 = myDbHelper!!.writableDatabase

        }catch (e:Exception){
            println("error  $e")

        }
        // The alarm is one-shot (set, not setRepeating), so each firing cancels it and schedules
        // the next day itself.
        cnclalarm(context)
        settime(context)

        // The placed home-screen widgets (ExampleAppWidgetProvider) are updated.
        val thisWidget = ComponentName(context, ExampleAppWidgetProvider::class.java)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // With no widget placed this array is empty; onUpdate then still writes wday_no and
        // kuralnum but updates no views.
        val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
        onUpdate(context, appWidgetManager, allWidgetIds)


        val dailynott=sharedPreference.getBoolean(context, "dailynott")
        if(dailynott) {
            try {
                // RANDOM() with LIMIT 1 picks one row of the kural table; an empty table gives
                // count 0 and no notification.
                val uriStr = "SELECT * FROM kural ORDER BY RANDOM() LIMIT 1"
                        val csr1 = db1!!.rawQuery(uriStr, null)

                        if (csr1.count != 0) {
                            csr1.moveToFirst()

                            val kural1 = csr1.getString(csr1.getColumnIndexOrThrow("kural_tamil1"))
                            val value1 = csr1.getString(csr1.getColumnIndexOrThrow("kuralvilakam_tamil"))

                            val kural_no = csr1.getInt(csr1.getColumnIndexOrThrow("kural_no"))

                            // Stored before the notification, so the next onUpdate shows this
                            // kural in the widgets.
                            sharedPreference.putInt(context, "wday_no",kural_no)

                            // trimIndent drops the leading and trailing blank lines and the shared
                            // five-space indent, leaving the kural, a blank line, then the
                            // explanation, as long as the texts add no less-indented lines.
                            val useng = ("\n" +
                                    "     " + kural1 + "\n" +
                                    "     \n" +
                                    "     " + CodetoTamilUtil.convertToTamil(0, "" + value1) + "\n" +
                                    "     ").trimIndent()

                            test(context, useng,kural_no)

                        }

                    csr1.close()
            } catch (e: Exception) {
                println("Error  $e")
            }
        }



    }

    /**
     * Arms tomorrow at hourpref:minutepref and stores that day as sett_date, in the dd/MM/yyyy
     * format MyReceiver compares against.
     */
    fun settime(context: Context) {
        val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, wordday::class.java), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context. getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()

        val hour = sharedPreference.getInt(context, "hourpref")
        val minute=  sharedPreference.getInt(context, "minutepref")
        calendar[Calendar.HOUR_OF_DAY] = hour;
        calendar[Calendar.MINUTE] = minute;
        calendar[Calendar.SECOND] = 0;
       // Always one day ahead, even when hourpref:minutepref is still later today; Calendar.add
       // rolls month and year, so the last day of a month moves to the 1st of the next.
       calendar.add(Calendar.DATE, 1);
        sharedPreference.putString(context, "sett_date", Utils.pad("" + calendar.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR))
        manager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = alarmIntent

        println("time set" + calendar.timeInMillis)
    }

    fun test(context: Context?, msgtam: String?, kural_no:Int) {

        println("notification create"+kural_no)
    var notificationHelper = NotificationHelper(context!!)

        notificationHelper.createoffline(msgtam!!,kural_no);
    }

    fun cnclalarm(context:Context) {

        // Must match settime's PendingIntent (request code 0, same component) for cancel to find
        // it; the flags are not part of that match.
        val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, wordday::class.java), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context. getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(alarmIntent)
        println("Cancel alarm")
    }

//update widght

    fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        val N = appWidgetIds.size





        // Opens db1 afresh so the query below does not depend on onReceive's open.
        myDbHelper = DataBaseHelper(context)

        try {

            db1 = myDbHelper!!.readableDatabase
            db2 = myDbHelper!!.writableDatabase

        }catch (e:Exception){
            println("Error  $e")

        }

        // Reassigned so settime, called in the loop below, finds the lateinit field set even when
        // onUpdate is called on its own.
        sharedPreference = SharedPreference()

        try {
            // Looks up the kural saved as wday_no; if no row matches, the widgets keep their old
            // content.
            val uricur = "SELECT * FROM kural WHERE kural_no='"+sharedPreference.getInt(context, "wday_no")+"'"
            val csr = db1!!.rawQuery(uricur, null)
            if (csr.count != 0) {
                csr.moveToFirst()

                val kural1 = csr.getString(csr.getColumnIndexOrThrow("kural_tamil1"))

                val kural_no = csr.getInt(csr.getColumnIndexOrThrow("kural_no"))

                sharedPreference.putInt(context, "wday_no",kural_no)


                // kuralnum receives the same number as wday_no.
                sharedPreference.putInt(context, "kuralnum", kural_no)

                for (i in appWidgetIds.indices) {


                        // Same request code 0 and intent for every widget, so all widgets share
                        // one PendingIntent that opens kuralview_Activity.
                        val pendingIntent = PendingIntent.getActivity(context, 0,
                        Intent(context, kuralview_Activity::class.java), PendingIntent.FLAG_IMMUTABLE);

                val views = RemoteViews(context.packageName, R.layout.widget1);
                views.setOnClickPendingIntent(R.id.textView1, pendingIntent);
                // This first update sets only the click target; updateAppWidget below replaces the
                // views with the text and its size.
                appWidgetManager.updateAppWidget(appWidgetIds[i], views);
                // Runs once per widget; each call re-arms the same PendingIntent for tomorrow,
                // replacing the previous alarm rather than adding one.
                settime(context)
                updateAppWidget(context, appWidgetManager, appWidgetIds[i],kural1,kural_no)
            }
            }
            csr.close()

        } catch (e: Exception) {
            println("Error  $e")
        }


    }

    companion object {
        var MODE_PRIVATE = 0

        fun updateAppWidget(
            context: Context, appWidgetManager: AppWidgetManager,
            appWidgetId: Int, kural1: String,kuralno:Int
        ) {

            // Construct the RemoteViews object
            val views = RemoteViews(context.packageName, R.layout.widget1)
            // The number, a dot, then the first line: kural 12 shows as "12." followed by its
            // line.
            views.setTextViewText(R.id.textView1, "" + kuralno+"."+kural1)
            // Raw pixels, not sp, so the size follows neither screen density nor the user's font
            // scale.
            views.setTextViewTextSize(R.id.textView1, TypedValue.COMPLEX_UNIT_PX, 28f)
            views.setOnClickPendingIntent(R.id.textView1, PendingIntent.getActivity(context, 0, Intent(context, kuralview_Activity::class.java), PendingIntent.FLAG_IMMUTABLE))

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }

}
