/*
 * Formats millisecond timestamps as short localized labels and turns such labels back into
 * year-month-day strings. getDateTime and getDate pick today or yesterday through diff, which
 * counts day boundaries in the default time zone using a day length measured by getFieldInMillis.
 * The Fixed variants compare calendar year and day-of-year through isDaysBefore and also recognise
 * tomorrow. Any other day is written as the day of month plus the long month name of the default
 * locale, with no year. getDateForOracle reverses those labels, using the current date for the
 * relative words and the current year otherwise.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;

import info.zalvirex.mobile.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DateUtils {

    public static String getDateTime(Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        // The hour is not padded and the minute is padded to two digits, so 9:05 gives "9:05" and
        // 21:30 gives "21:30". The R.string.in text comes before it.
        String time = String.format("%s %d:%02d", context.getString(R.string.in), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // diff returns 0 when now and the timestamp share a local day and -1 for the day before.
        // Later days and older days fall through to the plain date.
        if (diff(timestamp, Calendar.DAY_OF_YEAR) == 0) {
            return String.format("%s %s", context.getString(R.string.today), time);
        }
        if (diff(timestamp, Calendar.DAY_OF_YEAR) == -1) {
            return String.format("%s %s", context.getString(R.string.yesterday), time);
        }
        // Fallback label of the day number and the month's long name in the default locale,
        // followed by the time. No year is shown.
        return String.format("%d %s %s", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), time);
    }
    public static String getDate(Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        if (diff(timestamp, Calendar.DAY_OF_YEAR) == 0) {
            return context.getString(R.string.today);
        }
        if (diff(timestamp, Calendar.DAY_OF_YEAR) == -1) {
            return context.getString(R.string.yesterday);
        }
        // Same day-and-month form as getDateTime, without the time. getDateForOracle parses this
        // form back.
        return String.format("%d %s", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
    }

    /**
     * Divides both instants by one unit's length and subtracts, so the result counts unit
     * boundaries between now and the timestamp. Day boundaries fall on multiples of the unit
     * counted from the epoch in the default time zone's local time.
     */
    private static long diff(long TimeStamp, int field) {
        // Measured from the current moment on every call, so on a day with a clock change the unit
        // is 23 or 25 hours rather than 86,400,000 ms.
        long ONE_UNIT = getFieldInMillis(field);
        long todayTimeStamp = Calendar.getInstance().getTimeInMillis();
        TimeZone tz = TimeZone.getDefault();
        // Adding each instant's zone offset turns UTC millis into local millis before dividing.
        // For example, now at local 10:00 on day N gives N and a timestamp at local 22:00 the
        // evening before gives N-1, so the result is -1.
        return (TimeStamp + tz.getOffset(TimeStamp)) / ONE_UNIT - (todayTimeStamp + tz.getOffset(todayTimeStamp)) / ONE_UNIT;
    }

    private static long getFieldInMillis(int field) {
        Calendar today = Calendar.getInstance();
        long todayInMillis = today.getTimeInMillis();
        today.add(field, 1);
        // Length in millis of one unit of the field, counted forward from this moment.
        return today.getTimeInMillis() - todayInMillis;
    }

    /**
     * Compares calendar days, including the year. A difference of 1 means yesterday and -1 means
     * tomorrow.
     */
    public static String getDateTimeFixed(Context context, long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();

        // Uses a literal prefix where getDateTime reads R.string.in.
        String time = String.format("%s %d:%02d", "в", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        // Checked in order 0, 1, -1: the same day, the day before today, then the day after.
        // Anything else falls through to the plain date.
        if(isDaysBefore(today, calendar, 0)){

            return String.format("%s %s", context.getString(R.string.today), time);

        } else if(isDaysBefore(today, calendar, 1)){

            return String.format("%s %s", context.getString(R.string.yesterday), time);

        } else if(isDaysBefore(today, calendar, -1)){

            return String.format("%s %s", context.getString(R.string.tomorrow), time);

        }

        return String.format("%d %s %s", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()), time);
    }

    public static String getDateFixed(Context context, long timestamp){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        if(isDaysBefore(today, calendar, 0)){
            return context.getString(R.string.today);
        } else if(isDaysBefore(today, calendar, 1)){
            return context.getString(R.string.yesterday);
        } else if(isDaysBefore(today, calendar, -1)){
            return context.getString(R.string.tomorrow);
        }
        return String.format("%d %s", calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));
    }

    /**
     * True when calendar's day lies the given number of days before today's day.
     */
    private static boolean isDaysBefore(Calendar today, Calendar calendar, int days){
        // Cloned so the caller's calendar keeps its timestamp. add rolls over years, so the last
        // day of one year shifted by 1 matches the first day of the next.
        Calendar shifted = (Calendar) calendar.clone();
        shifted.add(Calendar.DAY_OF_YEAR, days);
        return shifted.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && shifted.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * Expects dateStr to be one of the three relative words or a "day month" label as produced by
     * getDate or getDateFixed.
     */
    public static String getDateForOracle(Context context, String dateStr, String delimiter){
        Calendar calendar = Calendar.getInstance();
        StringBuilder s = new StringBuilder("");

        if(dateStr.equals(context.getString(R.string.today))){
            return s.append(calendar.get(Calendar.YEAR)).append(delimiter).append(convertNum2String(calendar.get(Calendar.MONTH)+1)).append(delimiter).append(convertNum2String(calendar.get(Calendar.DAY_OF_MONTH))).toString();
        }

        if(dateStr.equals(context.getString(R.string.yesterday))){
            // Setting DAY_OF_YEAR one lower relies on the calendar's default lenient
            // normalisation. Day 0 becomes the last day of the previous year, and YEAR follows.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)-1);
            return s.append(calendar.get(Calendar.YEAR)).append(delimiter).append(convertNum2String(calendar.get(Calendar.MONTH)+1)).append(delimiter).append(convertNum2String(calendar.get(Calendar.DAY_OF_MONTH))).toString();
        }

        if(dateStr.equals(context.getString(R.string.tomorrow))){
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)+1);
            return s.append(calendar.get(Calendar.YEAR)).append(delimiter).append(convertNum2String(calendar.get(Calendar.MONTH)+1)).append(delimiter).append(convertNum2String(calendar.get(Calendar.DAY_OF_MONTH))).toString();
        }
        //20 October
        Map<String, Integer> months_arr = calendar.getDisplayNames(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        // Splits on single spaces: arr[0] is the day number and arr[1] is the month's long name.
        String[] arr = dateStr.split(" ");
        // The year is always the current one, because the formatted label carries no year.
        String year = s.append(calendar.get(Calendar.YEAR)).toString();
        // Display-name map values are zero-based months, so October maps to 9 and +1 gives 10. "20
        // October" with "-" yields the current year followed by "-10-20".
        int month = months_arr.get(arr[1])+1;
        int day = Integer.valueOf(arr[0]);

        return year + delimiter + convertNum2String(month) + delimiter + convertNum2String(day);
    }

    private static String convertNum2String(int i){
        // Pads single digits to two places: 5 becomes "05" and 12 stays "12".
        if(i<10){
            return "0"+i;
        }
        return ""+i;
    }

}
