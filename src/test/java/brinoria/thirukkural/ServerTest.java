/*
 * Runs the app's registration, token and feedback calls end to end against a server process
 * started from stubs/AppServer.java, then reads back what that server stored through GET /stored
 * and through the line count of its JSON-lines data file. The static server and data fields are
 * shared by all tests in the class: up() does nothing while a server is already running, down()
 * stops it, and stop() kills any process that is left after the class. Each test fixes the device
 * id in @Before, triggers a call, and then polls with until(), because the app sends its requests
 * from worker threads that post back to the main looper.
 */
package brinoria.thirukkural;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import brinoria.thirukkural.notification.MyFirebaseMessageService;
import brinoria.thirukkural.sharedPreference.SharedPreference;
import brinoria.thirukkural.supports.Utils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

/** Registration and feedback against the stand-in server stubs/AppServer.java, which each test starts or stops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerTest {
    /**
     * The child process, or null before up() has run and again after down().
     */
    static Process server;
    /**
     * The server appends one JSON record per line to this file, so lines() shows whether a call
     * reached the server.
     */
    static File data;
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreference sp = new SharedPreference();

    /** Starts the stand-in as a child process on port 443 (we run as root) and waits until it answers. */
    static void up() throws Exception {
        if (server != null) return;
        data = File.createTempFile("appserver", ".jsonl");
        data.deleteOnExit();
        // The port and the data path are passed as arguments, and all output goes to
        // target/appserver.log, where a failed start can be looked at.
        server = new ProcessBuilder("java", "stubs/AppServer.java", "443", data.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/appserver.log"))).start();
        // Polls at most 300 times 100 ms, about 30 seconds, and stops early once stored() answers
        // or the process has exited.
        for (int i = 0; i < 300 && stored() == null && server.isAlive(); i++) Thread.sleep(100);
        assertTrue("the stand-in server did not start (port 443 taken?)", server.isAlive() && stored() != null);
    }

    static void down() throws Exception {
        if (server != null) { server.destroy(); server.waitFor(); server = null; }
        // After the stop nothing may answer; otherwise the "server down" part of a test would
        // reach a different server.
        assertNull("another server answers on 443", stored());
    }

    @AfterClass public static void stop() throws Exception { if (server != null) server.destroy(); }

    /** What the server stored (GET /stored), or null when it can't be reached. */
    static String stored() {
        // Any exception gives null; up(), down() and the tests all read null as "not reachable".
        try { return new String(new URL("https://api.example/stored").openStream().readAllBytes(), "UTF-8"); }
        catch (Exception e) { return null; }
    }

    static JSONObject last(String kind) throws Exception {
        // The stored JSON holds one array per kind, such as "registrations" or "feedback", and the
        // last element is the newest. This throws while the server is down, because stored() then
        // returns null.
        org.json.JSONArray a = new JSONObject(stored()).getJSONArray(kind);
        return a.getJSONObject(a.length() - 1);
    }

    static int lines() throws Exception { return Files.readAllLines(data.toPath()).size(); }

    static void until(BooleanSupplier done) {
        // Runs the looper for at most 300 rounds of 100 ms and returns without an error on
        // timeout, so the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Screens.run(100);
    }

    @Before public void device() {
        // A fixed ANDROID_ID; the assertions below expect it as the "email" field of registration
        // and update records.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    @Test
    public void homeStartRegistersWhenTheServerAnswersAndTriesAgainAfterItWasDown() throws Exception {
        // Android installs the manifest's providers at process start; FirebaseInitProvider sets up Firebase.
        ProviderInfo p = app.getPackageManager().resolveContentProvider(app.getPackageName() + ".firebaseinitprovider", 0);
        // The provider class is loaded by the name found in the manifest entry, so the test needs
        // no compile-time reference to it.
        Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
        sp.putString(app, "token", "tok-1"); // onNewToken stored a token earlier
        sp.putInt(app, "notcunt", 1);       // not the first start: vcode is only written by the answer
        down();
        Screens.startApp();
        // With no server up, the test expects fcm_update to reach 39 while isvalid and vcode stay
        // 0.
        until(() -> sp.getInt(app, "fcm_update") == 39);
        assertEquals(0, sp.getInt(app, "isvalid"));
        assertEquals(0, sp.getInt(app, "vcode"));

        up();
        Screens.startApp();
        until(() -> sp.getInt(app, "vcode") == 39);
        JSONObject r = last("registrations");
        // Firebase holds no token on this host (no Play services), so getToken() gives none: the server answers 0.
        String[][] sent = {{"email", "a1b2c3d4"}, {"regId", ""}, {"isvalid", "0"}, {"vname", "3.9"}, {"vcode", "39"},
                {"andver", Build.VERSION.RELEASE}, {"sw", app.getString(R.string.screen_identification)},
                {"asw", sp.getString(app, "smallestWidth")}, {"w", sp.getString(app, "widthPixels")},
                {"h", sp.getString(app, "heightPixels")}, {"d", sp.getString(app, "density")}};
        // Most expected values are read from the device's own preferences, so the screen metrics
        // don't have to be hard-coded; the width is also pinned to "320" just below.
        for (String[] kv : sent) assertEquals(kv[0], kv[1], r.getString(kv[0]));
        assertEquals("320", r.getString("w"));
        assertEquals(0, sp.getInt(app, "isvalid"));
        assertEquals(39, sp.getInt(app, "fcm_update"));

        // A registered device whose stored fcm_update is older than the version sends the update call.
        sp.putInt(app, "isvalid", 1);
        sp.putInt(app, "fcm_update", 38);
        // Counting lines first lets the next assertions prove that exactly one record was added
        // and that it is an update, since index "before" is the first new line.
        int before = lines();
        Screens.startApp();
        until(() -> sp.getInt(app, "fcm_update") == 39);
        assertEquals(before + 1, lines());
        assertTrue(Files.readAllLines(data.toPath()).get(before).startsWith("{\"kind\":\"update\",\"email\":\"a1b2c3d4\""));
    }

    @Test
    public void newTokenRegistersThenUpdatesOnlyForANewerVersion() throws Exception {
        up();
        MyFirebaseMessageService service = Robolectric.setupService(MyFirebaseMessageService.class);
        // last() is read right after this call with no polling, so the test expects the request to
        // finish before onNewToken returns.
        service.onNewToken("tok-1");
        JSONObject r = last("registrations");
        assertEquals("tok-1", r.getString("regId"));
        assertEquals("a1b2c3d4", r.getString("email"));
        assertEquals(1, sp.getInt(app, "isvalid"));
        assertEquals(39, sp.getInt(app, "vcode"));
        assertEquals(39, sp.getInt(app, "fcm_update"));

        int before = lines();
        service.onNewToken("tok-1"); // the same token: skipped
        service.onNewToken("tok-2"); // a new token within the same version: kept on the device only
        // Neither call added a line: a repeated token and a new token within the same version both
        // stay off the server.
        assertEquals(before, lines());
        assertEquals("tok-2", sp.getString(app, "token"));

        // Once fcm_update is below the version code 39, the next new token is registered again and
        // fcm_update is brought back to 39.
        sp.putInt(app, "fcm_update", 38); // the app was updated since the last call
        service.onNewToken("tok-3");
        r = last("registrations");
        assertEquals("tok-3", r.getString("regId"));
        assertEquals("1", r.getString("isvalid"));
        assertEquals(before + 1, lines());
        assertEquals(39, sp.getInt(app, "fcm_update"));
    }

    @Test
    public void feedbackFromTheDrawerIsStoredByTheServer() throws Exception {
        up();
        Activity home = Screens.startApp();
        home.findViewById(R.id.feedlay).performClick();
        Screens.run(300);
        Dialog d = ShadowDialog.getLatestDialog();
        // Sending with empty text must show the prompt toast and leave the dialog open.
        d.findViewById(R.id.button1).performClick();
        assertEquals("உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        String text = "நல்ல செயலி, good app";
        ((EditText) d.findViewById(R.id.editText1)).setText(text);
        ((EditText) d.findViewById(R.id.mail_txt)).setText("reader@example.org");
        Screens.shot(d.getWindow().getDecorView(), "feedback");
        d.findViewById(R.id.button1).performClick();
        assertEquals("கருத்து அனுப்பப்பட்டது, நன்றி", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        // The feedback is sent in the background, so the test waits until the stored JSON has a
        // non-empty feedback array.
        until(() -> stored().contains("\"feedback\":[{"));
        JSONObject f = last("feedback");
        assertEquals("THIRUKKURAL", f.getString("type"));
        // The stored text equals the UTF-8 URL-encoded form, so Tamil and Latin letters must both
        // come through the encoding.
        assertEquals(URLEncoder.encode(text, "UTF-8"), f.getString("feedback"));
        assertEquals("reader@example.org", f.getString("email"));
        assertEquals("39", f.getString("vcode"));
        assertEquals(Utils.getDeviceName(), f.getString("model"));
    }
}
