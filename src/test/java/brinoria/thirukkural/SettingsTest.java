/*
 * Tests the settings screen and the daily notification alarm through the real start path: each
 * test starts the app through Screens, opens settings from the home screen, and checks what was
 * written to SharedPreferences and scheduled in AlarmManager. day() and clock() build expected
 * times from the same Calendar wall clock that the app reads, and all times are compared in whole
 * seconds. An alarm counts as the daily one only when its PendingIntent targets the wordday
 * receiver.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.thirukkural.activity.sett;
import brinoria.thirukkural.broadcastReceiver.wordday;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final SharedPreference prefs = new SharedPreference();

    /** Today plus days at h:m:00 on the wall clock the app's Calendar reads, in whole seconds. */
    static long day(int days, int h, int m) {
        // MILLISECOND is not cleared, but dividing by 1000 drops it; e.g. with the clock at 12:00,
        // day(1, 8, 0) gives tomorrow at 08:00:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis() / 1000;
    }

    /** Sets the clock that android.text.format.Time reads (Robolectric's) to today at h:m. */
    static void clock(int h, int m) {
        // day() returns whole seconds, so multiplying by 1000 gives an exact minute with no
        // millisecond part.
        SystemClock.setCurrentTimeMillis(day(0, h, m) * 1000);
    }

    /** Trigger times (whole seconds) of the alarms set for wordday. */
    static List<Long> dailyAlarms(Context c) {
        List<Long> l = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms aimed at other components are skipped, and each daily alarm must be of type
            // RTC_WAKEUP.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(wordday.class.getName())) {
                assertEquals(AlarmManager.RTC_WAKEUP, a.type);
                l.add(a.triggerAtTime / 1000);
            }
        }
        return l;
    }

    private sett openSettings() {
        Activity home = Screens.startApp();
        // The click asks for the settings activity, and Screens.next starts it as the system
        // would.
        home.findViewById(R.id.settlay).performClick();
        return Screens.next(home);
    }

    private void pick(sett s, int h, int m, String name) throws Exception {
        s.findViewById(R.id.settime).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, then the positive button delivers the time, and idle() runs
        // whatever that posts.
        d.updateTime(h, m);
        if (name != null) {
            // Runs only when a screenshot is wanted, so that the dialog is laid out before it is
            // drawn.
            Screens.run(500);
            Screens.shot(d.getWindow().getDecorView(), name);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void firstStartArmsTheDailyAlarmForEightTomorrow() {
        Activity home = Screens.startApp();
        // Exactly one daily alarm is expected, at 08:00 tomorrow, with hour 8 and the first-run
        // flag stored.
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(home));
        assertEquals(8, prefs.getInt(home, "hourpref"));
        assertEquals(1, prefs.getInt(home, "isfirstwordday"));
    }

    @Test
    public void checkBoxLabelAndRowSwitchTheDailyNotification() throws Exception {
        sett s = openSettings();
        CheckBox box = s.findViewById(R.id.checkBox2);
        assertFalse(box.isChecked());
        // The label, the whole row and the box itself all switch the same "dailynott" setting, and
        // "savecheck" records that it was changed.
        s.findViewById(R.id.textView2).performClick();
        assertTrue(box.isChecked());
        assertTrue(prefs.getBoolean(s, "dailynott"));
        // Skips the check animation so that the screenshot shows the box in its final state.
        box.jumpDrawablesToCurrentState();
        Screens.shot(s.getWindow().getDecorView(), "settings");
        s.findViewById(R.id.checkBoxlay2).performClick();
        assertFalse(box.isChecked());
        assertFalse(prefs.getBoolean(s, "dailynott"));
        box.performClick();
        assertTrue(prefs.getBoolean(s, "dailynott"));
        assertEquals("changed", prefs.getString(s, "savecheck"));
    }

    @Test
    public void chosenTimeIsShownStoredAndArmsTheAlarmTodayIfAheadElseTomorrow() throws Exception {
        // Noon puts 13:15 ahead, so its alarm is today, and 08:05 behind, so its alarm is
        // tomorrow.
        clock(12, 0);
        sett s = openSettings();
        TextView time = s.findViewById(R.id.settime);
        assertEquals("08:00 AM", time.getText().toString());
        time.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(s));
        pick(s, 13, 15, "timepicker");
        assertEquals("01:15 PM", time.getText().toString());
        assertEquals(13, prefs.getInt(s, "hourpref"));
        assertEquals(15, prefs.getInt(s, "minutepref"));
        assertEquals(List.of(day(0, 13, 15)), dailyAlarms(s));
        pick(s, 8, 5, null);
        assertEquals("08:05 AM", time.getText().toString());
        // A list of one means that the 13:15 alarm was replaced, not joined by a second alarm.
        assertEquals(List.of(day(1, 8, 5)), dailyAlarms(s));
    }

    @Test
    public void seekBarStoresTheReadingSizeAndBackSaysSaved() {
        sett s = openSettings();
        // The default size is 15, and progress p gives 15 + p: 4 gives 19 and 10 gives 25.
        assertEquals(15, prefs.getInt(s, "textsizewebview"));
        s.getOnBackPressedDispatcher().onBackPressed();
        // Going back with nothing changed shows no toast; after a change, back shows "saved" and
        // finishes the screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        s = openSettings();
        SeekBar bar = s.findViewById(R.id.seekBar1);
        bar.setProgress(4);
        assertEquals(19, prefs.getInt(s, "textsizewebview"));
        bar.setProgress(10);
        assertEquals(25, prefs.getInt(s, "textsizewebview"));
        assertEquals("25", ((TextView) s.findViewById(R.id.tvendfontsize)).getText().toString());
        s.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("சேமிக்கப்பட்டது", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
    }
}
