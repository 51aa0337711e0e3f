/*
 * Keeps one daily alarm aimed at wordday, using an hour and minute stored in SharedPreference, and
 * acts only while the DB_MOVE_YES flag is nonzero. On boot, onReceive arms the alarm again
 * straight away. On any other broadcast it compares the stored alarm date sett_date with today and
 * arms the alarm again only when they are more than one day apart. setalarm and cnclalarm build
 * the same PendingIntent, so each new alarm replaces or cancels the last one, and setalarm writes
 * the date it aims at into sett_date for the next check.
 */
package brinoria.thirukkural;

import brinoria.thirukkural.broadcastReceiver.wordday;
import brinoria.thirukkural.sharedPreference.SharedPreference;
import brinoria.thirukkural.supports.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Assigned at the start of each onReceive and read by setalarm, so setalarm must only run
     * after onReceive has set it.
     */
    private SharedPreference sharedPreference;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        sharedPreference = new SharedPreference();

        System.out.println("Receiver Call");

        // A null action, like any action other than boot, falls through to the date check below.
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {

            System.out.println("isBooted");

            // A reboot clears every alarm, so it is armed again: today while the set time is still
            // ahead, else tomorrow.
            if (sharedPreference.getInt(context, "DB_MOVE_YES") != 0) {
                Time now = new Time();
                now.setToNow();
                setalarm(context, now.hour * 60 + now.minute <= sharedPreference.getInt(context, "hourpref") * 60 + sharedPreference.getInt(context, "minutepref") ? 0 : 1);
            }

            System.out.println("Receiver Call");
        } else {

            SharedPreference preference = new SharedPreference();

            int DB_MOVE_YES = preference.getInt(context, "DB_MOVE_YES");

            if(DB_MOVE_YES!=0)
            {

                try {

                    Calendar c10 = Calendar.getInstance();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    String date10 = preference.getString(context, "sett_date");

                    // An unparsable sett_date throws ParseException, which is only printed, so no
                    // alarm is armed again on that broadcast.
                    Date dateObj10 = dateFormat.parse(date10);

                    // Calendar.MONTH is zero-based, so one is added, the same way setalarm
                    // writes sett_date, for dateFormat's calendar months. Changing the format in
                    // one place alone breaks the day comparison.
                    String DATE = Utils.pad("" + c10.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + (c10.get(Calendar.MONTH) + 1)) + "/" + c10.get(Calendar.YEAR);

                    String[] parts = DATE.split("\\/");

                    // calendar gets today's date fields but keeps the current time of day, as
                    // calendar1 does, so days comes out as zero and only feeds the log lines.
                    Calendar calendar = Calendar.getInstance();

                    calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[0])); //day
                    calendar.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1); //month
                    calendar.set(Calendar.YEAR, Integer.parseInt(parts[2])); //year

                    Calendar calendar1 = Calendar.getInstance();

                    Date sel = new Date();
                    sel.setTime(calendar.getTimeInMillis());

                    Date now = new Date();
                    now.setTime(calendar1.getTimeInMillis());

                    long difference = now.getTime() - sel.getTime();

                    long days = difference / (24 * 60 * 60 * 1000);

                    Date today = dateFormat.parse(DATE);

                    // Positive when today is after the stored date: a stored date three days
                    // before today gives 3.
                    int diff = getSignedDiffInDays(dateObj10, today);

                    // A stored date of yesterday, today or tomorrow counts as on schedule. A gap
                    // wider than one day, in either direction, cancels the alarm and arms it
                    // again.
                    if (diff != 0 && diff != 1 && diff != -1) {


                        System.out.println(days + "date2 is Greater than my date11 OK" + diff);

                        cnclalarm(context);

                        int settingHour = preference.getInt(context, "hourpref");
                        int settingMinute = preference.getInt(context, "minutepref");

                        String settingTime = "" + settingHour + ":" + settingMinute;

                        Time now39 = new Time();
                        now39.setToNow();
                        int hour39 = now39.hour;
                        int minute39 = now39.minute;

                        String CurrentTime = hour39 + ":" + minute39;

                        // compare as minutes of the day, not as text
                        int timeCompare = Integer.compare(hour39 * 60 + minute39, settingHour * 60 + settingMinute);

                        // Example: a set time of 7:30 is 450 minutes and a current time of 7:45 is
                        // 465, so timeCompare is positive and the alarm goes to tomorrow. An exact
                        // match still fires today.
                        if (timeCompare < 0) {
                            System.out.println(CurrentTime + "before" + settingTime);
                            setalarm(context, 0);
                        } else if (timeCompare == 0) {
                            System.out.println(CurrentTime + "equals" + settingTime);
                            setalarm(context, 0);
                        } else if (timeCompare > 0) {
                            System.out.println(CurrentTime + "after" + settingTime);
                            setalarm(context, 1);
                        }


                    } else {

                        System.out.println(days + "date2 is Greater than my date10" + diff);

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
    }

  /**
   * Counts whole days from beginDate to endDate, negative when endDate is earlier. Each date is
   * first reduced to UTC midnight of its calendar day, so times of day and daylight-saving shifts
   * cannot leave a fractional day to truncate.
   */
  public static int getSignedDiffInDays(Date beginDate, Date endDate) {

      long beginMS = getDateToLong(beginDate);
      long endMS = getDateToLong(endDate);
      long diff = (endMS - beginMS) / (1000 * 60 * 60 * 24);
      return (int)diff;
  }

  private static long getDateToLong(Date date) {
      // getYear already counts years since 1900 and getMonth is zero-based, which is what Date.UTC
      // expects, so the fields pass straight through.
      return Date.UTC(date.getYear() , date.getMonth() , date.getDate(), 0, 0, 0);
  }


    /**
     * days is added to today's date, so 0 arms the alarm for today at the stored time and 1 for
     * tomorrow. Seconds are zeroed for the trigger.
     */
    public void setalarm(Context context,int days) {

        Intent intent = new Intent(context, wordday.class);
        // Request code 0 with FLAG_CANCEL_CURRENT drops any earlier PendingIntent for wordday.
        // Because cnclalarm builds the same intent, it can cancel the alarm set here.
        PendingIntent pendingSwipeIntent = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY,sharedPreference.getInt(context, "hourpref"));
        calendar.set(Calendar.MINUTE, sharedPreference.getInt(context, "minutepref"));
        calendar.set(Calendar.SECOND, 0);

        if(days!=0)
            calendar.add(Calendar.DAY_OF_MONTH,days);

        // Written in the dd/MM/yyyy form that onReceive parses, with one added to the zero-based
        // month. It records the day the alarm is aimed at, not the day it was set.
        sharedPreference.putString(context, "sett_date", Utils.pad("" + calendar.get(Calendar.DAY_OF_MONTH))+"/"+Utils.pad(""+(calendar.get(Calendar.MONTH) + 1))+"/"+calendar.get(Calendar.YEAR));
        // set arms a single firing, not a repeating alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                pendingSwipeIntent);

        System.out.println("Reset alarm");
    }



    public void cnclalarm(Context context) {

        Intent intent11 = new Intent(context, wordday.class);
        // AlarmManager.cancel matches alarms by an equal intent, so this intent must stay in step
        // with the one setalarm builds for the cancel to remove that alarm.
        PendingIntent pendingIntent11 = PendingIntent.getBroadcast(context,
                0, intent11, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager cancelalarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        cancelalarmManager.cancel(pendingIntent11);

        System.out.println("Cancel alarm");

    }

}
