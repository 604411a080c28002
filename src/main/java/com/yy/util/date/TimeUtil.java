package com.yy.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times of the form "yyyy-MM-dd HH:mm:ss", told as today, yesterday or a date.
 */
public class TimeUtil {

	public static boolean isToday(String time) {
		return day(time).equals(day(Calendar.getInstance().getTime()));
	}

	public static boolean isYesterday(String time) {
		Calendar calendar = Calendar.getInstance();
		// Calendar rolls back the month and year as needed, e.g. the 1st gives the last day of the
		// month before.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return day(time).equals(day(calendar.getTime()));
	}

	/**
	 * The prefix and the time of day for today and yesterday, else the date.
	 */
	public static String format(String time, String prefix) {
		if (isToday(time) || isYesterday(time)) {
			// In a well-formed time, chars 11 to 16 are HH:mm, e.g. "2020-01-02 08:30:00" gives
			// "08:30".
			return prefix + time.substring(11, 16);
		}
		return day(time);
	}

	private static String day(Date date) {
		// A new formatter on every call, as SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	private static String day(String time) {
		try {
			return day(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		} catch (ParseException e) {
			// An unparsable time comes back as it stands instead of as a date.
			return time;
		}
	}
}
