package com.fs.bean.util;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Conversions and comparisons of bean values. Each compare method returns less than, equal to
 * or greater than zero, as compareTo does.
 */
public class BeanUtility {

	/**
	 * Parses numeric text such as "1,000.5"; the grouping commas are dropped.
	 */
	public BigDecimal parseBigDecimal(String text) {
		return new BigDecimal(text.replace(",", ""));
	}

	/**
	 * Compares the calendar day only, in the default time zone.
	 */
	public int compareDate(Date date1, Date date2) {
		return local(date1).toLocalDate().compareTo(local(date2).toLocalDate());
	}

	/**
	 * Compares the time of day only, in the default time zone.
	 */
	public int compareTime(Time time1, Time time2) {
		return local(time1).toLocalTime().compareTo(local(time2).toLocalTime());
	}

	/**
	 * Compares the whole instant, nanoseconds included.
	 */
	public int compareTimestamp(Timestamp timestamp1, Timestamp timestamp2) {
		return timestamp1.compareTo(timestamp2);
	}

	private static LocalDateTime local(Date date) {
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

}
