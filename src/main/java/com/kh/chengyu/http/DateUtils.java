package com.kh.chengyu.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * The time in the device's time zone, in a SimpleDateFormat pattern such as yyyy-MM-dd.
     */
    public static String getFormatDayTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
