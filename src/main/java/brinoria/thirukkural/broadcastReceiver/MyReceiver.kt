package brinoria.thirukkural.broadcastReceiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.Time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.Utils

/**
 * Re-arms the wordday alarm, only once DB_MOVE_YES is nonzero: always after BOOT_COMPLETED, and on
 * any other broadcast when the stored alarm date is far from today.
 */
class MyReceiver : BroadcastReceiver() {
  private lateinit var sharedPreference: SharedPreference
    override fun onReceive(context: Context, i: Intent) {

        val action = i.action
        sharedPreference = SharedPreference()
        println("Receiver Call")
        // A reboot clears every alarm, so the boot broadcast arms it again: today while the set
        // time is still ahead, else tomorrow. Every other action, including a null action, goes to
        // the rescheduling branch.
        if (action != null && action.equals("android.intent.action.BOOT_COMPLETED", ignoreCase = true)) {
            println("isBooted")
            if (sharedPreference.getInt(context, "DB_MOVE_YES") != 0) {
                val time = Time()
                time.setToNow()
                setalarm(context, if (time.hour * 60 + time.minute <= sharedPreference.getInt(context, "hourpref") * 60 + sharedPreference.getInt(context, "minutepref")) 0 else 1)
            }

            println("Receiver Call")



        } else {
            val sherprf = SharedPreference()
            if (sherprf.getInt(context, "DB_MOVE_YES") != 0) {
                try {
                    val current = Calendar.getInstance()
                    val sdf1 = SimpleDateFormat("dd/MM/yyyy")

                    val date13 = sdf1.parse(sherprf.getString(context, "sett_date"))
                    // Calendar.MONTH is zero-based, so one is added, as setalarm and settime do
                    // when they write sett_date, for sdf1's calendar months.
                    val date123 = Utils.pad("" + current.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (current.get(Calendar.MONTH) + 1)) + "/" + current.get(Calendar.YEAR)
                     val parts:Array < String> = date123.split(Regex("\\/")).toTypedArray()
                    val date3 = Calendar.getInstance()
                    date3.set(Calendar.DAY_OF_MONTH, parts[0].toInt())
                    date3.set(Calendar.MONTH, parts[1].toInt() - 1)
                    date3.set(Calendar.YEAR, parts[2].toInt())

                    val c2 = Calendar.getInstance()
                    // Whole days from date3 to now. Used only in the log lines.
                    val diff2 = (c2.timeInMillis - date3.timeInMillis) / (24 * 60 * 60 * 1000)

                    val today = sdf1.parse(date123)
                    // Signed day count from the stored sett_date to today. For example, sett_date
                    // on day 10 and today on day 13 of the same month give 3.
                    val diffDays = getSignedDiffInDays(date13, today)



                    // A result of -1, 0 or 1 means the alarm date is within a day of today, so the
                    // pending alarm is kept. Any other value cancels the alarm and arms it again.
                    if (diffDays != -1 && diffDays != 0 && diffDays != 1) {
                            println("" + diff2 + "date2 is Greater than my date11 OK" + diffDays)
                            cnclalarm(context)
                            // Hour and minute are padded: 7 and 5 give "07:05". current_time is
                            // built the same way, so comparing the two as strings orders them by time.
                            val sett = Utils.pad(sherprf.getInt(context, "hourpref").toString()) + ":" + Utils.pad(sherprf.getInt(context, "minutepref").toString())
                            val time = Time()
                            time.setToNow()
                            val current_time = "" + Utils.pad("" + time.hour) + ":" + Utils.pad("" + time.minute)



                            if (current_time < sett) {
                                println("$current_time" + "before" + sett)
                                // At or before the set time, arm for today (offset 0). After it,
                                // arm for tomorrow (offset 1).
                                setalarm(context,0)
                            } else if (current_time == sett) {
                                println("$current_time" + "equals" + sett)
                                setalarm(context,0)
                            } else if (current_time > sett) {
                                println("$current_time" + "after" + sett)
                                setalarm(context,1)
                            }

                        } else println("" + diff2 + "date2 is Greater than my date10" + diffDays)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Arms an RTC_WAKEUP alarm for wordday at hourpref:minutepref, `days` days from today, and
     * stores that day as sett_date. sharedPreference is lateinit and only onReceive assigns it.
     */
    fun setalarm(context:Context,days:Int) {
        // Request code 0 and the wordday component make this PendingIntent match the ones in
        // cnclalarm and wordday, so setting replaces the alarm and cancelling removes it.
        val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, wordday::class.java), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)
        val manager =context. getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour=sharedPreference.getInt(context,"hourpref")
        val minute=sharedPreference.getInt(context,"minutepref")
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0

        if (days != 0) {
            calendar.add(Calendar.DATE, days)
        }
        sharedPreference.putString(context,"sett_date", Utils.pad("" + calendar.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR))
        manager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = alarmIntent
        println("Reset alarm")
    }

    fun cnclalarm(context:Context) {

        val alarmIntent = PendingIntent.getBroadcast(context,0, Intent( context, wordday::class.java), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)

        val manager = context. getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(alarmIntent)
        println("Cancel alarm")
    }


    companion object {
        /**
         * Whole days between the calendar dates of both arguments, ignoring time of day. The
         * result is negative when endDate is earlier.
         */
        fun getSignedDiffInDays(beginDate: Date, endDate: Date): Int {
            return ((getDateToLong(endDate) - getDateToLong(beginDate)) / (1000 * 60 * 60 * 24)).toInt()
        }

        private fun getDateToLong(date: Date): Long {
            // The deprecated Date fields are read in local time and rebuilt as UTC midnight, so a
            // daylight-saving shift cannot lose a day in the division.
            return Date.UTC(date.year, date.month, date.date, 0, 0, 0)
        }
    }
}
