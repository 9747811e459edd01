/*
 * Stand-in for the Nepali-calendar library (com.hornet.dateconverter), which these machines can't
 * fetch: a date as the library's callers read it, the month counted from 0.
 */
package com.hornet.dateconverter;

public class Model {
    private final int year, month, day;

    public Model(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
