/*
 * Formats clock times and Unix timestamps given in seconds into display strings. Both timestamp
 * methods multiply the seconds by 1000 to get milliseconds and use the same day-month-year
 * pattern, which has two spaces before the time.
 */
package com.ic.innovationvent.modules.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtils {
    public static String parseTime(int h, int m) {
        // Pads each part to at least two digits, so h=7, m=5 gives "07:05".
        NumberFormat nf = new DecimalFormat("00");
        return nf.format(h) + ":" + nf.format(m);
    }

    public static String parseDateTimeWithTimezone(long timestamp) {
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        // The zone offset is taken at the instant itself and then subtracted. With a +1 hour
        // offset the text shows one hour earlier than parseDateTime would for the same timestamp.
        int offset = tz.getOffset(timestamp * 1000);
        System.out.println(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss");
        Date newDate = new Date(timestamp * 1000 - offset);
        System.out.println(sdf.format(newDate));
        return sdf.format(newDate);
    }

    public static String parseDateTime(long timestamp){
        System.out.println(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss");
        Date newDate = new Date(timestamp * 1000);
        System.out.println(sdf.format(newDate));
        return sdf.format(newDate);
    }
}
