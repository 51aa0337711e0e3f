package brinoria.thirukkural;

import brinoria.thirukkural.activity.kuralview_Activity;
import brinoria.thirukkural.activity.open_Activity;
import brinoria.thirukkural.dataBase.DataBaseHelper;
import brinoria.thirukkural.sharedPreference.SharedPreference;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Home-screen widget that shows one kural, chosen by the "wday_no" preference.
 */
public class ExampleAppWidgetProvider extends AppWidgetProvider {
    DataBaseHelper myDbHelper;
    Typeface tf;
    SQLiteDatabase db1, db2;
    private SharedPreference sharedPreference;
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive first sends update, enable and disable broadcasts to their callbacks.
        // After that, every broadcast, including the daily alarm from settime, redraws all
        // widgets.
        super.onReceive(context, intent);
        myDbHelper = new DataBaseHelper(context);
        db1 = myDbHelper.getReadableDatabase();
        db2 = myDbHelper.getWritableDatabase();
        sharedPreference = new SharedPreference();
        tf = Typeface.createFromAsset(context.getAssets(), "Fonts/baamini.ttf");

        int total = sharedPreference.getInt(context, "wday_no");

        // A stored 0 counts as unset and becomes kural 1.
        if (total == 0) {
            total = 1;
            sharedPreference.putInt(context, "wday_no", total);
        }

        Cursor cursor = db1.rawQuery("SELECT * FROM kural WHERE kural_no='" + sharedPreference.getInt(context, "wday_no") + "'", null);
        // If no row matches, the widgets keep their current content.
        if (cursor.getCount() != 0) {

            cursor.moveToFirst();
            String kural1 = cursor.getString(cursor.getColumnIndex("kural_tamil1"));
            String kuralnum = String.valueOf(cursor.getInt(cursor.getColumnIndex("kural_no")));

            sharedPreference.putInt(context, "wday_no", Integer.parseInt(kuralnum));
            // "kuralnum" is the key the list also sets before opening kuralview_Activity.
            sharedPreference.putInt(context, "kuralnum", Integer.parseInt(kuralnum));


            // Retrieve the widget manager and list the widget ID's associated to this
            // widget.
            ComponentName componentName = new ComponentName(
                    context.getPackageName(), getClass().getName());
            AppWidgetManager appWidgetManager = AppWidgetManager
                    .getInstance(context);
            // Every instance of this provider is redrawn, not only the one the broadcast named.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);


            // Update the widgets with the new count
            for (int appWidgetId : appWidgetIds) {

                updateAppWidget(context, appWidgetManager, appWidgetId, kural1, Integer.parseInt(kuralnum));

            }
        }
        cursor.close();
    }

    private static final String LOG_TAG = "ExampleWidget";

    /*
     * This creates the pending intent for this widget provider that the
     * repeating alarm fires every second.
     */
    private PendingIntent createClockTickIntent(Context context) {
        sharedPreference = new SharedPreference();

        Intent intent = new Intent(context, open_Activity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent on each call.
        // That lets onDisabled cancel the alarm that onEnabled set.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
     * Called when the last instance of this widget is removed; cancels the
     * repeating alarm.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d(LOG_TAG, "Widget Provider disabled. Turning off timer");
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createClockTickIntent(context));
    }

    /*
     * This is called when an instance of the App Widget is created for the
     * first time. If you add two widgets, this is only called the first time. A
     * pending intent is created that will get fired every second to update the
     * widget.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(LOG_TAG,
                "Widget Provider enabled.Starting timer to update widget every second");
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 1);
        // The first tick is one second from now, then every 1000 ms. RTC does not wake the device,
        // so ticks wait while it sleeps.
        alarmManager.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(), 1000, createClockTickIntent(context));
    }

    /*
     * Loads the stored kural, makes each widget open the kural view when
     * tapped, schedules the next daily update and shows the kural text.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int N = appWidgetIds.length;

        Log.d(LOG_TAG, "Updating Example Widgets.");

        myDbHelper = new DataBaseHelper(context);
        db1 = myDbHelper.getReadableDatabase();
        db2 = myDbHelper.getWritableDatabase();
        sharedPreference = new SharedPreference();

        Cursor cursor = db1.rawQuery("SELECT * FROM kural WHERE kural_no='" + sharedPreference.getInt(context, "wday_no") + "'", null);
        if (cursor.getCount() != 0) {

            cursor.moveToFirst();
            String kural1 = cursor.getString(cursor.getColumnIndex("kural_tamil1"));
            String kuralnum = String.valueOf(cursor.getInt(cursor.getColumnIndex("kural_no")));
            sharedPreference.putInt(context, "wday_no", Integer.parseInt(kuralnum));
            sharedPreference.putInt(context, "kuralnum", Integer.parseInt(kuralnum));

            for (int i = 0; i < N; i++) {

                int appWidgetId = appWidgetIds[i];



                Intent myIntent = new Intent(context,
                        kuralview_Activity.class);

                // Request code 0 and no flags, so all widgets share one PendingIntent to the kural
                // view.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, myIntent, 0);

				/*
				 * This is the RemoteViews concept in action. The R.layout id is
				 * the remote view and we get access to their view components to
				 * update them prior to calling
				 * AppWidgetManager.updateAppWidget() below. A widget is a
				 * "remote view" as it is added to the home screen by way of a
				 * remote process such as the system process.
				 */
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.widget1);
                views.setOnClickPendingIntent(R.id.textView1, pendingIntent);
                appWidgetManager.updateAppWidget(appWidgetId, views);
                // Runs once per widget, but FLAG_CANCEL_CURRENT replaces the earlier alarm, so
                // only one daily alarm stays armed.
                settime(context);
                updateAppWidget(context, appWidgetManager, appWidgetId, kural1,
                        Integer.parseInt(kuralnum));
            }
        }
        cursor.close();
    }

    /**
     * Shows the kural number and text on the given widget.
     */
    public static void updateAppWidget(Context context,
                                       AppWidgetManager appWidgetManager, int appWidgetId, String tamil, int i1) {
        // Get the layout for the App Widget
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget1);
        // The text is the number, a dot, then the Tamil line. Size 28 is in raw pixels, so it does
        // not scale with screen density.
        views.setTextViewText(R.id.textView1, i1 + "." + tamil);
        views.setTextViewTextSize(R.id.textView1, TypedValue.COMPLEX_UNIT_PX, 28);
        // These views replace the ones onUpdate set, so they carry the tap to the kural view too.
        views.setOnClickPendingIntent(R.id.textView1, PendingIntent.getActivity(context, 0, new Intent(context, kuralview_Activity.class), 0));
        // Tell the AppWidgetManager to perform an update on the current app
        // widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }


    /**
     * Arms a one-shot broadcast to this provider at the preferred hour and minute, always on the
     * next day. At 21:30 with hourpref 6 and minutepref 0 it fires at 06:00:00 tomorrow, even when
     * today's time is still ahead. The sharedPreference field must already be assigned, as
     * onUpdate does.
     */
    public void settime(Context context) {
        Intent intent = new Intent(context, ExampleAppWidgetProvider.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Schedule the next update for the preferred time tomorrow.
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);


        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());


        calendar.set(Calendar.HOUR_OF_DAY, sharedPreference.getInt(context, "hourpref"));
        calendar.set(Calendar.MINUTE, sharedPreference.getInt(context, "minutepref"));
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DATE, 1);

        // set() fires only once. Only onUpdate calls settime, so the alarm is re-armed only when
        // onUpdate runs again.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        System.out.println("time set" + calendar.getTimeInMillis());
    }
}
