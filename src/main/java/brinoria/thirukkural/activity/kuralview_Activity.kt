/*
 * Drives the reading screen from kural.db and the shared preferences. onCreate opens the database,
 * applies the chosen text size, lets a notification's number replace pref kuralnum, then picks a
 * starting kural and calls show. show loads one row, fills the views, sets the kuralnum field and
 * preference, and enables previous and next by asking step whether a neighbour exists. Favourite
 * and share act only while that field is non-zero, and favourite writes isfav into the same table
 * the favourites list reads.
 */
package brinoria.thirukkural.activity

import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import brinoria.thirukkural.R
import brinoria.thirukkural.sharedPreference.SharedPreference
import brinoria.thirukkural.supports.CodetoTamilUtil
import brinoria.thirukkural.supports.Utils

/**
 * Reading screen: shows the kural whose number is in pref "kuralnum", with its place in the book,
 * its two lines, the transliteration and the explanations. Previous and next move to the nearest
 * kural present in kural.db and store "kuralnum", so "continue reading" starts there next time.
 */
class kuralview_Activity : AppCompatActivity() {

    var db1: SQLiteDatabase? = null
    val sharedPreference: SharedPreference = SharedPreference()
    var tf1: Typeface? = null

    // Number of the kural on screen, 0 while none is shown
    var kuralnum = 0
    /**
     * Mirrors the isfav column of the kural on screen; show sets it from the row and the favourite
     * button flips it.
     */
    var isfav = false
    /**
     * Title and body handed to the share dialog, both filled by show from the kural on screen.
     */
    var share_title = ""
    var share_content = ""

    var tv_kural_no: TextView? = null
    var tv_pal: TextView? = null
    var tv_iyal: TextView? = null
    var tv_adhi: TextView? = null
    var tv_kural1: TextView? = null
    var tv_kural2: TextView? = null
    var tv_thang: TextView? = null
    var tv_exptit: TextView? = null
    var tv_exp: TextView? = null
    var tv_exptit1: TextView? = null
    var tv_exp1: TextView? = null
    var tv_exptit2: TextView? = null
    var tv_exp2: TextView? = null
    var prevbut: Button? = null
    var nextbut: Button? = null
    var favbut: Button? = null
    var sharebut: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kuralview_lay)

        val toolbar = findViewById<Toolbar>(R.id.app_bar)
        toolbar.title = "திருக்குறள்"
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        db1 = openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
        tf1 = Typeface.createFromAsset(assets, "Fonts/baamini.ttf")

        tv_kural_no = findViewById(R.id.kural_no)
        tv_pal = findViewById(R.id.pal_txt)
        tv_iyal = findViewById(R.id.iyal_txt)
        tv_adhi = findViewById(R.id.adhi_txt)
        tv_kural1 = findViewById(R.id.txt1)
        tv_kural2 = findViewById(R.id.txt2)
        tv_thang = findViewById(R.id.thang_txt)
        tv_exptit = findViewById(R.id.tamkuralexptit)
        tv_exp = findViewById(R.id.tamkuralexp)
        tv_exptit1 = findViewById(R.id.tamkuralexptit1)
        tv_exp1 = findViewById(R.id.tamkuralexp1)
        tv_exptit2 = findViewById(R.id.tamkuralexptit2)
        tv_exp2 = findViewById(R.id.tamkuralexp2)
        prevbut = findViewById(R.id.prevbut)
        nextbut = findViewById(R.id.nextbut)
        favbut = findViewById(R.id.favbut)
        sharebut = findViewById(R.id.sharebut)

        // The kural lines and the Mu.Va. explanation are Bamini-encoded columns.
        tv_kural1!!.typeface = tf1
        tv_kural2!!.typeface = tf1
        tv_exp!!.typeface = tf1

        // Size chosen in settings (15 to 25). 0 means settings was never opened.
        var size = sharedPreference.getInt(this, "textsizewebview")
        // Any non-zero stored value is used unchanged, with no range check here.
        if (size == 0) {
            size = 15
        }
        for (tv in arrayOf(tv_kural_no, tv_pal, tv_iyal, tv_adhi, tv_kural1, tv_kural2, tv_thang,
                tv_exptit, tv_exp, tv_exptit1, tv_exp1, tv_exptit2, tv_exp2)) {
            // Every view, labels and explanation titles included, gets the same sp size, so the
            // whole screen scales together.
            tv!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
        }

        // The daily notification passes the kural number as an Int "message".
        if (intent.hasExtra("message")) {
            val n = intent.getIntExtra("message", 0)
            // A number outside 1 to 1330, or a missing Int extra, which reads 0, leaves the stored
            // kuralnum alone, so the screen opens where reading last stopped.
            if (n in 1..1330) {
                sharedPreference.putInt(this, "kuralnum", n)
            }
        }

        // step gives 0 at either end of the table and the click is then ignored; show has already
        // disabled the button in that case.
        prevbut!!.setOnClickListener {
            val n = step(kuralnum, false)
            if (n != 0) {
                show(n)
            }
        }
        nextbut!!.setOnClickListener {
            val n = step(kuralnum, true)
            if (n != 0) {
                show(n)
            }
        }
        favbut!!.setOnClickListener {
            if (kuralnum != 0) {
                // The flag is flipped before the UPDATE, so the stored text is the new state: '1'
                // when just added, '0' when removed.
                isfav = !isfav
                db1!!.execSQL("UPDATE kural SET isfav=? WHERE kural_no=?",
                        arrayOf<Any>(if (isfav) "1" else "0", kuralnum))
                setfav()
                if (isfav) {
                    Utils.toast_center(this, "விருப்பப் பட்டியலில் சேர்க்கப்பட்டது")
                } else {
                    Utils.toast_center(this, "விருப்பப் பட்டியலிலிருந்து நீக்கப்பட்டது")
                }
            }
        }
        sharebut!!.setOnClickListener {
            if (kuralnum != 0) {
                ShareApp.shareDialog(this, share_title, share_content)
            }
        }

        // An unset preference reads 0, and it and any out-of-range value fall back to kural 1.
        var n = sharedPreference.getInt(this, "kuralnum")
        if (n !in 1..1330) {
            n = 1
        }
        // The bundled database holds only some kurals: a number that is not there shows the
        // nearest one after it, or else the nearest one before it.
        if (!exists(n)) {
            val wanted = n
            // step(wanted - 1, true) asks for kural_no above wanted - 1: with rows 3 and 10 and
            // wanted 7 it gives 10. Only when nothing lies above does step(wanted + 1, false) look
            // below; with only row 3 it gives 3.
            n = step(wanted - 1, true)
            if (n == 0) {
                n = step(wanted + 1, false)
            }
        }
        // n is 0 only when the table has no kural from 1 to 1330; the screen then stays empty,
        // both arrows are off and kuralnum stays 0.
        if (n != 0) {
            show(n)
        } else {
            prevbut!!.isEnabled = false
            nextbut!!.isEnabled = false
        }
    }

    /**
     * True when kural.db has at least one row with this kural_no.
     */
    fun exists(n: Int): Boolean {
        val c = db1!!.rawQuery("SELECT kural_no FROM kural WHERE kural_no=?", arrayOf("" + n))
        val found = c.count != 0
        c.close()
        return found
    }

    /**
     * The nearest kural number after n (up) or before n (down) that is in the table, within 1 to
     * 1330, or 0 when there is none.
     */
    fun step(n: Int, up: Boolean): Int {
        // Both queries stay within 1 to 1330, and the sort with LIMIT 1 takes the closest row:
        // ascending for up, descending for down. With rows 1, 2 and 5, step(2, true) gives 5,
        // step(2, false) gives 1 and step(1, false) gives 0.
        val c = if (up) {
            db1!!.rawQuery("SELECT kural_no FROM kural WHERE kural_no>? AND kural_no<=1330 ORDER BY kural_no LIMIT 1", arrayOf("" + n))
        } else {
            db1!!.rawQuery("SELECT kural_no FROM kural WHERE kural_no<? AND kural_no>=1 ORDER BY kural_no DESC LIMIT 1", arrayOf("" + n))
        }
        var result = 0
        // An empty cursor leaves result at 0, the no-neighbour value each caller checks; kural
        // numbers start at 1, so 0 cannot be a real one.
        if (c.moveToFirst()) {
            result = c.getInt(0)
        }
        c.close()
        return result
    }

    fun show(n: Int) {
        val c = db1!!.rawQuery("SELECT * FROM kural WHERE kural_no=?", arrayOf("" + n))
        // A missing row returns before anything changes, so the screen and kuralnum keep showing
        // the previous kural.
        if (!c.moveToFirst()) {
            c.close()
            return
        }
        // Set only once the row is found, so after a successful show kuralnum names a kural
        // present in the table.
        kuralnum = n
        sharedPreference.putInt(this, "kuralnum", n)

        val pal = c.getString(c.getColumnIndexOrThrow("pal_tamil"))
        val iyal = c.getString(c.getColumnIndexOrThrow("iyal_tamil"))
        val adhi = c.getString(c.getColumnIndexOrThrow("adhikarm_tamil"))
        val adhi_no = c.getString(c.getColumnIndexOrThrow("adhikarm_no"))
        // kural_tamil1 holds the first line only; both lines are shared, in Unicode.
        val kural_tamil = CodetoTamilUtil.convertToTamil(0, c.getString(c.getColumnIndexOrThrow("kural_bamini1"))) + "\n" +
                CodetoTamilUtil.convertToTamil(0, c.getString(c.getColumnIndexOrThrow("kural_bamini2")))

        supportActionBar!!.title = "குறள் $n"
        tv_kural_no!!.text = "குறள் எண் : $n"
        tv_pal!!.text = "பால் : $pal"
        tv_iyal!!.text = "இயல் : $iyal"
        tv_adhi!!.text = "அதிகாரம் $adhi_no : $adhi"
        // The two lines are shown raw in Bamini and rely on the font set in onCreate; only the
        // shared copy is converted.
        tv_kural1!!.text = c.getString(c.getColumnIndexOrThrow("kural_bamini1"))
        tv_kural2!!.text = c.getString(c.getColumnIndexOrThrow("kural_bamini2"))
        tv_thang!!.text = c.getString(c.getColumnIndexOrThrow("kural_thanglish1")) + "\n" +
                c.getString(c.getColumnIndexOrThrow("kural_thanglish2"))
        tv_exp!!.text = c.getString(c.getColumnIndexOrThrow("kuralvilakam_tamil"))
        // Any value but the text '1' counts as not a favourite.
        isfav = "1" == c.getString(c.getColumnIndexOrThrow("isfav"))
        c.close()

        share_title = "குறள் எண் : $n\nஅதிகாரம் : $adhi"
        // share_content holds the Unicode form of both lines built above; share_title carries the
        // number and chapter.
        share_content = "" + kural_tamil

        // The other two explanations are optional; without an otherdesc row they are hidden.
        val d = db1!!.rawQuery("SELECT * FROM otherdesc WHERE Kural_no=?", arrayOf("" + n))
        // Only the first otherdesc row for this number is used, and both extra explanations with
        // their titles are shown or hidden together.
        if (d.moveToFirst()) {
            tv_exp1!!.text = d.getString(d.getColumnIndexOrThrow("desc1"))
            tv_exp2!!.text = d.getString(d.getColumnIndexOrThrow("desc2"))
            tv_exptit1!!.visibility = View.VISIBLE
            tv_exp1!!.visibility = View.VISIBLE
            tv_exptit2!!.visibility = View.VISIBLE
            tv_exp2!!.visibility = View.VISIBLE
        } else {
            tv_exptit1!!.visibility = View.GONE
            tv_exp1!!.visibility = View.GONE
            tv_exptit2!!.visibility = View.GONE
            tv_exp2!!.visibility = View.GONE
        }
        d.close()

        setfav()
        // Two extra lookups set the arrows: at the lowest kural in the table step(n, false) is 0,
        // so previous is disabled.
        prevbut!!.isEnabled = step(n, false) != 0
        nextbut!!.isEnabled = step(n, true) != 0
    }

    fun setfav() {
        // Filled star for a favourite, empty star otherwise; called from show and after each
        // toggle.
        favbut!!.text = if (isfav) "★ விருப்பம்" else "☆ விருப்பம்"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
