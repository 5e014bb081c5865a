/*
 * Calendar-based date helpers working in the JVM's default time zone and locale: shifting a date
 * by a named unit, day boundaries, calendar-day differences, and the bounds of the current week
 * and month. getStartTime is the base that the end-of-day, day-count and week helpers build on,
 * and getNextDay and printWeekdays go through dateOperation. Each call builds its own Calendar and
 * SimpleDateFormat, so no state is shared between calls.
 */
package com.brivinia.merchant.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * The pattern used for both month-bound strings; milliseconds are not printed.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按单位加减时间
     * @param amount 数量，负数为减
     * @param unit 单位：second、minute、hour、day、month、year
     * @param date 基准时间
     */
    public static Date dateOperation(int amount, String unit, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // An unknown unit throws IllegalArgumentException, and a null unit makes the string switch
        // throw NullPointerException.
        switch (unit) {
            case "second": c.add(Calendar.SECOND, amount); break;
            case "minute": c.add(Calendar.MINUTE, amount); break;
            case "hour": c.add(Calendar.HOUR_OF_DAY, amount); break;
            case "day": c.add(Calendar.DAY_OF_MONTH, amount); break;
            // Calendar.add clamps the day, so the 31st plus one month gives the last day of a
            // shorter following month.
            case "month": c.add(Calendar.MONTH, amount); break;
            case "year": c.add(Calendar.YEAR, amount); break;
            default: throw new IllegalArgumentException("unknown unit: " + unit);
        }
        return c.getTime();
    }

    /**
     * 几天之后的同一时刻
     */
    public static Date getNextDay(Date date, int days) {
        return dateOperation(days, "day", date);
    }

    /**
     * 当天 00:00:00.000
     */
    public static Date getStartTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 当天 23:59:59.999
     */
    public static Date getEndTime(Date date) {
        Calendar c = Calendar.getInstance();
        // From midnight, adding a day and then subtracting one millisecond lands on 23:59:59.999
        // of the same day.
        c.setTime(getStartTime(date));
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static Date parseDate(String date, String pattern) throws ParseException {
        // A fresh formatter is built per call and is lenient by default, so out-of-range fields
        // such as month 13 roll over instead of failing.
        return new SimpleDateFormat(pattern).parse(date);
    }

    /**
     * 两个日期相隔的天数（按日历日，end 早于 start 时为负）
     */
    public static int daysBetween(Date start, Date end) {
        // Both ends are cut to midnight first, so the time of day is ignored. Rounding absorbs the
        // hour gained or lost on a daylight-saving day. Example: 23:00 on one day to 01:00 the
        // next gives 1.
        long diff = getStartTime(end).getTime() - getStartTime(start).getTime();
        return (int) Math.round(diff / (24d * 3600 * 1000));
    }

    /**
     * 本周一 00:00:00
     */
    public static Date timeMonday() {
        Calendar c = Calendar.getInstance();
        c.setTime(getStartTime(new Date()));
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 is the number of days back to
        // Monday. Monday 2 gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6, which makes Sunday
        // the last day of the week.
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return c.getTime();
    }

    /**
     * 本周一到周日（yyyy-MM-dd，按顺序），值均为 0
     */
    public static Map<String, Integer> printWeekdays() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // LinkedHashMap keeps the Monday-to-Sunday insertion order for callers that iterate it.
        Map<String, Integer> days = new LinkedHashMap<>();
        Date monday = timeMonday();
        for (int i = 0; i < 7; i++) {
            days.put(format.format(getNextDay(monday, i)), 0);
        }
        return days;
    }

    /**
     * 本月第一天 00:00:00
     */
    public static String getCurrentMonthStartTimeToString() {
        Calendar c = Calendar.getInstance();
        // Only the day field is changed here; getStartTime then clears the current time of day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(getStartTime(c.getTime()));
    }

    /**
     * 本月最后一天 23:59:59
     */
    public static String getCurrentMonthEndTimeToString() {
        Calendar c = Calendar.getInstance();
        // getActualMaximum gives the real length of this month (28 to 31), and getEndTime then
        // moves to the last millisecond of that day.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(getEndTime(c.getTime()));
    }
}
