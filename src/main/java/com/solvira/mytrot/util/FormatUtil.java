package com.solvira.mytrot.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text formats for counts, points and the server's dates ("yyyy-MM-dd HH:mm:ss").
 */
public class FormatUtil {

	public static boolean isNullorEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 1234567 → "1,234,567"; points keep up to two decimals. */
	public static String toPriceFormat(double value) {
		// 1234.5 → "1,234.5", 3.0 → "3"; separators follow the device locale.
		return new DecimalFormat("#,##0.##").format(value);
	}

	/** A numeric string is formatted; any other text comes back as it is. */
	public static String toPriceFormat(String value) {
		try {
			// A null value throws inside and is returned as null.
			return toPriceFormat(Double.parseDouble(value));
		} catch (Exception e) {
			return value;
		}
	}

	public static String twoNumber(int value) {
		return String.format(Locale.KOREA, "%02d", value);
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(new Date());
	}

	public static int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/** Server date in the given pattern ("a" gives 오전/오후); unparsable text comes back as it is. */
	public static String convertDateAmPm(String date, String pattern) {
		Date d = parse(date);
		return d == null ? date : new SimpleDateFormat(pattern, Locale.KOREA).format(d);
	}

	/** Age of a reply: "방금 전", "N분 전", "N시간 전", "N일 전", then the date. */
	public static String getReplyDateFormat(String date) {
		Date d = parse(date);
		if (d == null) return date;
		// Whole minutes, rounded down: 90 minutes gives "1시간 전", 50 hours gives "2일 전". A time in
		// the future gives a negative count and so "방금 전".
		long min = (System.currentTimeMillis() - d.getTime()) / 60000;
		if (min < 1) return "방금 전";
		if (min < 60) return min + "분 전";
		if (min < 60 * 24) return (min / 60) + "시간 전";
		if (min < 60 * 24 * 7) return (min / 60 / 24) + "일 전";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).format(d);
	}

	private static Date parse(String date) {
		// The pattern with seconds is tried first; times are read in the device's time zone. A
		// null date fails both and gives null.
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
			try {
				return new SimpleDateFormat(pattern, Locale.KOREA).parse(date);
			} catch (Exception e) {
			}
		}
		return null;
	}
}
