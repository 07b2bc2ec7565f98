/*
 * Formats message timestamps for the chat list by comparing each one with the current date.
 */
package com.brilara.tianyu.tycustomer.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtil {

    /**
     * 聊天列表显示的时间。输入为 "yyyy-MM-dd HH:mm:ss"：今天显示 "HH:mm"，今年显示 "MM-dd HH:mm"，
     * 更早显示 "yyyy-MM-dd HH:mm"。没有时间（刚收发的消息）返回空串。
     */
    public static String getChatTime(String time) throws ParseException {
        if (time == null || time.length() == 0) {
            return "";
        }
        // Input that does not match the pattern throws ParseException to the caller.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        // The parse and both calendars use the device's default time zone, so "today" means the
        // device's local day.
        Calendar msg = Calendar.getInstance();
        msg.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        // The year is checked first because DAY_OF_YEAR repeats every year. A message from this
        // same date last year has the same day number and would otherwise show only HH:mm.
        if (msg.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (msg.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
