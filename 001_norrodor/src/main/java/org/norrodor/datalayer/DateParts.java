/*
 * An immutable holder of one date and time. The six values are stored exactly as passed and are
 * only read afterwards through the getters. The constructor checks no range, so a month of 13 or a
 * day of 0 is kept as is.
 */
package org.norrodor.datalayer;

/**
 * Partes de una fecha: año, mes (1 a 12), día, hora, minuto y segundo.
 */
public class DateParts {

    private int _year;
    private int _month;
    private int _day;
    private int _hour;
    private int _minute;
    private int _second;

    public DateParts(int year, int month, int day, int hour, int minute, int second) {
        _year = year;
        _month = month;
        _day = day;
        _hour = hour;
        _minute = minute;
        _second = second;
    }

    public int getYear() {
        return _year;
    }

    public int getMonth() {
        return _month;
    }

    public int getDay() {
        return _day;
    }

    public int getHour() {
        return _hour;
    }

    public int getMinute() {
        return _minute;
    }

    public int getSecond() {
        return _second;
    }
}
