/*
 * Robolectric tests that play the word-ordering game, starting from the home screen's game tile.
 * openGame taps the tile, waits for the seeded game screen to be started and returns the
 * kural_game activity. words() reads the kural's expected word order from kural.db, and tap and
 * placeAll move dealt words into the answer slots. Each outcome is checked three ways: the slot
 * colours in the answer dialog, the ispaly and score columns of the kural_game table in myDB (read
 * by game() and sum()), and the fintotsco1 total. The helpers all key on getKurall_no, so they
 * follow whichever kural the board has dealt.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import brinoria.thirukkural.activity.kural_game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    /**
     * Both arrays hold seven ids, one per word of the kural. CHOICE lists the tiles the words are
     * dealt into in shuffled order, and SLOT[i] is the answer slot that must end up holding the
     * i-th word.
     */
    static final int[] CHOICE = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7};
    static final int[] SLOT = {R.id.txt_ans1, R.id.txt_ans2, R.id.txt_ans3, R.id.txt_ans4, R.id.txt_ans5, R.id.txt_ans6, R.id.txt_ans7};

    /** From the home screen's game tile to the game screen. */
    static kural_game openGame(Activity home) {
        ((View) home.findViewById(R.id.game_tam_txt).getParent()).performClick();
        // the worker seeds kural_game, then the main looper starts the game
        for (int t = 0; t < 100 && shadowOf(home.getApplication()).peekNextStartedActivity() == null; t++) Screens.run(100);
        return Screens.next(home);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The words of the kural on the board, in order, read from kural.db. */
    static String[] words(kural_game g) {
        // The kural text comes from kural.db, which is separate from myDB, where game progress is
        // stored.
        SQLiteDatabase db = g.openOrCreateDatabase("kural.db", 0, null);
        // Querying by the activity's current kural number makes the expected words match the board
        // whatever kural was dealt.
        try (Cursor c = db.rawQuery("SELECT kural_bamini1, kural_bamini2 FROM kural WHERE kural_no = ?", new String[] {g.getKurall_no()})) {
            c.moveToFirst();
            // The two lines are joined with one space and split on single spaces, so a four-word
            // first line and a three-word second line give seven words in reading order. The game
            // test asserts that count.
            return (c.getString(0) + " " + c.getString(1)).split(" ");
        }
    }

    /** Taps the choice tile (card or text) that holds the word. */
    static void tap(kural_game g, String word, boolean card) {
        // Tiles are searched in CHOICE order and the first tile whose text matches is clicked, so
        // a word dealt twice always takes the earlier tile.
        for (int id : CHOICE) {
            TextView t = g.findViewById(id);
            // With card true the tile's parent view is clicked, otherwise the TextView itself.
            // This lets the tests cover both click targets.
            if (t.getText().toString().equals(word)) { ((View) (card ? t.getParent() : t)).performClick(); return; }
        }
        // Failing here with the word in the message makes a missing or already-moved word stop the
        // test at the tap instead of at a later assertion.
        throw new AssertionError("no choice holds " + word);
    }

    /**
     * The column name is concatenated into the SQL, so callers pass a literal column. The value
     * comes back as a string, and a NULL column comes back as null, which the wrong-answer test
     * relies on.
     */
    static String game(kural_game g, String col) {
        try (Cursor c = g.openOrCreateDatabase("myDB", 0, null).rawQuery("SELECT " + col + " FROM kural_game WHERE kural_no = ?", new String[] {g.getKurall_no()})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * A right answer gets its kural marked played and scores ten.
     */
    @Test
    public void gameTileDealsAKuralAndARightAnswerScoresTen() throws Exception {
        kural_game g = openGame(Screens.startApp());
        SQLiteDatabase my = g.openOrCreateDatabase("myDB", 0, null);
        try (Cursor c = my.rawQuery("SELECT count(*), sum(ispaly) FROM kural_game", null)) {
            c.moveToFirst();
            // A first start seeds 89 kural_game rows, none of them played yet.
            assertEquals(89, c.getInt(0));
            assertEquals(0, c.getInt(1));
        }
        String[] w = words(g);
        assertEquals(7, w.length);
        java.util.List<String> dealt = new java.util.ArrayList<>();
        for (int id : CHOICE) dealt.add(text(g, id));
        java.util.Collections.sort(dealt);
        java.util.List<String> sorted = new java.util.ArrayList<>(java.util.Arrays.asList(w));
        java.util.Collections.sort(sorted);
        // Comparing the sorted tile texts with the sorted words checks that the deal is a
        // permutation of the kural, whatever the shuffle.
        assertEquals(sorted, dealt);
        assertEquals("0", text(g, R.id.fintotsco1));
        Screens.shot(g.getWindow().getDecorView(), "game");
        // The check button must stay hidden until all seven slots are full. Even indexes tap the
        // card and odd ones the text, so both paths fill slots.
        for (int i = 0; i < 7; i++) {
            assertEquals(View.GONE, g.findViewById(R.id.check).getVisibility());
            tap(g, w[i], i % 2 == 0);
            // Each tap fills the first empty slot, so tapping the words in order puts w[i] into
            // SLOT[i].
            assertEquals(w[i], text(g, SLOT[i]));
        }
        Screens.shot(g.getWindow().getDecorView(), "game_filled");
        g.findViewById(R.id.check).performClick();
        Screens.run(200);
        Dialog d = ShadowDialog.getLatestDialog();
        // With every word in place, all seven slots of the answer dialog are coloured green.
        for (int id : SLOT) assertEquals(Color.GREEN, ((TextView) d.findViewById(id)).getCurrentTextColor());
        Screens.shot(d.getWindow().getDecorView(), "game_answer");
        System.out.println(Screens.texts(d.getWindow().getDecorView()));
        // Checking the answer writes ispaly "1" and score "10" to this kural's row before the
        // dialog's next button is used.
        assertEquals("1", game(g, "ispaly"));
        assertEquals("10", game(g, "score"));
        d.findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        // After next, the total shown on the board is the stored score of 10.
        assertEquals("10", text(g, R.id.fintotsco1));
        Screens.shot(g.getWindow().getDecorView(), "game_next");
    }

    /**
     * Tapping text views in the given order fills slots 0 to 6 in that order.
     */
    static void placeAll(kural_game g, String[] order) { for (String x : order) tap(g, x, false); }

    /**
     * Returns the first column of the first row as an int. It is used for count and sum queries,
     * which always return exactly one row.
     */
    static int sum(kural_game g, String sql) {
        try (Cursor c = g.openOrCreateDatabase("myDB", 0, null).rawQuery(sql, null)) { c.moveToFirst(); return c.getInt(0); }
    }

    /**
     * A wrong answer colours the misplaced slots red and stores nothing.
     */
    @Test
    public void wrongAnswerMarksTheWrongSlotsRedAndStoresNothing() {
        kural_game g = openGame(Screens.startApp());
        String[] w = words(g), rev = new String[7];
        // Reversing the words keeps w[3] in place (rev[3] = w[6-3]), so the middle slot stays
        // green, while the first and last words trade places.
        for (int i = 0; i < 7; i++) rev[i] = w[6 - i];
        placeAll(g, rev);
        // a filled slot gives its word back to the empty tile it came from; the next tap fills the first empty slot again
        g.findViewById(SLOT[0]).performClick();
        assertEquals("", text(g, SLOT[0]));
        assertEquals(View.GONE, g.findViewById(R.id.check).getVisibility());
        boolean back = false;
        // A tile's tag records the word it was dealt. A word returned from a slot must reappear on
        // the tile whose tag matches it, not on just any empty tile.
        for (int id : CHOICE) back |= g.findViewById(id).getTag().equals(rev[0]) && text(g, id).equals(rev[0]);
        assertTrue(back);
        tap(g, rev[0], true);
        assertEquals(rev[0], text(g, SLOT[0]));
        // The check button appears again only once the seventh slot is refilled.
        assertEquals(View.VISIBLE, g.findViewById(R.id.check).getVisibility());
        g.findViewById(R.id.check).performClick();
        Screens.run(200);
        Dialog d = ShadowDialog.getLatestDialog();
        int red = 0;
        for (int i = 0; i < 7; i++) {
            int colour = ((TextView) d.findViewById(SLOT[i])).getCurrentTextColor();
            // Each slot is green exactly when the reversed word matches the original at that
            // position, and red otherwise. Index 3 is always green.
            assertEquals(rev[i].equals(w[i]) ? Color.GREEN : Color.RED, colour);
            if (colour == Color.RED) red++;
        }
        assertTrue(red > 0);
        // A wrong check leaves ispaly at "0" and score NULL, so the kural stays unplayed and
        // unscored.
        assertEquals("0", game(g, "ispaly"));
        assertEquals(null, game(g, "score"));
        d.findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        // The total stays at 0 after next.
        assertEquals("0", text(g, R.id.fintotsco1));
    }

    /**
     * Covers showing the answer, skipping a kural, and the play-again question once every kural is
     * played.
     */
    @Test
    public void showAnswerScoresNothingNextSkipsAndAllPlayedAsksToPlayAgain() throws Exception {
        Activity home = Screens.startApp();
        kural_game g = openGame(home);
        String[] w = words(g);
        g.findViewById(R.id.show_ans).performClick();
        Screens.run(200);
        Dialog d = ShadowDialog.getLatestDialog();
        // The show-answer dialog puts the first four words on one line and the last three on
        // another, matching the two kural columns.
        assertEquals(w[0] + " " + w[1] + " " + w[2] + " " + w[3], ((TextView) d.findViewById(R.id.txt1)).getText().toString());
        assertEquals(w[4] + " " + w[5] + " " + w[6], ((TextView) d.findViewById(R.id.txt2)).getText().toString());
        Screens.shot(d.getWindow().getDecorView(), "game_show_answer");
        d.findViewById(R.id.nxtbut).performClick();
        placeAll(g, w);
        g.findViewById(R.id.check).performClick();
        Screens.run(200);
        // Once the answer has been shown, a right answer still marks the kural played but scores 0
        // instead of 10.
        assertEquals("1", game(g, "ispaly"));
        assertEquals("0", game(g, "score"));
        ShadowDialog.getLatestDialog().findViewById(R.id.nxtbut).performClick();
        Screens.run(200);

        // next skips: the board is dealt again and nothing is stored
        String skipped = g.getKurall_no();
        tap(g, words(g)[0], false);
        g.findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        for (int id : SLOT) assertEquals("", text(g, id));
        assertEquals(View.GONE, g.findViewById(R.id.check).getVisibility());
        // Only the kural answered earlier counts as played. The skipped kural, which had one word
        // placed, left no row marked played.
        assertEquals(1, sum(g, "SELECT count(*) FROM kural_game WHERE ispaly = '1'"));
        assertEquals(0, sum(g, "SELECT count(*) FROM kural_game WHERE ispaly = '1' AND kural_no = " + skipped));

        // the last unplayed kural, answered right, brings the play-again question; no, then skip, keeps the finished board
        SQLiteDatabase my = g.openOrCreateDatabase("myDB", 0, null);
        // Marking every other row played makes the current kural the last unplayed one, so
        // answering it brings up the play-again question.
        my.execSQL("UPDATE kural_game SET ispaly = '1' WHERE kural_no <> ?", new Object[] {g.getKurall_no()});
        String[] last = words(g);
        placeAll(g, last);
        g.findViewById(R.id.check).performClick();
        Screens.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        g.findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        // After declining, next leaves the finished board as it was, with all seven words still in
        // their slots.
        for (int i = 0; i < 7; i++) assertEquals(last[i], text(g, SLOT[i]));
        // checked again, the question comes back; yes clears ispaly and keeps the scores
        g.findViewById(R.id.check).performClick();
        Screens.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.nxtbut).performClick();
        Screens.run(200);
        androidx.appcompat.app.AlertDialog again = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Screens.shot(again.getWindow().getDecorView(), "game_play_again");
        // The positive button clears ispaly on every row but leaves the scores untouched.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.run(200);
        assertEquals(0, sum(g, "SELECT count(*) FROM kural_game WHERE ispaly <> '0'"));
        // The only score stored in this test is the 10 for the last kural. The kural solved after
        // showing its answer added 0.
        assertEquals(10, sum(g, "SELECT sum(score) FROM kural_game"));
        assertEquals("10", text(g, R.id.fintotsco1));

        // all played again: the game tile starts a new round with ispaly and score cleared
        my.execSQL("UPDATE kural_game SET ispaly = '1'");
        // Finishing the game activity lets the home screen start a fresh one through the tile.
        g.finish();
        kural_game g2 = openGame(home);
        assertEquals(0, sum(g2, "SELECT count(*) FROM kural_game WHERE ispaly <> '0' OR score <> '0'"));
        assertEquals(89, sum(g2, "SELECT count(*) FROM kural_game"));
        assertEquals("0", text(g2, R.id.fintotsco1));
    }
}
