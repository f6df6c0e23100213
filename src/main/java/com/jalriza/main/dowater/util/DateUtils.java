/*
 * Formats and parses dates, mostly in the yyyy-MM-dd HH:mm:ss pattern, and turns such strings into
 * milliseconds, year-month-day labels or relative time labels. Every call goes through
 * getFormatter, which keeps one ThreadLocal per pattern in a shared map, so each thread reuses its
 * own SimpleDateFormat in the default locale and time zone.
 */
package com.jalriza.main.dowater.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class DateUtils {
    private static final Object lock = new Object();
    /**
     * Entries are never removed; the map keeps one ThreadLocal for each distinct pattern ever
     * asked for.
     */
    private static Map<String,ThreadLocal<SimpleDateFormat>> formatters = new ConcurrentHashMap<>();

    private static SimpleDateFormat getFormatter(final String pattern){
        ThreadLocal<SimpleDateFormat> tl = formatters.get(pattern);
        if (null == tl){
            // Checked again under the lock so two threads missing the same pattern cannot store
            // different ThreadLocals.
            synchronized (lock) {
                tl = formatters.get(pattern);
                if (null == tl){
                    tl = new ThreadLocal<SimpleDateFormat>(){
                        @Override
                        protected SimpleDateFormat initialValue() {
                            return createFormatter();
                        }

                        protected SimpleDateFormat createFormatter() {
                            return new SimpleDateFormat(pattern);
                        }
                    };

                    formatters.put(pattern,tl);
                }

            }
        }

        return tl.get();
    }

    public static String format(Date date,String pattern){
        SimpleDateFormat formatter = getFormatter(pattern);

        return  formatter.format(date);
    }

    public static Date parse(String str,String pattern) throws ParseException {
        return getFormatter(pattern).parse(str);
    }

    public static long timeStringToMilliSecond(String str){
        long millis = 0;
        // Null, empty and unparseable input all return 0, which callers cannot tell apart from the
        // epoch.
        if (!TextUtils.isEmpty(str)){
            Calendar cal = Calendar.getInstance();
            try {
               cal.setTime( DateUtils.parse(str,"yyyy-MM-dd HH:mm:ss"));
               millis =  cal.getTimeInMillis();
            } catch (ParseException e) {
                ExceptionReporter.handleException(e);
            }
        }

        return millis;
    }

    public static String milliSecondToString(long milliSecond) {
        Date date = new Date(milliSecond);

        return DateUtils.format(date,"yyyy-MM-dd HH:mm:ss");
    }

    public static String timeStrToYMD(String str){
        String ymd = null;

        if (!TextUtils.isEmpty(str)){
            // Only the text before the first space is split on hyphens; one to three pieces get
            // year, month and day suffixes in turn, and any other count leaves null.
            final String[] pieces = str.split(" ")[0].split("-");
            if (pieces.length == 3){
               ymd = pieces[0] +"年"+pieces[1] +"月"+pieces[2]+"日";
            }else if(pieces.length == 2) {
                ymd = pieces[0] +"年"+pieces[1] +"月";
            }else if(pieces.length == 1){
                ymd = pieces[0] +"年";
            }

        }

        return ymd;
    }

    public static String getTimeFormatText(String str) throws ParseException {
        String timeShowText = null;
        // parse throws ParseException on bad input, and that exception goes to the caller.
        Date date = DateUtils.parse(str, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        long delta = now - time;
        // 一年按12个31天的月计算
        final long year = delta/(12 * 31 * 24 * 60 * 60 * 1000L);

        // Tests run from largest down with strict greater-than, a year being 372 days and a month
        // 31: 40 days gives 40/31 = 1 month, and exactly 31 days falls through to read 31 days.
        if (delta > 12 * 31 * 24 * 60 * 60 * 1000L) {
            timeShowText = year + "年前";
        } else if (delta > 31 * 24 * 60 * 60 * 1000L) {
            timeShowText = (delta / (31 * 24 * 60 * 60 * 1000L)) + "个月前";
        } else if (delta > 24 * 60 * 60 * 1000L) {
            final long deltaDay = delta / (24 * 60 * 60 * 1000L);
            // Days are elapsed 24-hour spans, not calendar dates: just over 24 up to 48 hours
            // gives 1, the yesterday label.
            if (deltaDay == 1L){
                timeShowText = "昨天";
            }else if(deltaDay == 2L) {
                timeShowText =  "前天";
            }else {
                timeShowText = deltaDay + "天前";
            }

        }else if ((delta > 60 * 60 * 1000L)){
            timeShowText = (delta / (60 * 60 * 1000L)) + "个小时前";
        }else if ((delta > 60 * 1000L)){
            timeShowText = (delta / (60 * 1000L)) + "分钟前";
        }else {
            // A future timestamp gives a negative delta and also lands here.
            timeShowText = "刚刚";
        }
        return timeShowText;
    }

    public static String getTimeFormatText2(String str) throws ParseException {
        String timeShowText = null;
        Date date = DateUtils.parse(str, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        long now = System.currentTimeMillis();
        long delta = now - time;

        // Beyond 15 days a fixed notice replaces the count, while exactly 15 days still reads as
        // 15 days. With no minute bucket, anything up to an hour gets the just-now label.
        if (delta > 15 * 24 * 60 * 60 * 1000L) {
            timeShowText = "发布者超过15天未在线, 项目合作已被下线";
        } else if (delta > 24 * 60 * 60 * 1000L) {
            final long deltaDay = delta / (24 * 60 * 60 * 1000L);
            if (deltaDay == 1L){
                timeShowText = "昨天";
            }else if(deltaDay == 2L) {
                timeShowText =  "前天";
            }else {
                timeShowText = deltaDay + "天前";
            }

        }else if ((delta > 60 * 60 * 1000L)){
            timeShowText = (delta / (60 * 60 * 1000L)) + "个小时前";
        }else {
            timeShowText = "刚刚";
        }
        return timeShowText;
    }
}
