/*
 * Robolectric tests of the home screen, MainActivity, launched through Screens.startApp, covering
 * first-start setup, the privacy consent dialog, the drawer items, sharing, rating, the
 * back-button exit path, the social links and the cross-promotion tile. click() taps a view and
 * then runs the looper for 300 ms so posted work and dialogs appear. started() takes the next
 * started intent. offline() removes the active network. Together, offline() and assertNoNetwork
 * check that network-bound actions start nothing and show a toast instead. State is read back
 * through the app's SharedPreference keys, the myDB tables, the latest dialog and the latest
 * toast.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import brinoria.thirukkural.activity.MainActivity;
import brinoria.thirukkural.activity.Main_policy;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its drawer, started from the launcher as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * STORE is the data string expected on the store intent, and NO_NET is the prefix of the toast
     * shown when there is no connection.
     */
    private static final String STORE = "market://details?id=brinoria.thirukkural", NO_NET = "இணையதள சேவையை சரிபார்க்கவும்";
    private final SharedPreference prefs = new SharedPreference();

    /**
     * With agree true, the privacy dialog shown on start is accepted, so the test continues on the
     * home screen itself.
     */
    private static MainActivity home(boolean agree) {
        MainActivity home = (MainActivity) Screens.startApp();
        if (agree) click(dialog(), R.id.privacyagree);
        return home;
    }

    private static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /**
     * Running the looper for 300 ms after the click lets dialogs and started activities that the
     * click posts take effect before the test asserts.
     */
    private static void click(Dialog d, int id) { d.findViewById(id).performClick(); Screens.run(300); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); Screens.run(300); }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only starts made
     * since the last call, and null means nothing new was started.
     */
    private static Intent started(Activity a) { return shadowOf(a).getNextStartedActivity(); }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity check report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the drawer's slide finish: it moves on when the screen is drawn. */
    private static void settle(Activity a) {
        Screens.run(500);
        View d = a.getWindow().getDecorView();
        // The bitmap is only a target for the draw call. Drawing the decor view is what moves the
        // drawer's slide on.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        Screens.run(100);
    }

    private static void shot(Dialog d, String name) throws Exception { Screens.shot(d.getWindow().getDecorView(), name); }

    private static void assertNoNetwork(Activity a) {
        // Nothing must be started, and the no-connection toast must be the latest toast.
        assertNull(started(a));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_NET));
    }

    @Test
    public void firstStartStoresFiguresAndTablesAndAsksForConsentUntilAgreed() throws Exception {
        MainActivity home = home(false);
        // These figures match the default Robolectric screen, stored on first start: 320 dp
        // smallest width, 470 px height and density 160.
        assertEquals("320.0", prefs.getString(home, "smallestWidth"));
        assertEquals("470", prefs.getString(home, "heightPixels"));
        assertEquals("160", prefs.getString(home, "density"));
        // With a network, notcunt becomes 1. The offline test shows it stays 0 without one.
        assertEquals(1, prefs.getInt(home, "notcunt"));
        // vcode holds 39, the app's own version. PushTest's update prompt compares against this
        // value.
        assertEquals(39, prefs.getInt(home, "vcode"));
        try (Cursor c = home.openOrCreateDatabase("myDB", 0, null).rawQuery(
                "SELECT name FROM sqlite_master WHERE name IN ('noti_cal','appopen','images','kural_game')", null)) {
            // A first start creates all four tables in myDB.
            assertEquals(4, c.getCount());
        }
        Dialog privacy = dialog();
        shot(privacy, "privacy");
        // Back does not dismiss the consent dialog. Only agreeing closes it.
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
        // Reading the policy opens Main_policy while the consent dialog stays up, so the same
        // dialog can still be agreed to afterwards.
        click(privacy, R.id.privacyread);
        Activity policy = Screens.next(home);
        assertTrue(policy instanceof Main_policy);
        assertTrue(Screens.texts(policy.getWindow().getDecorView()).contains("Only when you send feedback"));
        Screens.shot(policy.getWindow().getDecorView(), "policy");
        click(privacy, R.id.privacyagree);
        assertFalse(privacy.isShowing());
        // Agreeing stores privacy = 1.
        assertEquals(1, prefs.getInt(home, "privacy"));
        // A second launch after agreeing shows no new dialog, because the latest dialog is still
        // the one already answered.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(privacy, dialog());
    }

    @Test
    public void offlineStartLeavesTheFiguresPendingHidesTheBannerAndKeepsThePolicyShut() {
        offline();
        MainActivity home = home(false);
        // Running the looper for 2 seconds gives any pending start-up work time to finish, so
        // notcunt staying 0 is not just a matter of timing.
        Screens.run(2000);
        assertEquals(0, prefs.getInt(home, "notcunt"));
        assertEquals("320.0", prefs.getString(home, "smallestWidth"));
        LinearLayout banner = home.findViewById(R.id.addlay);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", ((AdView) banner.getChildAt(0)).getAdUnitId());
        // Offline, the banner layout is hidden.
        assertEquals(View.GONE, banner.getVisibility());
        click(dialog(), R.id.privacyread);
        assertNoNetwork(home);
        // Reading the policy offline starts nothing and leaves the consent dialog open.
        assertTrue(dialog().isShowing());
        // The drawer's policy item is guarded by the same connection check.
        click(home, R.id.pplay);
        assertNoNetwork(home);
    }

    @Test
    public void drawerOpensAboutTheBookAndTheAuthorAndThePolicy() throws Exception {
        MainActivity home = home(true);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Screens.run(500);
        Screens.shot(home.getWindow().getDecorView(), "drawer");
        // The first drawer item opens the about dialog with its third text shown. The second item
        // reuses the dialog layout but hides that text.
        click(home, R.id.thirulay1);
        Dialog about = dialog();
        assertEquals("F\u00bc\u201a\u00b0\u00f8\u0153", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.textView2)).getText().toString().startsWith("jpUf;Fws;"));
        assertTrue(about.findViewById(R.id.textView3).isShown());
        shot(about, "about_book");
        click(about, R.id.close);
        assertFalse(about.isShowing());
        click(home, R.id.thirulay2);
        about = dialog();
        assertEquals("F\u00bc\u00f5\u0153\u00c0\u00f5\u02dc", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.textView2)).getText().toString().startsWith("~mfu"));
        assertEquals(View.GONE, about.findViewById(R.id.textView3).getVisibility());
        shot(about, "about_author");
        click(about, R.id.close);
        assertFalse(about.isShowing());
        // The policy can be reached both from the drawer item and from the policy link inside the
        // feedback dialog.
        click(home, R.id.pplay);
        assertEquals(Main_policy.class.getName(), started(home).getComponent().getClassName());
        click(home, R.id.feedlay);
        click(dialog(), R.id.polcy_txt);
        assertEquals(Main_policy.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void shareButtonAndDrawerSendTheShareTextThroughAChooser() {
        MainActivity home = home(true);
        // The share button and the drawer's share item both wrap a plain-text ACTION_SEND in a
        // chooser, and its text ends with the app link.
        for (int id : new int[] {R.id.share_but, R.id.sharelay}) {
            click(home, id);
            Intent chooser = started(home);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://goo.gl/mZU2qr"));
        }
    }

    @Test
    public void rateOpensTheStorePageOrAsksForAConnection() throws Exception {
        MainActivity home = home(true);
        click(home, R.id.ratelay);
        Dialog rate = dialog();
        shot(rate, "rate1");
        // The label is read from the laid-out text, after the view has drawn it.
        assertEquals("tpLtp", ((TextView) rate.findViewById(R.id.button1)).getLayout().getText().toString());
        // With a connection, button2 opens the store page and dismisses the rate dialog. Offline,
        // it shows the toast and leaves the dialog up.
        click(rate, R.id.button2);
        assertEquals(STORE, started(home).getDataString());
        assertFalse(rate.isShowing());
        offline();
        click(home, R.id.ratelay);
        click(dialog(), R.id.button2);
        assertNoNetwork(home);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void backClosesTheDrawerWarnsAsksOnceToRateThenExitsWithoutAnAd() throws Exception {
        MainActivity home = home(true);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Screens.run(500);
        // settle is needed before isDrawerOpen reports the finished slide.
        settle(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back only closes it, with no toast.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());
        // The next back only warns with a toast.
        home.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("செயலியை விட்டு"));
        // The third back asks for a rating, because ratecheckval has not been set yet.
        home.onBackPressed();
        Screens.run(300);
        Dialog ask = dialog();
        shot(ask, "rate");
        assertEquals("Mk;", ((TextView) ask.findViewById(R.id.button2)).getLayout().getText().toString());
        // Either answer stores ratecheckval = 1. Here the answer leads to another dialog whose
        // button2 opens the store page.
        click(ask, R.id.button2);
        assertEquals(1, prefs.getInt(home, "ratecheckval"));
        click(dialog(), R.id.button2);
        assertEquals(STORE, started(home).getDataString());
        // Opening the store does not finish the home screen.
        Screens.run(2000);
        assertFalse(home.isFinishing());
        // With ratecheckval already set, back goes straight to the exit dialog, and the activity
        // finishes after about 1.6 seconds.
        home.onBackPressed();
        Screens.run(300);
        Dialog exit = dialog();
        assertTrue(exit.isShowing());
        shot(exit, "exit");
        Screens.run(1600);
        assertTrue(home.isFinishing());
    }

    @Test
    public void noToTheRateQuestionOpensFeedbackWhoseCloseExits() {
        MainActivity home = home(true);
        home.onBackPressed();
        home.onBackPressed();
        // Button1 also stores ratecheckval, but opens the feedback dialog, which has a text field,
        // instead of the store.
        click(dialog(), R.id.button1);
        assertEquals(1, prefs.getInt(home, "ratecheckval"));
        Dialog feed = dialog();
        assertNotNull(feed.findViewById(R.id.editText1));
        // Backing out of feedback replaces it with another dialog, and the activity finishes after
        // the same delay as the exit path.
        feed.onBackPressed();
        Screens.run(300);
        assertNotSame(feed, dialog());
        Screens.run(1600);
        assertTrue(home.isFinishing());
    }

    @Test
    public void facebookShareGoesThroughTheSdkLikeOpensThePageInviteCannotShow() {
        MainActivity home = home(true);
        // The shadow application is granted INTERNET before the share goes through the SDK.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        click(home, R.id.fbshare);
        Intent fb = started(home);
        assertEquals("com.facebook.FacebookActivity", fb.getComponent().getClassName());
        assertEquals("https://goo.gl/mZU2qr", fb.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
        // Starting the SDK activity with the captured intent makes it open its web dialog, whose
        // last loaded URL carries the encoded link.
        Robolectric.buildActivity(com.facebook.FacebookActivity.class, fb).setup();
        Screens.run(1000);
        // getWebView is called by reflection on the SDK's dialog to reach its WebView.
        WebView page = ReflectionHelpers.callInstanceMethod(dialog(), "getWebView");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://m.facebook.com/v8.0/dialog/feed?"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&link=https%3A%2F%2Fgoo.gl%2FmZU2qr&"));
        click(home, R.id.fbinvite);
        // The invite item starts nothing while online.
        assertNull(started(home));
        // With checkActivities on, starting an intent that no activity resolves fails, so a
        // browser resolve entry is registered for the page intent before it is tapped.
        shadowOf(home.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent like = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/acme.solutions"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(like, browser);
        click(home, R.id.fblike);
        assertEquals(like.getData(), started(home).getData());
        offline();
        // Offline, both share and invite show the no-connection toast instead.
        for (int id : new int[] {R.id.fbshare, R.id.fbinvite}) {
            click(home, id);
            assertNoNetwork(home);
        }
    }

    @Test
    public void crossTileShowsTheFirstSiblingNotInstalledAndOpensItsStorePage() {
        MainActivity home = home(true);
        TextView name = home.findViewById(R.id.cross_Txt);
        // With no sibling apps installed, the tile names the first one.
        assertEquals("Acme தமிழ் நாட்காட்டி", name.getText().toString());
        for (String p : new String[] {"brinoria.tamilcalender", "com.bharathdictionary"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            shadowOf(home.getPackageManager()).installPackage(info);
        }
        // Pausing and resuming makes the tile check installed packages again. With the first two
        // siblings installed, it moves on to the third.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("Acme விவசாயம்", name.getText().toString());
        click(home, R.id.cross_RL);
        // The store URL carries a referrer naming this cross-app tile.
        assertEquals("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app",
                started(home).getDataString());
        offline();
        click(home, R.id.cross_RL);
        assertNoNetwork(home);
    }
}
