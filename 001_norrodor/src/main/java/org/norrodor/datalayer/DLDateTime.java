/*
 * Holds a date and time to the second as epoch milliseconds, set through the inherited setTime and
 * read through the inherited getCalendar. The string and part-based constructors first build an
 * ISO string with Convert and then parse it back. The add methods shift a calendar and return a
 * new instance. Because equals and hashCode both use the same six parts, milliseconds are ignored.
 */
package org.norrodor.datalayer;

import java.util.Calendar;
import java.util.Date;

import org.norrodor.common.Convert;

public class DLDateTime extends DLDate {

	// constructores
	public DLDateTime() {
		Date d = new Date();
		this.setTime(d.getTime());
	}

	public DLDateTime(String date) {
		// User text is converted to ISO and then to a Date, and an exception from either step
		// leaves the constructor.
		String isoDate = Convert.getISOStringDateFromUserStringDateTime(date);
		this.setTime(Convert.getDateFromISOStringDateTime(isoDate).getTime());
	}

	public DLDateTime(long date) {
		this.setTime(date);
	}

	public DLDateTime(int year, int month, int day, int hour, int minute, int second) {
		String isoDate = Convert.getISOStringDateFromDateTimeParts(year, month, day, hour, minute, second);
		this.setTime(Convert.getDateFromISOStringDateTime(isoDate).getTime());
	}

	public DLDateTime(Date date) {
		this.setTime(date.getTime());
	}

	public DLDateTime addYear(int year) {
		Calendar calendar = this.getCalendar();
		calendar.add(Calendar.YEAR, year);

		return new DLDateTime(calendar.getTime().getTime());
	}

	public DLDateTime addMonth(int month) {
		Calendar calendar = this.getCalendar();
		// Calendar.add adjusts the day when needed, so January 31 plus one month gives the last
		// day of February.
		calendar.add(Calendar.MONTH, month);

		return new DLDateTime(calendar.getTime().getTime());
	}

	public DLDateTime addDay(int day) {
		Calendar calendar = this.getCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, day);

		return new DLDateTime(calendar.getTime().getTime());
	}

	public DateParts getDateParts() {
		DateParts dateParts = new DateParts(this.getCalendar().get(Calendar.YEAR),
						this.getCalendar().get(Calendar.MONTH) + 1,
						this.getCalendar().get(Calendar.DAY_OF_MONTH),
						this.getCalendar().get(Calendar.HOUR_OF_DAY),
						this.getCalendar().get(Calendar.MINUTE),
						this.getCalendar().get(Calendar.SECOND));
		return dateParts;
	}

	public static boolean isValid(String userDate) {
		try {
			// Only the user-to-ISO step is tried, its result is dropped, and any exception means
			// the text is invalid.
			Convert.getISOStringDateFromUserStringDateTime(userDate);
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	public Object clone() {
		return new DLDateTime(this.getTime());
	}

	public String toString() {
		return Convert.getUserStringDateFromDateTime(this, this.getCalendar());
	}
	
	public int hashCode() {
		DateParts dateParts = getDateParts();
		// Equal parts give equal sums, which keeps this consistent with equals, and the int sum
		// wraps on overflow.
		int hashcode = 
			120000000 * dateParts.getYear() +
			9400000 * dateParts.getMonth() +
			30000 * dateParts.getDay() +
			5000 * dateParts.getHour() +
			70 * dateParts.getMinute() +
			dateParts.getSecond();
				
		return hashcode;
	}

	public boolean equals(Object date) {
		if(date == this) return true;
		if(date == null) return false;
		// The classes must match exactly, so a subclass instance with the same parts is never
		// equal to this one.
		if(!date.getClass().equals(this.getClass())) return false;
		
		DateParts dateParts1 = getDateParts();
		DateParts dateParts2 = ((DLDateTime) date).getDateParts();
		
		if(dateParts1.getYear() == dateParts2.getYear() && 
			dateParts1.getMonth() == dateParts2.getMonth() && 
			dateParts1.getDay() == dateParts2.getDay() &&
			dateParts1.getHour() == dateParts2.getHour() &&
			dateParts1.getMinute() == dateParts2.getMinute() &&
			dateParts1.getSecond() == dateParts2.getSecond()) {
			
			return true;
		} else {
			return false;
		}
	}

}
