/*
 * Builds and posts the app's notifications: plain text or picture notifications, notifications
 * drawn from custom layouts, and a fixed-id notification that opens a chosen kural. Each public
 * builder takes an id, text, an image url and a type string, where "bt" picks a big-text style and
 * any other value picks a big-picture or expanded-image style. On Android O and later the
 * framework Notification.Builder is used with the "default" channel that the constructor
 * registers; earlier versions use NotificationCompat or framework builders with no channel.
 * Tapping a notification fires a PendingIntent from resultPendingIntent (opens an activity class)
 * or resultPendingIntent1 (views a URL). All posting goes through the lazily created
 * NotificationManager held by getManager.
 */
package brinoria.thirukkural.notification;

import brinoria.thirukkural.R;
import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class NotificationHelper extends ContextWrapper {
    /**
     * Channel id passed to every O+ builder; it must match the channel the constructor registers,
     * or those notifications are not shown.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Stays null below API 26, where no channel is created.
     */
    NotificationChannel chan1 = null;
    private NotificationManager manager;
    Context context;
    SharedPreference sharedPreference;
    /**
     * Stores base as the context for builders and intents and registers the channel once per
     * helper. createNotificationChannel with an existing id does not reset importance already set,
     * so changing IMPORTANCE_DEFAULT here does not affect existing installs.
     */
    public NotificationHelper(Context base) {
        super(base);
        context = base;
        sharedPreference = new SharedPreference();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            chan1 = new NotificationChannel(PRIMARY_CHANNEL,
                    "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }

    }

    /**
     * Posts a notification titled head with text msg under id idd; tapping opens activity name
     * with head, msg and idd as extras. A null type throws at type.equals, and this method has no
     * catch, so any exception reaches the caller.
     */
    public void Notification_normal(int idd, String head, String msg, String url, String type, String uri1, int sound, Class name) {
        // Default notification sound URI, set on the O+ builders; on O+ the channel's own sound
        // settings govern what plays.
        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // "bt" gives a big-text body of msg with a fixed summary; other values expand to a
            // picture loaded from url.
            if (type.equals("bt")) {
                Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(head)
                        .setSound(mUri)
                        .setContentText(msg)
                        .setContentIntent(resultPendingIntent(head, msg, idd, name))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(url))
                        .setGroup("" + head)
                        .setStyle(bigtext1(head, "திருக்குறள்" + "", msg)).setAutoCancel(true);
                // Builds and posts through the Notification.Builder overload of notify.
                notify(idd, mBuilder);
            } else {
                Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(head)
                        .setSound(mUri)
                        .setContentText(msg)
                        .setContentIntent(resultPendingIntent(head, msg, idd, name))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(url))
                        .setGroup("" + head)
                        .setStyle(bigimg1(head, "திருக்குறள்" + "", url)).setAutoCancel(true);
                notify(idd, mBuilder);
            }
        } else {
            // Before O the large icon is always the launcher logo; only the big-picture style
            // fetches url.
            if (type.equals("bt")) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent(head, msg, idd, name))
                        .setContentTitle(head).setContentText(msg).setGroup("" + head).setStyle(bigtext(head, "திருக்குறள்" + "", msg));
                notify(idd, mBuilder.build());
            } else {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent(head, msg, idd, name))
                        .setContentTitle(head).setContentText(msg).setGroup("" + head).setStyle(bigimg(head, "திருக்குறள்" + "", url));
                notify(idd, mBuilder.build());
            }
        }
    }

    /**
     * Like Notification_normal, but the visible text comes from km: "bt" shows km as big text
     * under a fixed title, other types use km as title and picture summary. The tap intent carries
     * km as "title" and imsg as "message", and ihead sets only the group. Any exception is caught
     * and printed, so a failure posts nothing and returns normally.
     */
    public void Notification_bm(int idd, String ihead, String imsg, String url, String type, String km, int sound, Class name) {

        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Writes the sound URI to standard output on each call.
            System.out.println("mUri : " + mUri);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                if (type.equals("bt")) {
                    Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle("திருக்குறள்")
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(km, imsg, idd, name))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon((LargeIcon(url)))
                            .setGroup("" + ihead)
                            .setStyle(bigtext1("திருக்குறள்", "திருக்குறள்", km)).setAutoCancel(true);
                    notify(idd, mBuilder);
                } else {
                    Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(km)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(km, imsg, idd, name))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon((LargeIcon(url)))
                            .setGroup("" + ihead)
                            .setStyle(bigimg1("திருக்குறள்", km, url)).setAutoCancel(true);
                    notify(idd, mBuilder);
                }
            } else {
                if (type.equals("bt")) {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent(km, imsg, idd, name))
                            .setContentTitle("திருக்குறள்").setContentText("").setGroup("" + ihead).setStyle(bigtext("திருக்குறள்", "திருக்குறள்", km));
                    notify(idd, mBuilder.build());
                } else {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent(km, imsg, idd, name))
                            .setContentTitle(km).setContentText("").setGroup("" + ihead).setStyle(bigimg("திருக்குறள்", km, url));
                    notify(idd, mBuilder.build());
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification titled ihead with empty text. For "bt" the tap opens activity name with
     * uri1 as the "title" extra; for other types the tap opens uri1 itself through ACTION_VIEW and
     * the picture from url is shown. Exceptions are caught and printed.
     */
    public void Notification1(int idd, String ihead, String imsg, String url, String type, String uri1, int sound, Class name) {

        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (type.equals("bt")) {
                    Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(ihead)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(uri1, imsg, idd, name))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon((LargeIcon(url)))
                            .setGroup("" + ihead)
                            .setStyle(bigtext1(ihead, "திருக்குறள்", "")).setAutoCancel(true);
                    notify(idd, mBuilder);
                } else {
                    Notification.Builder mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(ihead)
                            .setSound(mUri)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(uri1))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon((LargeIcon(url)))
                            .setGroup("" + ihead)
                            .setStyle(bigimg1(ihead, "திருக்குறள்", url)).setAutoCancel(true);
                    notify(idd, mBuilder);
                }
            } else {
                if (type.equals("bt")) {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent(uri1, imsg, idd, name))
                            .setContentTitle(ihead).setContentText("").setGroup("" + ihead).setStyle(bigtext(ihead, "திருக்குறள்", ""));
                    notify(idd, mBuilder.build());

                } else {
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                            .setSound(mUri).setSmallIcon(getSmallIcon()).setColor(Color.parseColor("#6460AA")).setLargeIcon(getlogo1()).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(resultPendingIntent1(uri1))
                            .setContentTitle(ihead).setGroup("" + ihead).setContentText("").setStyle(bigimg(ihead, "திருக்குறள்", url));
                    notify(idd, mBuilder.build());

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the notification from custom RemoteViews: a collapsed layout with the launcher logo
     * and msg, and for non-"bt" types an expanded layout that adds the picture from url. Sound,
     * priority, flags and the content intent are set on the built Notification rather than the
     * builder. Exceptions are caught and printed.
     */
    public void Notification_custom(int idd, String ihead, String imsg, String url, String type, String msg, int sound, Class name) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Both layouts must contain views with ids image and title; the expanded one also
                // needs imgg for the downloaded bitmap.
                RemoteViews collapsedView = new RemoteViews(getPackageName(),
                        R.layout.notification_shown_st);
                collapsedView.setImageViewResource(R.id.image, getlogo());
                collapsedView.setTextViewText(R.id.title, msg);

                Notification.Builder builder;

                if (type.equals("bt")) {
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + ihead)
                            .setCustomContentView(collapsedView);
                } else {
                    RemoteViews expandedView = new RemoteViews(getPackageName(),
                            R.layout.notification_shown_bi);
                    expandedView.setImageViewResource(R.id.image, getlogo());
                    expandedView.setTextViewText(R.id.title, msg);
                    // Downloads synchronously; on failure or a url of five characters or fewer the
                    // logo is shown instead.
                    expandedView.setImageViewBitmap(R.id.imgg, LargeIcon(url));
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + ihead)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(collapsedView)
                            .setCustomBigContentView(expandedView);
                }

                // Fields below are set after build(), so they change only this Notification
                // object.
                Notification notification = builder.build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    notification.priority |= Notification.PRIORITY_MAX;

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                // Tap opens activity name with msg as "title" and imsg as "message".
                notification.contentIntent = resultPendingIntent(msg, imsg, idd, name);

                // Posting with the same idd replaces an earlier notification of that id.
                getManager().notify(idd, notification);
            } else {
                RemoteViews collapsedView = new RemoteViews(getPackageName(),
                        R.layout.notification_shown_st);
                collapsedView.setImageViewResource(R.id.image, getlogo());
                collapsedView.setTextViewText(R.id.title, msg);

                NotificationCompat.Builder builder;

                if (type.equals("bt")) {
                    builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + ihead)
                            .setContent(collapsedView);
                } else {
                    RemoteViews expandedView = new RemoteViews(getPackageName(),
                            R.layout.notification_shown_bi);
                    expandedView.setImageViewResource(R.id.image, getlogo());
                    expandedView.setTextViewText(R.id.title, msg);
                    expandedView.setImageViewBitmap(R.id.imgg, LargeIcon(url));
                    builder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + ihead)
                            .setContent(collapsedView)
                            .setCustomBigContentView(expandedView);
                }

                Notification notification = builder.build();
                // The sound argument is read only on this pre-O path: 0 adds DEFAULT_SOUND to the
                // defaults, any other value sets the default notification URI as the explicit
                // sound.
                if (sound == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = mUri;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    notification.priority |= Notification.PRIORITY_MAX;

                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;

                notification.contentIntent = resultPendingIntent(msg, imsg, idd, name);

                getManager().notify(idd, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification and posts it under id; an existing notification with the same id is
     * updated.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    /**
     * Decodes the launcher icon into a Bitmap for pre-O large icons.
     */
    private Bitmap getlogo1() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), getlogo());
        return bmp;
    }

    /**
     * Returns the bitmap at url, or the launcher logo when url has five characters or fewer, e.g.
     * "" or "none", or when opening or reading it throws IOException. A null url throws at
     * url.length(). The read happens on the calling thread.
     */
    private Bitmap LargeIcon(String url) {
        // Decodes the logo first, so bmp has a value even before the branch chooses.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), getlogo());
        if (url.length() > 5) {
            try {
                URL url1 = new URL(url);
                // URL.getContent cast to InputStream fits http and https image URLs; decodeStream
                // returns null if the bytes are not an image.
                bmp = BitmapFactory.decodeStream((InputStream) url1.getContent());
            } catch (IOException e) {
                e.printStackTrace();
                bmp = BitmapFactory.decodeResource(getResources(), getlogo());
            }
        } else {
            bmp = BitmapFactory.decodeResource(getResources(), getlogo());
        }
        return bmp;
    }

    /**
     * Fetches the system NotificationManager on first use and caches it in manager for later
     * calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Compat big-text style: title when expanded, bigiCntentTitle as summary line, msg as the
     * expanded body.
     */
    public NotificationCompat.BigTextStyle bigtext(String title, String bigiCntentTitle, String msg) {
        return new
                NotificationCompat.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(bigiCntentTitle)
                .bigText(msg);
    }
    /**
     * Framework big-text style for O+ builders, set up the same way as bigtext.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigTextStyle bigtext1(String title, String bigiCntentTitle, String msg) {
        return new
                Notification.BigTextStyle()
                .setBigContentTitle(title)
                .setSummaryText(bigiCntentTitle)
                .bigText(msg);
    }
    /**
     * Compat big-picture style whose image is fetched through LargeIcon, so it may block on the
     * network.
     */
    public NotificationCompat.BigPictureStyle bigimg(String title, String bigiCntentTitle, String url) {
        return new
                NotificationCompat.BigPictureStyle()
                .setBigContentTitle(title)
                .bigPicture(LargeIcon(url));
    }
    /**
     * Framework big-picture style for O+ builders; bigiCntentTitle becomes the summary line.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigPictureStyle bigimg1(String title, String bigiCntentTitle, String url) {
        return new
                Notification.BigPictureStyle()
                .setBigContentTitle(title)
                .setSummaryText(bigiCntentTitle)
                .bigPicture(LargeIcon(url));
    }

    /**
     * Builds a PendingIntent that opens activity name on a back stack made from its manifest
     * parents, so Back leads to the parent rather than out of the app.
     */
    public PendingIntent resultPendingIntent(String title, String msg, int iddd, Class name) {
        Intent resultIntent = set_intent(context, iddd, title, msg, name);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack reads the parent activity declared for name in the manifest; it must come
        // before addNextIntent so the target ends on top.
        stackBuilder.addParentStack(name);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        (int) System.currentTimeMillis(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        return resultPendingIntent;
    }

    /**
     * Wraps a view action on URL, opened by whatever app handles that URI, with the same
     * time-based request code as resultPendingIntent.
     */
    public PendingIntent resultPendingIntent1(String URL) {
        Intent intent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        (int) System.currentTimeMillis(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        return resultPendingIntent;
    }

    /**
     * Creates the explicit intent for activity name with extras "message", "title", "idd" and a
     * constant "Noti_add" of 1 that the receiver can test. CLEAR_TOP brings an existing instance
     * of the activity forward and clears activities above it.
     */
    public Intent set_intent(Context context, int idd, String title, String msg, Class name) {
        Intent intent = new Intent(context, name);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", msg);
        intent.putExtra("title", title);
        intent.putExtra("idd", idd);
        intent.putExtra("Noti_add", 1);
        return intent;
    }

    /**
     * Posts a notification that opens kuralview_Activity at kural kuralnum. The kural number and
     * two int flags are stored in shared preferences before posting, so they are saved whether or
     * not the user taps. The id 100 is fixed, so each call replaces the previous notification of
     * this kind.
     */
    public void createoffline(String head, int kuralnum) {

        Intent resultIntent = new Intent(context, kuralview_Activity.class);
        sharedPreference.putInt(context, "kuralnum", kuralnum);
        sharedPreference.putInt(context, "kural_open", 1);
        sharedPreference.putInt(context, "typee", 1);
        // The extra "message" holds an int here, unlike the String extras from set_intent, so the
        // receiver must read it as an int.
        resultIntent.putExtra("message", kuralnum);
        resultIntent.putExtra("type", "dp");
        // NEW_TASK with CLEAR_TASK starts the activity in a fresh task, clearing anything already
        // in it.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri mUri;
        mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 100 with FLAG_CANCEL_CURRENT cancels the prior PendingIntent and makes a
        // new one holding this call's extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder mBuilder = null;

            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.temp1);
            mBuilder = new Notification.Builder(context, PRIMARY_CHANNEL);
            mBuilder.setContentIntent(resultPendingIntent);
            mBuilder.setSmallIcon(R.drawable.ic_stat_noti);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(mUri).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(head);
            // The custom temp1 layout is the collapsed content.
            mBuilder.setCustomContentView(collapsedView);
            mBuilder.build();
            notify(100, mBuilder);
        } else {
            Notification notification = null;

            RemoteViews collapsedView = new RemoteViews(context.getPackageName(),
                    R.layout.temp1);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(resultPendingIntent);
            builder.setSmallIcon(R.drawable.ic_stat_noti);
            builder.setAutoCancel(true);
            builder.setSound(mUri).setDefaults(Notification.DEFAULT_SOUND).setContentTitle(head);
            notification = builder.build();
            // Assigns the layout to contentView after build(); this path gets the manager directly
            // and posts under the same id 100.
            notification.contentView = collapsedView;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(100, notification);
        }
    }

    /**
     * Status-bar icon resource used by every builder.
     */
    private int getSmallIcon() {
        return R.drawable.ic_stat_noti;
    }

    /**
     * Launcher icon resource, used as the logo in custom layouts and as the image when url yields
     * no image.
     */
    private int getlogo() {
        return R.drawable.ic_launcher;
    }

}
