/*
 * Runs a word-ordering game for one kural at a time. next() draws a random unplayed row from the
 * kural_game table in myDB, loads that kural's text and details from the kural table in db1,
 * splits its two lines into words and deals them, shuffled, into seven choice slots. Tapping a
 * choice word or its card moves the word into the first empty answer slot, and tapping an answer
 * slot sends it back to an empty choice slot with a matching tag; validate() shows the check
 * button only while all seven answer slots hold a word. finish_fun() colours each placed word
 * against val_str, records a fully correct answer in kural_game, and its next button leads back
 * into next(). shown_fun() reveals the kural, and show_val, set just before it opens, makes a
 * later correct answer score 0.
 */
package brinoria.thirukkural.activity

import android.app.Dialog
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Bundle
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import java.util.Collections
import brinoria.thirukkural.R
import brinoria.thirukkural.dataBase.DataBaseHelper

/**
 * Activity holding the board: seven choice TextViews (txt1 to txt7), each inside a card (card_txt1
 * to card_txt7), seven answer slots (txt_ans1 to txt_ans7), and the kural that next() loaded.
 */
class kural_game : AppCompatActivity() {
    // Words of the current kural in their correct order
    lateinit var val_str: Array<String>
    /**
     * validate() switches this between VISIBLE and GONE, and a click on it opens the result
     * dialog.
     */
    var check: AppCompatButton? = null
    var txt1: TextView? = null
    var txt2: TextView? = null
    var txt3: TextView? = null
    var txt4: TextView? = null
    var txt5: TextView? = null
    var txt6: TextView? = null
    var txt7: TextView? = null
    /**
     * Cards wrapping the choice words; a tap on a card acts like a tap on the word inside it (see
     * setclickcard).
     */
    var card_txt1: CardView? = null
    var card_txt2: CardView? = null
    var card_txt3: CardView? = null
    var card_txt4: CardView? = null
    var card_txt5: CardView? = null
    var card_txt6: CardView? = null
    var card_txt7: CardView? = null

    /**
     * Answer slots, filled left to right; every handler treats an empty text as a free slot.
     */
    var txt_ans1: TextView? = null
    var txt_ans2: TextView? = null
    var txt_ans3: TextView? = null
    var txt_ans4: TextView? = null
    var txt_ans5: TextView? = null
    var txt_ans6: TextView? = null
    var txt_ans7: TextView? = null
    /**
     * Details of the current kural, set by next() from the kural table and shown by finish_fun()
     * and shown_fun(); kural1 and kural2 are its two lines, which are split into the game's words.
     */
    var kural1: String? = null
    var kural2: String? = null
    var adhii_no: String? = null
    var pal_str: String? = null
    var adthi_str: String? = null
    var explaintam: String? = null
    var iyal_str: String? = null
    /**
     * Also the key used to update the row in kural_game and to look up otherdesc.
     */
    var kurall_no: String? = null
    /**
     * myDB holds the kural_game table with the ispaly flag and score for each kural; db1 holds the
     * kural and otherdesc tables that are read for display.
     */
    var myDB: SQLiteDatabase? = null
    var db1: SQLiteDatabase? = null
    var myDbHelper: DataBaseHelper? = null
    var ads_lay: LinearLayout? = null
    /**
     * 1 once the answer has been revealed for the current kural, 0 after next() loads a new one;
     * finish_fun() awards 10 points only while it is 0.
     */
    var show_val = 0
    /**
     * Shows the sum of score over all kural_game rows, refreshed in next().
     */
    var fintotsco1: TextView? = null
    /**
     * A back press just finishes the activity; the callback is enabled from the start.
     */
    private val onBackPressedCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kural_game)
        onBackPressedDispatcher.addCallback(this,onBackPressedCallback)
        myDbHelper= DataBaseHelper(this)
        // Creates the private database file if it is absent; next() queries kural_game in it
        // straight away, so that table must already exist there.
        myDB=openOrCreateDatabase("myDB", MODE_PRIVATE, null)

        try {
            db1=myDbHelper!!.readableDatabase

        }catch (e:java.lang.Exception){
            println("error  $e")
        }finally {
            // The finally block runs whether or not readableDatabase throws, so db1 always ends as
            // the handle that openOrCreateDatabase returns for kural.db, replacing the helper's
            // result.
            db1=openOrCreateDatabase("kural.db", MODE_PRIVATE, null)
        }

        txt1 = findViewById(R.id.txt1)
        txt2 = findViewById(R.id.txt2)
        txt3 = findViewById(R.id.txt3)
        txt4 = findViewById(R.id.txt4)
        txt5 = findViewById(R.id.txt5)
        txt6 = findViewById(R.id.txt6)
        txt7 = findViewById(R.id.txt7)

        card_txt1 = findViewById(R.id.card_txt1)
        card_txt2 = findViewById(R.id.card_txt2)
        card_txt3 = findViewById(R.id.card_txt3)
        card_txt4 = findViewById(R.id.card_txt4)
        card_txt5 = findViewById(R.id.card_txt5)
        card_txt6 = findViewById(R.id.card_txt6)
        card_txt7 = findViewById(R.id.card_txt7)

        txt_ans1 = findViewById(R.id.txt_ans1)
        txt_ans2 = findViewById(R.id.txt_ans2)
        txt_ans3 = findViewById(R.id.txt_ans3)
        txt_ans4 = findViewById(R.id.txt_ans4)
        txt_ans5 = findViewById(R.id.txt_ans5)
        txt_ans6 = findViewById(R.id.txt_ans6)
        txt_ans7 = findViewById(R.id.txt_ans7)
        fintotsco1= findViewById(R.id.fintotsco1)


        // Every choice, answer slot and card is wired before next() fills them, so taps work as
        // soon as the first kural is shown.
        setclick(txt1)
        setclick(txt2)
        setclick(txt3)
        setclick(txt4)
        setclick(txt5)
        setclick(txt6)
        setclick(txt7)

        setclick1(txt_ans1)
        setclick1(txt_ans2)
        setclick1(txt_ans3)
        setclick1(txt_ans4)
        setclick1(txt_ans5)
        setclick1(txt_ans6)
        setclick1(txt_ans7)

        setclickcard(card_txt1)
        setclickcard(card_txt2)
        setclickcard(card_txt3)
        setclickcard(card_txt4)
        setclickcard(card_txt5)
        setclickcard(card_txt6)
        setclickcard(card_txt7)

        check = findViewById(R.id.check)

        check!!.setOnClickListener {
            finish_fun()
        }


        // Loads the first kural; with no unplayed row the board stays empty and the check button
        // keeps its layout visibility.
        next()
        ads_lay=findViewById(R.id.addlay)

        val nxtbut=findViewById<AppCompatButton>(R.id.nxtbut)
        val show_ans=findViewById<AppCompatButton>(R.id.show_ans)

        nxtbut.setOnClickListener { next() }
        // show_val is set before the dialog opens, so revealing marks the current kural for a zero
        // score even if the dialog is closed at once.
        show_ans.setOnClickListener { show_val=1;shown_fun() }
    }

    // Sizes the answer slots to the widest word
    fun maxValue() {
        val size: MutableList<Int> = ArrayList()

        // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each view reports the
        // width its current word needs; the words must be set first, which is why next() calls
        // this last.
        txt1!!.measure(0, 0)
        println("txt1 : " + txt1!!.measuredWidth)
        size.add(txt1!!.measuredWidth)
        txt2!!.measure(0, 0)
        size.add(txt2!!.measuredWidth)
        println("txt2 : " + txt2!!.measuredWidth)
        txt3!!.measure(0, 0)
        size.add(txt3!!.measuredWidth)
        println("txt3 : " + txt3!!.measuredWidth)
        txt4!!.measure(0, 0)
        size.add(txt4!!.measuredWidth)
        println("txt4 : " + txt4!!.measuredWidth)
        txt5!!.measure(0, 0)
        size.add(txt5!!.measuredWidth)
        println("txt5 : " + txt5!!.measuredWidth)
        txt6!!.measure(0, 0)
        size.add(txt6!!.measuredWidth)
        println("txt6 : " + txt6!!.measuredWidth)
        txt7!!.measure(0, 0)
        size.add(txt7!!.measuredWidth)
        println("txt7 : " + txt7!!.measuredWidth)

        // Every slot gets the widest width and txt1's height; for example, widths 120, 95, 140,
        // 80, 60, 110 and 100 give slots 145 wide once setwdith adds 5.
        setwdith(Collections.max(size), txt1!!.measuredHeight);

    }

    /**
     * Gives all seven answer slots one shared LayoutParams of width+5 by height+5 pixels, with 2
     * px left and top margins and 5 px padding on each side, so every slot keeps the same fixed
     * size whatever word it later holds.
     */
    fun setwdith(width: Int, hieght: Int) {
        val l = LinearLayout.LayoutParams(width + 5, hieght + 5)
        l.setMargins(2, 2, 0, 0);

        txt_ans1!!.layoutParams = l
        txt_ans1!!.setPadding(5, 5, 5, 5);

        txt_ans2!!.layoutParams = l
        txt_ans2!!.setPadding(5, 5, 5, 5);

        txt_ans3!!.layoutParams = l
        txt_ans3!!.setPadding(5, 5, 5, 5);

        txt_ans4!!.layoutParams = l
        txt_ans4!!.setPadding(5, 5, 5, 5);

        txt_ans5!!.layoutParams = l
        txt_ans5!!.setPadding(5, 5, 5, 5);

        txt_ans6!!.layoutParams = l
        txt_ans6!!.setPadding(5, 5, 5, 5);

        txt_ans7!!.layoutParams = l
        txt_ans7!!.setPadding(5, 5, 5, 5);
    }

    // Moves a choice word into the first empty answer slot
    fun setclick(view: TextView?) {

        // If all seven slots are full, nothing moves and the word stays in its choice slot;
        // tapping a choice that is already emptied copies an empty string into the first free
        // slot, which leaves that slot free.
        view!!.setOnClickListener {
            if (txt_ans1!!.text.length == 0) {
                txt_ans1!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans2!!.text.length == 0) {
                txt_ans2!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans3!!.text.length == 0) {
                txt_ans3!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans4!!.text.length == 0) {
                txt_ans4!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans5!!.text.length == 0) {
                txt_ans5!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans6!!.text.length == 0) {
                txt_ans6!!.text = view.text.toString()
                view.text = ""
            } else if (txt_ans7!!.text.length == 0) {
                txt_ans7!!.text = view.text.toString()
                view.text = ""
            }
            // Called after every tap so the check button follows whether the board is full.
            validate();
        }
    }

    /**
     * Performs the same move as setclick when the card around a choice word is tapped; the card's
     * id picks which TextView supplies the word.
     */
    fun setclickcard(card_txt: CardView?) {

        card_txt!!.setOnClickListener(object : View.OnClickListener {
            // Kept per listener across clicks and set only when the card id is one of the seven;
            // txt!! below throws if it was never set.
            var txt: TextView? = null;
            override fun onClick(v: View) {


                if (v.id == R.id.card_txt1) {
                    txt = txt1;
                } else if (v.id == R.id.card_txt2) {
                    txt = txt2;
                } else if (v.id == R.id.card_txt3) {
                    txt = txt3;
                } else if (v.id == R.id.card_txt4) {
                    txt = txt4;
                } else if (v.id == R.id.card_txt5) {
                    txt = txt5;
                } else if (v.id == R.id.card_txt6) {
                    txt = txt6;
                } else if( v.id == R.id.card_txt7){
                    txt = txt7;
                }


                if (txt_ans1!!.text.length == 0) {
                    txt_ans1!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans2!!.text.length == 0) {
                    txt_ans2!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans3!!.text.length == 0) {
                    txt_ans3!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans4!!.text.length == 0) {
                    txt_ans4!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans5!!.text.length == 0) {
                    txt_ans5!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans6!!.text.length == 0) {
                    txt_ans6!!.text = txt!!.text.toString();
                    txt!!.text = "";
                } else if (txt_ans7!!.text.length == 0) {
                    txt_ans7!!.text = txt!!.text.toString();
                    txt!!.text = "";
                }

                validate();
            }
        })
    }

    // Shows the check button once every answer slot is filled
    fun validate() {
        // An empty slot hides it again. setclick1 calls this too, after a word is taken back.
        if (txt_ans1!!.text.isNotEmpty() && txt_ans2!!.text.isNotEmpty() && txt_ans3!!.text.isNotEmpty() && txt_ans4!!.text.isNotEmpty() && txt_ans5!!.text.isNotEmpty() && txt_ans6!!.text.isNotEmpty() && txt_ans7!!.text.isNotEmpty()) {
            // Shown whenever no slot is empty; correctness is judged later in finish_fun(), so a
            // full but wrong board can still be checked.
            check!!.visibility = View.VISIBLE;

            if (txt_ans1!!.text.toString() == val_str[0]) {

                if (txt_ans2!!.text.toString() == val_str[1]) {

                    if (txt_ans3!!.text.toString() == val_str[2]) {

                        if (txt_ans4!!.text.toString() == val_str[3]) {

                            if (txt_ans5!!.text.toString() == val_str[4]) {

                                if (txt_ans6!!.text.toString() == val_str[5]) {

                                    if (txt_ans7!!.text.toString() == val_str[6]) {

                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            check!!.visibility = View.GONE
        }

    }

    // Returns an answer word to an empty choice slot whose tag matches it
    fun setclick1(view: TextView?) {

        // next() sets each tag to the word that choice slot was dealt, so a word can only go back
        // to a slot that held that same word and is empty now. For a word that appears twice, the
        // first empty matching slot from txt1 to txt7 takes it, and if none is free the word stays
        // in its answer slot.
        view!!.setOnClickListener {
            if (view.text.isNotEmpty()) {
                if (view.text.toString() == txt1!!.tag) {
                    if (txt1!!.text.length == 0) {
                        txt1!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        // Returning stops the later checks, so one word is never copied into a
                        // second matching slot.
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt2!!.tag) {
                    if (txt2!!.text.length == 0) {
                        txt2!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt3!!.tag) {
                    if (txt3!!.text.length == 0) {
                        txt3!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt4!!.tag) {
                    if (txt4!!.text.length == 0) {
                        txt4!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt5!!.tag) {
                    if (txt5!!.text.length == 0) {
                        txt5!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt6!!.tag) {
                    if (txt6!!.text.length == 0) {
                        txt6!!.text = view.text.toString();
                        view.text = "";
                        validate()
                        return@setOnClickListener;
                    }
                }
                if (view.text.toString() == txt7!!.tag) {
                    if (txt7!!.text.length == 0) {
                        txt7!!.text = view.text.toString();
                        view.text = "";
                        validate()
                    }
                }
            }
        }
    }

    // Loads the next question
    fun next() {
        // Requires at least one kural_game row with ispaly '0'. With none left, the finished board
        // stays as it is. The reset in finish_fun clears every ispaly flag before calling next()
        // again.
        val rand= myDB!!.rawQuery("SELECT * FROM kural_game where ispaly = '0' ORDER BY RANDOM() LIMIT 1;",null)
        if (!rand.moveToFirst()) return
        // Reset only after a new kural is found, so the reveal flag carries over when no rows are
        // left.
        show_val=0
        check!!.visibility = View.GONE
        // Clears both rows so no word from the previous kural survives into the new deal.
        txt1!!.text = ""
        txt2!!.text = ""
        txt3!!.text = ""
        txt4!!.text = ""
        txt5!!.text = ""
        txt6!!.text = ""
        txt7!!.text = ""

        txt_ans1!!.text = ""
        txt_ans2!!.text = ""
        txt_ans3!!.text = ""
        txt_ans4!!.text = ""
        txt_ans5!!.text = ""
        txt_ans6!!.text = ""
        txt_ans7!!.text = ""

        // Looks up the full kural in db1 by the drawn kural_no; the getString calls read right
        // after moveToFirst, so that kural_no needs a matching kural row.
        val q1= db1!!.rawQuery("SELECT * FROM kural where kural_no = '${rand.getInt(rand.getColumnIndexOrThrow("kural_no"))}';",null)
        q1.moveToFirst();
        kural1 = q1.getString(q1.getColumnIndexOrThrow("kural_bamini1"));
        kural2 = q1.getString(q1.getColumnIndexOrThrow("kural_bamini2"));
        adhii_no = q1.getString(q1.getColumnIndexOrThrow("adhikarm_no"));
        kurall_no = q1.getString(q1.getColumnIndexOrThrow("kural_no"));
        pal_str = q1.getString(q1.getColumnIndexOrThrow("pal_tamil"));
        iyal_str = q1.getString(q1.getColumnIndexOrThrow("iyal_tamil"));
        adthi_str = q1.getString(q1.getColumnIndexOrThrow("adhikarm_tamil"));
        explaintam = q1.getString(q1.getColumnIndexOrThrow("kuralvilakam_tamil"));
        // Used only for the remaining-count log line below.
        val q2= myDB!!.rawQuery("select * from kural_game where ispaly = '0' ",null)

        println("kurall_no : $kurall_no/${q2.count}")


        // Splits each line on single spaces, so two spaces in a row would produce an empty word.
        val kral_1: Array<String> = kural1!!.split("\\ ".toRegex()).toTypedArray()
        val kral_2: Array<String> = kural2!!.split("\\ ".toRegex()).toTypedArray()

        val list: MutableList<String> = ArrayList()
        // val_str keeps the correct order (the first line's words, then the second line's), while
        // list is the copy that gets shuffled; for example, lines of 4 and 3 words give 7 entries.
        val_str = mergeArrays(kral_1, kral_2)

        Collections.addAll(list, *val_str)

        Collections.shuffle(list)

        // Needs at least seven words: list[6] throws on fewer, and words past the seventh get no
        // slot. Each tag stores the dealt word so that setclick1 can send it back to the same
        // slot.
        txt1!!.text = "" + list[0]
        txt2!!.text = "" + list[1]
        txt3!!.text = "" + list[2]
        txt4!!.text = "" + list[3]
        txt5!!.text = "" + list[4]
        txt6!!.text = "" + list[5]
        txt7!!.text = "" + list[6]
        txt1!!.tag = "" + list[0]
        txt2!!.tag = "" + list[1]
        txt3!!.tag = "" + list[2]
        txt4!!.tag = "" + list[3]
        txt5!!.tag = "" + list[4]
        txt6!!.tag = "" + list[5]
        txt7!!.tag = "" + list[6]


        // The table's row count decides whether SUM(score) is read or 0 is shown.
        val f1= myDB!!.rawQuery("SELECT * FROM kural_game ",null)
        if(f1.count != 0)
        {
            val fin= myDB!!.rawQuery("SELECT SUM(score) FROM kural_game;",null)
            fin.moveToFirst();
            var  fi = 0
            if (fin.count > 0) {
                fi = fin.getInt(0)
            }
            fintotsco1!!.text = "" + fi
        }else{
            fintotsco1!!.text="0";
        }

        // Runs after the words are set so that the measured widths fit this kural's words.
        maxValue();


    }

    /**
     * Builds a full-screen result dialog that cannot be cancelled, so only its next button leaves
     * it. It copies the player's seven answers, colours each green when it equals val_str at the
     * same index and red otherwise, and fills in the kural's details and explanations.
     */
    fun finish_fun() {
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.kural_dia1)

        val tv_kural_no : TextView = dialog.findViewById(R.id.kural_no)
        val tv_kural_adhi : TextView = dialog.findViewById(R.id.adhi_no)
        val tv_kural_pal : TextView = dialog.findViewById(R.id.pal_txt)
        val tv_kural_iyal : TextView = dialog.findViewById(R.id.iyal_txt)
        val tv_kural_adhi_name : TextView = dialog.findViewById(R.id.adhi_txt)
        val tv_kural_text1 : TextView = dialog.findViewById(R.id.txt1)
        val tv_kural_text2 : TextView = dialog.findViewById(R.id.txt2)
        val tv_kural_text3 : TextView = dialog.findViewById(R.id.tamkuralexptit)
        val tv_kural_text4 : TextView = dialog.findViewById(R.id.tamkuralexp)
        val tv_kural_text5 : TextView = dialog.findViewById(R.id.tamkuralexptit1)
        val tv_kural_text6 : TextView = dialog.findViewById(R.id.tamkuralexp1)
        val tv_kural_text7 : TextView = dialog.findViewById(R.id.tamkuralexptit2)
        val tv_kural_text8 : TextView = dialog.findViewById(R.id.tamkuralexp2)

        val nxtbut : Button = dialog.findViewById(R.id.nxtbut)
        val txt_ans1 : TextView = dialog.findViewById(R.id.txt_ans1)
        val txt_ans2 : TextView = dialog.findViewById(R.id.txt_ans2)
        val txt_ans3 : TextView = dialog.findViewById(R.id.txt_ans3)
        val txt_ans4 : TextView = dialog.findViewById(R.id.txt_ans4)
        val txt_ans5 : TextView = dialog.findViewById(R.id.txt_ans5)
        val txt_ans6 : TextView = dialog.findViewById(R.id.txt_ans6)
        val txt_ans7 : TextView = dialog.findViewById(R.id.txt_ans7)


        // The activity's slots are read through this. because the local vals shadow the fields.
        txt_ans1.text = "" + this.txt_ans1!!.text
        txt_ans2.text = "" + this.txt_ans2!!.text
        txt_ans3.text = "" + this.txt_ans3!!.text
        txt_ans4.text = "" + this.txt_ans4!!.text
        txt_ans5.text = "" + this.txt_ans5!!.text
        txt_ans6.text = "" + this.txt_ans6!!.text
        txt_ans7.text = "" + this.txt_ans7!!.text



        if (txt_ans1.text.toString() == val_str[0]) {
            txt_ans1.setTextColor(Color.GREEN)
        } else {
            txt_ans1.setTextColor(Color.RED)
        }
        if (txt_ans2.text.toString() == val_str[1]) {
            txt_ans2.setTextColor(Color.GREEN)
        } else {
            txt_ans2.setTextColor(Color.RED)
        }
        if (txt_ans3.text.toString() == val_str[2]) {
            txt_ans3.setTextColor(Color.GREEN)
        } else {
            txt_ans3.setTextColor(Color.RED)
        }
        if (txt_ans4.text.toString() == val_str[3]) {
            txt_ans4.setTextColor(Color.GREEN)
        } else {
            txt_ans4.setTextColor(Color.RED)
        }
        if (txt_ans5.text.toString() == val_str[4]) {
            txt_ans5.setTextColor(Color.GREEN)
        } else {
            txt_ans5.setTextColor(Color.RED)
        }
        if (txt_ans6.text.toString() == val_str[5]) {
            txt_ans6.setTextColor(Color.GREEN)
        } else {
            txt_ans6.setTextColor(Color.RED)
        }
        if (txt_ans7.text.toString() == val_str[6]) {
            txt_ans7.setTextColor(Color.GREEN)
        } else {
            txt_ans7.setTextColor(Color.RED)
        }

        // A fully correct answer scores 10, or 0 if the answer was revealed first
        if (txt_ans1.text.toString() == val_str[0] && txt_ans2.text.toString() == val_str[1] && txt_ans3.text.toString() == val_str[2] && txt_ans4.text.toString() == val_str[3] && txt_ans5.text.toString() == val_str[4] && txt_ans6.text.toString() == val_str[5] && txt_ans7.text.toString() == val_str[6]) {
            // A correct answer sets ispaly to '1' either way; a wrong answer changes nothing here,
            // so that row stays unplayed, can be drawn again and keeps its previous score.
            if (show_val == 0) {
                myDB!!.execSQL("update kural_game set ispaly='1',score = '10' where kural_no='$kurall_no'")
            }else{
                myDB!!.execSQL("update kural_game set ispaly='1',score = '0' where kural_no='$kurall_no'")
            }
        }

        tv_kural_no.text = "குறள் எண் : $kurall_no"
        tv_kural_adhi.text = "அதிகாரம் : $adhii_no"
        tv_kural_pal.text = "பால் : $pal_str"
        tv_kural_iyal.text = "இயல் : $iyal_str"
        tv_kural_adhi_name.text = "அதிகாரம் : $adthi_str"
        tv_kural_text1.text = "" + kural1
        tv_kural_text2.text = "" + kural2
        tv_kural_text4.text = explaintam
        tv_kural_text3.text = "மு.வ உரை :"
        tv_kural_text5.text = "கலைஞர் உரை :"
        tv_kural_text7.text = "சாலமன் பாப்பையா உரை :"

        // Extra explanations come from otherdesc, keyed by kural number; without a row, their
        // headings are cleared along with the texts.
        val show_otherDesc= db1!!.rawQuery("SELECT * FROM otherdesc WHERE Kural_no='$kurall_no' ",null)
        if (show_otherDesc.count != 0)
        {
            show_otherDesc.moveToFirst();
            tv_kural_text6.text = show_otherDesc.getString(show_otherDesc.getColumnIndexOrThrow("desc1"));
            tv_kural_text8.text = show_otherDesc.getString(show_otherDesc.getColumnIndexOrThrow("desc2"));
        }else{
            tv_kural_text5.text = "";
            tv_kural_text7.text = "";
            tv_kural_text6.text = "";
            tv_kural_text8.text = "";
        }

        nxtbut.setOnClickListener(View.OnClickListener {

            dialog.dismiss()


            // Counts unplayed rows after this answer's update, so a correct answer on the last
            // unplayed kural leads to the replay prompt.
            val c=myDB!!.rawQuery("select * from kural_game where ispaly = '0' ",null)
            if(c.count == 0)
            {
                // Declining only closes the prompt and leaves the finished board in place;
                // accepting clears every ispaly flag while keeping scores, then loads a fresh
                // kural.
                AlertDialog.Builder(this).setTitle("நீங்கள் அனைத்து குறளோடும் விளையாடி விட்டீர்கள் !\nதிரும்பவும் குறளோடு விளையாட விருப்பமா?").setNegativeButton(" இல்லை") { dialog, which ->
                    dialog.dismiss()
                }.setPositiveButton("ஆம்") { dialog, which ->


                    myDB!!.execSQL("update kural_game set ispaly='0' ")
                    dialog.dismiss()
                    next()
                }.show()
            }
            else{
                next();
            }

        })


        dialog.show()
    }

    /**
     * Opens a cancellable dialog with the current kural's number, sections and two lines, closed
     * by its relabelled button; it changes no game state itself, since onCreate sets show_val
     * before calling it.
     */
    fun shown_fun() {
        val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        val window = dialog.window
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog.setContentView(R.layout.kural_dia)

        val tv_kural_no : TextView = dialog.findViewById(R.id.kural_no)
        val tv_kural_adhi : TextView = dialog.findViewById(R.id.adhi_no)
        val tv_kural_pal : TextView = dialog.findViewById(R.id.pal_txt)
        val tv_kural_iyal : TextView = dialog.findViewById(R.id.iyal_txt)
        val tv_kural_adhi_name : TextView = dialog.findViewById(R.id.adhi_txt)
        val tv_kural_text1 : TextView = dialog.findViewById(R.id.txt1)
        val tv_kural_text2 : TextView = dialog.findViewById(R.id.txt2)
        val nxtbut : Button = dialog.findViewById(R.id.nxtbut)
        nxtbut.text = "Close"

        tv_kural_no.text = "குறள் எண் : $kurall_no"
        tv_kural_adhi.text = "அதிகாரம் : $adhii_no"
        tv_kural_pal.text = "$pal_str"
        tv_kural_iyal.text = "$iyal_str"
        tv_kural_adhi_name.text = "$adthi_str"
        tv_kural_text1.text = "" + kural1
        tv_kural_text2.text = "" + kural2



        nxtbut.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        })

        dialog.show()
    }

    /**
     * Starts a drag with the touched view as local state when a finger goes down, so that a drop
     * handler can find the source; returning true consumes every touch event on the view.
     */
    class ChoiceOnTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, motionEvent: MotionEvent): Boolean {
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val shadowBuilder = View.DragShadowBuilder(v)
                v.startDrag(null, shadowBuilder, v, 0)
            }
            return true
        }
    }

    /**
     * On a drop, moves the dragged TextView's text into this TextView only if this one is empty,
     * then clears the source. Every other drag event is accepted by returning true, which keeps
     * the view receiving the drag. A failed cast, such as a source or target that is not a
     * TextView, is caught and printed.
     */
    class ChoiceDragListener :View.OnDragListener {
        override fun onDrag(v: View, event: DragEvent): Boolean {
            try {
                when (event.action) {
                    DragEvent.ACTION_DROP -> {
                        val view = event.localState as View
                        val dropTarget = v as TextView
                        if (dropTarget.text.length == 0) {
                            dropTarget.text = (view as TextView).text
                            view.text = ""
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return true
        }

    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun mergeArrays(mainArray: Array<String>, addArray: Array<String>): Array<String> {
            val ans = arrayOfNulls<String>(mainArray.size + addArray.size)
            System.arraycopy(mainArray, 0, ans, 0, mainArray.size)
            System.arraycopy(addArray, 0, ans, mainArray.size, addArray.size)
            return ans as Array<String>
        }
    }


}
