/*
 * Checks AndroidUtils' date helpers against java.time values computed here and formatted by f with
 * the patterns the screens show. The checks cover period titles a day, week, month and year away,
 * the parsing of server date strings into labels, the 30-day axis labels and the warning list's
 * day headers. Both the results and the expected values depend on the current date.
 */
package com.weltemex.pv.util;

import static com.weltemex.pv.util.AndroidUtils.*;
import static org.junit.Assert.assertEquals;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Test;

public class AndroidUtilsTest {

	private static String f(LocalDate d, String pattern) {
		return d.format(DateTimeFormatter.ofPattern(pattern));
	}

	@Test
	public void dateHelpersAsTheScreensUseThem() {
		LocalDate today = LocalDate.now();
		// the period titles of EneBaseActivity.setDateText, one period back and forth
		assertEquals(f(today.minusDays(1), "yyyy年MM月dd日"), getBeforeOrAfterDay(-1));
		assertEquals(f(today.plusDays(1), "yyyy年MM月dd日"), getBeforeOrAfterDay(1));
		// with(MONDAY) stays inside the current Monday-to-Sunday week, so on a Wednesday it goes
		// two days back, and the title runs to the Sunday six days later.
		LocalDate monday = today.with(DayOfWeek.MONDAY);
		assertEquals(f(monday, "MM月dd日-") + f(monday.plusDays(6), "MM月dd日"), getBeforeOrAfterWeek(0));
		assertEquals(f(monday.minusWeeks(1), "MM月dd日-") + f(monday.minusDays(1), "MM月dd日"),
				getBeforeOrAfterWeek(-1));
		assertEquals(f(today.withDayOfMonth(1).minusMonths(1), "yyyy年MM月"), getBeforeOrAfterMonth(-1));
		assertEquals(f(today.minusYears(1), "yyyy年"), getBeforeOrAfterYear(-1));

		// load times, the statistics' x labels (30 days by day, the others by month) and tooltips
		assertEquals("07:45", formatDateToTime("2015-04-06 07:45:00"));
		assertEquals("04-06", formatDateToTime(1, "2015-04-06"));
		assertEquals("15年04月", formatDateToTime(3, "2015-04"));
		assertEquals("15年12月", formatDateToTime(5, "2015-12"));
		assertEquals("04月06日", formatMonthDay("2015-04-06"));

		// the 30-day axis: labels at 0, 7, 14, 21 and 29 only, the last one today
		List<String> labels = getTimeList();
		assertEquals(30, labels.size());
		for (int i = 0; i < 30; i++) {
			// Index i is 29 - i days before today, so label 7 is 22 days ago and label 29 is
			// today.
			String expected = i == 0 || i == 7 || i == 14 || i == 21 || i == 29
					? f(today.minusDays(29 - i), "MM-dd") : "";
			assertEquals("label " + i, expected, labels.get(i));
		}

		// the warning list's day headers
		assertEquals("2015-04-06", getDay2("2015-04-06 23:59:59"));
		assertEquals(f(today, "yyyy-MM-dd"), getCurrentDay2());
	}
}
