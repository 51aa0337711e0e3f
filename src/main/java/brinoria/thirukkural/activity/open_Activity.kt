/*
 * Runs as a launch screen that, once per app version, puts the bundled kural database in place
 * while keeping the user's favourites, then opens MainActivity. onCreate creates the local
 * notification and reminder tables and schedules a first daily alarm. It then checks a per-version
 * preference; while that preference is unset, Backgroundtask reads favourite ids from the old
 * kural.db through fav_get, runs TestAdapter's database setup on the main thread, and then lets
 * update_fav mark those ids again. Either way MainActivity starts after a two second delay. State
 * passes between these steps through kural_id, favFound and SharedPreference keys such as dbmove.
 */
package brinoria.thirukkural.activity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.StrictMode

import androidx.appcompat.app.AppCompatActivity

import java.io.IOException
import java.sql.SQLException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.StringTokenizer

import brinoria.thirukkural.R
import brinoria.thirukkural.broadcastReceiver.wordday
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.TestAdapter
import brinoria.thirukkural.supports.Utils

class open_Activity : AppCompatActivity() {
    /**
     * Ids of rows whose isfav was '1' before the database setup; filled by fav_get and read by
     * update_fav.
     */
    var kural_id = ArrayList<String>()
    var db1: SQLiteDatabase? = null
    var myDB: SQLiteDatabase? = null
    /**
     * Only ever set to 1 by fav_get, never reset, so one found favourite keeps update_fav enabled
     * in beginYourTask.
     */
    var favFound = 0
    var vercode = 0
    var vercodenew = 0
    var myDbHelper: DataBaseHelper? = null
    var progressStatus = 0
    /**
     * Built in the constructor, which Android runs on the main thread, so this handler posts to
     * the UI thread.
     */
    private val myHandler: Handler
    var vername: String = ""

    init {
        myHandler = Handler(Looper.myLooper()!!)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.open_lay)
        // permitAll lets the database work below run on the main thread without StrictMode
        // complaints.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())

        myDbHelper = DataBaseHelper(this)
        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null)
        mPreferences = getSharedPreferences("", MODE_PRIVATE)
        // Both statements use IF NOT EXISTS, so calling this on every launch keeps existing rows.
        tablescreated()
        firstimealam()
        // The key includes the version code and is written only after Backgroundtask's final
        // message, so each new version repeats the migration until it completes once.
        if (sharedPreference.getInt(applicationContext, "db_move" + Utils.versioncode_get(this)) == 0) {
            Backgroundtask()
            db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
            // The same delayed hop to MainActivity runs in both branches; back is ignored
            // meanwhile because onBackPressed is empty.
            Handler(Looper.myLooper()!!).postDelayed({
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 2000)
        } else {
            db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
            Handler(Looper.myLooper()!!).postDelayed({
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 2000)
        }
        println("value  " + sharedPreference.getInt(applicationContext, "dbmove"))
    }

    /**
     * Wraps DataBaseHelper setup: a failed create is rethrown as an Error that ends the app, while
     * a failed open is only logged and the calls continue.
     */
    fun dataprogress() {
        try {
            myDbHelper!!.createDataBase()
        } catch (ioe: IOException) {
            println("value  6 " + ioe)
            throw Error("Unable to create database")
        }

        try {
            myDbHelper!!.openDataBase()
        } catch (e: SQLException) {
            println("value  6 " + e)
            e.printStackTrace()
        }

        myDbHelper!!.getReadableDatabase()
        myDbHelper!!.getWritableDatabase()
    }

    /**
     * Counts myProgress up to 100 on a worker thread with a 15 ms sleep per step, so it waits
     * about 1.5 s before posting the database steps to the main thread.
     */
    fun beginYourTask() {
        myProgress = 0
        try {
            vername = packageManager.getPackageInfo(packageName, 0).versionName
            vercode = packageManager.getPackageInfo(packageName, 0).versionCode
            vercodenew = vercode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        Thread(object : Runnable {
            override fun run() {
                // progressStatus takes the value returned by ++myProgress; starting from
                // myProgress 0 the loop runs 100 times.
                while (progressStatus < 100) {
                    progressStatus = performTask()
                }
                // fav_get has to run before copyDataBase replaces the file, otherwise the old
                // favourites would be lost.
                myHandler.post {
                    fav_get()
                    // Copies when no version was recorded, or when the installed version code is
                    // greater than the recorded one; for example, a recorded 5 with vercode 6
                    // copies, while 6 and 6 only reopens.
                    if (sharedPreference.getInt(applicationContext, "dbmove") == 0) {
                        try {
                            myDbHelper!!.copyDataBase()
                        } catch (ioe: IOException) {
                            ioe.printStackTrace()
                        }
                        dataprogress()
                        sharedPreference.putInt(applicationContext, "dbmove", vercodenew)
                    } else if (vercodenew > sharedPreference.getInt(applicationContext, "dbmove")) {
                        try {
                            myDbHelper!!.copyDataBase()
                        } catch (ioe: IOException) {
                            ioe.printStackTrace()
                        }
                        dataprogress()
                        sharedPreference.putInt(applicationContext, "dbmove", vercodenew)
                    } else {
                        dataprogress()
                    }
                }
                // Posted after the first block on the same handler, so update_fav sees the copied
                // database and the kural_id filled above.
                myHandler.post {
                    if (favFound != 0) {
                        println("value 3 " + favFound)
                        update_fav()
                    }
                    sharedPreference.putInt(this@open_Activity, "DB_MOVE_YES", 1)
                    val mainIntent = Intent(this@open_Activity, MainActivity::class.java)
                    finish()
                    startActivity(mainIntent)
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    // Both counters are reset because myProgress lives in the companion and would
                    // otherwise start the next run at 100.
                    progressStatus = 0
                    myProgress = 0
                }
            }

            private fun performTask(): Int {
                try {
                    Thread.sleep(15)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                return ++myProgress
            }
        }).start()
    }

    fun tablescreated() {
        // Created in the separate myDB database, not kural.db, so a database replacement leaves
        // these tables untouched.
        myDB!!.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);")
        myDB!!.execSQL("CREATE TABLE IF NOT EXISTS remaindtable (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,name VACHAR,rollno VACHAR,regno VACHAR,totbal VACHAR,tilbal VACHAR,retype VACHAR,remarks VACHAR,redate VACHAR,retime VACHAR, date VACHAR,time VACHAR,remainded integer default 0,ischeck integer default 0,isdel integer default 0);")
    }

    /**
     * Runs only while isfirstwordday is 0 and sets it to 1 at the end, so the first alarm is
     * scheduled just once per install.
     */
    fun firstimealam() {
        if (sharedPreference.getInt(applicationContext, "isfirstwordday") == 0) {
            sharedPreference.putInt(applicationContext, "hourpref", 8)
            val intent = Intent(this@open_Activity, wordday::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                this@open_Activity,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            val alarmManager =
                getSystemService(ALARM_SERVICE) as AlarmManager
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // The time is set to hourpref (just set to 8) and minutepref on today's date, then
            // moved one day ahead, so the first alarm fires tomorrow at that time.
            calendar[Calendar.HOUR_OF_DAY] = sharedPreference.getInt(applicationContext, "hourpref")
            calendar[Calendar.MINUTE] = sharedPreference.getInt(applicationContext, "minutepref")
            calendar[Calendar.SECOND] = 0
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            sharedPreference.putString(
                this@open_Activity,
                "sett_date",
                Utils.pad("" + calendar[Calendar.DATE]) + "/" + Utils.pad("" + (calendar[Calendar.MONTH] + 1)) + "/" + calendar[Calendar.YEAR]
            )
            // A single one-shot RTC_WAKEUP alarm; any repeat has to be scheduled by the wordday
            // receiver.
            alarmManager[AlarmManager.RTC_WAKEUP, calendar.timeInMillis] = pendingIntent
            sharedPreference.putInt(applicationContext, "isfirstwordday", 1)
        }
    }

    fun fav_get() {
        println("check  6")
        db1 = myDbHelper!!.getReadableDatabase()
        println("check  " + db1!!.path)
        // Only on API 28+ is a failed query caught. Then favFound stays unchanged and no favourites
        // are restored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val c = db1!!.rawQuery("SELECT * FROM kural where isfav = '1'", null)
                println("value 2 " + c.count)
                // favFound = 1 tells the later step that there are favourites to write back.
                if (c.count != 0) {
                    favFound = 1
                    kural_id = ArrayList()
                    var i = 0
                    val len = c.count
                    while (i < len) {
                        c.moveToPosition(i)
                        kural_id.add(c.getString(c.getColumnIndexOrThrow("id")))
                        i++
                    }
                    println("value 2 " + kural_id.size)
                }
                c.close()
            } catch (e: Exception) {
                println("value 4 " + e)
            }
        } else {
            val c = db1!!.rawQuery("SELECT * FROM kural where isfav = '1'", null)
            println("value 2 " + c.count)
            if (c.count != 0) {
                favFound = 1
                kural_id = ArrayList()
                var i = 0
                val len = c.count
                while (i < len) {
                    c.moveToPosition(i)
                    kural_id.add(c.getString(c.getColumnIndexOrThrow("id")))
                    i++
                }
                println("value 2 " + kural_id.size)
            }
            c.close()
        }
    }

    /**
     * Each stored id is written back one statement at a time, matched against the kural_no column.
     */
    fun update_fav() {
        if (kural_id.size > 0) {
            for (i in kural_id.indices) {
                myDbHelper!!.executeSql("UPDATE kural SET isfav='1' WHERE kural_no='" + kural_id[i] + "';")
            }
        }
    }

    fun Backgroundtask() {
        // dbmove is nonzero only after an earlier migration, so a fresh install has no old
        // favourites to read.
        if (sharedPreference.getInt(applicationContext, "dbmove") != 0) {
            db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
            println("check  5")
            fav_get()
            // Closed so that update_fav reopens kural.db after the copy, not the replaced file.
            myDbHelper!!.close()
        }
        // Records the current version before the setup finishes, which tells beginYourTask's
        // version check that this version is already in place.
        sharedPreference.putInt(applicationContext, "dbmove", Utils.versioncode_get(this))

        println("check  1")
        val mProgress = Utils.mProgress(
            this,
            "\nஏற்றுதல் நடக்கிறது. காத்திருக்கவும் ...",
            false
        )!!
        mProgress.show()
        // Bound to the main looper, so handleMessage already runs on the UI thread.
        val myHandler: Handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                runOnUiThread {
                    update_fav()
                    sharedPreference.putInt(
                        applicationContext,
                        "db_move" + Utils.versioncode_get(this@open_Activity),
                        Utils.versioncode_get(this@open_Activity)
                    )
                    Utils.mProgress!!.dismiss()
                    println("check  3")
                }
            }
        }
        object : Thread() {
            override fun run() {
                // Posted to the main queue before the message sent below, and the main looper
                // handles them in order, so the database setup finishes before update_fav runs.
                runOnUiThread {
                    val mDbHelper = TestAdapter(this@open_Activity)
                    mDbHelper.createDatabase()
                    mDbHelper.open()
                    mDbHelper.close()
                    println("check  2")
                    sharedPreference.putInt(
                        applicationContext,
                        "DB_MOVE",
                        Utils.versioncode_get(this@open_Activity)
                    )
                    sharedPreference.putInt(applicationContext, "DB_MOVE_YES", 1)
                }
                // The empty message is the only signal that triggers update_fav, the per-version
                // flag and closing the progress dialog.
                myHandler.sendEmptyMessage(0)
            }
        }.start()
    }

    override fun onBackPressed() {
    }

    companion object {
        /**
         * Shared across all instances through the companion, as are myProgress and
         * sharedPreference.
         */
        var mPreferences: SharedPreferences? = null
        private var myProgress = 0
        val sharedPreference = SharedPreference()

        /**
         * Returns true when no clr_chace date is stored, or when the stored date is at least one
         * month in the past.
         */
        fun clr_chace(context: Context?): Boolean {

            //Get only date without time
            val currentDateTimeInMillis = Calendar.getInstance().timeInMillis
            val dateFormat = SimpleDateFormat("dd/M/yyyy")
            val outputDateStr = dateFormat.format(Date(currentDateTimeInMillis))
            val tokenizer = StringTokenizer(outputDateStr, "/")
            val day = tokenizer.nextToken().toInt()
            val month = tokenizer.nextToken().toInt()
            val year = tokenizer.nextToken().toInt()
            // Builds the date one month back by lowering the month number; for example, day 15
            // month 3 becomes 15/2. In January the month becomes 0, which the default lenient
            // parse rolls into December of the year before.
            val current = day.toString() + "/" + (month - 1) + "/" + year

            var strd1: Date? = null
            var strd: Date? = null

            try {
                strd1 = dateFormat.parse(current)
                if (sharedPreference.getString(context!!, "clr_chace") != "") strd =
                    dateFormat.parse(sharedPreference.getString(context, "clr_chace")) else strd =
                    dateFormat.parse(current)
            } catch (e: ParseException) {
                e.printStackTrace()
                println("clr_chace : error")
            }

            if (sharedPreference.getString(context!!, "clr_chace") == "") {
                println("clr_chace : true")
                return true
            } else if (strd1!!.compareTo(strd!!) >= 0) {
                println("clr_chace : true")
                return true
            } else {
                return false
            }
        }
    }
}
