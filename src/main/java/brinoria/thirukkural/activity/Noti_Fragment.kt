/*
 * Shows the notifications stored in the local noti_cal table as a list, newest first, and lets the
 * user open, select and delete them. setada reads the table into notifications plus the parallel
 * arrays iD and isclose, and CustomAdapter draws each row from those by position. A tap outside
 * selection mode marks the row read and opens ST_Activity. The action_refresh menu item or a long
 * press switches to selection mode, where taps toggle checkBoxState and add or strip clauses in
 * checkkVal, which deletFun turns into a WHERE clause after the user confirms. Every menu-toggling
 * path reads items through _menu, so onCreateOptionsMenu must have run first.
 */
package brinoria.thirukkural.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.google.firebase.analytics.FirebaseAnalytics

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays

import brinoria.thirukkural.R
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.ColorGenerator
import brinoria.thirukkural.supports.TextDrawable

/**
 * Selection mode lives in plain fields rather than in the ListView: chkVal shows the checkboxes,
 * chkAll marks every row selected, longVal with chkdVal records a long-press start, and checkkVal
 * carries the ids that action_delete will act on.
 */
class Noti_Fragment : AppCompatActivity() {

    /**
     * Check state per list position, kept parallel to notifications and rebuilt whenever notifications changes
     * size.
     */
    lateinit var checkBoxState: BooleanArray
    var sharedPreference: SharedPreference? = null
    var inflater: LayoutInflater? = null
    var adapter: CustomAdapter? = null
    /**
     * Two separate private database files: noti_cal is read and written through myDB, while the
     * save path in deletFun looks up and inserts into notify_saved through myDB1.
     */
    lateinit var myDB: SQLiteDatabase
    lateinit var myDB1: SQLiteDatabase
    var notifications: ArrayList<HashMap<String, Any>>? = null
    val tablenew = "noti_cal"
    /**
     * Set to 1 when the last setada found noti_cal empty and to 0 otherwise.
     */
    var flag = 0
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Position of the row that started selection by long press; it is only read while longVal is
     * true.
     */
    var chkdVal = 0
    var longVal = false
    /**
     * True while selection mode is on: getView then shows every row's checkbox, and the back key
     * leaves the mode instead of the screen.
     */
    var chkVal = false
    /**
     * True when the selection covers every row, so action_delete removes the whole table instead
     * of only the ids in checkkVal.
     */
    var chkAll = false
    var db: DataBaseHelper? = null
    /**
     * Row ids from the last non-empty setada, in list order; action_all builds its selection from
     * these rather than from notifications.
     */
    private lateinit var iD: IntArray
    /**
     * Opened flag per position, 1 once tapped; a tap writes it together with the database row, so
     * the row redraws white without a reload.
     */
    lateinit var isclose: IntArray
    lateinit var txtNoNotification: RelativeLayout
    lateinit var listView: ListView
    var adsLay: LinearLayout? = null
    // Selected ids as a chain of " or id='<id>'" clauses
    var checkkVal = ""
    lateinit var adstext: TextView
    /**
     * Supplies a color for each row's number badge.
     */
    val mColorGenerator = ColorGenerator.MATERIAL

    /**
     * The tables are created before setada runs, so its query works on a fresh install. setada
     * also needs listView and txtNoNotification, so it has to come after the findViewById calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.noti_view)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)


        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        sharedPreference = SharedPreference()
        db = DataBaseHelper(this)

        myDB = openOrCreateDatabase("myDB", MODE_PRIVATE, null)
        myDB1 = openOrCreateDatabase("myDB1", MODE_PRIVATE, null)
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);")
        myDB.execSQL("CREATE TABLE IF NOT EXISTS notify_saved (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer,title VARCHAR,message VARCHAR);")

        val toolbar = findViewById<View>(R.id.app_bar) as Toolbar
        toolbar.setTitle("அறிவிப்புகள்")
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("அறிவிப்புகள்")
        txtNoNotification = findViewById(R.id.txtNoNotification)
        listView = findViewById(R.id.listView1)
        notifications = ArrayList()
        val c2 = myDB.rawQuery("select * from $tablenew order by id desc ", null)
        c2.close()

        setada()

    }

    /**
     * Shows a yes/no dialog and acts only on yes. type 0 deletes, and any other type copies rows
     * into notify_saved. title 0 limits the action to the ids in the chain, and any other title
     * applies it to every row. id is a checkkVal chain, so substring(4) drops its leading " or ":
     * " or id='5' or id='7'" becomes "id='5' or id='7'".
     */
    private fun deletFun(id: String, title: Int, type: Int) {
        val dialog = Dialog(this, android.R.style.Theme_DeviceDefault_Dialog_MinWidth)
        dialog.setContentView(R.layout.nodate_dia)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnSet = dialog.findViewById<Button>(R.id.btnSet)
        val btnok = dialog.findViewById<Button>(R.id.btnok)
        val head_txt = dialog.findViewById<AppCompatTextView>(R.id.head_txt)
        val editText1 = dialog.findViewById<AppCompatTextView>(R.id.editText1)
        btnSet.setText("ஆம்")
        btnok.setText("இல்லை")
        head_txt.setVisibility(View.GONE)
        if (type == 0) {
            if (title == 0)
                editText1.setText("தேர்வு செய்யப்பட்ட பதிவை  நீக்க வேண்டுமா?")
            else
                editText1.setText("அனைத்து அறிவிப்புகளையும் நீக்க வேண்டுமா?")

        } else {
            if (title == 0)
                editText1.setText("தேர்வு செய்யப்பட்ட பதிவை  சேமிக்க வேண்டுமா?")
            else
                editText1.setText("அனைத்து அறிவிப்புகளையும் சேமிக்க வேண்டுமா?")
        }
        btnSet.setOnClickListener {

            sharedPreference!!.removeString(this, "imgURL" + id)
            if (type == 0) {
                try {
                    if (title == 0) {
                        System.out.println("noti_del - delete from noti_cal where " + id.substring(4))
                        // action_delete only calls this with a non-empty chain, and every chain
                        // built in this class starts with " or ", so the cut always leaves a valid
                        // OR list. A failing statement is only logged.
                        myDB.execSQL("delete from noti_cal where " + id.substring(4))
                    } else {
                        myDB.execSQL("delete from noti_cal ")
                    }
                } catch (e: SQLException) {
                    e.printStackTrace()
                }

            } else {
                var cursor: Cursor? = null
                try {
                    cursor = if (title == 0) {
                        myDB.rawQuery("select * from noti_cal where  " + id.substring(4), null)
                    } else {
                        myDB.rawQuery("select * from noti_cal", null)
                    }
                    // A source row is copied only when notify_saved has no row with the same id,
                    // so saving twice adds no duplicates. The stored title comes from the bm
                    // column, not title.
                    if (cursor.count != 0) {
                        val count = cursor.count
                        for (j in 0 until count) {
                            cursor.moveToPosition(j)
                            val cursorr = myDB1.rawQuery("select * from notify_saved where id = '" + cursor.getString(cursor.getColumnIndexOrThrow("id")) + "'", null)
                            if (cursorr.count == 0) {
                                myDB1.execSQL("INSERT INTO notify_saved(id,title,message) values (?,?,?);",
                                        arrayOf<Any?>(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                                                cursor.getString(cursor.getColumnIndexOrThrow("bm")),
                                                cursor.getString(cursor.getColumnIndexOrThrow("message"))))
                            }
                            cursorr.close()
                        }
                    }
                    cursor.close()

                } catch (e: SQLException) {
                    e.printStackTrace()
                } finally {
                    cursor!!.close()
                }
            }
            // Whatever the outcome, confirming returns the toolbar to normal mode and clears every
            // selection field.
            val delete = _menu!!.findItem(R.id.action_delete)
            val refresh = _menu!!.findItem(R.id.action_refresh)
            val no = _menu!!.findItem(R.id.action_no)
            val all = _menu!!.findItem(R.id.action_all)
            delete.isVisible = false
            no.isVisible = false
            all.isVisible = false
            refresh.isVisible = true
            supportActionBar!!.setDisplayHomeAsUpEnabled(false)
            supportActionBar!!.setDisplayShowHomeEnabled(false)
            checkkVal = ""
            chkVal = false
            longVal = false
            chkAll = false
            chkdVal = 0
            // Only a delete reloads from the table. A save keeps the list as it is and just
            // redraws it, with checkboxes hidden because chkVal is now false.
            if (type == 0)
                setada()
            else
                adapter!!.notifyDataSetChanged()
            dialog.dismiss()
        }
        btnok.setOnClickListener {
            dialog.dismiss()

        }
        dialog.show()
    }

    /**
     * Rebuilds notifications from noti_cal, newest id first. flag is set to 1 when the table is empty,
     * and action_refresh then refuses to enter selection mode.
     */
    fun setada() {
        val c = myDB.rawQuery("select * from $tablenew order by id desc ", null)
        notifications!!.clear()
        // An empty table hides the list but leaves the old adapter, iD, isclose and checkBoxState
        // as they were.
        if (c.count == 0) {
            txtNoNotification.setVisibility(View.VISIBLE)
            listView.setVisibility(View.GONE)
            flag = 1
        } else {
            flag = 0
            txtNoNotification.setVisibility(View.GONE)
            // iD and isclose run parallel to notifications, so index j is the same row in all three.
            iD = IntArray(c.count)
            isclose = IntArray(c.count)
            val count = c.count
            for (j in 0 until count) {
                c.moveToPosition(j)
                iD[j] = c.getInt(c.getColumnIndexOrThrow("id"))
                isclose[j] = c.getInt(c.getColumnIndexOrThrow("isclose"))
                val hashMap = HashMap<String, Any>()
                // Every value is stored as a string through "" +, so a NULL column appears as the
                // text "null" in the row.
                hashMap.put("idd", "" + c.getInt(c.getColumnIndexOrThrow("id")))
                hashMap.put("title", "" + c.getString(c.getColumnIndexOrThrow("title")))
                hashMap.put("isclose", "" + c.getInt(c.getColumnIndexOrThrow("isclose")))
                // msgTime holds the 12-hour form from convertTime, or an empty string when time
                // does not parse as HH:mm.
                hashMap.put("msgTime", "" + convertTime("" + c.getString(c.getColumnIndexOrThrow("time"))))
                hashMap.put("msgdate", "" + c.getString(c.getColumnIndexOrThrow("date")))
                hashMap.put("message", "" + c.getString(c.getColumnIndexOrThrow("message")))
                hashMap.put("bm", "" + c.getString(c.getColumnIndexOrThrow("bm")))
                hashMap.put("msgType", "" + c.getString(c.getColumnIndexOrThrow("type")))
                hashMap.put("ntype", "" + c.getString(c.getColumnIndexOrThrow("ntype")))
                hashMap.put("urll", "" + c.getString(c.getColumnIndexOrThrow("url")))
                hashMap.put("ismarkk", "0")

                convertTime("" + c.getString(c.getColumnIndexOrThrow("time")))

                notifications!!.add(hashMap)

            }
            // A reload starts with every row unchecked. The array is sized to notifications because
            // getView indexes it by position.
            checkBoxState = BooleanArray(notifications!!.size)
            // A new adapter is created on every reload, bound to the same notifications list
            // object.
            adapter = CustomAdapter(this, R.layout.notify_item, notifications)
            listView.adapter = adapter
        }
        c.close()
    }

    /**
     * Parses a 24-hour HH:mm string and reformats it as hh:mm with an AM/PM marker, so "14:05"
     * gives "02:05 PM", with the marker following the default locale. Unparseable input is logged
     * and gives an empty string.
     */
    fun convertTime(time: String): String {
        var sdfs = ""
        try {
            val sdf = SimpleDateFormat("HH:mm")
            val dt = sdf.parse(time)
            sdfs = SimpleDateFormat("hh:mm a").format(dt)

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return sdfs
    }


    /**
     * Logs a screen_view analytics event on every resume, named TC_Noti_list and carrying this
     * class's simple name.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "TC_Noti_list")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, javaClass.simpleName)
        mFirebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    private var _menu: Menu? = null
    /**
     * Keeps the menu in _menu. Every handler that shows or hides toolbar actions reads items
     * through it and throws if the menu has not been created yet.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        _menu = menu
        menuInflater.inflate(R.menu.toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Converts a 24-hour "HH:mm" string to a zero-padded 12-hour form with AM/PM
    fun convert_str(datee: String): String {
        // Worked cases: "13:07" gives "01:07 PM" and "00:30" gives "12:30 AM". "12:15" gives
        // "12:15 PM", because 12 drops to 0 and 0 is shown as 12. Input without a colon or with a
        // non-numeric hour throws.
        val parts = datee.split(Regex(":")).toTypedArray()
        var hour = Integer.parseInt(parts[0])
        val minute = parts[1]
        val amPm: String
        if (hour >= 12) {
            hour -= 12
            amPm = "PM"
        } else {
            amPm = "AM"
        }
        val displayHour = if (hour == 0) 12 else hour
        return (if (displayHour.toString().length == 1) "0$displayHour" else displayHour.toString()) + ":" + minute + " " + amPm
    }

    /**
     * Each branch sets the visible toolbar actions and the selection fields together. Normal mode
     * shows only action_refresh, and selection mode shows action_delete plus one of action_all or
     * action_no.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var inti: Int
        when (item.itemId) {
            R.id.action_delete -> {
                // An empty chain means nothing is selected, so delete does nothing. With chkAll
                // set the whole table is deleted, otherwise only the ids in the chain.
                if (checkkVal != "") {
                    if (chkAll) {
                        System.out.println("noti_del - " + checkkVal)
                        deletFun(checkkVal, 1, 0)
                    } else {
                        deletFun(checkkVal, 0, 0)
                    }

                }
            }
            // Enters selection mode with an empty chain. It is refused while flag is 1, so an
            // empty list cannot be put into selection mode.
            R.id.action_refresh -> {
                if (flag == 0) {
                    item.isVisible = false
                    val delete = _menu!!.findItem(R.id.action_delete)
                    val all = _menu!!.findItem(R.id.action_all)
                    val no = _menu!!.findItem(R.id.action_no)
                    delete.isVisible = true
                    all.isVisible = true
                    no.isVisible = false
                    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    supportActionBar!!.setDisplayShowHomeEnabled(true)
                    checkkVal = ""
                    chkVal = true
                    longVal = false
                    chkdVal = 0
                    checkBoxState = BooleanArray(notifications!!.size)
                    // longVal was cleared just above, so every entry takes the current chkAll
                    // value.
                    inti = 0
                    while (inti < notifications!!.size) {
                        if (longVal) {
                            checkBoxState[inti] = chkdVal == inti
                        } else {
                            checkBoxState[inti] = chkAll
                        }
                        inti++
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
            R.id.action_all -> {
                val delete = _menu!!.findItem(R.id.action_delete)
                val all = _menu!!.findItem(R.id.action_all)
                val no = _menu!!.findItem(R.id.action_no)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                delete.isVisible = true
                no.isVisible = true
                all.isVisible = false
                refresh.isVisible = false
                checkkVal = ""
                // Rebuilds the chain from every id, so iD [9, 4] gives " or id='9' or id='4'".
                for (i in iD.indices) {
                    checkkVal += " or id='" + iD[i] + "'"
                }

                chkAll = true
                chkVal = true
                longVal = false
                checkBoxState = BooleanArray(notifications!!.size)
                inti = 0
                while (inti < notifications!!.size) {
                    checkBoxState[inti] = true
                    inti++
                }
                adapter!!.notifyDataSetChanged()

            }
            // Clears every check and the chain but stays in selection mode, offering action_all
            // again.
            R.id.action_no -> {
                val delete = _menu!!.findItem(R.id.action_delete)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                val no = _menu!!.findItem(R.id.action_no)
                val all = _menu!!.findItem(R.id.action_all)
                delete.isVisible = true
                no.isVisible = false
                all.isVisible = true
                refresh.isVisible = false

                checkkVal = ""
                chkAll = false
                chkVal = true
                longVal = false
                checkBoxState = BooleanArray(notifications!!.size)
                inti = 0
                while (inti < notifications!!.size) {
                    checkBoxState[inti] = false
                    inti++
                }
                adapter!!.notifyDataSetChanged()
            }
            // The toolbar up arrow leaves selection mode and drops all checks.
            android.R.id.home -> {
                val delete = _menu!!.findItem(R.id.action_delete)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                val all = _menu!!.findItem(R.id.action_all)
                val no = _menu!!.findItem(R.id.action_no)
                delete.isVisible = false
                all.isVisible = false
                no.isVisible = false
                refresh.isVisible = true

                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                supportActionBar!!.setDisplayShowHomeEnabled(false)
                checkkVal = ""
                chkVal = false
                longVal = false
                chkdVal = 0
                chkAll = false
                checkBoxState = BooleanArray(notifications!!.size)

                adapter!!.notifyDataSetChanged()

            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Back in selection mode only leaves that mode and is consumed. Otherwise the screen closes,
     * and when the Main_Daily_Click preference is non-zero, open_Activity is started as it closes.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chkVal) {
                val delete = _menu!!.findItem(R.id.action_delete)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                val all = _menu!!.findItem(R.id.action_all)
                val no = _menu!!.findItem(R.id.action_no)
                delete.isVisible = false
                all.isVisible = false
                no.isVisible = false
                refresh.isVisible = true

                supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                supportActionBar!!.setDisplayShowHomeEnabled(false)
                checkkVal = ""
                chkVal = false
                longVal = false
                chkdVal = 0
                chkAll = false
                checkBoxState = BooleanArray(notifications!!.size)
                adapter!!.notifyDataSetChanged()
            } else {

                if (sharedPreference!!.getInt(this,"Main_Daily_Click") == 0) {
                    finish()
                    return true
                }
                val intent = Intent(this, open_Activity::class.java)
                finish()
                startActivity(intent)
                return true
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * Draws rows from the activity's notifications by position and reads checkBoxState and isclose
     * at the same index, so both arrays must have the same length as notifications.
     */
    inner class CustomAdapter(context: Context?, textViewResourceId: Int, notifications: java.util.ArrayList<HashMap<String, Any>>?) :
            ArrayAdapter<HashMap<String, Any>>(context!!, textViewResourceId, notifications!!) {

        /**
         * Holder of the most recently bound row, shared by every getView call of this adapter.
         */
        var viewHolder: ViewHolder? = null

        inner class ViewHolder {
            var textView1: TextView? = null
            var cunt: ImageView? = null
            var dateTxt: TextView? = null
            var timeTxt: TextView? = null
            var parentCrd: LinearLayout? = null
            var chbk: AppCompatCheckBox? = null
        }

        /**
         * Takes a recycled row's ViewHolder from its tag, then rebinds every field and listener,
         * because a recycled view may have shown another position.
         */
        override fun getView(position: Int, view1: View?, parent: ViewGroup): View {
            var view = view1
            if (view == null) {
                view = inflater!!.inflate(R.layout.notify_item, null)
                viewHolder = ViewHolder()

                viewHolder!!.textView1 = view!!.findViewById<View>(R.id.textView1) as TextView
                viewHolder!!.timeTxt = view.findViewById<View>(R.id.time_txt) as TextView
                viewHolder!!.cunt = view.findViewById<View>(R.id.cunt) as ImageView
                viewHolder!!.chbk = view.findViewById<View>(R.id.checkk) as AppCompatCheckBox
                viewHolder!!.parentCrd = view.findViewById<View>(R.id.parentCard) as LinearLayout
                view.setTag(viewHolder)
            } else {

                viewHolder = view.getTag() as ViewHolder
            }
            // Checkbox visibility follows the shared chkVal, so all rows enter or leave selection
            // mode together.
            if (!chkVal)
                viewHolder!!.chbk!!.visibility = View.GONE
            else
                viewHolder!!.chbk!!.visibility = View.VISIBLE

            // A new random color is taken on every bind, so a badge's color can change when the
            // row redraws. The badge text is the 1-based position.
            val color = mColorGenerator.randomColor
            val drawable = TextDrawable.builder().buildRoundRect("" + (position + 1), color, 50)
            viewHolder!!.cunt!!.setImageDrawable(drawable)
            viewHolder!!.chbk!!.isChecked = checkBoxState[position]

            viewHolder!!.textView1!!.text = ""+notifications!![position]["bm"]
            // Slashes in the stored date are shown as dashes, followed by a comma and the 12-hour
            // time from setada.
            viewHolder!!.timeTxt!!.text = ""+notifications!![position]["msgdate"].toString().replace("/","-") + ", " + notifications!![position]["msgTime"]

            viewHolder!!.chbk!!.setOnClickListener { view ->
                chkAll = false
                val delete = _menu!!.findItem(R.id.action_delete)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                val all = _menu!!.findItem(R.id.action_all)
                val no = _menu!!.findItem(R.id.action_no)
                delete.isVisible = true
                no.isVisible = false
                all.isVisible = true
                refresh.isVisible = false

                // Checking appends this row's clause, and unchecking removes it by exact text. The
                // closing quote keeps ids apart, so removing 1 from " or id='1' or id='12'" leaves
                // " or id='12'".
                if ((view as CheckBox).isChecked) {
                    checkBoxState[position] = true
                    checkkVal += " or id='" + notifications!![position]["idd"] + "'"
                } else {
                    checkBoxState[position] = false
                    checkkVal = checkkVal.replace(" or id='" + notifications!![position]["idd"] + "'", "")

                }
                // Arrays.toString yields text like "[true, false]". Only "false" contains an f, so
                // no f means every row is checked, and the menu switches to offering action_no.
                val chk = Arrays.toString(checkBoxState)
                if (!chk.contains("f")) {
                    chkAll = true
                    val delete = _menu!!.findItem(R.id.action_delete)
                    val refresh = _menu!!.findItem(R.id.action_refresh)
                    val all = _menu!!.findItem(R.id.action_all)
                    val no = _menu!!.findItem(R.id.action_no)
                    delete.isVisible = true
                    no.isVisible = true
                    all.isVisible = false
                    refresh.isVisible = false
                }
            }

            // isclose 1 (opened) draws white, and any other value draws the teal tint shown for
            // rows not yet opened.
            if (isclose[position] == 1)
                viewHolder!!.parentCrd!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
            else
                viewHolder!!.parentCrd!!.setBackgroundColor(Color.parseColor("#B2DFDB"))
            
             view!!.setOnClickListener {
                 chkAll = false

                 // Checkbox visibility serves as the selection-mode test here. If it is visible,
                 // the tap toggles this row's check the same way the checkbox does. If it is
                 // hidden, the tap opens the notification.
                 if (viewHolder!!.chbk!!.visibility == View.VISIBLE) {

                     val delete = _menu!!.findItem(R.id.action_delete)
                     val refresh = _menu!!.findItem(R.id.action_refresh)
                     val all = _menu!!.findItem(R.id.action_all)
                     val no = _menu!!.findItem(R.id.action_no)
                     delete.isVisible = true
                     no.isVisible = false
                     all.isVisible = true
                     refresh.isVisible = false

                     val checkBox = it.findViewById<View>(R.id.checkk) as AppCompatCheckBox
                     if (!checkBox.isChecked) {
                         checkBox.isChecked = true
                         checkBoxState[position] = true
                         checkkVal += " or id='" + notifications!![position]["idd"] + "'"
                     } else {
                         checkBox.isChecked = false
                         checkBoxState[position] = false
                         checkkVal = checkkVal.replace(" or id='" + notifications!![position]["idd"] + "'", "")
                     }
                 } else {
                     // Marks the row opened both in memory and in noti_cal before starting
                     // ST_Activity, so the background turns white at once and stays white after a
                     // reload.
                     val id = Integer.parseInt(notifications!![position]["idd"].toString())
                     isclose[position] = 1
                     myDB.execSQL("update $tablenew set isclose='1' where id='" + notifications!![position]["idd"] + "'")
                     adapter!!.notifyDataSetChanged()
                     sharedPreference!!.putInt(this@Noti_Fragment,"NOTI_EXIT_INS_SHOWN", 0)
                     sharedPreference!!.putString(this@Noti_Fragment,"fess_title", "மாதிரி அறிவிப்புகள்")
                     // Both branches start ST_Activity with the same extras: message, bm as title,
                     // the numeric id, Noti_add 0 and type NOTI.
                     if (notifications!![position]["message"].toString().take(4).contains("http")) {
                         val i = Intent(this@Noti_Fragment, ST_Activity::class.java)
                         i.putExtra("message", notifications!![position]["message"] as String?)
                         i.putExtra("title", notifications!![position]["bm"] as String?)
                         i.putExtra("idd", id)
                         i.putExtra("Noti_add", 0)
                         i.putExtra("type", "NOTI")
                         startActivity(i)
                     } else {
                         val i = Intent(this@Noti_Fragment, ST_Activity::class.java)
                         i.putExtra("message", notifications!![position]["message"] as String?)
                         i.putExtra("title", notifications!![position]["bm"] as String?)
                         i.putExtra("idd", id)
                         i.putExtra("Noti_add", 0)
                         i.putExtra("type", "NOTI")
                         startActivity(i)
                     }
                 }
                 val chk = Arrays.toString(checkBoxState)
                 if (!chk.contains("f")) {
                     chkAll = true
                     val delete = _menu!!.findItem(R.id.action_delete)
                     val refresh = _menu!!.findItem(R.id.action_refresh)
                     val all = _menu!!.findItem(R.id.action_all)
                     val no = _menu!!.findItem(R.id.action_no)
                     delete.isVisible = true
                     no.isVisible = true
                     all.isVisible = false
                     refresh.isVisible = false
                 }

            }

            // A long press enters selection mode with only this row selected, replacing any
            // earlier selection in checkkVal. It consumes the press, so no tap follows on release.
            view.setOnLongClickListener{

                val delete = _menu!!.findItem(R.id.action_delete)
                val refresh = _menu!!.findItem(R.id.action_refresh)
                val all = _menu!!.findItem(R.id.action_all)
                val no = _menu!!.findItem(R.id.action_no)
                delete.isVisible = true
                all.isVisible = true
                refresh.isVisible = false
                no.isVisible = false
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                checkkVal = " or id='" + notifications!![position]["idd"].toString() + "'"

                System.out.println("noti_del - $checkkVal")
                chkVal = true
                longVal = true
                chkAll = false
                chkdVal = position
                checkBoxState[position] = true
                if (chkVal) {
                    // Rebuilt so that only chkdVal is checked, so a long press on position 2 of 4
                    // rows gives [false, false, true, false].
                    checkBoxState = BooleanArray(notifications!!.size)
                    for (inti in 0 until notifications!!.size) {
                        if (longVal) {
                            checkBoxState[inti] = chkdVal == inti
                        } else {
                            checkBoxState[inti] = chkAll
                        }
                    }
                } else {
                    checkBoxState = BooleanArray(notifications!!.size)
                }
                adapter!!.notifyDataSetChanged()
                true
            }

            return view
        }
    }

}
