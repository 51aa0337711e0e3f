/*
 * Runs a kural search screen that offers a free-text search and a three-level category browse, and
 * both query through db1. Text can come from the system keyboard or from an on-screen Tamil key
 * grid handled in onClick. There, uptoflag and letchange decide whether a vowel key inserts a
 * standalone vowel or a sign joined to the last consonant, and uptofun relabels the keys to match.
 * Both searches rebuild the shared str_Id and str_kural arrays and pass them to a list adapter.
 * Filling one category spinner triggers the next, and the chain ends in searchfun1.
 */
package brinoria.thirukkural.activity

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ShareActionProvider
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList

import brinoria.thirukkural.R
import brinoria.thirukkural.adapter.adapter
import brinoria.thirukkural.dataBase.DataBaseHelper
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.CodetoTamilUtil

/**
 * The activity is its own click listener, so each custom keyboard key registered in onCreate is
 * dispatched by view id in onClick. The search, clear, done and panel views use their own lambdas
 * instead. Views are held in nullable fields that onCreate binds once and the code reads with !!,
 * so every method below assumes onCreate has already run; calling one earlier throws a
 * NullPointerException at the first unbound field.
 */
class Search_Activity : AppCompatActivity(), View.OnClickListener {
    /**
     * These are the backing lists for spinner1, spinner2 and spinner3, filled in place by
     * spinner2meth1, spinner2meth2 and spinner2meth3 in turn. A list is cleared only when its new
     * query returns rows. The same list object is then handed to a fresh ArrayAdapter, so the
     * spinner shows whatever the list holds after that query.
     */
    var pallvalues: ArrayList<String>? = null
    var iyallvalues: ArrayList<String>? = null
    var athiivalues: ArrayList<String>? = null
    /**
     * The search box is shared by the system keyboard and the custom keys. The custom keys add
     * text with append, which writes at the end of the current text. The two TextWatchers, the
     * touch listener and both search buttons all read or reset this one view.
     */
    var clearable_edit: EditText? = null
    var uptobutt: Button? = null
    var dotbut: Button? = null
    var backspacebut: Button? = null
    var spacebut: Button? = null
    var jha: Button? = null
    var sha: Button? = null
    var sa: Button? = null
    var ha: Button? = null
    var ak: Button? = null
    var ka: Button? = null
    var gna: Button? = null
    var cha: Button? = null
    var nya: Button? = null
    var ta: Button? = null
    var nnna: Button? = null
    var tha: Button? = null
    var pa: Button? = null
    var ma: Button? = null
    var ya: Button? = null
    var ra: Button? = null
    var la: Button? = null
    var va: Button? = null
    var lla: Button? = null
    var llla: Button? = null
    var rra: Button? = null
    var nna: Button? = null
    var na: Button? = null
    var a: Button? = null
    var aa: Button? = null
    var e: Button? = null
    var ee: Button? = null
    var o: Button? = null
    var oo: Button? = null
    var ye: Button? = null
    var yea: Button? = null
    var ie: Button? = null
    var oh: Button? = null
    var ohh: Button? = null
    var ow: Button? = null
    /**
     * The value is 0 while the vowel keys insert standalone vowels and 1 while they insert signs
     * joined to the consonant in letchange. Only uptofun moves it from 0 to 1, and only when
     * letchange is non-empty. Every reset path writes 0 together with an empty letchange: the
     * search buttons, the radio toggle, searchfun and uptofun itself.
     */
    var uptoflag: Int = 0
    /**
     * Set to 1 by the a, aa, e and eee keys whenever they insert a vowel sign in sign mode.
     */
    var otherflag: Int = 0
    /**
     * Holds the text last appended by a consonant key or the ak key. The vowel-sign keys compare
     * it with the Tamil consonant letters to pick the combined syllable that replaces it. It
     * starts as null, so uptofun's letchange!! throws until some key has set it; the catch in
     * uptofun then puts back the standalone labels.
     */
    var letchange: String? = null
    var myDB: SQLiteDatabase? = null
    /**
     * db1 is the handle that every query in this class uses. After onCreate it points at the
     * kural.db database opened in the finally block. db2 receives the helper's writable database
     * and is not read by the methods shown here.
     */
    var db: SQLiteDatabase? = null
    var db1: SQLiteDatabase? = null
    var db2: SQLiteDatabase? = null
    var i: Int = 0
    var keyboard: LinearLayout? = null
    var myDbHelper: DataBaseHelper? = null
    var list1: ListView? = null
    var list2: ListView? = null
    var spinner1: Spinner? = null
    var spinner2: Spinner? = null
    var spinner3: Spinner? = null
    var TextViewlay: LinearLayout? = null
    var main: RelativeLayout? = null
    var CheckedTextView1: TextView? = null
    var spinnlay1: RelativeLayout? = null
    var spinnlay2: RelativeLayout? = null
    var spinnlay3: RelativeLayout? = null
    var clearable_button_search: Button? = null
    var clearable_button_clear: Button? = null
    /**
     * These are parallel arrays rebuilt by searchfun and searchfun1 for each non-empty result.
     * Index i holds a row's kural_no and its two Bamini lines joined by a newline. They are
     * lateinit, so reading them before the first non-empty search throws
     * UninitializedPropertyAccessException. Each new search replaces both arrays together, which
     * keeps their lengths equal.
     */
    lateinit var str_Id: IntArray
    lateinit var str_kural: Array<String>
    /**
     * tf is loaded from TAMCH0BT and applied only to the txt1, txt2 and txt3 labels. tf1 is loaded
     * from baamini and draws Bamini-encoded text: in the search box while the custom Tamil
     * keyboard is on, and in every spinner row and dropdown row.
     */
    var tf: Typeface? = null
    var tf1: Typeface? = null
    var ads_lay: LinearLayout? = null
    var sharedPreference: SharedPreference = SharedPreference()
    /**
     * onCreate registers this with the activity as lifecycle owner, so it is removed when the
     * activity is destroyed. A back press only finishes the activity. An open keyboard panel,
     * category panel or result list is not closed step by step first.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true){
        override fun handleOnBackPressed() {
            finish()
        }
    }

    /**
     * Binds every view, opens the databases and fonts, wires all listeners and loads the first
     * category level. The order matters: spinner2meth1 is called near the end and needs db1, tf1
     * and pallvalues, and all three are assigned above that call. The soft-input mode is set to
     * hidden so the system keyboard does not open with the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_lay)
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        //data base code start
        myDbHelper =
            DataBaseHelper(this)
        // Asks the helper for its readable and writable databases first; any exception is only
        // printed. The finally block runs whether or not that failed and reassigns db1 from
        // openOrCreateDatabase("kural.db"). So every later query goes through that handle and not
        // the helper's readable one, and the kural table must exist in kural.db by then.
        try {
            db1 = myDbHelper!!.getReadableDatabase()
            db2 = myDbHelper!!.getWritableDatabase()
        } catch (e: Exception) {
            println("Error  $e")
        } finally {
            db1 = openOrCreateDatabase("kural.db", Context.MODE_PRIVATE, null)
        }

        // Both typefaces are loaded once here and reused by the spinner adapters, the radio toggle
        // and the result reset paths. tf1 must be set before spinner2meth1 runs, because its
        // adapters apply it as each row is drawn.
        tf = Typeface.createFromAsset(getAssets(), "Fonts/TAMCH0BT.TTF")
        tf1 = Typeface.createFromAsset(getAssets(), "Fonts/baamini.ttf")
        myDB = this@Search_Activity.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null)

        // Each findViewById result is cast straight to its widget type with as. A layout that
        // lacks one of these ids, or uses another widget class for it, makes onCreate fail at that
        // line.
        clearable_edit = findViewById<View>(R.id.clearable_edit) as EditText
        uptobutt = findViewById<View>(R.id.uptobutt) as Button
        dotbut = findViewById<View>(R.id.dotbut) as Button
        backspacebut = findViewById<View>(R.id.backspacebut) as Button
        spacebut = findViewById<View>(R.id.spacebut) as Button
        val donebut = findViewById<View>(R.id.donebut) as Button
        main = findViewById<View>(R.id.drawer_layout) as RelativeLayout
        jha = findViewById<View>(R.id.jha) as Button
        sha = findViewById<View>(R.id.sha) as Button
        sa = findViewById<View>(R.id.sa) as Button
        ha = findViewById<View>(R.id.ha) as Button
        ak = findViewById<View>(R.id.ak) as Button
        // All keys given this as listener end up in the when on view id inside onClick. Every id
        // registered here has its own branch there, so a new key needs both the registration and a
        // matching branch.
        jha!!.setOnClickListener(this)
        sha!!.setOnClickListener(this)
        sa!!.setOnClickListener(this)
        ha!!.setOnClickListener(this)
        ak!!.setOnClickListener(this)


        ka = findViewById<View>(R.id.ka) as Button
        gna = findViewById<View>(R.id.gna) as Button
        cha = findViewById<View>(R.id.cha) as Button
        nya = findViewById<View>(R.id.nya) as Button
        ta = findViewById<View>(R.id.ta) as Button
        nnna = findViewById<View>(R.id.nnna) as Button
        tha = findViewById<View>(R.id.tha) as Button
        pa = findViewById<View>(R.id.pa) as Button
        ma = findViewById<View>(R.id.ma) as Button
        ya = findViewById<View>(R.id.ya) as Button
        ra = findViewById<View>(R.id.ra) as Button
        la = findViewById<View>(R.id.la) as Button
        va = findViewById<View>(R.id.va) as Button
        lla = findViewById<View>(R.id.lla) as Button
        llla = findViewById<View>(R.id.llla) as Button
        rra = findViewById<View>(R.id.rra) as Button
        nna = findViewById<View>(R.id.nna) as Button
        na = findViewById<View>(R.id.na) as Button


        a = findViewById<View>(R.id.a) as Button
        aa = findViewById<View>(R.id.aa) as Button
        e = findViewById<View>(R.id.e) as Button
        // The ee field is bound to the id eee and ie to the id i. onClick matches on those ids,
        // not on the field names, so renaming a field does not change which branch a key reaches.
        ee = findViewById<View>(R.id.eee) as Button
        o = findViewById<View>(R.id.o) as Button
        oo = findViewById<View>(R.id.oo) as Button
        ye = findViewById<View>(R.id.ye) as Button
        yea = findViewById<View>(R.id.yea) as Button
        ie = findViewById<View>(R.id.i) as Button
        oh = findViewById<View>(R.id.oh) as Button
        ohh = findViewById<View>(R.id.ohh) as Button
        ow = findViewById<View>(R.id.ow) as Button

        uptobutt!!.setOnClickListener(this)
        dotbut!!.setOnClickListener(this)
        backspacebut!!.setOnClickListener(this)
        spacebut!!.setOnClickListener(this)

        ka!!.setOnClickListener(this)
        gna!!.setOnClickListener(this)
        cha!!.setOnClickListener(this)
        nya!!.setOnClickListener(this)
        ta!!.setOnClickListener(this)
        nnna!!.setOnClickListener(this)
        tha!!.setOnClickListener(this)
        pa!!.setOnClickListener(this)
        ma!!.setOnClickListener(this)
        ya!!.setOnClickListener(this)
        ra!!.setOnClickListener(this)
        la!!.setOnClickListener(this)
        va!!.setOnClickListener(this)
        lla!!.setOnClickListener(this)
        llla!!.setOnClickListener(this)
        rra!!.setOnClickListener(this)
        nna!!.setOnClickListener(this)
        na!!.setOnClickListener(this)

        a!!.setOnClickListener(this)
        aa!!.setOnClickListener(this)
        e!!.setOnClickListener(this)
        ee!!.setOnClickListener(this)
        o!!.setOnClickListener(this)
        oo!!.setOnClickListener(this)
        ye!!.setOnClickListener(this)
        yea!!.setOnClickListener(this)
        ie!!.setOnClickListener(this)
        oh!!.setOnClickListener(this)
        ohh!!.setOnClickListener(this)
        ow!!.setOnClickListener(this)

        ads_lay = findViewById(R.id.addlay)
        clearable_button_search = findViewById<View>(R.id.clearable_button_search) as Button
        clearable_button_clear = findViewById<View>(R.id.clearable_button_clear) as Button
        keyboard = findViewById<View>(R.id.keyboard) as LinearLayout
        val textlay = findViewById<View>(R.id.textlay) as RelativeLayout
        val downbut = findViewById<View>(R.id.downbut) as Button
        val txtsearch = findViewById<View>(R.id.txtsearch) as TextView
        TextViewlay = findViewById<View>(R.id.TextViewlay) as LinearLayout

        CheckedTextView1 = findViewById<View>(R.id.CheckedTextView1) as TextView

        val catelayy = findViewById<View>(R.id.catelayy) as RelativeLayout
        val catedownbut = findViewById<View>(R.id.catedownbut) as Button
        val txtcate = findViewById<View>(R.id.txtcate) as TextView

        spinnlay1 = findViewById<View>(R.id.spinnlay1) as RelativeLayout
        spinnlay2 = findViewById<View>(R.id.spinnlay2) as RelativeLayout
        spinnlay3 = findViewById<View>(R.id.spinnlay3) as RelativeLayout


        list1 = findViewById<View>(R.id.list1) as ListView
        list2 = findViewById<View>(R.id.list2) as ListView
        spinner1 = findViewById<View>(R.id.spinner1) as Spinner
        spinner2 = findViewById<View>(R.id.spinner2) as Spinner
        spinner3 = findViewById<View>(R.id.spinner3) as Spinner

        // These lists must exist before spinner2meth1 runs further down, because it adds to
        // pallvalues through !!. The spinner methods reuse these same instances later and never
        // replace them.
        pallvalues = ArrayList()
        iyallvalues = ArrayList()
        athiivalues = ArrayList()

        // custom font
        val txt1 = findViewById<View>(R.id.txt1) as TextView
        val txt2 = findViewById<View>(R.id.txt2) as TextView
        val txt3 = findViewById<View>(R.id.txt3) as TextView

        //keyboard hide and show concept
        val heightDiff = main!!.rootView.height - main!!.height
        val contentViewTop = window.findViewById<View>(android.R.id.content).top
        txt1.typeface = tf
        txt2.typeface = tf
        txt3.typeface = tf

        // clear and search buttons are shown only while there is text
        clearable_button_clear!!.visibility = View.GONE
        clearable_button_search!!.visibility = View.GONE
        // The watcher sees every change to the box, including setText("") from the search and
        // reset paths. So any clearing hides both buttons again, and the first typed character
        // shows them.
        clearable_edit!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    clearable_button_clear!!.visibility = View.VISIBLE
                    clearable_button_search!!.visibility = View.VISIBLE
                } else {
                    clearable_button_clear!!.visibility = View.GONE
                    clearable_button_search!!.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        // Empties the box, and the watcher above then hides the clear and search buttons. The
        // keyboard-mode state is left alone: uptoflag, letchange, the typeface and the custom
        // panel stay as they were.
        clearable_button_clear!!.setOnClickListener {
            clearable_edit!!.setText("")
            if (heightDiff <= contentViewTop) {
                hide()
            }
        }
        // Checks that the trimmed text is non-empty and longer than three characters before
        // searching; otherwise it shows the Tamil minimum-length toast. Numeric input is searched
        // without touching the keyboard mode. Any other input is searched and then switches the
        // custom Tamil keyboard off and clears the box.
        donebut.setOnClickListener {
            if (clearable_edit!!.text.trim().length != 0 && clearable_edit!!.text
                    .toString().trim().toString() != ""
            ) {
                // The length test is on the trimmed text in UTF-16 characters. "கடல்" counts as
                // four (three letters plus the pulli sign) and passes. "abc" counts three and gets
                // the toast, as does "  ab  ", which trims to two.
                if (clearable_edit!!.text.trim().length > 3) {
                    try {
                        // toInt only tests whether the text is a whole number that fits in an Int.
                        // "1234" parses and is searched directly. "12345678901" overflows, and any
                        // non-numeric text fails, so both throw NumberFormatException and take the
                        // catch path, which still searches.
                        clearable_edit!!.text.toString().toInt()
                        // Single quotes are doubled because searchfun puts this value inside
                        // quoted LIKE literals. "a'b" arrives there as "a''b", which SQLite reads
                        // as the single character ' inside the string.
                        searchfun(
                            clearable_edit!!.text.toString().trim().toString()
                                .replace("'", "''")
                        )
                    } catch (e: Exception) {
                        // This always holds here, because the outer test already required more
                        // than three characters. So the catch branch always searches and then
                        // resets.
                        if (clearable_edit!!.text.trim().length >= 4) {
                            searchfun(
                                clearable_edit!!.text.toString().trim().toString()
                                    .replace("'", "''")
                            )
                            // Resets to the system keyboard: the panel is hidden, uptoflag and
                            // letchange are cleared, the default typeface and the Tamil hint
                            // return, and the radio drawable shows off. uptofun is not called, so
                            // the vowel-key labels are not changed here.
                            keyboard!!.visibility = View.GONE
                            uptoflag = 0
                            letchange = ""
                            clearable_edit!!.typeface = null
                            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_radio_off,
                                0,
                                0,
                                0
                            )
                            clearable_edit!!.setText("")
                            clearable_edit!!.typeface = null
                            clearable_edit!!.hint = "தேடல்..."
                        }
                    }
                } else {
                    // The same Tamil minimum-length message is shown whether the box holds three
                    // or fewer characters or only whitespace.
                    toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்கு மேல் தட்டச்சு செய்யவும்\n")
                }
            } else {
                toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்கு மேல் தட்டச்சு செய்யவும்\n")
            }
        }
        // Loads the first category level now. Setting spinner1's adapter starts the cascade
        // through spinner2meth2 and spinner2meth3 to searchfun1 as each spinner reports its first
        // selection after layout.
        spinner2meth1()
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)


        //english key board and tamil key board change event
        clearable_edit!!.setOnTouchListener(View.OnTouchListener { v, event ->
            if (keyboard!!.visibility == View.VISIBLE) {
                hideDefaultKeyboard()
                true
            } else {
                showDefaultKeyboard()
                false
            }
        })
        // Toggles between the custom Tamil keyboard and the system keyboard. Turning it off clears
        // the box, resets uptoflag and letchange, and restores the default typeface and hint.
        // Turning it on shows the panel and hides the system keyboard. The radio drawable tracks
        // which keyboard is active.
        CheckedTextView1!!.setOnClickListener(View.OnClickListener {
            if (keyboard!!.visibility == View.VISIBLE) {
                keyboard!!.visibility = View.GONE
                uptoflag = 0
                letchange = ""
                clearable_edit!!.setText("")
                clearable_edit!!.typeface = null
                clearable_edit!!.hint = "தேடல்..."
                showDefaultKeyboard()
                CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_radio_off,
                    0,
                    0,
                    0
                )
            } else {
                // Only a GONE panel is opened. The shown code sets this panel only to VISIBLE or
                // GONE, so one of the two branches always runs.
                if (keyboard!!.visibility == View.GONE) {
                    keyboard!!.visibility = View.VISIBLE
                    hideDefaultKeyboard()
                    // currentFocus!! throws when no view has focus. The catch then asks the input
                    // manager to hide using the token of a new, unattached View.
                    try {
                        val inputManager = applicationContext
                            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        val v = this.currentFocus!!

                        inputManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    } catch (e: Exception) {
                        println("error  $e")
                        val inputManager = applicationContext
                            .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.hideSoftInputFromWindow(View(applicationContext).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    }

                    // From here the box draws its text with tf1, shows a Bamini-encoded hint and
                    // reports the Tamil keyboard as on. The text is cleared only on the way out,
                    // not here.
                    clearable_edit!!.typeface = tf1
                    clearable_edit!!.hint = "Njly;..."
                    CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_radio_on,
                        0,
                        0,
                        0
                    )
                }
            }
        })
        // Follows the done button's rules for blank, short and numeric text. In its non-numeric
        // branch it does not clear the box or reset the hint itself; it relies on searchfun, which
        // already does both after every search.
        clearable_button_search!!.setOnClickListener {
            this@Search_Activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            if (clearable_edit!!.text.trim().length != 0 && clearable_edit!!.text
                    .toString().trim().toString() != ""
            ) {
                if (clearable_edit!!.text.trim().length > 3) {
                    try {
                        clearable_edit!!.text.toString().toInt()
                        searchfun(
                            clearable_edit!!.text.toString().trim().toString()
                                .replace("'", "''")
                        )
                    } catch (e: Exception) {
                        if (clearable_edit!!.text.trim().length >= 4) {
                            searchfun(
                                clearable_edit!!.text.toString().trim().toString()
                                    .replace("'", "''")
                            )
                            keyboard!!.visibility = View.GONE
                            uptoflag = 0
                            letchange = ""
                            clearable_edit!!.typeface = null
                            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_radio_off,
                                0,
                                0,
                                0
                            )
                        }
                    }
                } else {
                    toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்கு மேல் தட்டச்சு செய்யவும்\n")
                }
            } else {
                toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்கு மேல் தட்டச்சு செய்யவும்\n")
            }
        }

        // layout open and close code
        textlay.setOnClickListener { texxlay() }
        downbut.setOnClickListener { texxlay() }
        txtsearch.setOnClickListener { texxlay() }

        catelayy.setOnClickListener { catelayy1() }
        catedownbut.setOnClickListener { catelayy1() }
        txtcate.setOnClickListener { catelayy1() }



        // spinner click events
        // spinner 1 code
        spinner1!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                spinner2meth2(spinner1!!.selectedItem.toString())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }

        }

        // spinner 2 code
        spinner2!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                spinner2meth3(spinner2!!.selectedItem.toString())
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
            }

        }

        // spinner 3 code
        spinner3!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            // Searches with all three current choices. spinner1 and spinner2 are read from the
            // text of their selected views and spinner3 from its selected item. With these
            // adapters both give the list string, because ArrayAdapter shows each item's toString
            // in a TextView.
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                searchfun1(
                    (spinner1!!.selectedView as TextView).text
                        .toString(), (spinner2!!.selectedView as TextView)
                        .text.toString(), spinner3!!.selectedItem.toString()
                )
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {

            }

        }
        clearable_edit!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })


    }

    /**
     * Inflates the menu and attaches the share intent to the share item's provider. The cast
     * expects android.widget.ShareActionProvider, so the menu resource has to declare that
     * provider class on the share item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu, menu)
        val shareItem = menu.findItem(R.id.share)
        val mShareActionProvider = shareItem.actionProvider as ShareActionProvider
        // Set the share intent for the share action
        mShareActionProvider.setShareIntent(defaultShareIntent)
        return super.onCreateOptionsMenu(menu)
    }


    /**
     * A new Intent is built on each read, and onCreateOptionsMenu reads it once per menu creation.
     * It carries a Tamil subject and a Tamil message for other apps to send.
     */
    private val defaultShareIntent: Intent
        get() {

            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/html"
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "திருக்குறள் ஆண்ட்ராய்டு அப்ளிகேஷனை தரவிறக்கம் செய்ய")
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "வாழ்வியலின் அனைத்து அங்கங்களையும் கூறும் திருக்குறள்களை உங்கள் மொபைலில் இலவசமாக பெற இங்கே கிளிக் செய்யுங்கள்.\nhttps://share.example/app"
            )
            return intent
        }


    /**
     * Fills spinner1 with the distinct pal_bamini values, ordered by id, and installs a new
     * adapter. catelayy1 calls it again each time the category panel is toggled, which restarts
     * the cascade from the top level.
     */
    fun spinner2meth1() {
        val c3 =
            db1!!.rawQuery("SELECT DISTINCT pal_bamini FROM kural order by id", null)
        // With no rows the clear is skipped, so pallvalues keeps what an earlier call loaded and
        // the new adapter shows those values. The do/while loop is entered only when count is not
        // 0, so moveToFirst has a row to land on.
        if (c3.count != 0) {
            pallvalues!!.clear()
            c3.moveToFirst()
            do {
                pallvalues!!.add(c3.getString(c3.getColumnIndexOrThrow("pal_bamini")))
            } while (c3.moveToNext())
        }
        // the values are Bamini encoded, so the rows use the Bamini font
        val spinnerArrayAdapter2 = object : ArrayAdapter<String>(
            this, android.R.layout.simple_spinner_item,
            pallvalues!!
        ) {
            // Both the closed spinner view and each dropdown row get tf1. Without the dropdown
            // override, the open list would draw the Bamini values in the default font.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }
        }
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner1!!.adapter = spinnerArrayAdapter2
        // The adapter holds a reference to pallvalues and not to the cursor, so closing the cursor
        // here does not empty the spinner.
        c3.close()
    }

    /**
     * Narrows to the iyal_bamini values under the given pal_bamini, passed as a bound ? argument,
     * and fills spinner2. If spinner1's choice has no rows, iyallvalues keeps its previous
     * entries.
     */
    fun spinner2meth2(spi1: String) {
        val c3 = db1!!.rawQuery(
            "SELECT DISTINCT iyal_bamini FROM kural where pal_bamini=? order by id", arrayOf(spi1)
        )
        if (c3.count != 0) {
            iyallvalues!!.clear()
            c3.moveToFirst()
            do {
                iyallvalues!!.add(c3.getString(c3.getColumnIndexOrThrow("iyal_bamini")))
            } while (c3.moveToNext())
        }
        val spinnerArrayAdapter2 = object : ArrayAdapter<String>(
            this, android.R.layout.simple_spinner_item,
            iyallvalues!!
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }
        }
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner2!!.adapter = spinnerArrayAdapter2
        c3.close()
    }

    /**
     * Narrows to the adhikarm_bamini values under the given iyal_bamini, passed as a bound
     * argument, and fills spinner3. The query filters on iyal_bamini only, not on the pal_bamini
     * chosen in spinner1.
     */
    fun spinner2meth3(spi2: String) {
        val c3 = db1!!.rawQuery(
            "SELECT DISTINCT adhikarm_bamini FROM kural where iyal_bamini=? order by id", arrayOf(spi2)
        )
        if (c3.count != 0) {
            athiivalues!!.clear()
            c3.moveToFirst()
            do {
                athiivalues!!.add(c3.getString(c3.getColumnIndexOrThrow("adhikarm_bamini")))
            } while (c3.moveToNext())
        }
        val spinnerArrayAdapter2 = object : ArrayAdapter<String>(
            this, android.R.layout.simple_spinner_item,
            athiivalues!!
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent)
                (view as TextView).typeface = tf1
                return view
            }
        }
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner3!!.adapter = spinnerArrayAdapter2
        c3.close()
    }

    /**
     * Shows a short toast centred on screen, made from the application context so it does not
     * depend on the activity window.
     */
    private fun toast(msg: String) {
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Finds rows whose text columns contain editValue and shows them in list1. It also clears the
     * box, zeroes uptoflag and letchange, and restores the default typeface and hint, whether or
     * not anything matched. Callers must have doubled any single quotes already, because the value
     * is pasted into quoted literals.
     */
    fun searchfun(editValue: String) {
        // For editValue "கடல்" the statement reads WHERE kural_bamini1 like '%கடல்%'or
        // kural_bamini2 like '%கடல்%' or ..., ending with kural_tamil1. A row matches if any one
        // of the five columns contains the text anywhere.
        val cursor = db1!!.rawQuery(
            ("SELECT * FROM kural WHERE  kural_bamini1 like '%"
                    + editValue + "%'" + "" + "or kural_bamini2 like '%"
                    + editValue + "%'" + " " + "or kural_thanglish1 like '%"
                    + editValue + "%'" + " " + "or kural_thanglish2 like '%"
                    + editValue + "%'" + " " + "or kural_tamil1 like '%"
                    + editValue + "%'"), null
        )
        if (cursor.count != 0) {
            cursor.moveToFirst()
            list1!!.visibility = View.VISIBLE
            // Both arrays are sized to the row count. For three matches, str_kural and str_Id each
            // get three slots, filled in cursor order below.
            str_kural = Array<String>(cursor.getCount(), { "" })
            str_Id = IntArray(cursor.count)
            var j: Int
            j = 0
            var i = 0
            val s = cursor.count
            // Walks the rows by position, 0 through count - 1, so index i in both arrays always
            // refers to the same row.
            while (i < s) {
                cursor.moveToPosition(i)
                j = cursor.getInt(cursor.getColumnIndexOrThrow("kural_no"))
                val str1 = cursor.getString(cursor.getColumnIndexOrThrow("kural_bamini1"))
                val str2 = cursor.getString(cursor.getColumnIndexOrThrow("kural_bamini2"))
                // trimIndent removes the blank first and last lines and the shared indent. For
                // single-line values "X" and "Y" the entry becomes "X\nY". A NULL column is
                // interpolated as the text null.
                str_kural[i] = """
                    $str1
                    $str2
                    """.trimIndent()
                str_Id[i] = j
                i++
            }


            // Gives the adapter the two arrays just built, and the list then draws them. The next
            // search assigns new arrays to the fields and sets a new adapter.
            val adap = adapter(
                this@Search_Activity,
                str_Id,
                str_kural
            )
            list1!!.adapter = adap
            // Resets the box after a hit. The TextWatcher then hides the clear and search buttons,
            // because the text is now empty.
            clearable_edit!!.setText("")
            uptoflag = 0
            letchange = ""
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
        } else {
            uptoflag = 0
            letchange = ""
            clearable_edit!!.setText("")
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
            toast("தேடியது இல்லை!")
        }
        cursor.close()
    }

    /**
     * Lists every kural in the chosen pal, iyal and adhikarm, ordered by id, in list2. All three
     * values are bound as arguments, so no quote doubling is needed here. It writes the same
     * str_Id and str_kural fields as searchfun.
     */
    fun searchfun1(spinner1sel: String, spinner2sel: String, spinner3sel: String) {
        val cursor = db1!!.rawQuery(
            ("SELECT * FROM kural where pal_bamini=?"
                    + " and iyal_bamini=?"
                    + " and adhikarm_bamini=?" + " order by id "), arrayOf(spinner1sel, spinner2sel, spinner3sel)
        )
        // With no rows only the toast appears. list2 keeps its earlier adapter and visibility.
        if (cursor.count != 0) {
            cursor.moveToFirst()
            list2!!.visibility = View.VISIBLE
            str_kural = Array<String>(cursor.getCount(), { "" })
            str_Id = IntArray(cursor.count)
            var j: Int
            j = 0
            var i = 0
            val s = cursor.count
            while (i < s) {
                cursor.moveToPosition(i)
                j = cursor.getInt(cursor.getColumnIndexOrThrow("kural_no"))
                val str1 = cursor.getString(cursor.getColumnIndexOrThrow("kural_bamini1"))
                val str2 = cursor.getString(cursor.getColumnIndexOrThrow("kural_bamini2"))
                str_kural[i] = """
                    $str1
                    $str2
                    """.trimIndent()
                str_Id[i] = j
                i++
            }


            val adap = adapter(
                this@Search_Activity,
                str_Id,
                str_kural
            )
            list2!!.adapter = adap

        } else {
            toast("தேடியது இல்லை!")
        }
        cursor.close()
    }

    /**
     * Handles every custom key. Consonant keys append a letter and record it in letchange. Vowel
     * keys append a standalone vowel in vowel mode (uptoflag 0). In sign mode they join a sign to
     * letchange and call uptofun to return to vowel mode. Space, dot and backspace edit the box
     * directly.
     */
    override fun onClick(v: View) {
        var s:String
        when (v.id) {
            // The label passes through CodetoTamilUtil.convertToTamil(0, …), and the result is
            // both appended and stored in letchange. In vowel mode uptofun then switches to sign
            // mode, as long as that result is non-empty. In sign mode the keys keep their sign
            // labels and only letchange moves to this consonant.
            R.id.jha -> {
                s = jha!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.sha -> {
                s = sha!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.sa -> {
                s = sa!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.ha -> {
                s = ha!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            // Unlike the other consonant keys, uptofun runs before letchange is updated, so the
            // toggle depends on the previously stored value. After a reset that value is empty and
            // the vowel keys stay standalone. letchange then holds this key's converted text.
            R.id.ak -> {
                if (uptoflag == 0) {
                    uptofun()
                }
                s = ak!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
            }
            // Toggles the mode by hand through uptofun. With an empty letchange nothing changes.
            // With a null letchange the catch in uptofun restores the standalone labels.
            R.id.uptobutt -> uptofun()
            R.id.dotbut -> clearable_edit!!.append(dotbut!!.text)
            // Deletes through a real key event, so the box removes the character before its cursor
            // exactly as a hardware backspace would. The sign keys use the same event to drop a
            // consonant before rewriting it.
            R.id.backspacebut -> {
                clearable_edit!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
            }
            R.id.spacebut -> clearable_edit!!.append(" ")

            R.id.ka -> {
                s = ka!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.gna -> {
                s = gna!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }

            R.id.cha -> {
                s = cha!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.nya -> {
                s = nya!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.ta -> {
                s = ta!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.nnna -> {
                s = nnna!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.tha -> {
                s = tha!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.pa -> {
                s = pa!!.text.toString()
                s = CodetoTamilUtil.convertToTamil(0,s)
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            // From here to na the label is appended as it stands, with no convertToTamil step. It
            // is stored in letchange the same way, so the sign keys compare against the label
            // text.
            R.id.ma -> {
                s = ma!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.ya -> {
                s = ya!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.ra -> {
                s = ra!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.la -> {
                s = la!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.va -> {
                s = va!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.lla -> {
                s = lla!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.llla -> {
                s = llla!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.rra -> {
                s = rra!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.nna -> {
                s = nna!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }
            R.id.na -> {
                s = na!!.text.toString()
                clearable_edit!!.append(s)
                letchange = s
                if (uptoflag == 0) {
                    uptofun()
                }
            }



            // Sign mode joins the ai sign to letchange. For each listed consonant the key deletes
            // one character and appends the combined syllable. With letchange "க" the box loses க
            // and gains கை, then uptofun sets uptoflag 0 and clears letchange. Other stored text
            // takes the fallbacks below.
            R.id.i -> {
                if (uptoflag == 0) {
                    s = ie!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        if (letchange == "க") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("கை")
                        } else if (letchange == "ங") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஙை")
                        } else if (letchange == "ச") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("சை")
                        } else if (letchange == "ஞ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஞை")
                        } else if (letchange == "ட") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("டை")
                        } else if (letchange == "ண") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ணை")
                        } else if (letchange == "த") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("தை")
                        } else if (letchange == "ந") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("நை")
                        } else if (letchange == "ப") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("பை")
                        } else if (letchange == "ம") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("மை")
                        } else if (letchange == "ய") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("யை")
                        } else if (letchange == "ர") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ரை")
                        } else if (letchange == "ல") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("லை")
                        } else if (letchange == "வ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("வை")
                        } else if (letchange == "ழ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ழை")
                        } else if (letchange == "ள") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ளை")
                        } else if (letchange == "ற") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("றை")
                        } else if (letchange == "ன") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("னை")
                        } else if (letchange == "ஜ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஜை")
                        } else if (letchange == "ஷ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஷை")
                        } else if (letchange == "ஸ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஸை")
                        } else if (letchange == "ஹ") {
                            clearable_edit!!.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                            clearable_edit!!.append("ஹை")
                        } else {
                            clearable_edit!!.append(ie!!.text.toString())
                        }
                    } else {
                        // With an empty letchange only the umai string is appended, and nothing is
                        // deleted.
                        clearable_edit!!.append(getString(R.string.umai))
                    }
                    uptofun()
                }
            }
            // In sign mode the pulli ் is appended after what precedes it, without deleting
            // anything. uptofun then returns the keys to vowel mode. otherflag is set to 1 here
            // and in the aa, e and eee branches.
            R.id.a -> {
                if (uptoflag == 0) {
                    s = a!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    otherflag = 1
                    clearable_edit!!.append("்")
                    uptofun()
                }
            }
            // In sign mode the aa, e and eee keys append their sign directly after the text in the
            // box, with no delete, then call uptofun.
            R.id.aa -> {
                if (uptoflag == 0) {
                    s = aa!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    otherflag = 1
                    clearable_edit!!.append("ா")
                    uptofun()
                }
            }
            R.id.e -> {
                if (uptoflag == 0) {
                    s = e!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    otherflag = 1
                    clearable_edit!!.append("ி")
                    uptofun()
                }
            }
            R.id.eee -> {
                if (uptoflag == 0) {
                    s = ee!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    otherflag = 1
                    clearable_edit!!.append("ீ")
                    uptofun()
                }
            }
            // Sign mode joins the u sign by deleting the consonant and appending the combined
            // syllable. There is no length check on letchange here, but == compares safely even
            // against null and falls to the else branch. That branch appends o's current label,
            // the umo string in sign mode.
            R.id.o -> {
                if (uptoflag == 0) {
                    s = o!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange == "க") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("கு")
                    } else if (letchange == "ங") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஙு")
                    } else if (letchange == "ச") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("சு")
                    } else if (letchange == "ஞ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஞு")
                    } else if (letchange == "ட") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("டு")
                    } else if (letchange == "ண") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ணு")
                    } else if (letchange == "த") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("து")
                    } else if (letchange == "ந") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("நு")
                    } else if (letchange == "ப") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("பு")
                    } else if (letchange == "ம") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("மு")
                    } else if (letchange == "ய") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("யு")
                    } else if (letchange == "ர") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ரு")
                    } else if (letchange == "ல") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("லு")
                    } else if (letchange == "வ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("வு")
                    } else if (letchange == "ழ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ழு")
                    } else if (letchange == "ள") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ளு")
                    } else if (letchange == "ற") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("று")
                    } else if (letchange == "ன") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("னு")
                    } else if (letchange == "ஜ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஜு")
                    } else if (letchange == "ஷ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஷு")
                    } else if (letchange == "ஸ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஸு")
                    } else if (letchange == "ஹ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஹு")
                    } else {
                        clearable_edit!!.append(o!!.text.toString())
                    }

                    uptofun()
                }
            }
            // Same pattern as the o key but with the long uu sign. "க" becomes "கூ". Unlisted text
            // appends oo's label, the umoo string in sign mode.
            R.id.oo -> {
                if (uptoflag == 0) {
                    s = oo!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange == "க") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("கூ")
                    } else if (letchange == "ங") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஙூ")
                    } else if (letchange == "ச") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("சூ")
                    } else if (letchange == "ஞ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஞூ")
                    } else if (letchange == "ட") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("டூ")
                    } else if (letchange == "ண") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ணூ")
                    } else if (letchange == "த") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("தூ")
                    } else if (letchange == "ந") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("நூ")
                    } else if (letchange == "ப") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("பூ")
                    } else if (letchange == "ம") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("மூ")
                    } else if (letchange == "ய") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("யூ")
                    } else if (letchange == "ர") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ரூ")
                    } else if (letchange == "ல") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("லூ")
                    } else if (letchange == "வ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("வூ")
                    } else if (letchange == "ழ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ழூ")
                    } else if (letchange == "ள") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ளூ")
                    } else if (letchange == "ற") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("றூ")
                    } else if (letchange == "ன") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("னூ")
                    } else if (letchange == "ஜ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஜூ")
                    } else if (letchange == "ஷ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஷூ")
                    } else if (letchange == "ஸ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஸூ")
                    } else if (letchange == "ஹ") {
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append("ஹூ")
                    } else {
                        clearable_edit!!.append(oo!!.text.toString())
                    }
                    uptofun()
                }
            }
            // letchange.replace(letchange, s) always gives s, because the whole non-empty string
            // is its own only match. With letchange "க", w is "க" followed by the umye string.
            // That replaces the deleted consonant, so the sign is written after the consonant.
            R.id.ye -> {
                if (uptoflag == 0) {
                    s = ye!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        val s: String
                        s = letchange + getString(R.string.umye)
                        val w = letchange!!.replace(letchange!!, s)
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append(w)
                    } else {
                        clearable_edit!!.append(getString(R.string.umye))
                    }
                    uptofun()
                }
            }
            // Same construction as ye but with the umyea string. An empty letchange appends only
            // that sign.
            R.id.yea -> {
                if (uptoflag == 0) {
                    s = yea!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        s = letchange + getString(R.string.umyea)
                        val w = letchange!!.replace(letchange!!, s)
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append(w)
                    } else {
                        clearable_edit!!.append(getString(R.string.umyea))
                    }
                    uptofun()
                }
            }
            // Builds letchange + umye + umaa, which matches the label uptofun gives this key in
            // sign mode. The consonant is deleted and the whole sequence appended. An empty
            // letchange appends the key's current label instead.
            R.id.oh -> {
                if (uptoflag == 0) {
                    s = oh!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        var s: String
                        s = letchange + getString(R.string.umye)
                        s = s + getString(R.string.umaa)
                        val w = letchange!!.replace(letchange!!, s)
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append(w)
                    } else {
                        clearable_edit!!.append(oh!!.text.toString())
                    }
                    uptofun()
                }
            }
            // Builds letchange + umyea + umaa, which matches this key's sign-mode label, then
            // deletes the consonant and appends the sequence.
            R.id.ohh -> {
                if (uptoflag == 0) {
                    s = ohh!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        var s: String
                        s = letchange + getString(R.string.umyea)
                        s = s + getString(R.string.umaa)
                        val w = letchange!!.replace(letchange!!, s)
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append(w)
                    } else {
                        clearable_edit!!.append(ohh!!.text.toString())
                    }
                    uptofun()
                }
            }
            // Builds letchange + umye followed by the literal "ள". The consonant is deleted and
            // replaced with that sequence, then uptofun returns to vowel mode.
            R.id.ow -> {
                if (uptoflag == 0) {
                    s = ow!!.text.toString()
                    clearable_edit!!.append(s)
                } else {
                    if (letchange!!.length != 0) {
                        var s: String
                        s = letchange + getString(R.string.umye)
                        s = s + "ள"
                        val w = letchange!!.replace(letchange!!, s)
                        clearable_edit!!.dispatchKeyEvent(
                            KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL
                            )
                        )
                        clearable_edit!!.append(w)
                    } else {
                        clearable_edit!!.append(ow!!.text.toString())
                    }
                    uptofun()
                }
            }


        }
    }

    // switches the vowel keys between standalone vowels and vowel signs
    fun uptofun() {
        // Flips uptoflag only when letchange is non-empty; going from 1 back to 0 also empties
        // letchange. The labels are then redrawn for the new mode. Trace: in vowel mode a
        // consonant stores "க" and this sets 1 with sign labels. A sign key appends and calls this
        // again, which sets 0, clears letchange and restores the vowel labels.
        try {
            if (letchange!!.length != 0) {
                if (uptoflag == 0) {
                    uptoflag = 1
                } else if (uptoflag == 1) {
                    uptoflag = 0
                    letchange = ""
                }
                if (uptoflag == 0) {
                    a!!.text = getString(R.string.a)
                    aa!!.text = getString(R.string.aa)
                    e!!.text = getString(R.string.e)
                    ee!!.text = getString(R.string.ee)
                    o!!.text = getString(R.string.o)
                    oo!!.text = getString(R.string.oo)
                    ye!!.text = getString(R.string.ye)
                    yea!!.text = getString(R.string.yea)
                    ie!!.text = getString(R.string.i)
                    oh!!.text = getString(R.string.oh)
                    ohh!!.text = getString(R.string.ohh)
                    ow!!.text = getString(R.string.ow)
                } else if (uptoflag == 1) {
                    // In sign mode the a key is labelled with the dot string, while onClick
                    // appends the pulli ் for it. The oh and ohh labels join two strings, the same
                    // pairs their branches append.
                    a!!.text = getString(R.string.dot)
                    aa!!.text = getString(R.string.umaa)
                    e!!.text = getString(R.string.ume)
                    ee!!.text = getString(R.string.umee)
                    o!!.text = getString(R.string.umo)
                    oo!!.text = getString(R.string.umoo)
                    ye!!.text = getString(R.string.umye)
                    yea!!.text = getString(R.string.umyea)
                    ie!!.text = getString(R.string.umai)
                    oh!!.text = getString(R.string.umye) + getString(R.string.umaa)
                    ohh!!.text = getString(R.string.umyea) + getString(R.string.umaa)
                    ow!!.text = getString(R.string.umye) + getString(R.string.llla)
                }
            }
        } catch (e: Exception) {
            // Reached when letchange is null, because letchange!! throws. The standalone labels
            // are restored but uptoflag is left as it was. this.e is needed because the catch
            // parameter e hides the Button field.
            a!!.text = getString(R.string.a)
            aa!!.text = getString(R.string.aa)
            this.e!!.text = getString(R.string.e)
            ee!!.text = getString(R.string.ee)
            o!!.text = getString(R.string.o)
            oo!!.text = getString(R.string.oo)
            ye!!.text = getString(R.string.ye)
            yea!!.text = getString(R.string.yea)
            ie!!.text = getString(R.string.i)
            oh!!.text = getString(R.string.oh)
            ohh!!.text = getString(R.string.ohh)
            ow!!.text = getString(R.string.ow)
        }
    }

    /**
     * Only changes the window's soft-input mode and does not dismiss an open keyboard itself. The
     * radio handler follows it with an explicit hideSoftInputFromWindow.
     */
    private fun hideDefaultKeyboard() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Requests the system keyboard for the search box with SHOW_IMPLICIT. The touch listener calls
     * it before the box has handled the touch.
     */
    private fun showDefaultKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(clearable_edit, InputMethodManager.SHOW_IMPLICIT)
    }


    //layout open and close
    fun catelayy1() {
        // Toggles each of the three spinner rows on its own test. When all are GONE, all open, and
        // each opening hides the text panel and custom keyboard, resets the box and hides list1.
        // When all are VISIBLE, all close. In both cases spinner2meth1 then reloads the top level,
        // and list2 is hidden.
        if (spinnlay1!!.visibility == View.GONE) {
            spinnlay1!!.visibility = View.VISIBLE
            TextViewlay!!.visibility = View.GONE
            keyboard!!.visibility = View.GONE
            clearable_edit!!.setText("")
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_radio_off,
                0,
                0,
                0
            )
            list1!!.visibility = View.GONE
        } else {
            spinnlay1!!.visibility = View.GONE
        }
        if (spinnlay2!!.visibility == View.GONE) {
            spinnlay2!!.visibility = View.VISIBLE
            TextViewlay!!.visibility = View.GONE
            keyboard!!.visibility = View.GONE
            clearable_edit!!.setText("")
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_radio_off,
                0,
                0,
                0
            )
            list1!!.visibility = View.GONE
        } else {
            spinnlay2!!.visibility = View.GONE
        }
        if (spinnlay3!!.visibility == View.GONE) {
            spinnlay3!!.visibility = View.VISIBLE
            TextViewlay!!.visibility = View.GONE
            keyboard!!.visibility = View.GONE
            clearable_edit!!.setText("")
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_radio_off,
                0,
                0,
                0
            )
            list1!!.visibility = View.GONE
        } else {
            spinnlay3!!.visibility = View.GONE
        }
        spinner2meth1()

        // list2 is hidden whether the panel opened or closed, so old category results never stay
        // under a freshly loaded spinner1.
        if (list2!!.visibility == View.VISIBLE) {
            list2!!.visibility = View.GONE
        }
    }

    fun texxlay() {
        // list1 is hidden first in both cases. Opening the text panel clears the box and closes
        // all three spinner rows and list2. Closing it hides the system keyboard, the custom
        // keyboard and the box's Tamil state.
        if (list1!!.visibility == View.VISIBLE) {
            list1!!.visibility = View.GONE
        }

        if (TextViewlay!!.visibility == View.GONE) {
            clearable_edit!!.setText("")
            TextViewlay!!.visibility = View.VISIBLE
            spinnlay1!!.visibility = View.GONE
            spinnlay2!!.visibility = View.GONE
            spinnlay3!!.visibility = View.GONE
            list2!!.visibility = View.GONE
        } else {
            // Asks the input manager to hide the keyboard using a new View's token rather than the
            // focused view's token.
            val inputManager = applicationContext
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(View(this).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            TextViewlay!!.visibility = View.GONE
            keyboard!!.visibility = View.GONE
            clearable_edit!!.setText("")
            clearable_edit!!.typeface = null
            clearable_edit!!.hint = "தேடல்..."
            CheckedTextView1!!.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_radio_off,
                0,
                0,
                0
            )
        }
    }


    // hides the soft keyboard
    private fun hide() {
        // Hides the system keyboard through the focused view's window token. When nothing has
        // focus, currentFocus!! throws and the catch tries again with a new View's token.
        try {
            val inputManager = this@Search_Activity
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val v = this@Search_Activity.currentFocus!!

            inputManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            println("error  $e")
            val inputManager = applicationContext
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(View(this).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }

    }

}
