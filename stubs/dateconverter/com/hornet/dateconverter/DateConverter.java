/*
 * Stand-in for the Nepali-calendar library (com.hornet.dateconverter), which these machines can't
 * fetch: converts AD (Gregorian) dates to BS (Bikram Sambat) and back, from the lengths of the BS
 * months for 2070 to 2090 BS. Months are passed in from 1 and come back in a Model from 0.
 */
package com.hornet.dateconverter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DateConverter {
    public static final int FIRST_YEAR = 2070;
    private static final long DAY = 24L * 60 * 60 * 1000;
    // Each BS month's length less 28, Baisakh to Chaitra, one string a year from FIRST_YEAR.
    private static final String[] MONTHS = {
            "333433122122", "334333212122", "343432212122", "343432221123", "333433212122",
            "334333212122", "343432221122", "343432221213", "333433212122", "334333212122",
            "343432221122", "343432221213", "334333212122", "334333212122", "343432221123",
            "243432221213", "334333212122", "334333221222", "234423221222", "243432221222",
            "243432221222"};
    // 2070-01-01 BS is 2013-04-14 AD.
    private static final long FIRST_DAY = epochDay(2013, 4, 14);

    public static int daysInMonth(int year, int month) {
        return 28 + MONTHS[year - FIRST_YEAR].charAt(month - 1) - '0';
    }

    public Model getNepaliDate(int year, int month, int day) {
        long days = epochDay(year, month, day) - FIRST_DAY;
        int y = FIRST_YEAR, m = 1;
        while (days >= daysInMonth(y, m)) {
            days -= daysInMonth(y, m);
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        return new Model(y, m - 1, (int) days + 1);
    }

    public Model getNepaliDate(Calendar calendar) {
        return getNepaliDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Model getEnglishDate(int year, int month, int day) {
        long days = day - 1;
        for (int y = FIRST_YEAR; y <= year; y++) {
            for (int m = 1; m <= (y == year ? month - 1 : 12); m++) {
                days += daysInMonth(y, m);
            }
        }
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis((FIRST_DAY + days) * DAY);
        return new Model(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static long epochDay(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis() / DAY;
    }
}
