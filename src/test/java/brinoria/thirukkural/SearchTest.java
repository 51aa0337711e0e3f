/*
 * Exercises the search screen, which opens from the home screen's search tile. It covers free-text
 * search in several scripts, the on-screen Tamil keyboard, the pal, iyal and adhikaram spinners,
 * and the share menu. Results are checked through the activity's str_Id array of matching kural
 * numbers and the visibility of its result lists, and rejections through the latest toast. type
 * fills clearable_edit and presses the search button, while press clicks a sequence of views and
 * then runs the looper for 200 ms.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The package-monitor shadow is installed for every test in the class so that the options menu's
 * share provider can be built.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SearchTest.PackageMonitorShadow.class)
public class SearchTest {
    /** Robolectric's host lacks the package-monitor call that the framework ShareActionProvider makes on SDK 35. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class PackageMonitorShadow extends ShadowApplicationPackageManager {
        /**
         * An empty body turns the registration into a no-op, which is enough for these tests.
         */
        @Implementation
        protected void registerPackageMonitorCallback(android.os.IRemoteCallback callback, int userId) {}
    }

    /**
     * Expected toast texts: SHORT is shown for input under three letters, and NOT_FOUND when a
     * query matches nothing.
     */
    private static final String SHORT = "தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்களை தட்டச்சு செய்யவும்";
    private static final String NOT_FOUND = "தேடியது இல்லை!";

    /** From the start: the home screen's search tile opens the search screen. */
    private static Search_Activity openSearch() {
        Activity home = Screens.startApp();
        home.findViewById(R.id.sublay5).performClick();
        // next's generic cast is unchecked, so a screen of the wrong type fails with a
        // ClassCastException when it returns here.
        return Screens.next(home);
    }

    private static void press(Activity s, int... keys) {
        for (int k : keys) s.findViewById(k).performClick();
        // There is one wait after the whole key sequence, not one per key.
        Screens.run(200);
    }

    private static void type(Search_Activity s, String text) {
        ((EditText) s.findViewById(R.id.clearable_edit)).setText(text);
        press(s, R.id.clearable_button_search);
    }

    private static String edit(Activity s) {
        return ((EditText) s.findViewById(R.id.clearable_edit)).getText().toString();
    }

    /**
     * Each kind of query lands on its kural: the transliteration "payanenkol" finds 2, the
     * encoded-font words find 1, the number 5 finds 5 and Tamil script finds 1. After a hit, list1
     * shows a row with the encoded-font couplet. Tapping that row opens the reading screen at
     * kural 1 and stores kuralnum.
     */
    @Test
    public void textSearchFindsUnicodeTransliterationBaminiAndNumberAndATapOpensTheKural() throws Exception {
        Search_Activity s = openSearch();
        type(s, "payanenkol");
        assertArrayEquals(new int[] {2}, s.str_Id);
        type(s, "mfu Kjy");
        assertArrayEquals(new int[] {1}, s.str_Id);
        type(s, "5");
        assertArrayEquals(new int[] {5}, s.str_Id);
        type(s, "அகர");
        assertArrayEquals(new int[] {1}, s.str_Id);
        ListView list = s.findViewById(R.id.list1);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A successful search empties the box, whereas a too-short query keeps its text, as the
        // next test shows.
        assertEquals("", edit(s));
        Screens.shot(s.getWindow().getDecorView(), "search_results");
        TextView row = list.getChildAt(0).findViewById(R.id.textView1);
        assertEquals("mfu Kjy vOj;njy;yhk; Mjp\ngftd; Kjw;Nw cyF", row.getText().toString());
        row.performClick();
        Activity k = Screens.next(s);
        assertTrue(k instanceof kuralview_Activity);
        assertEquals(1, new SharedPreference().getInt(k, "kuralnum"));
        assertEquals("குறள் எண் : 1", ((TextView) k.findViewById(R.id.kural_no)).getText().toString());
    }

    /**
     * Two letters falls under the minimum and stays in the box. The four-letter query matches
     * nothing and leaves list1 hidden.
     */
    @Test
    public void shortAndUnmatchedSearchesToast() {
        Search_Activity s = openSearch();
        type(s, "அக");
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast());
        assertEquals("அக", edit(s));
        type(s, "xyzq");
        assertEquals(NOT_FOUND, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.list1).getVisibility());
    }

    /**
     * CheckedTextView1 shows the keyboard. After ka, the oh key switches to its vowel-sign form,
     * and pressing it appends U+0BC6 U+0BBE before the key reverts. Then la and a give ல், space
     * adds a space and backspace removes only that space. done searches, finding 2, 85, 1081 and
     * 1103, and hides the keyboard. A single ya then gets the too-short toast.
     */
    @Test
    public void tamilKeyboardComposesLettersAndTheTextSearches() throws Exception {
        Search_Activity s = openSearch();
        press(s, R.id.CheckedTextView1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.keyboard).getVisibility());
        press(s, R.id.ka);
        assertEquals("க", edit(s));
        assertEquals("ொ", ((TextView) s.findViewById(R.id.oh)).getText().toString());
        press(s, R.id.oh);
        assertEquals("க\u0bc6\u0bbe", edit(s));
        assertEquals("ஒ", ((TextView) s.findViewById(R.id.oh)).getText().toString());
        press(s, R.id.la, R.id.a, R.id.spacebut);
        assertEquals("க\u0bc6\u0bbeல் ", edit(s));
        Screens.shot(s.getWindow().getDecorView(), "search_keyboard");
        press(s, R.id.backspacebut);
        assertEquals("க\u0bc6\u0bbeல்", edit(s));
        press(s, R.id.donebut);
        assertArrayEquals(new int[] {2, 85, 1081, 1103}, s.str_Id);
        assertEquals(4, ((ListView) s.findViewById(R.id.list1)).getAdapter().getCount());
        assertEquals(View.GONE, s.findViewById(R.id.keyboard).getVisibility());
        press(s, R.id.CheckedTextView1, R.id.ya, R.id.donebut);
        assertEquals(SHORT, ShadowToast.getTextOfLatestToast().trim());
    }

    /**
     * Opening the category view selects the first pal, iyal and adhikaram, and list2 fills with
     * kurals 1 to 10. Choosing the second pal moves the results to start at 391, and choosing the
     * second adhikaram moves them to 411, still ten rows.
     */
    @Test
    public void categorySpinnersCascadeToTheAdhikaramsKurals() {
        Search_Activity s = openSearch();
        press(s, R.id.catelayy);
        // Spinner selection callbacks arrive through the looper, so each change is given extra
        // time before its effects are checked.
        Screens.run(300);
        Spinner pal = s.findViewById(R.id.spinner1), iyal = s.findViewById(R.id.spinner2), adhi = s.findViewById(R.id.spinner3);
        assertEquals(3, pal.getCount());
        assertEquals(2, iyal.getCount());
        assertEquals("flTs; tho;j;J", adhi.getSelectedItem());
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, s.str_Id);
        assertEquals(View.VISIBLE, s.findViewById(R.id.list2).getVisibility());
        pal.setSelection(1);
        Screens.run(500);
        assertEquals("murpay;", iyal.getSelectedItem());
        assertEquals(391, s.str_Id[0]);
        adhi.setSelection(1);
        Screens.run(500);
        assertEquals("Nfs;tp", adhi.getSelectedItem());
        assertEquals(411, s.str_Id[0]);
        assertEquals(10, ((ListView) s.findViewById(R.id.list2)).getAdapter().getCount());
    }

    /**
     * The resolve info is registered before the search screen opens, so the share menu already
     * sees the mail target. Choosing the first entry under the share item must start ACTION_SEND
     * at that activity with the download subject, and the text must end with the expected string.
     */
    @Test
    public void shareMenuSharesTheAppText() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        mail.activityInfo.exported = true;
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        Search_Activity s = openSearch();
        Menu menu = shadowOf(s).getOptionsMenu();
        MenuItem share = menu.findItem(R.id.share);
        menu.performIdentifierAction(R.id.share, 0);
        share.getSubMenu().performIdentifierAction(share.getSubMenu().getItem(0).getItemId(), 0);
        Intent sent = shadowOf(s.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.example.mail.Send", sent.getComponent().getClassName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://goo.gl/4oZa"));
        assertEquals("திருக்குறள் ஆண்ட்ராய்டு அப்ளிகேஷனை தரவிறக்கம் செய்ய", sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
