/*
 * Formats and parses dates in two patterns, yyyy-MM-dd and yyyy-MM-dd HH:mm:ss, in the default
 * time zone, and computes minute and day differences from such strings. A new SimpleDateFormat is
 * made on every call, so no formatter instance is shared between threads.
 */
package cn.gallatec.xyyf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String DAY_PATTERN = "yyyy-MM-dd";

    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getDateStr() {
        return dateFormat(new Date(), DAY_PATTERN);
    }

    /**
     * 昨天 yyyy-MM-dd
     */
    public static String getPreDateStr() {
        Calendar calendar = Calendar.getInstance();
        // Calendar handles month and year boundaries: run on the first of a month, this yields the
        // last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        return dateFormat(calendar.getTime(), DAY_PATTERN);
    }

    /**
     * 现在 yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormat() {
        return dateFormat(new Date(), TIME_PATTERN);
    }

    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String dateFormatDay(Date date) {
        return dateFormat(date, DAY_PATTERN);
    }

    /**
     * 两个 yyyy-MM-dd HH:mm:ss 时间相差的分钟数
     */
    public static int getDateDiffMinutes(String start, String end) {
        // Integer division truncates toward zero: 10:00:00 to 10:01:59 is 119000 ms, giving 1, and
        // the reversed pair gives -1.
        return (int) ((StrToDate(end).getTime() - StrToDate(start).getTime()) / (60 * 1000));
    }

    /**
     * 今天到 yyyy-MM-dd 那天相差的天数
     */
    public static int getDateDiffDays2(String day) throws ParseException {
        // Both sides are parsed at midnight of their day, so today gives 0, tomorrow 1 and
        // yesterday -1; a malformed day throws ParseException.
        Date target = new SimpleDateFormat(DAY_PATTERN).parse(day);
        Date today = new SimpleDateFormat(DAY_PATTERN).parse(getDateStr());
        return (int) ((target.getTime() - today.getTime()) / (24 * 60 * 60 * 1000));
    }

    /**
     * Only appends a time of day; the argument is not validated, so the result is parseable only
     * if day is yyyy-MM-dd.
     */
    public static String formatPreDayStartTime(String day) {
        return day + " 00:00:00";
    }

    public static String formatPreDayEndTime(String day) {
        return day + " 23:59:59";
    }

    /**
     * yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd
     */
    public static Date StrToDate(String str) {
        try {
            // Input longer than ten characters is parsed with the full time pattern and anything
            // else as a bare date; parse failures are rethrown unchecked.
            return new SimpleDateFormat(str.length() > DAY_PATTERN.length() ? TIME_PATTERN : DAY_PATTERN).parse(str);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Date addYears(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar clamps invalid results, so a February 29 plus one year becomes February 28.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    /**
     * 当前时间是否在两个 yyyy-MM-dd HH:mm:ss 时间之间
     */
    public static boolean belongCalendar(String begin, String end) {
        Date now = new Date();
        // Both bounds are exclusive: at exactly begin or end the result is false.
        return now.after(StrToDate(begin)) && now.before(StrToDate(end));
    }
}
