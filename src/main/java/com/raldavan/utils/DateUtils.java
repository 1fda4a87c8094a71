/*
 * Static date helpers built on SimpleDateFormat and Calendar, using the default locale and time
 * zone. They format the current time or a given Date with fixed patterns, parse those patterns
 * back, shift now by days or by hours, minutes and seconds, and count calendar days between two
 * dates. Every call creates its own SimpleDateFormat, so no formatter instance is shared between
 * threads. The only shared state is startTime: markStart sets it and elapsedSinceStart reads it.
 */
package com.raldavan.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {

    /**
     * Epoch millis stored by markStart; while it is still zero, elapsedSinceStart returns the full
     * current epoch millis.
     */
    private static long startTime;

    private DateUtils() {
    }

    public static String formatDate(Date date) {
        return formatDate("yyyy-MM-dd",date);
    }

    public static String formatDateTime(Date date) {
        return formatDate("yyyy-MM-dd HH:mm:ss",date);
    }

    public static int daysUntilToday(Date date) {
        // java.sql.Date extends java.util.Date and here holds the current instant; the result is
        // positive when date lies in the past.
        return daysBetween(date,new java.sql.Date(System.currentTimeMillis()));
    }

    /**
     * 得到两个日期之间的天数
     */
    public static int daysBetween(Date smdate, Date bdate) {
        // Counts calendar-day boundaries, not 24-hour spans: it subtracts the day-of-year values,
        // then adds the length of each whole year between the two years. Example: from day 364 of
        // a 365-day year to day 2 of the next year gives 2 - 364 + 365 = 3; swapping the arguments
        // gives -3.
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        int time1 = cal.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        cal.setTime(bdate);
        int time2 = cal.get(Calendar.DAY_OF_YEAR);
        int year2 = cal.get(Calendar.YEAR);
        int days = time2 - time1;
        for (int y = Math.min(year1, year2); y < Math.max(year1, year2); y++) {
            // Setting December 31 of year y makes DAY_OF_YEAR equal that year's length, 365 or
            // 366; the sign is + when the first argument is in the earlier year.
            cal.set(y, Calendar.DECEMBER, 31);
            days += (year1 < year2 ? 1 : -1) * cal.get(Calendar.DAY_OF_YEAR);
        }
        return days;
    }

    public static String formatChineseDate(String dateStr) {
        // Expects at least eight characters in yyyyMMdd order, and keeps month and day zero-padded
        // as given; shorter input throws StringIndexOutOfBoundsException.
        String year = dateStr.substring(0, 4);
        String month = dateStr.substring(4, 6);
        String day = dateStr.substring(6, 8);
        return year + "年" + month + "月" + day + "日";
    }

    public static String currentHour() {
        Date date = new Date();
        String strTime = formatDate("yyyy-MM-dd HH:mm:ss",date);
        // Characters 11-12 of a yyyy-MM-dd HH:mm:ss string are the two-digit 24-hour hour.
        return strTime.substring(11,13);
    }

    public static Date daysAgo(long days) {
        Date now = new Date();
        // 86400000 is one day in milliseconds, and the L suffix keeps the product in long
        // arithmetic; negative days give a date in the future.
        long timeAgp = now.getTime() - days * 86400000L;
        return new Date(timeAgp);
    }

    public static Date now() {
        return new Date();
    }

    /**
     * 获取系统当前日期(精确至秒)，格式: yyyy-MM-dd HH:mm:ss
     */
    public static Date getCurrentDateTime() {
        Date date = new Date();
        // Formatting and then parsing drops the milliseconds, so the Date falls on a whole second;
        // parse with a ParsePosition returns null rather than throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(date);
        ParsePosition pos = new ParsePosition(0);
        return sdf.parse(dateString, pos);
    }

    /**
     * 获取系统当前日期(精确到天)，格式: yyyy-MM-dd
     */
    public static Date getCurrentDate() {
        Date date = new Date();
        // The same round trip through yyyy-MM-dd cuts the time of day, giving local midnight of
        // today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        ParsePosition pos = new ParsePosition(0);
        return sdf.parse(dateString, pos);
    }


    /**
     * 获取现在时间往后推几个小时几分钟几秒
     * @param hour 几小时
     * @param minute 几分钟
     * @param second 几秒钟
     */
    public static Calendar calendarAfterOffset(int hour,int minute,int second)
    {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        // Each add carries into larger fields, so 90 minutes moves the hour as well; the resulting
        // time is logged at debug before the calendar is returned.
        calendar.add(Calendar.HOUR,hour);
        calendar.add(Calendar.MINUTE,minute);
        calendar.add(Calendar.SECOND,second);
        Date time = calendar.getTime();
        AppLog.logMessage (formatDateTime(time));
        return calendar;
    }


    /**
     * 返回毫秒
     */
    public static long elapsedSinceStart() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * 获取当前日期时间字符串，格式: yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTimeString() {
        return formatDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Formats the current instant; the two-argument overload below formats a given Date.
     */
    private static String formatDate(String pattern) {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(date);
    }

    private static String formatDate(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(date);
    }

    public static String nowDateString() {
        return formatDate("yyyy-MM-dd");
    }

    public static String nowCompactString() {
        return formatDate("yyyyMMddHHmmss");
    }

    public static String currentMinute() {

        Date date = new Date();
        String strTime = formatDate("yyyy-MM-dd HH:mm:ss",date);
        // Characters 14-15 are the minutes.
        return strTime.substring(14,16);
    }

    public static String currentTimeString() {
        return formatDate("HH:mm:ss");
    }

    public static String diffHours(String start, String stop) {
        // Both strings must be "H:mm"-like with at least two parts, or indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] arr_start = start.split(":");
        String[] arr_stop = stop.split(":");
        if (Integer.parseInt(arr_start[0]) < Integer.parseInt(arr_stop[0])) {
            return "0";
        }
        // Result is start minus stop in fractional hours. Example: start 10:30 and stop 08:15 give
        // 10.5 - 8.25 = 2.25, returned as "2.25"; a non-positive result becomes "0".
        double d = Double.parseDouble(arr_start[0]) + Double.parseDouble(arr_start[1]) / 60 - (Double.parseDouble(arr_stop[0]) + Double.parseDouble(arr_stop[1]) / 60);
        if (d > 0) {
            return d + "";
        } else {
            return "0";
        }
    }


    /**
     * 根据当前日期获取指定格式的日期
     */
    public static String formatNow(String format) {
        return formatDate(format);
    }

    /**
     * 获取当前年份
     */
    public static String currentYear() {

        Date date = new Date();
        String strTime = formatDate("yyyy-MM-dd HH:mm:ss",date);
        // Characters 0-3 are the four-digit year.
        return strTime.substring(0,4);
    }

    public static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static Date parseDate(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Returns null instead of throwing when the text does not match; any text after the parsed
        // date is ignored.
        return formatter.parse(date, new ParsePosition(0));
    }

    public static Date parseDateTime(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.parse(date, new ParsePosition(0));
    }

    public static long parseCompactTimestamp(String millis) {

        //yyyyMMddHHmmss
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date parse = null;
        try {
            parse = format.parse(millis);
        } catch (ParseException e) {
            // A string that cannot be parsed yields the current time in millis instead of an
            // exception.
            return System.currentTimeMillis();
        }
        return parse.getTime();
    }

}
