/*
 * Runs the settings screen, where the user turns the daily notification on or off, picks its time
 * and sets a text size, all saved through the SharedPreference wrapper. Every edit also sets the
 * "savecheck" key to "changed". The back callback reads that key, shows a toast when it is set,
 * resets it and closes the screen. Closing the time picker cancels the wordday broadcast alarm and
 * schedules it again, for today or tomorrow depending on whether the chosen time has already
 * passed today. On each creation the screen also makes sure three tables exist in the "myDB"
 * database.
 */
package brinoria.thirukkural.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.text.format.Time
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import java.util.Calendar

import brinoria.thirukkural.R
import brinoria.thirukkural.broadcastReceiver.wordday
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.Utils

/**
 * The fields stay null until onCreate assigns them, so the methods below rely on onCreate having
 * run first.
 */
class sett : AppCompatActivity() {


    /**
     * Opened in onCreate and used by tablescreated, which therefore has to be called after the
     * open.
     */
    var myDB: SQLiteDatabase? = null
    @JvmField
    val sharedPreference: SharedPreference = SharedPreference()
    var i: Int = 0
    var ads_lay: LinearLayout? = null

    /**
     * These hold the saved hour and minute as two-digit strings, so the dismiss listener can
     * compare them as text with the current time.
     */
    var hourrr: String? = null
    var minn: String? = null
    var am_pm: String? = null
    var tf: Typeface? = null
    var tf1: Typeface? = null
    var db1: SQLiteDatabase? = null
    var db2: SQLiteDatabase? = null

    var db: SQLiteDatabase? = null
    var myDbHelper: DataBaseHelper? = null
    var settime: TextView? = null
    var fontseekBar: SeekBar? = null
    val tabopen = "appopen"
    /**
     * The callback is built enabled, so it handles every back press. It shows a toast and resets
     * the flag only when the flag reads "changed", and it finishes the screen in every case.
     */
    private val onBackPressedCallback:OnBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (sharedPreference.getString(applicationContext, "savecheck").equals("changed")) {
                Toast.makeText(applicationContext, "சேமிக்கப்பட்டது", Toast.LENGTH_SHORT).show()
                sharedPreference.putString(applicationContext, "savecheck", "notchanged")

            } else if (sharedPreference.getString(applicationContext, "savecheck").equals("notchanged")) {

            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settlay)
        // With permitAll, StrictMode does not flag disk or network work done on the main thread.
        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        tf = Typeface.createFromAsset(assets, "Fonts/TAMCH0BT.TTF")
        tf1 = Typeface.createFromAsset(assets, "Fonts/baamini.ttf")

        val context: Context = this@sett
        myDbHelper = DataBaseHelper(context)
        try {


            // Any exception here is only printed. The finally block then always points db1 at the
            // directly opened "kural.db", whether or not the helper call worked.
            db1 = myDbHelper!!.readableDatabase
            db2 = myDbHelper!!.writableDatabase

        } catch (sqle: Exception) {
            println("Error  $sqle")
        } finally {
            db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
        }
        // A stored size of 0 counts as unset. It gets the defaults 15 and progress 0, which fit
        // the seekbar rule size = progress + 15.
        if (sharedPreference.getInt(context, "textsizewebview") == 0) {
            sharedPreference.putInt(context, "textsizewebview", 15)
            sharedPreference.putInt(context, "seekprogresssize", 0)
        }


        val vname: TextView = findViewById<View>(R.id.vername) as TextView
        val vcode: TextView = findViewById<View>(R.id.vercode) as TextView
        val gcm: TextView = findViewById<View>(R.id.gcmm) as TextView

        vname.text = ("V.Name : " + Utils.versionname_get(context))
        vcode.text = ("V.Code : " + Utils.versioncode_get(context))


        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null)
        mPreferences = getSharedPreferences("", MODE_PRIVATE)
        val checkBox = findViewById<View>(R.id.checkBox2) as CheckBox
        val chktext = findViewById<View>(R.id.textView2) as TextView
        val chklay = findViewById<View>(R.id.checkBoxlay2) as LinearLayout
        settime = findViewById<View>(R.id.settime) as TextView


        checkBox.isChecked = sharedPreference.getBoolean(applicationContext, "dailynott")

        // The listener saves the new state and sets the change flag. Setting isChecked to the
        // value it already has does not fire the listener again.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            sharedPreference.putBoolean(
                applicationContext,
                "dailynott", isChecked
            )
            checkBox.isChecked = isChecked
            sharedPreference.putString(applicationContext, "savecheck", "changed")

        }


        // Tapping the label or the row flips the saved flag and the box. Changing isChecked fires
        // the listener above, which saves the same value again and sets "savecheck" to "changed".
        chktext.setOnClickListener {
            if (sharedPreference.getBoolean(applicationContext, "dailynott")) {
                checkBox.isChecked = false
                sharedPreference.putBoolean(applicationContext, "dailynott", false)
            } else {
                checkBox.isChecked = true
                sharedPreference.putBoolean(applicationContext, "dailynott", true)
            }

        }
        chklay.setOnClickListener {
            if (sharedPreference.getBoolean(applicationContext, "dailynott")) {
                checkBox.isChecked = false
                sharedPreference.putBoolean(applicationContext, "dailynott", false)
            } else {
                checkBox.isChecked = true
                sharedPreference.putBoolean(
                    applicationContext,
                    "dailynott", true
                )
            }

        }
        if (sharedPreference.getInt(
                applicationContext,
                "hourpref"
            ) > 12
        ) {
            am_pm = "PM"
            sharedPreference.getInt(
                applicationContext,
                "hourpref"
            )
        } else {
            am_pm = "AM"
            sharedPreference.getInt(
                applicationContext,
                "hourpref"
            )
        }
        settime!!.text = Utils.am_pm(
            sharedPreference.getInt(applicationContext, "hourpref"),
            sharedPreference.getInt(applicationContext, "minutepref")
        )
        // Example: an hour of 7 and a minute of 5 become "07" and "05", so the stored time reads
        // "07:05".
        hourrr = pad(sharedPreference.getInt(applicationContext, "hourpref"))
        minn = pad(sharedPreference.getInt(applicationContext, "minutepref"))

        // The listener stores the picked 24-hour values and updates the label. It does not
        // schedule anything; the dismiss listener does that.
        val mTimeSetListener =
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                am_pm = if (hourOfDay > 12) {
                    "PM"
                } else {
                    "AM"
                }

                minn = pad(minute)
                hourrr = pad(hourOfDay)
                sharedPreference.putInt(applicationContext, "hourpref", hourOfDay)
                sharedPreference.putInt(applicationContext, "minutepref", minute)
                settime!!.text = Utils.am_pm(hourOfDay, minute)
                sharedPreference.putString(applicationContext, "savecheck", "changed")

            }

        // The picker starts at the saved time, and the final false shows it in 12-hour mode.
        val alertDialog = TimePickerDialog(
            context, mTimeSetListener,
            sharedPreference.getInt(
                applicationContext,
                "hourpref"
            ),
            sharedPreference.getInt(
                applicationContext,
                "minutepref"
            ), false
        )
        settime!!.setOnClickListener {
            alertDialog.show()


        }

        // The dismiss listener also runs when the picker is cancelled, so the alarm is rebuilt
        // however the dialog closes. Example: saved time 07:30 and now 09:15. "09:15" sorts after
        // "07:30", so setalarm(1) schedules it for tomorrow. At 06:00 it sorts before, so the
        // alarm is set for today. An equal time also means today, at second zero of the current
        // minute.
        alertDialog.setOnDismissListener {

            cnclalarm()

            val oldtime =
                hourrr + ":" + minn

            // Time.hour runs from 0 to 23, the same scale as hourOfDay, so both strings describe a
            // 24-hour clock.
            val time = Time()
            time.setToNow()

            // zero-padded like oldtime so the string comparison orders times correctly
            val newtime = pad(time.hour) + ":" + pad(time.minute)

            if (newtime
                    .compareTo(oldtime) < 0
            ) {

                println("$newtime" + "before" + oldtime)
                setalarm(0)
            } else if (newtime
                    .compareTo(oldtime) == 0
            ) {

                println("$newtime" + "equals" + oldtime)
                setalarm(0)
            } else if (newtime.compareTo(oldtime) > 0) {

                println("$newtime" + "after" + oldtime)
                setalarm(1)
            }
        }
        tablescreated()

        val sizetext = findViewById<View>(R.id.textView3) as TextView

        chktext.typeface = tf

        val seek_sampletext = findViewById<View>(R.id.textView4) as TextView
        seek_sampletext.typeface = tf
        fontseekBar = findViewById<View>(R.id.seekBar1) as SeekBar
        val txtCaption = findViewById<View>(R.id.tvendfontsize) as TextView
        val txttt = findViewById<View>(R.id.tvendfontsize) as TextView
        // The seekbar runs from 0 to 10, which covers text sizes 15 to 25.
        val seekProgress = sharedPreference.getInt(context, "seekprogresssize")

        fontseekBar!!.progress = seekProgress
        fontseekBar!!.max = 10

        txttt.text = "" + (seekProgress + 15)

        fontseekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Both values come from the label text. Example: progress 4 gives the label "19", so
            // textsizewebview is 19 and seekprogresssize is 4.
            override fun onProgressChanged(seekBar: SeekBar, progresValue: Int, fromUser: Boolean) {
                txttt.text = "" + (progresValue + 15)
                sharedPreference.putInt(
                    this@sett,
                    "textsizewebview",
                    Integer.parseInt(txttt.text.toString())
                )
                sharedPreference.putInt(
                    this@sett,
                    "seekprogresssize",
                    Integer.parseInt(txttt.text.toString()) - 15
                )
                sharedPreference.putString(applicationContext, "savecheck", "changed")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        sizetext.typeface = tf


        ads_lay = findViewById<View>(R.id.addlay) as LinearLayout


    }

    /**
     * Builds today's date at the saved hour and minute with seconds set to zero. It moves the date
     * forward by days, stores that date and sets a one-shot RTC_WAKEUP alarm that broadcasts to
     * wordday.
     */
    fun setalarm(days: Int) {
        val context: Context = this@sett

        val _intent = Intent(context, wordday::class.java)
        // Request code 0 and the same intent are used in cnclalarm, so cancelling there finds this
        // alarm.
        val _pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context, 0, _intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager//for set alarm
        val _calendar: Calendar = Calendar.getInstance()
        _calendar.timeInMillis = (System.currentTimeMillis())
        _calendar.set(
            Calendar.HOUR_OF_DAY,
            sharedPreference.getInt(applicationContext, "hourpref")
        )
        _calendar.set(
            Calendar.MINUTE,
            sharedPreference.getInt(applicationContext, "minutepref")
        )
        _calendar.set(Calendar.SECOND, 0)

        // Adding to DATE rolls the month and year over. Example: 31 December plus 1 gives 1
        // January of the next year.
        if (days != 0) {

            _calendar.add(Calendar.DATE, days)

        }
        // Calendar.MONTH is zero-based, so one is added: March is stored as 03.
        sharedPreference.putString(
            context,
            "sett_date",
            Utils.pad("" + _calendar[Calendar.DATE]) + "/" + Utils.pad("" + (_calendar[Calendar.MONTH] + 1)) + "/" + _calendar[Calendar.YEAR]
        )

        alarmManager.set(AlarmManager.RTC_WAKEUP, _calendar.timeInMillis, _pendingIntent)
        println("Reset alarm")
    }

    /**
     * Builds a PendingIntent that matches the one from setalarm, the same component with request
     * code 0, so AlarmManager.cancel removes whatever alarm is pending for it.
     */
    fun cnclalarm() {
        val context: Context = this@sett

        val _intent = Intent(context, wordday::class.java)
        val _pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context, 0, _intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(_pendingIntent)
        println("Cancel alarm")
    }


    /**
     * IF NOT EXISTS means running this on every onCreate leaves any existing tables and rows as
     * they are.
     */
    fun tablescreated() {



        myDB!!.execSQL("CREATE TABLE IF NOT EXISTS notify (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0);")
        // The table name comes from tabopen and is placed straight into the statement.
        myDB!!.execSQL("CREATE TABLE IF NOT EXISTS $tabopen (date VACHAR,time VACHAR,checkstate integer);")
        myDB!!.execSQL("CREATE TABLE IF NOT EXISTS images (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,adid int(4),type VARCHAR,fname VARCHAR,sortno INT(4),isactive INT(4),isshow INT(4) default 0 );")

    }

    companion object {
        /**
         * Only values 0 to 9 get a leading zero. Example: 5 becomes "05" while 14 stays "14", and
         * negative values are not changed.
         */
        private fun pad(c: Int): String {

            return if (c >= 0 && c <= 9) {
                "0$c"
            } else {
                c.toString()
            }

        }
        /**
         * This is shared by all instances of the class and is assigned in each onCreate.
         */
        var mPreferences: SharedPreferences? = null
    }

}
