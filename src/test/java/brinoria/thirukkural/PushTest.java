/*
 * Robolectric tests of push handling. push() builds an FCM-style data Bundle and hands it to a
 * newly created MyFirebaseMessageService. The results are then checked in the noti_cal table of
 * myDB through rows(), in posted notifications through ShadowNotificationManager and the intents
 * their taps start, and in the SharedPreference update keys. The later tests open the results in
 * ST_Activity, the Noti_Fragment list (driven through its toolbar menu), the home screen's unread
 * badge and the update prompt. The listRows and listTexts helpers force a layout so the ListView
 * has child rows to read.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;

import brinoria.thirukkural.activity.Noti_Fragment;
import brinoria.thirukkural.activity.ST_Activity;
import brinoria.thirukkural.activity.open_Activity;
import brinoria.thirukkural.notification.MyFirebaseMessageService;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, ST_Activity, the notifications list and home badge, the update prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference prefs = new SharedPreference();
    /**
     * The key order must line up with the values array built in push().
     */
    private static final String[] KEYS = {"title", "message", "date", "time", "type", "bm", "ntype", "url", "pac"};

    /** Delivers a data message as FCM hands it to the app's service; a null value leaves its key out. */
    private void push(String type, String ntype, String title, String message, String bm, String url, String pac) {
        // Date and time are fixed, so two pushes with equal arguments are identical messages,
        // which the repeat test depends on.
        String[] v = {title, message, "12/05/2024", "14:05", type, bm, ntype, url, pac};
        Bundle b = new Bundle();
        b.putString("from", "/topics/global");
        // Leaving out a null key, rather than sending an empty value, is how the
        // incomplete-message case is built.
        for (int i = 0; i < KEYS.length; i++) if (v[i] != null) b.putString(KEYS[i], v[i]);
        // A new service instance is created for every push, so no state is carried over in the
        // service object between messages.
        Robolectric.buildService(MyFirebaseMessageService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private List<String> rows(String columns) {
        List<String> out = new ArrayList<>();
        // Ordering by id keeps rows in insertion order.
        try (Cursor c = app.openOrCreateDatabase("myDB", 0, null).rawQuery("select " + columns + " from noti_cal order by id", null)) {
            while (c.moveToNext()) {
                StringBuilder s = new StringBuilder();
                // Columns are joined with "|", and a NULL prints as "null". A stored row reads
                // like "1|News 1|Read this|s|Hello there|0".
                for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? "|" : "").append(c.getString(i));
                out.add(s.toString());
            }
        }
        return out;
    }

    private ShadowNotificationManager nm() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The intent a tap on the notification starts (the last of its task stack). */
    private static Intent tap(Notification n) {
        // The PendingIntent may hold a back stack of intents, and the last one is the activity the
        // tap shows.
        Intent[] all = shadowOf(n.contentIntent).getSavedIntents();
        return all[all.length - 1];
    }

    /** Clicks a toolbar menu item as a user would: it must be showing. */
    private static void menu(Activity a, int id) {
        android.view.Menu m = ((Toolbar) a.findViewById(R.id.app_bar)).getMenu();
        // Requiring the item to be visible makes a menu item that the current mode hides fail the
        // test instead of being clicked silently.
        assertTrue(m.findItem(id).isVisible());
        m.performIdentifierAction(id, 0);
        Screens.run(100);
    }

    /** Lays the list out again and returns its row views, top first. */
    private static List<View> listRows(Activity a) {
        View root = a.getWindow().getDecorView();
        // Measuring and laying out at an exact 480 x 800 makes the ListView create its row views.
        // Only rows that fit are returned.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ListView lv = a.findViewById(R.id.listView1);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) out.add(lv.getChildAt(i));
        return out;
    }

    /** Each row as its text, [x] / [ ] for a shown check box, and " unread" for the tint. */
    private static List<String> listTexts(Activity a) {
        List<String> out = new ArrayList<>();
        for (View row : listRows(a)) {
            CompoundButton box = row.findViewById(R.id.checkk);
            // Each row is read as its text, "[x]" or "[ ]" if the check box is visible, and "
            // unread" when the background is the 0xFFB2DFDB tint. For example: "Third[x] unread".
            out.add(((TextView) row.findViewById(R.id.textView1)).getText() + (box.getVisibility() == View.VISIBLE ? (box.isChecked() ? "[x]" : "[ ]") : "")
                    + (((ColorDrawable) row.getBackground()).getColor() == 0xFFB2DFDB ? " unread" : ""));
        }
        return out;
    }

    private static List<AlertDialog> updatePrompts() {
        List<AlertDialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && "Thirukkural update available".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) out.add((AlertDialog) d);
        return out;
    }

    @Test
    public void storedMessageIsPostedAndItsTapCarriesTheMessage() {
        Intent fromPlay = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        // Exactly one receiver in the package answers the FCM receive broadcast.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(fromPlay, 0).size());
        push("s", "bt", "News%201", "Read this", "Hello%20there", "", "");
        // The percent-encoded bm is stored decoded, the row gets id 1, and isclose starts at 0
        // (unread).
        assertEquals(Arrays.asList("1|News 1|Read this|s|Hello there|0"), rows("id,title,message,type,bm,isclose"));
        // The notification id equals the row id.
        Notification n = nm().getNotification(1);
        // Applying the RemoteViews inflates the custom layout so its title text can be checked.
        View shown = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("Hello there", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        Intent t = tap(n);
        assertEquals(ST_Activity.class.getName(), t.getComponent().getClassName());
        assertEquals("Hello there", t.getStringExtra("title"));
        assertEquals("Read this", t.getStringExtra("message"));
        // The tap carries the row id as idd.
        assertEquals(1, t.getIntExtra("idd", 0));
    }

    @Test
    public void eachTypeFollowsItsOwnRule() {
        push("w", "bi", "W", "m-w", "Pic%20news", "https://img.example/p.png", "");
        push("st", "bt", "ST", "m-st", "Story%20text", "", "");
        push("ns", "bt", "NS", "m-ns", "Quiet%20one", "", "");
        // Type "st" is stored as "s", and "ns" is stored like the others.
        assertEquals(Arrays.asList("1|w|Pic news", "2|s|Story text", "3|ns|Quiet one"), rows("id,type,bm"));
        Notification w = nm().getNotification(1);
        View big = w.bigContentView.apply(app, new FrameLayout(app));
        // The "w" message with an image URL gets an expanded view containing the image.
        assertNotNull(big.findViewById(R.id.imgg));
        assertEquals("Pic news", tap(w).getStringExtra("title"));
        Notification st = nm().getNotification(2);
        assertEquals("Story text", st.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(ST_Activity.class.getName(), tap(st).getComponent().getClassName());
        // The "ns" row is kept but never posted.
        assertNull(nm().getNotification(3));
        assertEquals(2, nm().size());

        push("h", "bt", "H", "m-h", "Hi", "", "");
        // An "h" message posts under id 0 and opens open_Activity.
        assertEquals(open_Activity.class.getName(), tap(nm().getNotification(0)).getComponent().getClassName());
        push("ins", "bt", "I", "m-i", "https://www.acme.example/app", "", "");
        assertEquals(4, nm().size());
        push("ap", "bt", "A1", "m-a1", "Try%20it", "", "brinoria.thirukkural");
        // An "ap" message naming an installed package posts nothing, while one naming an absent
        // package posts a notification.
        assertEquals(4, nm().size());
        push("ap", "bt", "A2", "m-a2", "Try%20it", "", "com.example.absent");
        assertEquals(5, nm().size());
        List<String> opened = new ArrayList<>();
        for (Notification n : nm().getAllNotifications()) {
            Intent t = tap(n);
            opened.add(t.getData() != null ? t.getAction() + " " + t.getData() : t.getComponent().getShortClassName() + " " + t.getStringExtra("title"));
        }
        // The "ins" message opens its bm URL with ACTION_VIEW, and the "ap" one opens ST_Activity
        // with its decoded title.
        assertTrue(opened.toString(), opened.contains(Intent.ACTION_VIEW + " https://www.acme.example/app"));
        assertTrue(opened.toString(), opened.contains(".activity.ST_Activity Try it"));
        // Still three rows, so the "h", "ins" and "ap" messages were posted but not stored.
        assertEquals(3, rows("id").size());

        // A "u" message with a numeric message stores that number as gcmvcode and sets isvupdate
        // to 1.
        push("u", "bt", "U", "40", "x", "", "");
        assertEquals(40, prefs.getInt(app, "gcmvcode"));
        assertEquals(1, prefs.getInt(app, "isvupdate"));
    }
    @Test
    public void repeatsAndIncompleteMessagesAreSkipped() {
        push("s", "bt", "T", "M", "B", "", "");
        // The identical second message is dropped.
        push("s", "bt", "T", "M", "B", "", "");
        // The message with no title is dropped.
        push("s", "bt", null, "M2", "B2", "", "");
        // A "u" message whose text is not a number leaves isvupdate at 0.
        push("u", "bt", "U", "soon", "x", "", "");
        assertEquals(1, rows("id").size());
        assertEquals(1, nm().size());
        assertEquals(0, prefs.getInt(app, "isvupdate"));
        // Once other messages have come between, the same message is stored again.
        push("s", "bt", "T", "M", "B", "", "");
        assertEquals(2, rows("id").size());
    }

    @Test
    public void notificationTapShowsTheMessageOrItsLink() throws Exception {
        push("s", "bt", "T", "Read this", "Hello%20there", "", "");
        // A "w" message whose text is a URL later opens in ST_Activity's web view.
        push("w", "n", "T2", "https://www.acme.example/news", "Site", "", "");
        Activity st = Robolectric.buildActivity(ST_Activity.class, tap(nm().getNotification(1))).setup().get();
        // ST_Activity shows bm, then the message.
        assertTrue(Screens.texts(st.getWindow().getDecorView()).contains("Hello there\nRead this\n"));
        Screens.shot(st.getWindow().getDecorView(), "st_activity");
        // Opening a message marks only its own row read.
        assertEquals(Arrays.asList("1|1", "2|0"), rows("id,isclose"));
        Activity web = Robolectric.buildActivity(ST_Activity.class, tap(nm().getNotification(2))).setup().get();
        WebView wv = web.findViewById(R.id.st_web);
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals("https://www.acme.example/news", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void bellOpensTheListWhereATapReadsAndTheToolbarDeletes() throws Exception {
        push("s", "bt", "A", "Read this first", "First", "", "");
        push("w", "bt", "B", "https://www.acme.example/b", "Second", "", "");
        push("ns", "bt", "C", "Read this last", "Third", "", "");
        Activity home = Screens.startApp();
        TextView badge = home.findViewById(R.id.notification_count);
        // The badge counts unread rows.
        assertEquals("3", badge.getText().toString());
        // The badge area and the bell icon both lead to Noti_Fragment.
        home.findViewById(R.id.nottlay).performClick();
        assertEquals(Noti_Fragment.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.notify_icon).performClick();
        Activity list = Screens.next(home);
        // The list shows newest first, and every row starts unread.
        assertEquals(Arrays.asList("Third unread", "Second unread", "First unread"), listTexts(list));
        Screens.shot(list.getWindow().getDecorView(), "noti_list");

        // Tapping a row opens ST_Activity with that row's bm as title and its text as message, and
        // marks just that row read.
        listRows(list).get(1).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("Second", open.getStringExtra("title"));
        assertEquals("https://www.acme.example/b", open.getStringExtra("message"));
        assertEquals(Arrays.asList("1|0", "2|1", "3|0"), rows("id,isclose"));
        assertEquals(Arrays.asList("Third unread", "Second", "First unread"), listTexts(list));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The badge count is refreshed on resume.
        assertEquals("2", badge.getText().toString());

        // After refresh, tapping a row ticks its check box instead of opening it.
        menu(list, R.id.action_refresh);
        listRows(list).get(0).performClick();
        assertEquals(Arrays.asList("Third[x] unread", "Second[ ]", "First[ ] unread"), listTexts(list));
        Screens.run(500);
        Screens.shot(list.getWindow().getDecorView(), "noti_select");
        // Confirming with btnSet deletes the ticked row 3 and updates the list.
        menu(list, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        assertEquals(Arrays.asList("1", "2"), rows("id"));
        assertEquals(Arrays.asList("Second", "First unread"), listTexts(list));

        menu(list, R.id.action_refresh);
        menu(list, R.id.action_all);
        menu(list, R.id.action_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering btnok after selecting all leaves both rows in place. Only btnSet deletes.
        ask.findViewById(R.id.btnok).performClick();
        assertEquals(2, rows("id").size());
        menu(list, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        assertEquals(0, rows("id").size());
        // Emptying the table shows the no-notification text.
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoNotification).getVisibility());
    }

    @Test
    public void selectionTakesOnlyTheTickedRows() {
        for (int i = 1; i <= 3; i++) push("s", "bt", "T" + i, "M" + i, "B" + i, "", "");
        Activity list = Robolectric.buildActivity(Noti_Fragment.class).setup().get();
        Screens.run(200);
        // A long click ticks just that row, here the bottom one, B1.
        listRows(list).get(2).performLongClick();
        assertEquals(Arrays.asList("B3[ ] unread", "B2[ ] unread", "B1[x] unread"), listTexts(list));
        menu(list, R.id.action_all);
        // action_no clears every tick.
        menu(list, R.id.action_no);
        assertEquals(Arrays.asList("B3[ ] unread", "B2[ ] unread", "B1[ ] unread"), listTexts(list));
        Dialog before = ShadowDialog.getLatestDialog();
        menu(list, R.id.action_delete);
        // With nothing ticked, delete opens no dialog, so the latest dialog is unchanged.
        assertTrue(before == ShadowDialog.getLatestDialog());
        menu(list, R.id.action_all);
        // After selecting all, tapping the top row unticks it, so only rows 1 and 2 are deleted.
        listRows(list).get(0).performClick();
        menu(list, R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        assertEquals(Arrays.asList("3"), rows("id"));
    }

    @Test
    public void homeBadgeHidesAtNoneAndStopsAtNine() {
        Activity home = Screens.startApp();
        TextView badge = home.findViewById(R.id.notification_count);
        // The badge is invisible while there are no unread rows.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        for (int i = 1; i <= 10; i++) push("s", "bt", "T" + i, "M" + i, "B" + i, "", "");
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Ten unread rows display as "9+".
        assertEquals("9+", badge.getText().toString());
    }

    @Test
    public void updatePromptShowsOnceAndOnlyForANewerVersion() {
        // Version 39 equals the vcode stored on start, so it brings no prompt. Version 40 is newer
        // and does.
        push("u", "bt", "U", "39", "x", "", "");
        Screens.startApp();
        assertEquals(0, updatePrompts().size());
        push("u", "bt", "U", "40", "x", "", "");
        Screens.startApp();
        assertEquals(1, updatePrompts().size());
        updatePrompts().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.run(100);
        // The negative button clears isvupdate to 0, yet the next start still finds exactly one
        // prompt among the shown dialogs.
        assertEquals(0, prefs.getInt(app, "isvupdate"));
        Screens.startApp();
        assertEquals(1, updatePrompts().size());
    }
}
