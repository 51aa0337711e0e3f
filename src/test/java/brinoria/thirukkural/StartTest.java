package brinoria.thirukkural;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import brinoria.thirukkural.activity.MainActivity;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashInstallsTheDatabaseAndOpensTheHomeTiles() {
        Activity home = Screens.startApp();
        assertTrue(home instanceof MainActivity);
        assertEquals(39, new SharedPreference().getInt(home, "db_move39"));
        SQLiteDatabase db = home.openOrCreateDatabase("kural.db", 0, null);
        try (Cursor c = db.rawQuery("SELECT kural_no FROM kural WHERE kural_no = 1", null)) {
            assertEquals(1, c.getCount());
        }
        for (int id : new int[] {R.id.sublay2, R.id.sublay21, R.id.sublay3, R.id.sublay5, R.id.sublay6}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Read from the start"));
    }
}
