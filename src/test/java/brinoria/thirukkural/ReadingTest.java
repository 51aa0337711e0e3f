/*
 * Drives the app's reading features end to end under Robolectric. Each test starts from the
 * launcher with Screens.startApp and moves between activities with Screens.next, which starts
 * whatever the previous screen asked for. Clicks go through click, which runs the main looper
 * afterwards so that posted work lands before any assertion. Dialog screens are reached through
 * dialog, which waits for the progress spinner to be replaced, and row looks inside the tables the
 * browse dialogs build. Each test checks both what the screen shows and what the app stored,
 * reading the SharedPreference store and the kural.db database directly through query.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import brinoria.thirukkural.activity.MainActivity;
import brinoria.thirukkural.activity.ShareApp;
import brinoria.thirukkural.activity.fav_list;
import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.activity.open_Activity;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading jobs, each run from the launcher: splash, home tiles, browse, list, go to, reading screen, favourites, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {
    /**
     * Shared by the tests to read stored values such as kuralnum and dbmove; every getInt call
     * below passes an activity as the context.
     */
    private final SharedPreference prefs = new SharedPreference();

    /**
     * performClick returns false when no listener handled the click, so the assert catches a dead
     * view. The 300 ms of looper time then lets activity starts, dialogs and database writes run
     * before the caller checks anything.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        Screens.run(300);
    }

    /** The latest dialog, once the code's "please wait" spinner is gone (a worker thread builds the rows). */
    private static Dialog dialog() {
        // Polls in 100 ms steps, up to 900 rounds or 90 s of looper time, while the newest dialog
        // is still the spinner. A browse step that shows a fresh spinner therefore resolves to the
        // dialog that replaces it.
        for (int i = 0; i < 900 && ShadowDialog.getLatestDialog() instanceof ProgressDialog; i++) Screens.run(100);
        Dialog d = ShadowDialog.getLatestDialog();
        // Rejects a dialog that has already been dismissed, so a tap that closed the screen fails
        // here.
        assertTrue(d.isShowing());
        return d;
    }

    /** Row i of a browse dialog: the code adds TableRows to a TableLayout in mainlay. */
    private static View row(Dialog d, int i, int rows) {
        // The table is mainlay's first child. rows is checked against its child count, so landing
        // on the wrong browse level fails at once: for example three rows at the pal level and two
        // in an iyal list.
        ViewGroup table = (ViewGroup) ((ViewGroup) d.findViewById(R.id.mainlay)).getChildAt(0);
        assertEquals(rows, table.getChildCount());
        // Each TableRow's first child holds the row's tappable views, which callers then look up
        // by id.
        return ((ViewGroup) table.getChildAt(i)).getChildAt(0);
    }

    private static String texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    private static String query(Activity a, String sql) {
        // Opens the app's own database file through the activity, so the query sees exactly the
        // rows the app wrote.
        try (Cursor c = a.openOrCreateDatabase("kural.db", 0, null).rawQuery(sql, null)) {
            StringBuilder b = new StringBuilder();
            while (c.moveToNext()) b.append(b.length() > 0 ? " " : "").append(c.getString(0));
            // Returns the first-column values separated by spaces, in cursor order. No rows gives
            // an empty string, and two rows give a string such as "2 391".
            return b.toString();
        }
    }

    /**
     * Simulates an app update. After the first launch stored 39 under dbmove, kurals 2 and 391 are
     * marked as favourites and given a stale transliteration, and the package version code is
     * raised to 40. The splash must then swap in the fresh database, so no 'old' text remains. It
     * must also record 40 under both db_move40 and dbmove, keep 2 and 391 as favourites, and hand
     * over to MainActivity.
     */
    @Test
    public void splashKeepsTheFavouritesThroughTheNextVersionsFreshCopy() {
        Activity home = Screens.startApp();
        assertEquals(39, prefs.getInt(home, "dbmove"));
        home.openOrCreateDatabase("kural.db", 0, null).execSQL("UPDATE kural SET isfav='1', kural_thanglish1='old' WHERE kural_no IN (2, 391)");
        shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).versionCode = 40;
        Activity splash = Robolectric.buildActivity(open_Activity.class).setup().get();
        // Gives the splash time to finish its database work and its hand-off before the started
        // intent is read.
        Screens.run(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, prefs.getInt(home, "db_move40"));
        assertEquals(40, prefs.getInt(home, "dbmove"));
        assertEquals("", query(home, "SELECT kural_no FROM kural WHERE kural_thanglish1='old'"));
        assertEquals("2 391", query(home, "SELECT kural_no FROM kural WHERE isfav='1' ORDER BY kural_no"));
    }

    /**
     * The start tile opens kural 1 with its number, pal, iyal and adhikaram headings, the two
     * encoded-font lines, the Latin transliteration and three commentary headings. The sequence
     * next, next, previous goes 1→2→3→2 and stores 2 as kuralnum, and the continue tile (sublay21)
     * then reopens at 2.
     */
    @Test
    public void startTileReadsFromKuralOneAndContinueTileResumesWherePrevNextLeftOff() throws Exception {
        Activity home = Screens.startApp();
        click(home.findViewById(R.id.sublay2));
        Activity view = Screens.next(home);
        String t = texts(view);
        for (String s : new String[] {"குறள் எண் : 1", "பால் : அறத்துப்பால்", "இயல் : பாயிரவியல்", "அதிகாரம் 1 : கடவுள் வாழ்த்து",
                "mfu Kjy vOj;njy;yhk; Mjp", "gftd; Kjw;Nw cyF", "Akara muthala ezhuththellaam aathi\nPakavan muthatrae ulaku",
                "மு.வ உரை :", "கலைஞர் உரை :", "சாலமன் பாப்பையா உரை :"}) {
            assertTrue(s, t.contains(s));
        }
        Screens.shot(view.getWindow().getDecorView(), "reading");
        // Kural 1 has nothing before it, so the previous button must start out disabled.
        assertFalse(view.findViewById(R.id.prevbut).isEnabled());
        click(view.findViewById(R.id.nextbut));
        click(view.findViewById(R.id.nextbut));
        click(view.findViewById(R.id.prevbut));
        assertTrue(texts(view).contains("குறள் எண் : 2"));
        assertEquals(2, prefs.getInt(home, "kuralnum"));
        click(home.findViewById(R.id.sublay21));
        assertTrue(texts(Screens.next(home)).contains("குறள் எண் : 2"));
    }

    /**
     * Walks the browse dialogs in order: the first of three pal rows, then the second of two iyal
     * rows. That opens an adhikaram dialog that includes "Hospitality"; button1 in its second row
     * lists that chapter's kurals, and the third of seven rows opens kural 83.
     */
    @Test
    public void browsePalIyalAdhikaramKuralOpensTheTappedKural() throws Exception {
        Activity home = Screens.startApp();
        click(home.findViewById(R.id.sublay3));
        Dialog d = dialog();
        Screens.shot(d.getWindow().getDecorView(), "browse-pal");
        click(row(d, 0, 3).findViewById(R.id.textView1));
        d = dialog();
        click(row(d, 1, 2).findViewById(R.id.viewlay));
        d = dialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("Hospitality"));
        click(row(d, 1, 2).findViewById(R.id.button1));
        d = dialog();
        Screens.shot(d.getWindow().getDecorView(), "browse-kurals");
        click(row(d, 2, 7).findViewById(R.id.textView2));
        Activity view = Screens.next(home);
        // Pins the nnn extra that the browse path sends along with the kural.
        assertEquals(0, view.getIntent().getIntExtra("nnn", -1));
        assertTrue(texts(view).contains("குறள் எண் : 83"));
    }

    /**
     * The list dialog's adapter holds 89 entries. populateItems makes Robolectric build the child
     * views so that row 3's button2 can be clicked; rows count from zero, so that row stores
     * kuralnum 4 and opens kural 4.
     */
    @Test
    public void fullListOpensTheTappedRow() throws Exception {
        Activity home = Screens.startApp();
        click(home.findViewById(R.id.listlay));
        ListView list = dialog().findViewById(R.id.kurallist);
        assertEquals(89, list.getCount());
        shadowOf(list).populateItems();
        Screens.shot(list.getRootView(), "list");
        click(list.getChildAt(3).findViewById(R.id.button2));
        assertEquals(4, home.getSharedPreferences("level", 0).getInt("kuralnum", 0));
        assertTrue(texts(Screens.next(home)).contains("குறள் எண் : 4"));
    }

    /**
     * Tries three refused inputs. Empty input gives the enter-a-number toast, and 0 and 1331 give
     * the range toast. The 392 case is then submitted through the keyboard's Done action instead
     * of img6, so both submit paths are covered.
     */
    @Test
    public void goToNumberChecksTheInputAndOpensTheKural() {
        Activity home = Screens.startApp();
        String[][] refused = {{"", "எண்ணை பதிவு செய்யவும்"}, {"0", "1 முதல் 1330"}, {"1331", "1 முதல் 1330"}};
        for (String[] r : refused) {
            click(home.findViewById(R.id.sublay6));
            Dialog d = dialog();
            ((EditText) d.findViewById(R.id.editText1)).setText(r[0]);
            click(d.findViewById(R.id.img6));
            assertTrue(r[0], ShadowToast.getTextOfLatestToast().startsWith(r[1]));
            assertTrue(d.isShowing());
            // kuralnum still holds 1 from launch, which shows that none of the refused numbers was
            // stored.
            assertEquals(1, prefs.getInt(home, "kuralnum"));
        }
        click(home.findViewById(R.id.sublay6));
        EditText e = dialog().findViewById(R.id.editText1);
        e.setText("392");
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.run(300);
        assertTrue(texts(Screens.next(home)).contains("குறள் எண் : 392"));
    }

    /**
     * With no favourites, the screen shows txtNoFav and hides favlist. Starting from kural 1, the
     * test favourites 1, goes next, favourites 2, goes next, then favourites and unfavourites 3.
     * That leaves isfav '1' on 1 and 2 and '0' on 3, so the list has two rows. Tapping the second
     * row opens kural 2 with favbut showing its marked label.
     */
    @Test
    public void favouriteToggleFillsTheFavouritesListWhichOpensAKural() throws Exception {
        Activity home = Screens.startApp();
        click(home.findViewById(R.id.favvlay));
        Activity none = Screens.next(home);
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoFav).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.favlist).getVisibility());
        click(home.findViewById(R.id.sublay2));
        Activity view = Screens.next(home);
        click(view.findViewById(R.id.favbut));
        click(view.findViewById(R.id.nextbut));
        click(view.findViewById(R.id.favbut));
        click(view.findViewById(R.id.nextbut));
        click(view.findViewById(R.id.favbut));
        // The second tap on kural 3 must write '0' back, not just leave the flag set.
        click(view.findViewById(R.id.favbut));
        assertEquals("1 2", query(home, "SELECT kural_no FROM kural WHERE isfav='1' ORDER BY kural_no"));
        assertEquals("0", query(home, "SELECT isfav FROM kural WHERE kural_no=3"));
        click(home.findViewById(R.id.favvlay));
        Activity favs = Screens.next(home);
        ListView list = favs.findViewById(R.id.favlist);
        assertEquals(2, list.getCount());
        shadowOf(list).populateItems();
        Screens.shot(favs.getWindow().getDecorView(), "favourites");
        click(list.getChildAt(1));
        Activity opened = Screens.next(favs);
        assertTrue(texts(opened).contains("குறள் எண் : 2"));
        assertEquals("★ விருப்பம்", ((TextView) opened.findViewById(R.id.favbut)).getText().toString());
    }

    /**
     * Registers two text/plain ACTION_SEND targets, sets the text-size seek bar to 7, and expects
     * every reading text view at 22 sp. Sharing opens the app's own picker. Picking the SendToSelf
     * row must start ACTION_SEND at that component with the kural number, adhikaram and kural
     * lines, and must close the picker.
     */
    @Test
    public void textSizeFromSettingsAppliesAndShareSendsTheKuralToThePickedApp() throws Exception {
        Activity home = Screens.startApp();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Send");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addDataType("text/plain");
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(notes, f);
        ComponentName toSelf = new ComponentName("org.example.notes", "org.example.notes.SendToSelf");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(toSelf);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(toSelf, f);
        click(home.findViewById(R.id.settlay));
        ((SeekBar) Screens.next(home).findViewById(R.id.seekBar1)).setProgress(7);
        click(home.findViewById(R.id.sublay21));
        Activity view = Screens.next(home);
        // getTextSize reports pixels, so 22 sp is converted using the test display's metrics
        // before comparing.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, view.getResources().getDisplayMetrics());
        for (int id : new int[] {R.id.kural_no, R.id.txt1, R.id.thang_txt, R.id.tamkuralexp, R.id.tamkuralexp2}) {
            assertEquals(px, ((TextView) view.findViewById(id)).getTextSize(), 0.01f);
        }
        click(view.findViewById(R.id.sharebut));
        Dialog d = dialog();
        ListView apps = d.findViewById(R.id.share_list);
        shadowOf(apps).populateItems();
        Screens.shot(d.getWindow().getDecorView(), "share");
        assertTrue(Screens.texts(apps).contains("org.example.notes"));
        int row = 0;
        while (!ShareApp.INSTANCE.getListApp().get(row).activityInfo.name.equals(toSelf.getClassName())) row++;
        shadowOf(apps).performItemClick(row);
        // Read from the application shadow, which records activity starts made from any context.
        Intent sent = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(toSelf, sent.getComponent());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("குறள் எண் : 1\nஅதிகாரம் : கடவுள் வாழ்த்து\n\nஅகர முதல எழுத்தெல்லாம் ஆதி\nபகவன் முதற்றே உலகு"));
        assertFalse(d.isShowing());
    }
}
