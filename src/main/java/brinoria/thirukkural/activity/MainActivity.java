/*
 * Runs the app's home screen: a navigation drawer and a grid of tiles lead to browsing, searching,
 * jumping to a number, sharing, rating, feedback and a game, and onCreate does the launch-time
 * setup. Kural text is read from kural.db through readDb, while app state lives in a second
 * database, myDB, and in many SharedPreference keys. Browsing walks four full-screen dialogs in
 * the order pal, iyal, athikaram, kural. Each of the first three stores the tapped name so the
 * next level can filter on it, and the last stores kuralnum and starts kuralview_Activity. Back
 * presses go through a press-again toast, an optional rating flow, an interstitial ad and a timed
 * exit dialog.
 */
package brinoria.thirukkural.activity;

import brinoria.thirukkural.R;
import brinoria.thirukkural.Search_Activity;
import brinoria.thirukkural.adapter.ListAdapter;
import brinoria.thirukkural.dataBase.DataBaseHelper;
import brinoria.thirukkural.network.HttpHandler;
import brinoria.thirukkural.network.ServerUtilities;
import brinoria.thirukkural.pojoClass.Item;
import brinoria.thirukkural.sharedPreference.SharedPreference;
import brinoria.thirukkural.supports.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared by lifecycle callbacks, click listeners and worker threads. All four
 * browse levels write rowIndex, the exit flow reads back_flag and feedcheck, and the dialogs built
 * in onCreate are kept in fields so their own listeners can dismiss them later.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Every drawer row listener closes this layout before its action, and onBackPressed checks
     * whether it is open before anything else.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * The drawer's content panel. The menu listeners pass it to closeDrawer so the panel slides
     * shut before a screen or dialog opens.
     */
    private LinearLayout mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * tamilTypeface goes on labels, headers and tile texts. baaminiTypeface goes on views that
     * show names and lines taken from the kural table, and on the long about texts, whose strings
     * are written for that font.
     */
    Typeface tamilTypeface, baaminiTypeface;
    /**
     * Set only by fulllistviewdia, which makes a new adapter over a new list on every call.
     */
    private ListAdapter adapter;
    /**
     * The field shares its name with the Item class. The type uses and new Item(...) in
     * fulllistviewdia still resolve to the class, because Java looks those up as type names, not
     * variables.
     */
    private ArrayList<Item> Item;
    /**
     * rowIndex is shared by the four browse levels, back_flag counts the first back press, and
     * feedcheck steers the dismiss listeners in ratefun.
     */
    int rowIndex = 0, vercodenew, feedstrcheck = 0, back_flag = 0, feedcheck;
    /**
     * Both feedback submit handlers set this to the typed text once they find it non-empty.
     */
    String feedstr;
    Toolbar mToolbar;
    /**
     * Loaded once in onCreate. onBackPressed and each exit branch of ratefun check isLoaded before
     * showing it, and they fall back to exit_dia when it is not ready.
     */
    private InterstitialAd interstitialAd;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * A wrapper used for every stored key this class reads and writes, for example kuralnum,
     * notcunt, vcode, privacy, ratecheckval, remoteConfig and the browse keys paltam, iyaltam and
     * athitam.
     */
    private SharedPreference sharedPreference;
    /**
     * dialogva holds the latest about dialog from aboutthirukural. Each browse method declares a
     * local dialogva that hides this field. dialog2 is the privacy dialog, kept as a field so the
     * Agree listener can dismiss it.
     */
    Dialog dialogva, dialog2;
    /**
     * The bell icon on the toolbar. A tap opens the notifications screen through notifi.
     */
    ImageView noti;
    /**
     * The unread badge next to the bell. onResume sets its text and visibility from the noti_cal
     * table on every resume.
     */
    TextView notification_count;
    /**
     * myDB starts as null and is opened in onCreate before tablescreated, game and onResume query
     * it. readDb is the kural.db handle used by every browse and list query.
     */
    SQLiteDatabase myDB = null, readDb, writeDb;
    String tabopen = "appopen";
    /**
     * Its readable and writable calls run once in onCreate. After that, the kural queries go
     * through readDb.
     */
    DataBaseHelper myDbHelper;
    /**
     * The cross-promotion tile on the home screen. ins_app fills it in onCreate and again on every
     * onResume.
     */
    RelativeLayout cross_RL_1;
    /**
     * Static, and reassigned on every onCreate.
     */
    public static SharedPreferences mPreferences;
    /**
     * Created in onCreate, before any activity result can arrive, and fed every result by
     * onActivityResult.
     */
    CallbackManager callbackManager;
    /**
     * The tamtxt fields are the Tamil labels of the home tiles. The three privacy fields belong to
     * dialog2 and are set only while the privacy dialog is being built.
     */
    TextView tamtxt2, tamtxt21, tamtxt3, tamtxt5, tamtxt6,privacytitle,privacyread,privacyagree;
    /**
     * Created once in onCreate and reused by every tap on the fbshare tile.
     */
    ShareDialog shareDialog;

    /**
     * Sets up the screen in a fixed order. The databases and the preference wrapper come first,
     * because the version checks, tablescreated and the listeners below all depend on them. Ads,
     * prompts and the token sync follow, and every click listener is wired last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // permitAll lifts the thread policy checks for the main thread, so the database opens and
        // queries this activity runs on it raise no StrictMode violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The ads SDK starts before add_view and the interstitial below request their first ads.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // The SDK must be initialized before CallbackManager.Factory.create and the ShareDialog
        // below are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // Both drawer views are looked up before the toggle and the drawer row listeners below use
        // them.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermenu);

        noti = (ImageView) findViewById(R.id.notify_icon);
        notification_count = (TextView) findViewById(R.id.notification_count);
        // Both fonts are loaded from the app's assets once, here, and reused by the dialogs this
        // class builds instead of being loaded per dialog.
        tamilTypeface = Typeface.createFromAsset(getAssets(), "Fonts/TAMCH0BT.TTF");
        baaminiTypeface = Typeface.createFromAsset(getAssets(), "Fonts/baamini.ttf");

        myDbHelper = new DataBaseHelper(this);

        // Whatever the helper calls do, the finally block replaces readDb with a handle from
        // openOrCreateDatabase on kural.db, so every browse query reads through that handle.
        // writeDb keeps the helper's handle and stays null if the helper threw.
        try {
            readDb = myDbHelper.getReadableDatabase();
            writeDb = myDbHelper.getWritableDatabase();
        } catch (Exception e) {
            System.out.println("Error  " + e);
        } finally {
            readDb = openOrCreateDatabase("kural.db", Context.MODE_PRIVATE, null);
        }
        // The wrapper must exist before the first getInt below. smallestWidth, the privacy check
        // and every listener use this same instance.
        sharedPreference = new SharedPreference();
        // myDB is a separate database from kural.db. It holds the noti_cal, appopen, images and
        // kural_game tables, and it must be open before tablescreated() and before the noti_cal
        // query in onResume.
        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        mPreferences = getSharedPreferences("", MODE_PRIVATE);
        // The toolbar becomes the action bar before the drawer toggle is attached to it.
        mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        // The toggle ties the toolbar's navigation icon to the drawer. The two string resources
        // are the accessibility texts for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(MainActivity.this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);

        // Registering the toggle as the drawer listener lets it update the icon as the drawer
        // opens and closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // syncState makes the toolbar icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        System.out.println("Android Id : " + Utils.getAndroidId(this));

        // 0 here means the key was never set. Starting at kural 1 gives the views that read
        // kuralnum a valid position from the first launch.
        if (sharedPreference.getInt(getApplicationContext(), "kuralnum") == 0) {
            sharedPreference.putInt(getApplicationContext(), "kuralnum", 1);
        }

        // One-time setup, run on the first launch that has a network connection. It stores the
        // screen metrics and the current version code in vcode, then sets notcunt to 1. Offline
        // launches leave notcunt at 0, so the next launch tries again.
        if (Utils.isNetworkAvailable(this)) {
            if ((sharedPreference.getInt(getApplicationContext(), "notcunt") == 0)) {
                smallestWidth();
                sharedPreference.putInt(getApplicationContext(), "vcode", Utils.versioncode_get(this));// for set version code
                sharedPreference.putInt(getApplicationContext(), "notcunt", 1);
            }
        }

        // This must follow the opening of myDB. onResume and game() query these tables and expect
        // them to exist.
        tablescreated();

        // The home screen's banner slot. The same add_view helper later fills the banner slot of
        // each browse dialog.
        LinearLayout lineleay = (LinearLayout) findViewById(R.id.addlay);
        add_view(lineleay);

        // Loaded at start so it can be ready by the time the exit flow checks isLoaded. When it is
        // not ready, the exit goes on without an ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The update prompt shows only while the isvupdate flag is 1 and vercodenew is below the
        // version code stored in gcmvcode. showvupdation clears the flag on either button, so the
        // prompt appears once per time the flag is set.
        vercodenew = Utils.versioncode_get(this);
        // Both conditions are needed. With isvupdate 1 and gcmvcode 25, an installed version 24
        // sees the prompt, but version 25 does not, because 25 < 25 is false.
        if ((sharedPreference.getInt(getApplicationContext(), "isvupdate") == 1) && (vercodenew < sharedPreference.getInt(getApplicationContext(), "gcmvcode"))) {
            showvupdation();
        }


        // Runs on every launch, so the stored screen metrics always match the current display,
        // independent of the one-time block above.
        smallestWidth();


        // Subscribes to the global topic when a registrationComplete broadcast arrives. The
        // receiver is registered in onResume and unregistered in onPause, so broadcasts sent while
        // the activity is in the background are not seen.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter registered in onResume passes only registrationComplete, so this
                // check repeats the filter's condition inside the receiver.
                if (intent.getAction().equals("registrationComplete")) {
                    // Each matching broadcast subscribes to the global topic. The subscription
                    // result is not read.
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };
        // Token sync with the server. While isvalid is 0 and a token is already stored,
        // gcmpost_update2 posts it. Otherwise gcmpost_update1 runs once per app version, because
        // both tasks write the current version code to fcm_update when they finish.
        if (sharedPreference.getInt(this, "isvalid") == 0) {
            // The length check treats a stored empty token the same as no token, so nothing is
            // posted in that case.
            if (sharedPreference.getString(this, "token").length() > 0) {
                // The token sent is the one FirebaseInstanceId returns now, not the stored string.
                // The stored value only decides whether a post happens.
                String token = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update2().execute(token);
            }
        } else {
            if (sharedPreference.getInt(this, "fcm_update") < Utils.versioncode_get(this)) {
                String token = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update1().execute(token);
            }

        }

        Button shareBut = (Button) findViewById(R.id.share_but);
        // Each home tile is made of an image, a layout and a Tamil and an English label. Below,
        // all four views of a tile get the same action, so a tap anywhere on the tile works.
        tamtxt2 = (TextView) findViewById(R.id.tamtxt2);
        tamtxt21 = (TextView) findViewById(R.id.tamtxt21);
        tamtxt3 = (TextView) findViewById(R.id.tamtxt3);
        tamtxt5 = (TextView) findViewById(R.id.tamtxt5);
        tamtxt6 = (TextView) findViewById(R.id.tamtxt6);
        TextView engtxt2 = (TextView) findViewById(R.id.engtxt2);
        TextView engtxt21 = (TextView) findViewById(R.id.engtxt21);
        TextView engtxt3 = (TextView) findViewById(R.id.engtxt3);
        TextView engtxt5 = (TextView) findViewById(R.id.engtxt5);
        TextView engtxt6 = (TextView) findViewById(R.id.engtxt6);
        TextView gameTxt = (TextView) findViewById(R.id.game_tam_txt);
        // The game label is given its font here. The tile's tap is not wired in this method, and
        // game(View) has a signature that fits a layout onClick attribute.
        gameTxt.setTypeface(tamilTypeface);
        LinearLayout sublay2 = (LinearLayout) findViewById(R.id.sublay2);
        LinearLayout sublay21 = (LinearLayout) findViewById(R.id.sublay21);
        LinearLayout sublay3 = (LinearLayout) findViewById(R.id.sublay3);
        LinearLayout sublay5 = (LinearLayout) findViewById(R.id.sublay5);
        LinearLayout sublay6 = (LinearLayout) findViewById(R.id.sublay6);
        TextView menutxt1 = (TextView) findViewById(R.id.menutxt1);
        TextView hometxt1 = (TextView) findViewById(R.id.hometxt1);
        TextView catetxt1 = (TextView) findViewById(R.id.catetxt1);
        TextView listtxt1 = (TextView) findViewById(R.id.listtxt1);
        TextView searchtxt1 = (TextView) findViewById(R.id.searchtxt1);
        TextView gototxt1 = (TextView) findViewById(R.id.gototxt1);
        TextView othertxt1 = (TextView) findViewById(R.id.othertxt1);
        TextView sharetxt1 = (TextView) findViewById(R.id.sharetxt1);
        TextView ratetxt1 = (TextView) findViewById(R.id.ratetxt1);
        TextView feedtxt1 = (TextView) findViewById(R.id.feedtxt1);
        TextView setttxt1 = (TextView) findViewById(R.id.setttxt1);
        TextView favtxt1 = (TextView) findViewById(R.id.favtxt1);
        TextView thirutxt1 = (TextView) findViewById(R.id.thirutxt1);
        TextView thirutxt2 = (TextView) findViewById(R.id.thirutxt2);
        TextView nottxt1 = (TextView) findViewById(R.id.nottxt1);
        TextView pptxt1 = (TextView) findViewById(R.id.pptxt1);
        LinearLayout homlay = (LinearLayout) findViewById(R.id.hamelay);
        LinearLayout catelay = (LinearLayout) findViewById(R.id.catelay);
        LinearLayout listlay = (LinearLayout) findViewById(R.id.listlay);
        LinearLayout searchlay = (LinearLayout) findViewById(R.id.searchlay);
        LinearLayout gotolay = (LinearLayout) findViewById(R.id.gotolay);
        LinearLayout sharelay = (LinearLayout) findViewById(R.id.sharelay);
        LinearLayout ratelay = (LinearLayout) findViewById(R.id.ratelay);
        LinearLayout feedlay = (LinearLayout) findViewById(R.id.feedlay);
        LinearLayout settlay = (LinearLayout) findViewById(R.id.settlay);
        LinearLayout favvlay = (LinearLayout) findViewById(R.id.favvlay);
        LinearLayout thirulay1 = (LinearLayout) findViewById(R.id.thirulay1);
        LinearLayout thirulay2 = (LinearLayout) findViewById(R.id.thirulay2);
        LinearLayout nottlay = (LinearLayout) findViewById(R.id.nottlay);
        LinearLayout pplay = (LinearLayout) findViewById(R.id.pplay);

        // Every Tamil label on the tiles and in the drawer uses tamilTypeface. The English labels
        // keep the font set in the layout.
        tamtxt2.setTypeface(tamilTypeface);
        tamtxt21.setTypeface(tamilTypeface);
        tamtxt3.setTypeface(tamilTypeface);
        tamtxt5.setTypeface(tamilTypeface);
        tamtxt6.setTypeface(tamilTypeface);
        pptxt1.setTypeface(tamilTypeface);
        menutxt1.setTypeface(tamilTypeface);
        hometxt1.setTypeface(tamilTypeface);
        catetxt1.setTypeface(tamilTypeface);
        listtxt1.setTypeface(tamilTypeface);
        searchtxt1.setTypeface(tamilTypeface);
        gototxt1.setTypeface(tamilTypeface);
        othertxt1.setTypeface(tamilTypeface);
        sharetxt1.setTypeface(tamilTypeface);
        ratetxt1.setTypeface(tamilTypeface);
        feedtxt1.setTypeface(tamilTypeface);
        setttxt1.setTypeface(tamilTypeface);
        favtxt1.setTypeface(tamilTypeface);
        thirutxt1.setTypeface(tamilTypeface);
        thirutxt2.setTypeface(tamilTypeface);
        nottxt1.setTypeface(tamilTypeface);

        // The bell icon and the drawer's notification row both call notifi, so the two entry
        // points stay identical.
        noti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                notifi();
            }
        });


        // Looked up before ins_app runs, because ins_app fills this view and sets its listener.
        cross_RL_1 = (RelativeLayout) findViewById(R.id.cross_RL);

        // The stored remoteConfig value picks the promotion order; 0 uses the same order as 1.
        ins_app(MainActivity.this, cross_RL_1, sharedPreference.getInt(MainActivity.this, "remoteConfig"));

        // The privacy dialog is shown on every launch until the user taps Agree. Back presses and
        // outside touches cannot close it, and only the Agree handler stores privacy as 1.
        if (sharedPreference.getInt(getApplicationContext(), "privacy") == 0) {
            // A translucent full-screen theme lets the home screen show behind the privacy text
            // while the dialog blocks every tap until it is answered.
            dialog2 = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog2.setContentView(R.layout.privacy_alert);
            dialog2.setCanceledOnTouchOutside(false);
            dialog2.setCancelable(false);
            privacytitle = (TextView) dialog2.findViewById(R.id.privacytitle);
            privacyread = (TextView) dialog2.findViewById(R.id.privacyread);
            privacyagree = (TextView) dialog2.findViewById(R.id.privacyagree);

            // These texts are set in code and replace whatever the privacy layout holds.
            privacytitle.setText("Privacy & Terms");
            privacyread.setText("Privacy Policy");
            privacyagree.setText("Agree & Continue");


            privacyagree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sharedPreference.putInt(getApplicationContext(), "privacy", 1);
                    dialog2.dismiss();
                }
            });

            privacyread.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reading the policy needs a connection. Without one a toast appears and the
                    // privacy dialog stays open.
                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                        Intent i1 = new Intent(MainActivity.this, Main_policy.class);
                        startActivity(i1);
                    } else {
                        Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                }
            });

            dialog2.show();


        }

        // The share button on the home screen and the drawer's share row both run app_share.
        shareBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app_share();
            }
        });

        shareBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app_share();
            }
        });

        // Each drawer row closes the drawer before acting, so the drawer is shut when the user
        // comes back from the screen or dialog it opened.
        favvlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent favintent = new Intent(MainActivity.this, fav_list.class);
                startActivity(favintent);

            }
        });

        // The home row only closes the drawer, because this activity is already the home screen.
        homlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        // The category row opens the top level of the browse chain, the same as the third home
        // tile.
        catelay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                palviewdia();
            }
        });

        // The list row shows every kural in one scrolling list, without going through the four
        // browse levels.
        listlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                fulllistviewdia();
            }
        });

        // The drawer's search row and the fourth home tile start the same Search_Activity.
        searchlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent searchintent = new Intent(MainActivity.this, Search_Activity.class);
                startActivity(searchintent);
            }
        });

        // The drawer's go-to row and the fifth home tile both open the number dialog built by
        // gotofun.
        gotolay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                gotofun();
            }
        });

        // The drawer share row closes the drawer first. The share button on the home screen calls
        // app_share directly.
        sharelay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                app_share();
            }
        });

        // The drawer's rate row uses rateusfun. That method never writes ratecheckval, so rating
        // from here does not skip the rating prompt shown on exit.
        ratelay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                rateusfun();
            }
        });

        // The drawer's feedback row uses feeddiafun. Unlike the feedback dialog in the exit flow,
        // closing it leaves the app running.
        feedlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                feeddiafun();

            }
        });

        // Settings open in the sett activity after the drawer closes.
        settlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent settintent = new Intent(MainActivity.this, sett.class);
                startActivity(settintent);

            }
        });
        // Argument 0 shows the first about text together with its English view.
        thirulay1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                aboutthirukural(0);
            }
        });

        // Argument 1 shows the second about text, and the English view is hidden.
        thirulay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerList);
                aboutthirukural(1);
            }
        });

        // Unlike most drawer rows, the privacy row does not close the drawer, so the drawer is
        // still open on return.
        pplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The policy screen is started only with a connection. Offline, a centered toast
                // appears instead.
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    Intent i1 = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(i1);
                } else {
                    Utils.toast_center(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        // The notification row also leaves the drawer open and opens the same screen as the bell
        // icon.
        nottlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifi();
            }
        });

        // Tile one: all four of its views call openKuralFromStart, which starts reading at kural
        // 1.
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        img2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralFromStart();
            }
        });

        sublay2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralFromStart();
            }
        });

        tamtxt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralFromStart();
            }
        });

        engtxt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralFromStart();
            }
        });


        // Tile two: all four of its views call openKuralView, which opens the reader at whatever
        // kuralnum currently holds.
        ImageView img21 = (ImageView) findViewById(R.id.img21);
        img21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralView();
            }
        });

        sublay21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralView();
            }
        });

        tamtxt21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralView();
            }
        });

        engtxt21.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openKuralView();
            }
        });

        // Tile three: all four views open the top browse level, the same as the drawer's category
        // row.
        ImageView img3 = (ImageView) findViewById(R.id.img3);
        img3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                palviewdia();
            }
        });

        sublay3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                palviewdia();
            }
        });

        tamtxt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                palviewdia();
            }
        });

        engtxt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                palviewdia();
            }
        });

        // Tile four: all four views start the search screen.
        ImageView img5 = (ImageView) findViewById(R.id.img5);
        img5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });

        sublay5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });

        tamtxt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });

        engtxt5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Tile five: all four views open the jump-to-number dialog.
        ImageView img6 = (ImageView) findViewById(R.id.img6);
        img6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotofun();
            }
        });

        sublay6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotofun();
            }
        });

        tamtxt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotofun();
            }
        });

        engtxt6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotofun();
            }
        });

        // The invite, like and share views under the tiles each have their own handler below.
        TextView fbinvite = findViewById(R.id.fbinvite);
        TextView fblike = findViewById(R.id.fblike);
        TextView fbshare = findViewById(R.id.fbshare);

        fbinvite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The invite dialog is attempted only with a connection. Offline, a centered toast
                // is shown instead.
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    // When the invite dialog cannot be shown, the tap does nothing and shows no
                    // message.
                    if (AppInviteDialog.canShow()) {
                        // The invite carries a fixed preview image and a fixed app link, and
                        // nothing from the current kural.
                        AppInviteContent content =
                                new AppInviteContent.Builder()
                                        .setPreviewImageUrl("https://s3-ap-southeast-1.amazonaws.com/acme/thirukurallogo.webp")
                                        .setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID")
                                        .build();
                        AppInviteDialog.show(MainActivity.this, content);
                    }
                } else {
                    Utils.toast_center(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }

        });

        fblike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID"));
                    // FLAG_ACTIVITY_CLEAR_TOP is set only on the app intent. The web fallback is
                    // started without it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/acme.solutions"));
                    startActivity(intent);
                }
            }
        });

        fbshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    // When a link share cannot be shown, the tap does nothing. Without a
                    // connection a toast is shown instead.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        // Title, description and URL are fixed. The description repeats the URL so
                        // it also appears in the post text.
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setContentTitle("திருக்குறள்")
                                .setContentDescription(
                                        "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n https://goo.gl/mZU2qr")
                                .setContentUrl(Uri.parse("https://goo.gl/mZU2qr"))
                                .build();

                        shareDialog.show(linkContent);
                    }
                } else {
                    Utils.toast_center(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("message");
            extras.getString("title");
            extras.getString("typee");
        }

    }

    /**
     * Stores the screen's smallest width in dp, plus its raw metrics, as strings. Example: 1080 x
     * 1920 px at density 3.0 gives 360 x 640 dp, so smallestWidth is stored as "360.0". The
     * density key receives densityDpi (480 in that example), not the 3.0 scale factor.
     */
    public void smallestWidth() {
        // Reads the default display's metrics for this window so the pixel sizes and the density
        // come from the same snapshot.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        float scaleFactor = dm.density;

        // densityDpi is an int such as 480, while density is the matching float scale such as 3.0.
        // Only the int is stored.
        int dpi = dm.densityDpi;

        // Pixels divided by the scale factor give dp, which does not depend on screen density.
        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        // Taking the smaller side makes the result the same in portrait and landscape. 360 x 640
        // dp and 640 x 360 dp both give 360.
        float smallestWidth = Math.min(widthDp, heightDp);

        System.out.println("Width Pixels : " + widthPixels);
        System.out.println("Height Pixels : " + heightPixels);
        System.out.println("Dots per inch : " + dpi);
        System.out.println("Scale Factor : " + scaleFactor);
        System.out.println("Smallest Width : " + smallestWidth);

        // String concatenation stores every value as text. The float keeps its decimal part, so
        // 360 is written as "360.0", while the int pixel counts have no decimal part.
        sharedPreference.putString(getApplicationContext(), "smallestWidth", "" + smallestWidth);
        sharedPreference.putString(getApplicationContext(), "widthPixels", "" + widthPixels);
        sharedPreference.putString(getApplicationContext(), "heightPixels", "" + heightPixels);
        sharedPreference.putString(getApplicationContext(), "density", "" + dpi);

    }

    /**
     * CREATE TABLE IF NOT EXISTS lets this run on every launch. An existing table keeps its old
     * columns, so a column added here will not reach a table that is already installed.
     */
    public void tablescreated() {
        // noti_cal feeds the badge count in onResume through its isclose column. isshow defaults
        // to 0 when a row is inserted without it.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + "noti_cal" + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        // tabopen holds the table name appopen.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tabopen + " (date VACHAR,time VACHAR,checkstate integer);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + "images" + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,adid int(4),type VARCHAR,fname VARCHAR,sortno INT(4),isactive INT(4),isshow INT(4) default 0 );");
        // kural_game is seeded and reset by game(). ispaly marks whether a kural has been played
        // in the current round, and score has no default, so seeded rows hold null there.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS kural_game (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,kural_no  integer,ispaly integer,score integer);");
    }

    /**
     * Adds a smart banner to addLayout and makes the layout visible only once an ad loads. A
     * failed load leaves the layout's visibility as it was.
     */
    public void add_view(final LinearLayout addLayout) {

        // A new AdView is created on each call, so every dialog that calls this gets its own
        // banner, separate from the home screen's.
        AdView mAdView = new AdView(MainActivity.this);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The view is added before the ad loads, so it can draw as soon as the ad arrives. The
        // parent layout may still be hidden until onAdLoaded.
        addLayout.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                addLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Non-cancelable update prompt: the user must pick Yes or Later, and both reset isvupdate to
     * 0. Yes opens the store page through a market: URI.
     */
    public void showvupdation() {

        AlertDialog.Builder Builder = new AlertDialog.Builder(MainActivity.this);
        Builder.setTitle("Thirukkural update available");
        Builder.setIcon(R.drawable.ic_launcher);
        // setCancelable(false) means back presses cannot close the prompt, so only the two buttons
        // below end it.
        Builder.setMessage("Do you want Update now?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sharedPreference.putInt(getApplicationContext(), "isvupdate", 0);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // The store page is addressed by this app's fixed package name, not by
                // getPackageName.
                intent.setData(Uri.parse("market://details?id=brinoria.thirukkural"));
                startActivity(intent);
                // cancel also dismisses the dialog once the store intent has been sent.
                dialog.cancel();
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                sharedPreference.putInt(getApplicationContext(), "isvupdate", 0);
                dialog.cancel();
            }
        });

        AlertDialog alert = Builder.create();
        alert.show();
    }

    /**
     * Top level of the browse chain pal, iyal, athikaram, kural. It lists each distinct pal, and a
     * tap stores it under paltam, which iyalviewdia reads back as its filter. When the query
     * returns no rows, nothing appears: no spinner and no dialog.
     */
    public void palviewdia() {
        // rowIndex is a field shared by all four browse levels, so each level resets it before
        // filling its table.
        rowIndex = 0;
        // Each distinct pair of Tamil and English pal names becomes one row of the table. The
        // cursor is read later on the worker thread.
        final Cursor cv1 = readDb.rawQuery("SELECT DISTINCT pal_bamini,pal_english FROM kural order by id", null);

        if (cv1.getCount() != 0) {

            cv1.moveToFirst();
            // A local dialogva, separate from the field of the same name. Nothing in the browse
            // chain dismisses it, so each level's dialog stays open beneath the next, and back
            // returns to the previous level.
            final Dialog dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            dialogva.setContentView(R.layout.pal_lay);
            TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);

            textView1.setTypeface(tamilTypeface);
            // Rows go into a TableLayout placed inside mainlay. The table is added to the dialog
            // before the worker starts filling it.
            RelativeLayout linlayoutva = (RelativeLayout) dialogva.findViewById(R.id.mainlay);
            LinearLayout lineleay = (LinearLayout) dialogva.findViewById(R.id.addlay);
            add_view(lineleay);

            final TableLayout MainLayout = new TableLayout(MainActivity.this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            MainLayout.setLayoutParams(lp);
            // Stretching all columns lets each row's single cell take the full width.
            MainLayout.setStretchAllColumns(true);
            // tr keeps the TableRow made for each index, and the shared rowIndex field picks the
            // slot for the current row.
            final TableRow[] tr = new TableRow[100000];
            linlayoutva.addView(MainLayout);

            // The spinner cannot be cancelled; it stays up until the handler below runs.
            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("காத்திருக்கவும்...");
            dialog.show();

            // This Handler is created on the main thread, so handleMessage runs there. The full
            // dialog appears, and the spinner goes away, only after the worker has added every
            // row.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dialogva.show();
                    dialog.dismiss();
                }
            };

            // The worker reads the cursor and builds every row view while the spinner shows. The
            // dialog is not shown until the handler runs.
            new Thread() {
                @Override
                public void run() {
                    // The do-while reads the current row before moving. It relies on moveToFirst
                    // above and the count check, which guarantee at least one row.
                    do {
                        // Captured as final locals, so each row's listeners keep their own pal
                        // name after the cursor has moved on.
                        final String paltam = cv1.getString(cv1.getColumnIndex("pal_bamini"));
                        final String engpaltam = cv1.getString(cv1.getColumnIndex("pal_english"));
                        // The inflater comes from the application context. Each pass inflates a
                        // fresh palview row.
                        LayoutInflater ltInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowView = ltInflater.inflate(R.layout.palview, null);
                        Button button = (Button) rowView.findViewById(R.id.button1);
                        RelativeLayout viewlay = rowView.findViewById(R.id.viewlay);
                        TextView textView = rowView.findViewById(R.id.textView1);
                        TextView textView2 = rowView.findViewById(R.id.textView2);
                        LinearLayout subviewlay = rowView.findViewById(R.id.subviewlay);
                        tr[rowIndex] = new TableRow(MainActivity.this);

                        // The Tamil name uses baaminiTypeface because the stored text is written
                        // for that font. The English name keeps the layout's font.
                        textView.setTypeface(baaminiTypeface);
                        textView.setText(paltam);
                        textView2.setText(engpaltam);

                        // All five views of a row do the same thing, so a tap anywhere on the row
                        // opens the next level.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // paltam is stored before iyalviewdia runs, because that method
                                // reads it back as the argument of its query.
                                sharedPreference.putString(getApplicationContext(), "paltam", paltam);
                                iyalviewdia();
                            }
                        });

                        subviewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "paltam", paltam);
                                iyalviewdia();
                            }
                        });

                        viewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "paltam", paltam);
                                iyalviewdia();
                            }
                        });

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "paltam", paltam);
                                iyalviewdia();
                            }
                        });

                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "paltam", paltam);
                                iyalviewdia();
                            }
                        });

                        // Each row view is wrapped in its own TableRow before the row is added to
                        // the table.
                        tr[rowIndex].addView(rowView);
                        MainLayout.addView(tr[rowIndex]);

                        rowIndex++;
                    } while (cv1.moveToNext());

                    // The handler gets one message, sent after the loop ends, so the dialog is
                    // shown only once every row is in place.
                    handler.sendEmptyMessage(0);
                }
            }.start();

        }

    }

    /**
     * Second level: lists the distinct iyal values for the stored paltam and stores a tap under
     * iyaltam for athikaramviewdia. If getString returns null, String.valueOf passes the text
     * "null", which matches no row, so no dialog appears.
     */
    public void iyalviewdia() {
        rowIndex = 0;
        // The ? placeholder binds the stored name as a value, so quotes or other characters in a
        // pal name do not change the SQL.
        final Cursor cv1 = readDb.rawQuery("SELECT DISTINCT iyal_bamini,iyal_english FROM kural WHERE pal_bamini=? order by id", new String[]{String.valueOf(sharedPreference.getString(getApplicationContext(), "paltam"))});

        if (cv1.getCount() != 0) {
            cv1.moveToFirst();
            final Dialog dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            dialogva.setContentView(R.layout.iyal_lay);
            TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);
            textView1.setTypeface(tamilTypeface);
            TextView textView2 = (TextView) dialogva.findViewById(R.id.textView2);
            textView2.setTypeface(baaminiTypeface);
            // The header repeats the chosen pal in baaminiTypeface, read from the same key the
            // query used.
            textView2.setText(sharedPreference.getString(getApplicationContext(), "paltam"));
            RelativeLayout linlayoutva = (RelativeLayout) dialogva.findViewById(R.id.mainlay);
            LinearLayout lineleay = (LinearLayout) dialogva.findViewById(R.id.addlay);
            add_view(lineleay);

            final TableLayout MainLayout = new TableLayout(MainActivity.this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            MainLayout.setLayoutParams(lp);
            MainLayout.setStretchAllColumns(true);
            final TableRow[] tr = new TableRow[100000];
            linlayoutva.addView(MainLayout);

            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("காத்திருக்கவும்...");
            dialog.show();

            // This is the same handshake as in palviewdia: the worker signals once after its loop,
            // then the handler shows the dialog and drops the spinner.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dialogva.show();
                    dialog.dismiss();
                }
            };

            new Thread() {
                @Override
                public void run() {
                    do {
                        // Captured per row, so every listener on the row stores the iyal that was
                        // current when the row was built.
                        final String iyaltam = cv1.getString(cv1.getColumnIndex("iyal_bamini"));
                        final String eniyaltam = cv1.getString(cv1.getColumnIndex("iyal_english"));
                        LayoutInflater ltInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowView = ltInflater.inflate(R.layout.iyalview, null);
                        Button button = (Button) rowView.findViewById(R.id.button1);
                        RelativeLayout viewlay = rowView.findViewById(R.id.viewlay);
                        TextView textView = rowView.findViewById(R.id.textView1);
                        TextView textView2 = rowView.findViewById(R.id.textView2);
                        LinearLayout subviewlay = rowView.findViewById(R.id.subviewlay);
                        // rowIndex was reset to 0 above, so this level's local tr array fills from
                        // slot 0.
                        tr[rowIndex] = new TableRow(MainActivity.this);

                        textView.setTypeface(baaminiTypeface);
                        textView.setText(iyaltam);
                        textView2.setText(eniyaltam);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // iyaltam is written before athikaramviewdia runs, because that
                                // method reads it as the value in its WHERE clause.
                                sharedPreference.putString(getApplicationContext(), "iyaltam", iyaltam);
                                athikaramviewdia();
                            }
                        });

                        subviewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "iyaltam", iyaltam);
                                athikaramviewdia();
                            }
                        });

                        viewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "iyaltam", iyaltam);
                                athikaramviewdia();
                            }
                        });

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "iyaltam", iyaltam);
                                athikaramviewdia();
                            }
                        });

                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "iyaltam", iyaltam);
                                athikaramviewdia();
                            }
                        });


                        tr[rowIndex].addView(rowView);
                        MainLayout.addView(tr[rowIndex]);

                        rowIndex++;
                    } while (cv1.moveToNext());
                    // The signal comes only after the do-while ends, even if the worker builds
                    // many rows.
                    handler.sendEmptyMessage(0);
                }
            }.start();

        }

    }

    /**
     * Third level: filters by the stored iyaltam and shows both stored parent names in the header.
     * A tap stores athitam for kuralviewdia. The header relies on paltam and iyaltam having been
     * set by the two earlier levels.
     */
    public void athikaramviewdia() {
        rowIndex = 0;
        // The query filters on iyal alone. The pal name appears in the header but is not part of
        // the WHERE clause.
        final Cursor cv1 = readDb.rawQuery("SELECT DISTINCT adhikarm_bamini,adhikarm_english FROM kural WHERE iyal_bamini=? order by id", new String[]{String.valueOf(sharedPreference.getString(getApplicationContext(), "iyaltam"))});

        if (cv1.getCount() != 0) {
            cv1.moveToFirst();
            final Dialog dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            // This level uses the same kural_lay layout as kuralviewdia, filling textView2 and
            // textView3 with the two parent names and keeping textView1 in tamilTypeface.
            dialogva.setContentView(R.layout.kural_lay);
            TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);
            textView1.setTypeface(tamilTypeface);
            TextView textView2 = (TextView) dialogva.findViewById(R.id.textView2);
            textView2.setTypeface(baaminiTypeface);
            textView2.setText(sharedPreference.getString(getApplicationContext(), "paltam"));
            TextView textView3 = (TextView) dialogva.findViewById(R.id.textView3);
            textView3.setTypeface(baaminiTypeface);
            textView3.setText(sharedPreference.getString(getApplicationContext(), "iyaltam"));

            RelativeLayout linlayoutva = (RelativeLayout) dialogva.findViewById(R.id.mainlay);
            LinearLayout lineleay = (LinearLayout) dialogva.findViewById(R.id.addlay);
            add_view(lineleay);

            final TableLayout MainLayout = new TableLayout(MainActivity.this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            MainLayout.setLayoutParams(lp);
            MainLayout.setStretchAllColumns(true);
            final TableRow[] tr = new TableRow[100000];
            linlayoutva.addView(MainLayout);

            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("காத்திருக்கவும்...");
            dialog.show();

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dialogva.show();
                    dialog.dismiss();
                }
            };

            new Thread() {
                @Override
                public void run() {
                    do {
                        // Captured per row, so each row's listeners store their own athikaram
                        // name.
                        final String athitam = cv1.getString(cv1.getColumnIndex("adhikarm_bamini"));
                        final String enathitam = cv1.getString(cv1.getColumnIndex("adhikarm_english"));
                        LayoutInflater ltInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowView = ltInflater.inflate(R.layout.athiview, null);
                        Button button = (Button) rowView.findViewById(R.id.button1);
                        RelativeLayout viewlay = rowView.findViewById(R.id.viewlay);
                        LinearLayout subviewlay = rowView.findViewById(R.id.subviewlay);
                        TextView textView = rowView.findViewById(R.id.textView1);
                        TextView textView2 = rowView.findViewById(R.id.textView2);
                        tr[rowIndex] = new TableRow(MainActivity.this);

                        textView.setTypeface(baaminiTypeface);
                        textView.setText(athitam);
                        textView2.setText(enathitam);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // athitam is stored first, because kuralviewdia builds its query
                                // from this key.
                                sharedPreference.putString(getApplicationContext(), "athitam", athitam);
                                kuralviewdia();
                            }
                        });

                        subviewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "athitam", athitam);
                                kuralviewdia();
                            }
                        });

                        viewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "athitam", athitam);
                                kuralviewdia();
                            }
                        });

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "athitam", athitam);
                                kuralviewdia();
                            }
                        });

                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putString(getApplicationContext(), "athitam", athitam);
                                kuralviewdia();
                            }
                        });


                        tr[rowIndex].addView(rowView);
                        MainLayout.addView(tr[rowIndex]);
                        rowIndex++;
                    } while (cv1.moveToNext());

                    // The handler shows the athikaram dialog on the main thread once the whole
                    // table is filled.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }

    }

    /**
     * Last level: lists every kural under the stored athitam. A tap stores its kural_no in
     * kuralnum and opens kuralview_Activity at that kural.
     */
    public void kuralviewdia() {
        rowIndex = 0;
        // SELECT * returns every column. The loop reads kural_no, the two bamini lines and the two
        // thanglish lines by column name.
        final Cursor cv1 = readDb.rawQuery("SELECT * FROM kural WHERE adhikarm_bamini=? order by id", new String[]{String.valueOf(sharedPreference.getString(getApplicationContext(), "athitam"))});

        if (cv1.getCount() != 0) {
            cv1.moveToFirst();
            final Dialog dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            dialogva.setContentView(R.layout.kural_lay);
            TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);
            textView1.setTypeface(baaminiTypeface);
            // All three headers come from stored keys, so they show the last choice made at each
            // earlier level.
            textView1.setText(sharedPreference.getString(getApplicationContext(), "paltam"));
            TextView textView2 = (TextView) dialogva.findViewById(R.id.textView2);
            textView2.setTypeface(baaminiTypeface);
            textView2.setText(sharedPreference.getString(getApplicationContext(), "iyaltam"));
            TextView textView3 = (TextView) dialogva.findViewById(R.id.textView3);
            textView3.setTypeface(baaminiTypeface);
            textView3.setText(sharedPreference.getString(getApplicationContext(), "athitam"));
            RelativeLayout linlayoutva = (RelativeLayout) dialogva.findViewById(R.id.mainlay);
            LinearLayout lineleay = (LinearLayout) dialogva.findViewById(R.id.addlay);
            add_view(lineleay);

            final TableLayout MainLayout = new TableLayout(MainActivity.this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            MainLayout.setLayoutParams(lp);
            MainLayout.setStretchAllColumns(true);
            final TableRow[] tr = new TableRow[100000];
            linlayoutva.addView(MainLayout);

            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("காத்திருக்கவும்...");
            dialog.show();

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    dialogva.show();
                    dialog.dismiss();
                }
            };

            new Thread() {
                @Override
                public void run() {
                    do {
                        // kural_no is read as an int and captured per row, so each row's listeners
                        // store that row's own number.
                        final int kuralno = cv1.getInt(cv1.getColumnIndex("kural_no"));
                        final String kuraltam = cv1.getString(cv1.getColumnIndex("kural_bamini1"));
                        final String kural2tam = cv1.getString(cv1.getColumnIndex("kural_bamini2"));
                        final String kuralenthanglish = cv1.getString(cv1.getColumnIndex("kural_thanglish1"));
                        final String kuralenthanglish2 = cv1.getString(cv1.getColumnIndex("kural_thanglish2"));


                        LayoutInflater ltInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View rowView = ltInflater.inflate(R.layout.kuralmainview, null);
                        Button button = (Button) rowView.findViewById(R.id.button1);
                        RelativeLayout viewlay = rowView.findViewById(R.id.viewlay);
                        TextView textView = rowView.findViewById(R.id.textView1);
                        TextView textView2 = rowView.findViewById(R.id.textView2);
                        LinearLayout subviewlay = rowView.findViewById(R.id.subviewlay);
                        tr[rowIndex] = new TableRow(MainActivity.this);

                        textView.setTypeface(baaminiTypeface);
                        // Example: kural_no 5 gives "5. " followed by the first line, a newline,
                        // and then the second line.
                        textView.setText(kuralno + ". " + kuraltam + "\n" + kural2tam);
                        // The second view shows the two thanglish lines, one per line, without the
                        // number prefix.
                        textView2.setText(kuralenthanglish + "\n" + kuralenthanglish2);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button starts kuralview_Activity without the nnn extra; the
                                // other four views of the row pass nnn as 0.
                                sharedPreference.putInt(getApplicationContext(), "kuralnum", kuralno);

                                Intent r = new Intent(MainActivity.this, kuralview_Activity.class);
                                startActivity(r);
                            }
                        });

                        subviewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // kuralnum must be stored before startActivity, so
                                // kuralview_Activity finds the tapped kural when it reads the key.
                                sharedPreference.putInt(getApplicationContext(), "kuralnum", kuralno);

                                Intent r = new Intent(MainActivity.this, kuralview_Activity.class);
                                r.putExtra("nnn", 0);
                                startActivity(r);
                            }
                        });

                        viewlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putInt(getApplicationContext(), "kuralnum", kuralno);

                                Intent r = new Intent(MainActivity.this, kuralview_Activity.class);
                                r.putExtra("nnn", 0);
                                startActivity(r);
                            }
                        });

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putInt(getApplicationContext(), "kuralnum", kuralno);

                                Intent r = new Intent(MainActivity.this, kuralview_Activity.class);
                                r.putExtra("nnn", 0);
                                startActivity(r);
                            }
                        });

                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sharedPreference.putInt(getApplicationContext(), "kuralnum", kuralno);

                                Intent r = new Intent(MainActivity.this, kuralview_Activity.class);
                                r.putExtra("nnn", 0);
                                startActivity(r);
                            }
                        });

                        tr[rowIndex].addView(rowView);
                        MainLayout.addView(tr[rowIndex]);

                        rowIndex++;
                    } while (cv1.moveToNext());

                    // As in the other levels, one message after the loop ends shows the dialog.
                    handler.sendEmptyMessage(0);
                }
            }.start();
        }

    }

    /**
     * Loads every kural into Item for the ListView. The adapter is attached while Item is still
     * empty, and the list is refreshed on the main thread after the worker finishes.
     */
    public void fulllistviewdia() {
        rowIndex = 0;
        // No moveToFirst is called before the count check here. The worker moves to the first row
        // itself inside its try block.
        final Cursor cv1 = readDb.rawQuery("SELECT * FROM kural order by id", null);

        if (cv1.getCount() != 0) {
            final Dialog dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
            // This reuses the pal_lay layout and makes its ListView visible. No TableLayout is
            // added in this method.
            dialogva.setContentView(R.layout.pal_lay);
            TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);
            final ListView kurallist = (ListView) dialogva.findViewById(R.id.kurallist);
            LinearLayout lineleay = (LinearLayout) dialogva.findViewById(R.id.addlay);
            add_view(lineleay);
            kurallist.setVisibility(View.VISIBLE);
            textView1.setTypeface(tamilTypeface);
            // The header text is set in code and written for tamilTypeface.
            textView1.setText("F\u00bc\u201a\u00b0\u00f8\u0153");
            // A fresh list and adapter on every call, so opening the full list twice does not
            // double its rows.
            Item = new ArrayList<Item>();
            adapter = new ListAdapter(MainActivity.this, Item);
            kurallist.setAdapter(adapter);

            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("காத்திருக்கவும்...");
            dialog.show();

            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // This runs on the main thread after the worker ends, so notifyDataSetChanged
                    // comes after every Item.add and the full list appears at once.
                    adapter.notifyDataSetChanged();
                    // Setting the adapter again after the notify binds the ListView to the
                    // now-filled list before the dialog appears.
                    kurallist.setAdapter(adapter);
                    // The spinner is dismissed before the list dialog is shown.
                    dialog.dismiss();
                    dialogva.show();
                }
            };

            new Thread() {
                @Override
                public void run() {

                    // The loop stops at isAfterLast. Any exception while reading is logged and the
                    // handler is still signalled, so the spinner does not stay up.
                    try {
                        // With one row, the body runs once. moveToNext then passes the end,
                        // isAfterLast returns true, and the loop stops.
                        cv1.moveToFirst();
                        do {
                            // The first field joins the number and the first line, for example
                            // "12. " followed by the line. kural_no is also passed on its own as
                            // the last field.
                            Item.add(new Item(cv1.getString(cv1.getColumnIndex("kural_no")) + ". " + cv1.getString(cv1.getColumnIndex("kural_bamini1")), cv1.getString(cv1.getColumnIndex("kural_bamini2")), cv1.getString(cv1.getColumnIndex("kural_thanglish1")), cv1.getString(cv1.getColumnIndex("kural_thanglish2")), cv1.getString(cv1.getColumnIndex("kural_no"))));

                            cv1.moveToNext();
                        } while (!cv1.isAfterLast());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(0);

                }
            }.start();

        }

    }

    /**
     * Jump-to-number dialog: the typed number is stored in kuralnum and kuralview_Activity opens
     * there. Empty input shows a toast. 0, and every value from 1331 up, show the range toast and
     * keep the dialog open. Example: 1330 opens, 1331 is refused.
     */
    public void gotofun() {
        // A light, minimum-width dialog theme, so the number box appears as a small window over
        // the home screen.
        final Dialog gotoo = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        gotoo.setContentView(R.layout.goto_lay);
        // Keeps the keyboard showing as soon as the dialog appears, so the number can be typed
        // right away.
        gotoo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        ImageView img6 = (ImageView) gotoo.findViewById(R.id.img6);
        final EditText editText1 = (EditText) gotoo.findViewById(R.id.editText1);

        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows a toast that asks for a number, and the dialog stays open.
                if (editText1.getText().toString().length() == 0) {
                    Toast.makeText(MainActivity.this, "எண்ணை பதிவு செய்யவும்", Toast.LENGTH_SHORT).show();
                } else if (editText1.getText().length() != 0) {
                    // The box's text is parsed as a decimal int before the range check.
                    final int num = Integer.parseInt(editText1.getText().toString());
                    if ((num != 0) && (num < 1331)) {
                        // On a valid number the dialog closes first. kuralnum is stored before
                        // startActivity, so kuralview_Activity reads the new value when it starts.
                        editText1.clearFocus();
                        gotoo.dismiss();
                        sharedPreference.putInt(getApplicationContext(), "kuralnum", num);
                        Intent i1 = new Intent(MainActivity.this, kuralview_Activity.class);
                        startActivity(i1);
                    } else {
                        // With 0 or 1331 and up, a centered toast gives the allowed range, and
                        // both the dialog and the typed text stay.
                        Utils.toast_center(MainActivity.this, "1 முதல் 1330 வரை மட்டுமே செல்ல முடியும்");
                    }
                }
            }
        });

        // Runs the same checks as the image tap, triggered by the keyboard's Done action.
        editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Other editor actions fall through to return
                // false untouched.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editText1.getText().toString().length() == 0) {
                        Toast.makeText(MainActivity.this, "எண்ணை பதிவு செய்யவும்", Toast.LENGTH_SHORT).show();
                    } else if (editText1.getText().length() != 0) {
                        final int num = Integer.parseInt(editText1.getText().toString());
                        if ((num != 0) && (num < 1331)) {
                            editText1.clearFocus();
                            gotoo.dismiss();
                            sharedPreference.putInt(getApplicationContext(), "kuralnum", num);
                            Intent i1 = new Intent(MainActivity.this, kuralview_Activity.class);
                            startActivity(i1);
                        } else {
                            Utils.toast_center(MainActivity.this, "1 முதல் 1330 வரை மட்டுமே செல்ல முடியும்");
                        }
                    }
                }
                // false leaves the event to the editor's default handling as well.
                return false;
            }
        });

        gotoo.show();
    }

    /**
     * Rating dialog opened from the drawer. The store button needs a connection. A failure to
     * start the store intent is caught, and the dialog closes after the attempt either way. The
     * other button just closes the dialog.
     */
    public void rateusfun() {
        // A light, minimum-width dialog, built fresh on every call from the drawer.
        final Dialog yesratedialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        yesratedialog.setContentView(R.layout.rate1);
        Button button2 = (Button) yesratedialog.findViewById(R.id.button2);
        Button button1 = (Button) yesratedialog.findViewById(R.id.button1);
        TextView textView1 = (TextView) yesratedialog.findViewById(R.id.textView1);
        TextView textView2 = (TextView) yesratedialog.findViewById(R.id.textView2);
        textView2.setTypeface(tamilTypeface);
        // The headline and both buttons use baaminiTypeface, and the second text uses
        // tamilTypeface.
        textView1.setTypeface(baaminiTypeface);
        button2.setTypeface(baaminiTypeface);
        button1.setTypeface(baaminiTypeface);
        button1.setText("tpLtp");
        // Neither button writes ratecheckval or feedcheck, so this dialog does not affect the
        // exit-time rating flow.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    try {
                        String appname = getPackageName();
                        // The store page is built from getPackageName, unlike the fixed package
                        // name in showvupdation.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname));
                        startActivity(i);
                    } catch (Exception e) {
                        System.out.println();
                    }
                    yesratedialog.dismiss();
                } else {
                    Utils.toast_center(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும்");
                }
            }
        });

        // The other button only closes the dialog, and nothing is stored.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesratedialog.dismiss();
            }
        });

        yesratedialog.show();
    }

    /**
     * Feedback dialog opened from the drawer. It needs a connection and non-empty text; otherwise
     * a toast explains what is missing and the dialog stays open.
     */
    public void feeddiafun() {
        final Dialog feedratedialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        feedratedialog.setContentView(R.layout.feed);
        Button button = (Button) feedratedialog.findViewById(R.id.button1);
        TextView textView1 = (TextView) feedratedialog.findViewById(R.id.textView1);
        TextView textView2 = (TextView) feedratedialog.findViewById(R.id.textView2);
        // The policy link in the feedback dialog opens the policy screen only with a connection,
        // as the drawer row does.
        TextView polcytxt = (TextView) feedratedialog.findViewById(R.id.polcy_txt);
        textView2.setTypeface(tamilTypeface);
        textView1.setTypeface(baaminiTypeface);
        final EditText editText1 = (EditText) feedratedialog.findViewById(R.id.editText1);
        final EditText mailtxt = (EditText) feedratedialog.findViewById(R.id.mail_txt);

        polcytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    Intent i1 = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(i1);
                } else {
                    Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {
                    // feedstrcheck is set on every online tap of the button, even when the text
                    // then turns out to be empty.
                    feedstrcheck = 1;

                    // Only the main text must be non-empty. The email field is optional and is
                    // passed as typed.
                    if (editText1.getText().length() != 0) {
                        feedstr = editText1.getText().toString();
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        };

                        // send_feedback runs on a worker thread. The thanks toast and the dismiss
                        // below happen right after start(), before the request completes, and send
                        // errors are caught without any message to the user.
                        new Thread() {
                            public void run() {
                                try {
                                    // Both EditTexts are read on the worker thread at send time.
                                    // The email may be empty and is forwarded unchanged.
                                    send_feedback(editText1.getText().toString(), mailtxt.getText().toString());

                                } catch (Exception e) {

                                }

                                // Sent after the try, so the handler gets its message whether
                                // send_feedback returned or threw.
                                handler.sendEmptyMessage(0);

                            }
                        }.start();
                        Utils.toast_center(MainActivity.this, "கருத்து அனுப்பப்பட்டது, நன்றி");
                        feedratedialog.dismiss();
                    } else {
                        Utils.toast_center(MainActivity.this, "உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்");
                    }
                } else {
                    Utils.toast_center(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        feedratedialog.show();
    }

    /**
     * Posts feedback as JSON with type THIRUKKURAL, the feedback text, the email, the version code
     * and the device model. The feedback is URL-encoded before it goes into the JSON, so "a b"
     * arrives as "a+b", while the email is sent as typed. Both callers run it on a worker thread.
     */
    public void send_feedback(String data_value, String mail) {
        try {
            // A new HttpHandler is made for every send.
            HttpHandler sh = new HttpHandler();

            // URLEncoder.encode uses form encoding. Spaces become '+', and Tamil letters become
            // percent-escaped UTF-8 bytes, so the server receives ASCII text.
            String encode_data = URLEncoder.encode(data_value, "UTF-8");
            JSONObject parms = new JSONObject();
            try {
                parms.put("type", "THIRUKKURAL");
                parms.put("feedback", encode_data);
                parms.put("email", mail);
                // vcode is sent as a string, not a number.
                parms.put("vcode", "" + Utils.versioncode_get(this));
                parms.put("model", Utils.getDeviceName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is printed to standard output, and nothing is done with it afterwards.
            String json_str = sh.makeServiceCall("https://www.acme.example/apps/appfeedback.php", parms);
            System.out.println("response : " + json_str);

        } catch (IOException e) {
            System.err.println(e);
        }
    }

    /**
     * Full-screen about dialog. i == 0 fills textView2 and the English view. i == 1 fills
     * textView2 with the second text and hides the English view. Any other value leaves the
     * layout's own text. Each call replaces the dialogva field, and the close image dismisses only
     * the latest one.
     */
    public void aboutthirukural(int i) {
        dialogva = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialogva.setContentView(R.layout.aboutthirukurral);
        // textView1 is the title, textView2 the long Tamil text, and textView3 the English view
        // that i decides to fill or hide.
        TextView textView1 = (TextView) dialogva.findViewById(R.id.textView1);
        TextView textView2 = (TextView) dialogva.findViewById(R.id.textView2);
        TextView engtextView2 = (TextView) dialogva.findViewById(R.id.textView3);
        ImageView img = (ImageView) dialogva.findViewById(R.id.close);

        // The close image dismisses the dialog held in the field at click time, which is the one
        // built by the latest call.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogva.dismiss();
            }
        });
        textView1.setTypeface(tamilTypeface);
        // textView2 uses baaminiTypeface because the long texts set below are written for that
        // font.
        textView2.setTypeface(baaminiTypeface);

        // The English view also uses tamilTypeface, because the text set on it in the i == 0
        // branch is written for that font.
        engtextView2.setTypeface(tamilTypeface);
        if (!(i == 0)) {
            if (i == 1) {
                textView1.setText("F\u00bc\u00f5\u0153\u00c0\u00f5\u02dc");
                textView2.setText("~mfu Kjy vOj;njy;yhk; Mjp gftd; Kjw;Nw cyF| vd;W njhlq;fp> <ub Fwspy; cyfj; jj;Jtq;fs; midj;ijAk; ~jpUf;Fws;| vd;Dk; cd;djg; gilg;gpy; kf;fSf;F vLj;Jr; nrhd;dtH> jpUts;StH. \n\ncyfshtpa jj;Jtq;fisf; nfhz;l jpUf;Fwisg; gilj;J> cyf ,yf;fpa muq;fpy; jkpo;nkhopf;nfd;W XH caHe;j ,lj;ij epiyg;ngw nra;jtH. ,tH cyf kf;fshy;> ~nja;tg;GytH|> ~ngha;apy; GytH|> ~ehadhH|> ~NjtH|> ~nre;ehg;NghjH|> ~ngUehtyH|> ~ngha;ahnkhopg; GytH| vd;nwy;yhk; gy ngaHfspy; miof;fg;gLfpwhH. \n\nmtH vOjpa jpUf;Fws;> tho;tpaypd; vy;yh mq;fq;fisAk; ,dk;> nkhop> ghypd Ngjq;fspd;wp fhyk; fle;Jk; nghUe;JtJ Nghy; $wp cs;sjhy;> jpUf;Fwis rpwg;gpf;Fk; tpjkhf ~cyfg; nghJ kiw|> ~Kg;ghy;|> ~<ub E}y;|> ~cj;juNtjk;|> ~nja;tE}y;|> ~nghJkiw|> ~ngha;ahnkhop|> ~thAiw tho;j;J|> ~jkpo; kiw|> ~jpUts;Stk;| Nghd;w gy ngaHfshy; rpwg;gpj;J miof;fpd;wdH. \n\ngoe;jkpo; ,yf;fpakhd jpUf;Fwis ,aw;wpa GytH. ts;StH Fyj;ijr; rhHe;jtuhf ,Uf;ff;$Lk; vd;w tuyhw;W ek;gpf;ifapd; mbg;gilapy;> jpUf;Fwspd; MrpupaUf;F jpUts;StH vd;w fhuzg;ngaH mike;jJ.\n\n jpUts;StuJ ,aw;ngaH> tho;e;j ,lk; cWjpahfj; njupatpy;iy vdpDk; mtH fp.K. Kjy; E}w;whz;by;> jw;nghOija nrd;id efUf;fUfpy;>kapyhg;g+upy; tho;e;J te;jhH vd;Wk; mtupd; kidtp ngaH thRfp vd;Wk; ek;gg;gLfpwJ. Mjp-gftd; vd;w ngw;NwhUf;F gpwe;jjhfTk;> kJiu efupy; tho;e;jjhfTk; fUj;Jz;L.\n\nfilr; rq;f fhykhd fp.K. 300f;Fk; fp.gp. 250f;Fk; ,ilg;gl;l fhyj;jpy; kJiuia Mupag;gil fle;j neLQ;nropad; vDk; ghz;ba kd;dd; Mz;l nghOJ ts;StH vd;w egH tho;e;jjhf ek;gg;gLfpwJ. \n\njpUts;StH> jpUf;Fwis jkpo;r;rq;fj;jpy; muq;Nfw;wk; nra;a kpfTk; rpukg;gl;ljhfTk;> Kbtpy; xsitahupd; JizNahL>kJiuapy; muq;Nfw;wpajhfTk; ek;gg;gLfpwJ. jpUts;StH> midj;J jkpoHfshYk; mwpe;J Nghw;wg;gLgtuhfTk; jkpoHfspd; gz;ghl;Lr; nrwptpd; milahskhfTk; jpfo;fpwhH.\n\njpUf;Fws; ,J jtpu kUj;Jtk; gw;wpa ,U E}y;fis ,tH ,aw;wpajhf $WtH. mit Qhd ntl;bahd;> gQ;r uj;dk; MapDk; gpw;fhyj;jpy; jpUts;StH ngauhy; NtW rpyH ,aw;wpAs;sdH vd;W $wg;gLfpwJ. ,it rpj;jH ,yf;fpaj;ijr; NrHe;j  jpUts;StH.  \n\njpUf;Fwspy; Fwpg;gpl;l flTs;fs; Fwpj;J ve;j fUj;Jk; $wtpy;iy. jpUf;Fwspy; $wg;gl;Ls;s mwf; Nfhl;ghLfs; rkz rka ePjp newpfis neUq;fp cs;sjhy; jpUts;StH xU rkzuhf ,Ue;jpUf;ff; $Lk; vd;Nw tuyhw;whsHfs; fUJfpwhHfs;. (rkz kjk; ,iw ek;gpf;ifaw;wtHfs;> nfhs;ifia topgLgtHfs;)");
                // GONE removes the English view from the layout, so the long text below the title
                // gets the space.
                engtextView2.setVisibility(View.GONE);
            }

        } else {
            textView2.setText("jpUf;Fws; cyfg;Gfo; ngw;w jkpo; ,yf;fpakhFk;.jpUf;Fwis ,aw;wpatH jpUts;StH. ,tH> RUq;fr;nrhy;yp tpsq;f itg;gjpy; ty;ytH.\n\nFws; ntz;ghf;fshy; mike;j E}y; jpUf;Fws;. ,J> jpU vd;Dk; milnkhopiag; ngw;Wj; jpUf;Fws; vd toq;fg;ngWfpwJ. ,e;E}y; mwj;Jg;ghy;> nghUl;ghy;> ,d;gj;Jg;ghy; vd;Dk; Kg;ngUk; gpupTfisf; nfhz;lJ. ,jpy;> E}w;W Kg;gj;J %d;W mjpfhuq;fs; cs;sd. xt;NthH mjpfhuj;Jf;Fk; gj;Jf; Fwl;ghf;fnsd Mapuj;J Ke;E}w;W Kg;gJ Fwl;ghf;fs; cs;sd. ,J gjpndz;fPo;f;fzf;F E}y;fSs; xd;W.\n\ntho;tpaypd; vy;yh mq;fq;fisAk; jpUf;Fws; $Wtjhy;> mijr; rpwg;gpj;Jg; gy ngaHfshy; miog;gH: jpUf;Fws;> Kg;ghy;> cj;juNtjk;> nja;tE}y;> nghJkiw> ngha;ahnkhop> thAiw tho;j;J> jkpo; kiw> jpUts;Stk; vd;w ngaHfs; mjw;Fupait.\n\n fUj;Jf;fis ,d> nkhop> ghypd Ngjq;fspd;wp fhyk; fle;Jk; nghUe;JtJ Nghy; $wp cs;sjhy; ,e;E}y; 'cyfg; nghJ kiw' vd;Wk; miof;fg;gLfpwJ.\n\n,J> jkpo;nkhop apYs;s mwE}y;fSs; Kjd;ikahdJ. ,e;E}y; E}w;NwO nkhopfspy; nkhopngaHf;fg; ngw;Ws;sJ.\t\n\njpUf;Fws; fw;gjdhy;  kdpj tho;f;if nrk;ikAWk; @  gz;Gfs; tsUk;@ cynfyhk; xd;nwDk; caHFzk; Njhd;Wk;@ kdpjHfspilNa NtWghLfs; kiwAk; @ vy;yh capuplj;Jk; md;G jiof;Fk;.");
            engtextView2.setText("\u00de\u00ac\u00f8\u00f5\u00a1 \u00f1Q\u00ee\u00c2\u201a\u00b0\u201e \u00aa\u00ea\u00a3\u00a1\u00f9\u00b6 W\u00ac\u00ee\n\u00f1Q\u00ee\u00a1 \u00de\u00ac\u00f8\u00f5\u00c2\u201a\u00b0\u201e \u00aa\u00ea\u00a3\u00a1\u00f9\u00b6 F\u00bc\u00f5\u00a3\u00ea\u00e8\u2039\n\u00f1Q\u00ee\u00a1 \u00f1Q\u00ee\u00c2\u201a\u00b0\u201e \u00aa\u00ea\u00a3\u00a1\u00f9\u00b6 F\u00bc\u201a\u00b0\u00f8\u0153");
        }
        dialogva.show();

    }


    @Override
    public void onBackPressed() {

        // An open drawer takes the press and closes; that press does not count toward leaving.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // back_flag only counts the first press. The first press with the drawer closed shows
            // the press-again toast. Every later press goes to the exit flow, because back_flag is
            // never reset in this class.
            if (back_flag != 0) {
                // ratecheckval 0 means the exit-time rating prompt has not been answered yet, so
                // the rating flow runs instead of the ad.
                if (sharedPreference.getInt(MainActivity.this, "ratecheckval") == 0) {
                    ratefun();
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        // The listener is attached after show(), and exit_dia runs when the ad is
                        // closed. With no loaded ad the exit dialog appears at once.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        exit_dia();
                    }
                }
            } else {
                // back_flag moves from 0 to 1 here, and from then on every back press with the
                // drawer closed takes the exit path above.
                back_flag += 1;
                Utils.toast_normal(MainActivity.this, "செயலியை விட்டு வெளியேற மீண்டும் அழுத்தவும்");
            }
        }

    }

    /**
     * Exit-time rating flow built from three dialogs: ratedia asks first, yesratedialog offers the
     * store page, and feedratedialog collects feedback. The field feedcheck decides which
     * dismissal ends the app. ratedia and yesratedialog run the exit path only while feedcheck is
     * 0, and feedratedialog only once it is 1. Every button that moves on to another dialog sets
     * feedcheck to 1 first, so moving on never triggers the exit. Dismissing ratedia with back
     * while feedcheck is still 0 goes straight to the exit.
     */
    public void ratefun() {
        // All three dialogs are built up front on every call, so each button and dismiss listener
        // can refer to the others.
        final Dialog ratedia = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        ratedia.setContentView(R.layout.rate);
        Button button2 = (Button) ratedia.findViewById(R.id.button2);
        Button button1 = (Button) ratedia.findViewById(R.id.button1);
        TextView textView1 = (TextView) ratedia.findViewById(R.id.textView1);
        TextView textView2 = (TextView) ratedia.findViewById(R.id.textView2);
        textView2.setTypeface(tamilTypeface);
        textView1.setTypeface(baaminiTypeface);
        button2.setTypeface(baaminiTypeface);
        button1.setTypeface(baaminiTypeface);

        // yesratedialog uses the same rate1 layout as rateusfun. In this flow its first button
        // leads to feedback instead of only closing.
        final Dialog yesratedialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        yesratedialog.setContentView(R.layout.rate1);
        Button button2yes = (Button) yesratedialog.findViewById(R.id.button2);
        Button button1yes = (Button) yesratedialog.findViewById(R.id.button1);
        TextView textView1yes = (TextView) yesratedialog.findViewById(R.id.textView1);
        TextView textView2yes = (TextView) yesratedialog.findViewById(R.id.textView2);
        textView2yes.setTypeface(tamilTypeface);
        textView1yes.setTypeface(baaminiTypeface);
        button2yes.setTypeface(baaminiTypeface);
        button1yes.setTypeface(baaminiTypeface);

        // feedratedialog uses the same feed layout as feeddiafun, but its dismiss listener below
        // ends the app.
        final Dialog feedratedialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        feedratedialog.setContentView(R.layout.feed);
        Button buttonfeed = (Button) feedratedialog.findViewById(R.id.button1);
        TextView textView1feed = (TextView) feedratedialog.findViewById(R.id.textView1);
        TextView textView2feed = (TextView) feedratedialog.findViewById(R.id.textView2);
        TextView polcytxt = (TextView) feedratedialog.findViewById(R.id.polcy_txt);
        textView2feed.setTypeface(tamilTypeface);
        textView1feed.setTypeface(baaminiTypeface);
        final EditText editText1 = (EditText) feedratedialog.findViewById(R.id.editText1);
        final EditText mailtxt = (EditText) feedratedialog.findViewById(R.id.mail_txt);

        // The policy link needs a connection here too. Offline, a toast is shown and the feedback
        // dialog stays open.
        polcytxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MainActivity.this)) {

                    Intent i1 = new Intent(MainActivity.this, Main_policy.class);
                    startActivity(i1);


                } else {
                    Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        buttonfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedstrcheck is set before the text check, so an empty submit sets it as well.
                feedstrcheck = 1;

                if (editText1.getText().length() != 0) {
                    feedstr = editText1.getText().toString();

                    // Here the text is checked before the connection, the reverse of feeddiafun.
                    // Offline with text shows the network toast, and the dialog stays open.
                    if (Utils.isNetworkAvailable(MainActivity.this)) {

                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                };
                                runOnUiThread(runnable);
                            }
                        };

                        // Same pattern as in feeddiafun: the toast and dismiss do not wait for the
                        // post to finish. Dismissing feedratedialog then runs its listener, which
                        // leads to the exit.
                        new Thread() {
                            public void run() {
                                try {
                                    send_feedback(editText1.getText().toString(), mailtxt.getText().toString());

                                } catch (Exception e) {

                                }

                                handler.sendEmptyMessage(0);

                            }
                        }.start();
                        Utils.toast_normal(MainActivity.this, "கருத்து அனுப்பப்பட்டது, நன்றி");
                        // This dismiss runs feedratedialog's listener, which sees feedcheck 1 and
                        // starts the ad-then-exit path.
                        feedratedialog.dismiss();
                    } else {
                        Utils.toast_normal(MainActivity.this, "இணையதள சேவையை சரிபார்க்கவும் ");
                    }
                } else {
                    // Empty text keeps the dialog open with a centered toast, whatever the
                    // connection.
                    Utils.toast_center(MainActivity.this, "உங்கள் கருத்துக்களை தட்டச்சு செய்யவும்");
                }
            }
        });

        button2yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String appname = getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appname));
                    // If no activity can take the market: URI, the exception is caught, and the
                    // dialog below still closes.
                    startActivity(i);
                } catch (Exception e) {
                    System.out.println();
                }

                // feedcheck is already 1 from ratedia's button2, so this dismiss does not start
                // the exit.
                yesratedialog.dismiss();
            }
        });

        button1yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // feedcheck is already 1 whenever this dialog is open. Setting it again keeps the
                // yesratedialog dismiss listener from starting the exit while the feedback dialog
                // opens.
                feedcheck = 1;
                // The feedback dialog is shown before yesratedialog is dismissed, so one dialog is
                // always on screen during the change.
                feedratedialog.show();
                yesratedialog.dismiss();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must stay before ratedia.dismiss(). The ratedia dismiss listener reads
                // feedcheck, and with 0 it would start the ad-then-exit path while yesratedialog
                // opens.
                feedcheck = 1;
                // Either answer marks the prompt as seen. From then on, onBackPressed skips
                // ratefun and goes to the ad-then-exit path directly.
                sharedPreference.putInt(getApplicationContext(), "ratecheckval", 1);
                ratedia.dismiss();
                // ratedia is gone before yesratedialog appears, so only one rating dialog is on
                // screen.
                yesratedialog.show();
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreference.putInt(getApplicationContext(), "ratecheckval", 1);
                // Set before the dismiss for the same reason as in button2's handler: the ratedia
                // dismiss listener must see 1 and leave the app running while the feedback dialog
                // opens.
                feedcheck = 1;
                ratedia.dismiss();
                // The feedback dialog opens straight from ratedia and skips the store offer.
                feedratedialog.show();
            }
        });

        // Reached after the store button or a back press on yesratedialog. In both cases feedcheck
        // is already 1, so this listener does not exit.
        yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // The exit runs only when nothing moved on to another dialog. After the store
                // button feedcheck is already 1, so closing this dialog keeps the app open.
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        exit_dia();
                    }
                }
            }
        });

        // Runs on every ratedia dismissal, including the ones its own buttons trigger, which is
        // why both button handlers set feedcheck first.
        ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // A back press or outside touch on ratedia before any button arrives here with
                // feedcheck 0 and leads to the exit.
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        exit_dia();
                    }
                }
            }
        });

        // A back press on the feedback dialog also dismisses it and lands here, so leaving without
        // sending still ends the app.
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Closing the feedback dialog is the normal end of the rating flow, so it exits
                // once feedcheck is 1. Nothing in this class sets feedcheck back to 0, so the
                // value holds for the rest of this activity instance.
                if (feedcheck == 1) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        exit_dia();
                    }
                }
            }
        });


        // ratefun can be reached with the prompt already answered; in that case it skips every
        // dialog built above and goes to the ad-then-exit path.
        if (sharedPreference.getInt(getApplicationContext(), "ratecheckval") == 0) {
            ratedia.show();
        } else {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        exit_dia();
                    }
                });
            } else {
                exit_dia();
            }
        }

    }

    /**
     * Shows a non-cancelable full-screen dialog, then finish() runs 1500 ms later. Back presses
     * and outside touches during that time do not close the dialog.
     */
    public void exit_dia() {
        // Theme_Black_NoTitleBar makes the exit layout fill the window over the home screen.
        Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Black_NoTitleBar);
        dialog.setContentView(R.layout.exit_lay);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Created on the main thread, so finish runs there after the delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // finish ends only this activity. The dialog was shown on this activity's window
                // and goes with it.
                finish();
            }
        }, 1500);
        // The dialog is shown after the delay is posted. The 1500 ms count starts at postDelayed,
        // not at show.
        dialog.show();
    }

    /**
     * Forwards every result to callbackManager after the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Entry point of kural_game; the View parameter fits the signature an android:onClick
     * attribute needs. A worker prepares the kural_game table in myDB, then the handler closes the
     * spinner and starts the game on the main thread. Errors are logged and the game still opens.
     */
    @SuppressLint("HandlerLeak")
    public void game(View view) {
        // The progress dialog shown here is dismissed in the handler below through the same
        // Utils.mProgress field.
        Utils.mProgress(MainActivity.this, "காத்திருக்கவும் .... ", false).show();
        // The handler is created on the main thread, so handleMessage already runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("onPostExecute");
                        // If the dismiss fails, the error is logged and the game activity still
                        // starts.
                        try {
                            Utils.mProgress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent i1 = new Intent(MainActivity.this, kural_game.class);
                        startActivity(i1);
                    }
                };
                // runOnUiThread called from the main thread runs the runnable at once, so the game
                // starts right after this message is handled.
                runOnUiThread(runnable);
            }
        };

        new Thread() {
            public void run() {
                try {
                    System.out.println("theardBackground starts");
                    // The first query only counts rows. Its cursor is not read any further.
                    Cursor cv = myDB.rawQuery("select * from kural_game", null);
                    // The table is seeded only when it has no rows at all, so a run with rows
                    // already present never inserts again.
                    if (cv.getCount() == 0) {
                        // First run: seed the game table with every kural number
                        Cursor ck = readDb.rawQuery("SELECT * FROM kural;", null);
                        // One insert per row of kural. If kural holds 1330 rows, the first run
                        // inserts 1330 rows with ispaly 0.
                        for (int i = 0; i < ck.getCount(); i++) {
                            ck.moveToPosition(i);
                            // kural_no goes into the statement as a quoted literal. score is left
                            // out, so it starts as null.
                            myDB.execSQL("INSERT INTO kural_game(kural_no,ispaly)values ('" + ck.getString(ck.getColumnIndex("kural_no")) + "','0');");
                        }
                    }
                    Cursor cs = myDB.rawQuery("select * from kural_game where ispaly='0'", null);
                    // No row left with ispaly 0 means every kural has been played. Resetting all
                    // rows to ispaly 0 and score 0 starts a new round over every kural.
                    if (cs.getCount() == 0) {
                        myDB.execSQL("update kural_game set ispaly='0',score='0'");
                    }
                    System.out.println("theardBackground ends");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Static form of the add_view banner logic, for callers that have only a Context and a layout.
     */
    public static void load_addFromMain(final Context context, final LinearLayout addView) {
        // Uses the given Context for the AdView, so the banner belongs to the caller's screen, not
        // to this activity.
        AdView mAdView = new AdView(context);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The order matches add_view: add the view, attach the listener, then request the ad.
        addView.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                addView.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // Picks the first not-installed app to promote; the order depends on the remote config value
    public void ins_app(Activity context, View drawer, int config) {
        // When drawer is cross_RL_1, findViewById returns drawer itself because its id is
        // cross_RL. inss and drawer are then the same view, and the listener set on inss at the
        // end replaces the one set on drawer.
        RelativeLayout inss = (RelativeLayout) drawer.findViewById(R.id.cross_RL);
        // The image and label are looked up inside drawer, so drawer must contain views with these
        // ids.
        ImageView crossimg = (ImageView) drawer.findViewById(R.id.cross_Img);
        TextView crosstxt = (TextView) drawer.findViewById(R.id.cross_Txt);
        // config 0 and 1 share one order. Each order tries the same seven packages starting from a
        // different one, and falls back to the developer page when all of them are installed. A
        // config outside 0 to 7 changes nothing here, and the view keeps whatever tag and text it
        // already has.
        if (config == 0 || config == 1) {
            // Every branch sets the same three things: the label text, the store URL as inss's
            // tag, and the image. The first package in the order that is not installed wins.
            if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 2) {
            if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 3) {
            if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 4) {
            if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 5) {
            if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 6) {
            if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        } else if (config == 7) {
            if (!appInstalledOrNot(context, "brinoria.tamilcrosswordpuzzle")) {
                crosstxt.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!appInstalledOrNot(context, "brinoria.tamilcalender")) {
                crosstxt.setText("Acme தமிழ் நாட்காட்டி");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.tamil_calendar);
            } else if (!appInstalledOrNot(context, "com.bharathdictionary")) {
                crosstxt.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                inss.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.dictionary);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.vivasayam.agriculture.market")) {
                crosstxt.setText("Acme விவசாயம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.vivasayam);
            } else if (!appInstalledOrNot(context, "brinoria.tamil.word.game.solliadi")) {
                crosstxt.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.solli_adi);
            } else if (!appInstalledOrNot(context, "brinoria.samayalkurippu")) {
                crosstxt.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.samaiyal);
            } else if (!appInstalledOrNot(context, "brinoria.jobs.career.placement")) {
                crosstxt.setText("Acme Job\nவேலைவாய்ப்புகள்");
                inss.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3Dkural_cross_app");
                crossimg.setImageResource(R.drawable.jobs);
            } else {
                crosstxt.setText("Acme செயலிகள்");
                inss.setTag("https://play.google.com/store/apps/developer?id=Brinoria");
                crossimg.setImageResource(R.drawable.nithralogo);
            }
        }

        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    // The URL is read from inss's tag when the tap happens, so it matches the
                    // latest ins_app call.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(inss.getTag().toString())));
                } else {
                    Utils.toast_center(context, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });

        // The tag holds the store URL chosen above and is read at click time, so changing the
        // order only needs setTag. Opening it needs a connection; without one a toast is shown.
        inss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString())));
                } else {
                    Utils.toast_center(context, "இணையதள சேவையை சரிபார்க்கவும் ");
                }
            }
        });
    }

    /**
     * Returns true when the package manager knows the package. NameNotFoundException means it is
     * not installed and gives false.
     */
    public static boolean appInstalledOrNot(Context activity, String uri) {
        PackageManager pm = activity.getPackageManager();
        boolean app_installed;
        try {
            // GET_ACTIVITIES asks for activity info as well. Only whether the call throws is used
            // here.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught. Any other exception from the package manager
            // reaches the caller.
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onResume() {
        // Runs after onCreate and again whenever the activity returns to the foreground, so the
        // tile and the badge are refreshed every time.
        super.onResume();
        // Re-picking on every resume drops an app the user installed while away, so the next
        // candidate in the order is shown.
        ins_app(MainActivity.this, cross_RL_1, sharedPreference.getInt(MainActivity.this, "remoteConfig"));
        // Paired with the unregister in onPause, so the receiver is active only while the activity
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
        // The badge counts noti_cal rows with isclose 0. 1 to 9 show the number, 10 or more show
        // "9+", and none hides the badge. INVISIBLE keeps the badge's space in the layout.
        Cursor cm1 = myDB.rawQuery("select * from noti_cal where isclose = 0", null);
        if (cm1.getCount() != 0) {
            notification_count.setVisibility(View.VISIBLE);
            if (cm1.getCount() <= 9) {
                notification_count.setText("" + cm1.getCount());
            } else {
                notification_count.setText("9+");
            }
        } else {
            notification_count.setVisibility(View.INVISIBLE);
        }
        // The cursor is closed right after counting, so each resume leaves no open cursor on myDB.
        cm1.close();
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause() mirrors the registration in onResume. Each resume
        // registers the receiver again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Resets kuralnum to 1 and passes nnn as 1. openKuralView below leaves kuralnum alone, so it
     * opens at whatever kuralnum holds.
     */
    private void openKuralFromStart() {
        // kuralnum is stored before the intent is sent, so the reader starts at kural 1 even if an
        // earlier kural was stored.
        sharedPreference.putInt(getApplicationContext(), "kuralnum", 1);
        Intent kuralintent = new Intent(MainActivity.this, kuralview_Activity.class);
        kuralintent.putExtra("nnn", 1);
        startActivity(kuralintent);
    }

    /**
     * Sends no nnn extra, unlike openKuralFromStart and four of the five views on each kural
     * browse row.
     */
    private void openKuralView() {
        Intent kuralintent = new Intent(MainActivity.this, kuralview_Activity.class);
        startActivity(kuralintent);
    }

    /**
     * Same target as the drawer's search row. This helper does not close the drawer, because the
     * tiles call it with the drawer shut.
     */
    private void search() {
        Intent searchintent = new Intent(MainActivity.this, Search_Activity.class);
        startActivity(searchintent);
    }

    /**
     * Starts Noti_Fragment as an activity. The bell icon and the drawer's notification row both
     * call this.
     */
    private void notifi() {
        Intent notiintent = new Intent(MainActivity.this, Noti_Fragment.class);
        startActivity(notiintent);
    }

    /**
     * Plain-text share through the system chooser. Both the subject and the body are fixed
     * strings.
     */
    private void app_share() {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "திருக்குறள் ஆண்ட்ராய்டு அப்ளிகேஷனை தரவிறக்கம் செய்ய");
        i.putExtra(Intent.EXTRA_TEXT, "உலக மக்கள் அனைவருக்கும்  ஈரடியில் உலக தத்துவத்தை எடுத்துரைக்கும் இது போன்ற திருக்குறளை உங்கள் நண்பர்களுக்கும் பகிர இங்கே கிளிக் செய்யுங்கள்.\n\n https://goo.gl/mZU2qr");
        // createChooser makes the system show the app picker on every share, even when the user
        // has set a default app for plain text.
        startActivity(Intent.createChooser(i, "Share via"));
    }

    /**
     * Posts the token together with the Android id, version name and version code. doInBackground
     * returns an empty string whatever the call does, so onPostExecute records fcm_update even
     * when the post did not reach the server.
     */
    private class gcmpost_update2 extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... icn) {
            // The token arrives as icn[0]. The Android id, version name and version code are read
            // here on the worker thread.
            ServerUtilities.gcmpost(icn[0], Utils.getAndroidId(MainActivity.this), Utils.versionname_get(MainActivity.this), Utils.versioncode_get(MainActivity.this), MainActivity.this);
            return "";
        }

        @Override
        protected void onPostExecute(String unused) {
            // onPostExecute runs on the main thread after doInBackground returns, whatever gcmpost
            // did.
            super.onPostExecute(unused);
            SharedPreference sharedPreference = new SharedPreference();
            // A new wrapper instance writes fcm_update. This is the same key onCreate compares
            // with the current version code.
            sharedPreference.putInt(MainActivity.this, "fcm_update", Utils.versioncode_get(MainActivity.this));
        }
    }

    /**
     * Sends the token with the version name and code through gcmupdate. onPostExecute then sets
     * fcm_update to the current version code, which keeps onCreate from starting this task again
     * until the version code rises.
     */
    private class gcmpost_update1 extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... icn) {
            // gcmupdate takes the context first and the token last, a different argument order
            // from gcmpost.
            ServerUtilities.gcmupdate(MainActivity.this, Utils.versionname_get(MainActivity.this), Utils.versioncode_get(MainActivity.this), icn[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            SharedPreference sharedPreference = new SharedPreference();
            // Recording the current version code here keeps onCreate from starting gcmpost_update1
            // again while fcm_update is at least that version code.
            sharedPreference.putInt(MainActivity.this, "fcm_update", Utils.versioncode_get(MainActivity.this));
        }
    }

}
