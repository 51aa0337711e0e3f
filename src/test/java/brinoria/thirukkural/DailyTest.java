/*
 * Checks the daily kural path under Robolectric: the wordday alarm, its notification, the
 * home-screen widget and the receivers that re-arm the alarm. Each test starts the app through
 * Screens, sets preferences through SharedPreference, then fires alarms or sends broadcasts and
 * calls Screens.run before asserting. row reads expected texts from kural.db, fire picks a
 * scheduled alarm by its target class, and widgetShows checks the widget text and that a tap opens
 * kuralview_Activity at that kural. dailyAlarms and day, from SettingsTest, give the armed daily
 * alarms and the expected entries.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.broadcastReceiver.wordday;
import brinoria.thirukkural.sharedPreference.SharedPreference;
import brinoria.thirukkural.supports.CodetoTamilUtil;
import brinoria.thirukkural.widget.ExampleAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static brinoria.thirukkural.SettingsTest.dailyAlarms;
import static brinoria.thirukkural.SettingsTest.day;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyTest {
    private final SharedPreference prefs = new SharedPreference();

    /** kural_tamil1 and kuralvilakam_tamil of kural n. */
    private static String[] row(Context c, int n) {
        // Reads the same kural.db file the app uses, so expectations come from the installed data;
        // n must exist in the table, since moveToFirst is not checked.
        try (Cursor k = c.openOrCreateDatabase("kural.db", 0, null).rawQuery("SELECT kural_tamil1, kuralvilakam_tamil FROM kural WHERE kural_no = ?", new String[] {"" + n})) {
            k.moveToFirst();
            return new String[] {k.getString(0), k.getString(1)};
        }
    }

    /** Fires the first pending alarm whose target class is the given one. */
    private static void fire(Context c, Class<?> target) {
        ShadowAlarmManager am = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            // An alarm matches when the component class in its PendingIntent's saved intent is
            // target; the first match is fired, then Screens.run lets the receiver finish before
            // the caller asserts.
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(target.getName())) {
                am.fireAlarm(a);
                Screens.run(300);
                return;
            }
        }
        // A missing alarm fails the test here, before any assertion on its effects.
        throw new AssertionError("no alarm for " + target);
    }

    /** Places the home-screen widget; its views are rebuilt from each update, as a host that re-inflates them. */
    private static int placeWidget(Context c) {
        ShadowAppWidgetManager wm = shadowOf(AppWidgetManager.getInstance(c));
        wm.setAlwaysRecreateViewsDuringUpdate(true);
        return wm.createWidget(ExampleAppWidgetProvider.class, R.layout.widget1);
    }

    /** The widget shows "n.<first line>" and a tap on it opens the reading screen at kural n. */
    private void widgetShows(Activity home, int id, int n, String name) throws Exception {
        TextView t = shadowOf(AppWidgetManager.getInstance(home)).getViewFor(id).findViewById(R.id.textView1);
        // The widget text is the number, a dot and kural_tamil1 with no space between, e.g. "3."
        // and the first line.
        assertEquals(n + "." + row(home, n)[0], t.getText().toString());
        if (name != null) Screens.shot((android.view.View) t.getParent(), name);
        t.performClick();
        kuralview_Activity k = Screens.next(home);
        // getKuralnum reads the field that show sets, so this checks that the opened screen is on
        // kural n.
        assertEquals(n, k.getKuralnum());
    }

    @Test
    public void dailyAlarmRearmsAndPostsARandomKuralWhoseTapOpensIt() throws Exception {
        Activity home = Screens.startApp();
        // dailynott turns the daily notification on; the second test leaves it unset to cover the
        // off case.
        prefs.putBoolean(home, "dailynott", true);
        fire(home, brinoria.thirukkural.broadcastReceiver.wordday.class);
        // Firing re-arms one daily alarm; with no hourpref or minutepref set it is day(1, 8, 0),
        // unlike day(1, 9, 30) in the last test after both are set.
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(home));
        // The random pick is learnt from wday_no, where the alarm's work stored it.
        int n = prefs.getInt(home, "wday_no");
        String[] r = row(home, n);
        Notification note = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        // The notification with id 100 has as its title kural_tamil1, a blank line, then
        // kuralvilakam_tamil converted from Bamini to Unicode.
        assertEquals(r[0] + "\n\n" + CodetoTamilUtil.convertToTamil(0, r[1]), note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // kuralnum is moved off n first, so landing on n shows that the notification's own number
        // was used rather than the stored position.
        prefs.putInt(home, "kuralnum", n == 1 ? 2 : 1);
        note.contentIntent.send();
        kuralview_Activity k = Screens.next(home);
        assertEquals(n, k.getKuralnum());
    }

    @Test
    public void dailyAlarmWithTheNotificationOffPostsNothingAndUpdatesTheWidget() throws Exception {
        Activity home = Screens.startApp();
        int id = placeWidget(home);
        // The widget must still show kural 2 after the alarm, so the number stored here survives a
        // firing with the notification off.
        prefs.putInt(home, "wday_no", 2);
        fire(home, brinoria.thirukkural.broadcastReceiver.wordday.class);
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(home));
        // Size 0 means no notification was posted at all.
        assertEquals(0, shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        widgetShows(home, id, 2, null);
    }

    @Test
    public void widgetShowsTheDaysKuralAndATapOpensIt() throws Exception {
        Activity home = Screens.startApp();
        // Stored before the widget is placed, so its first update already shows kural 3.
        prefs.putInt(home, "wday_no", 3);
        int id = placeWidget(home);
        widgetShows(home, id, 3, "widget");
        // its own daily alarm redraws it with the kural stored then
        prefs.putInt(home, "wday_no", 4);
        // The widget provider has its own alarm, found by its class and separate from wordday's.
        fire(home, ExampleAppWidgetProvider.class);
        widgetShows(home, id, 4, null);
    }

    @Test
    public void myReceiverRearmsAFarAlarmForTheRightDay() {
        // Sets the clock through SettingsTest, so the expected alarm times below are fixed.
        SettingsTest.clock(10, 0);
        Activity home = Screens.startApp();
        prefs.putInt(home, "hourpref", 9);
        prefs.putInt(home, "minutepref", 30);
        Calendar c = Calendar.getInstance();
        // sett_date is today's date in the dd/MM/yyyy form.
        prefs.putString(home, "sett_date", String.format("%02d/%02d/%d", c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR)));
        // Three TIME_CHANGED broadcasts: with today's sett_date, or with another date but
        // DB_MOVE_YES 0, the alarm stays at day(1, 8, 0) despite hourpref 9:30; only the other
        // date with DB_MOVE_YES 1 moves it to day(1, 9, 30).
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Screens.run(200);
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(home));
        prefs.putString(home, "sett_date", "01/00/2020");
        prefs.putInt(home, "DB_MOVE_YES", 0);
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Screens.run(200);
        assertEquals(List.of(day(1, 8, 0)), dailyAlarms(home));
        prefs.putInt(home, "DB_MOVE_YES", 1);
        home.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Screens.run(200);
        assertEquals(List.of(day(1, 9, 30)), dailyAlarms(home));
        // a reboot clears the alarm; the boot broadcast arms it again, in both receivers
        PendingIntent daily = PendingIntent.getBroadcast(home, 0, new Intent(home, wordday.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).cancel(daily);
        // The boot broadcast reaches each registered receiver; the direct MyReceiver call below
        // then checks that this receiver alone re-arms the cancelled alarm, and it runs on the
        // test thread, so no Screens.run is needed.
        home.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Screens.run(200);
        assertEquals(List.of(day(1, 9, 30)), dailyAlarms(home));
        ((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).cancel(daily);
        new MyReceiver().onReceive(home, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(List.of(day(1, 9, 30)), dailyAlarms(home));
    }
}
