/*
 * Tests the date helpers in Utils: fixed Shamsi and Gregorian pairs, Persian leap years and the
 * length of Esfand, Hijri month starts, and a day-by-day sweep of about 200 years. Every
 * conversion returns a {year, month, day} int array, compared element by element.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnelia.persiancalendar00184nj.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DateRulesTest {

    @Test
    public void knownShamsiDates() {
        assertArrayEquals(new int[]{1403, 1, 1}, Utils.toPersian(2024, 3, 20));
        assertArrayEquals(new int[]{2024, 3, 20}, Utils.toGregorian(1403, 1, 1));
        assertArrayEquals(new int[]{1357, 11, 22}, Utils.toPersian(1979, 2, 11));
        assertArrayEquals(new int[]{1348, 10, 11}, Utils.toPersian(1970, 1, 1));
        // 1399 is a leap year, so 20 March 2021 is still 30 Esfand and not Nowruz.
        assertArrayEquals(new int[]{1399, 12, 30}, Utils.toPersian(2021, 3, 20));
    }

    @Test
    public void leapYearBoundaries() {
        // 1403 is leap: 30 Esfand 1403 is 20 March 2025 and Nowruz 1404 the day after.
        assertTrue(Utils.isPersianLeapYear(1403));
        assertEquals(30, Utils.persianMonthLength(1403, 12));
        assertArrayEquals(new int[]{1403, 12, 30}, Utils.toPersian(2025, 3, 20));
        assertArrayEquals(new int[]{1404, 1, 1}, Utils.toPersian(2025, 3, 21));
        // 1402 is not: 29 Esfand 1402 is 19 March 2024.
        assertFalse(Utils.isPersianLeapYear(1402));
        assertEquals(29, Utils.persianMonthLength(1402, 12));
        assertArrayEquals(new int[]{1402, 12, 29}, Utils.toPersian(2024, 3, 19));
        // Leap years 33 years apart in the cycle: 1370 and 1403, with 1404 to 1407 common.
        assertTrue(Utils.isPersianLeapYear(1370));
        assertFalse(Utils.isPersianLeapYear(1404));
        assertTrue(Utils.isPersianLeapYear(1408));
    }

    @Test
    public void everyDayRoundTripsInOrder() {
        // Starts at 1 March 1900, with previous set to the day before. It walks 200 × 366 = 73,200
        // days, which ends a little past the year 2100.
        LocalDate date = LocalDate.of(1900, 3, 1);
        int[] previous = Utils.toPersian(1900, 2, 28);
        for (int i = 0; i < 200 * 366; i++, date = date.plusDays(1)) {
            int[] gregorian = {date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
            int[] persian = Utils.toPersian(gregorian[0], gregorian[1], gregorian[2]);
            // Each day must convert to Persian and back to the same Gregorian date.
            assertArrayEquals(gregorian, Utils.toGregorian(persian[0], persian[1], persian[2]));
            // A Persian day must follow the one before it in one of two ways. Either it is the
            // same month with the day one higher, or it is day 1 after the last day of the
            // previous month, moving to the next month or to month 1 of the next year. Because the
            // last day comes from persianMonthLength, a wrong month length also fails here.
            boolean nextDay = persian[2] == previous[2] + 1 && persian[1] == previous[1];
            boolean nextMonth = persian[2] == 1 && previous[2] == Utils.persianMonthLength(previous[0], previous[1])
                    && (persian[1] == previous[1] + 1 || persian[1] == 1 && persian[0] == previous[0] + 1);
            assertTrue(date.toString(), nextDay || nextMonth);
            // Maps both numberings to Sunday = 0. getValue gives Monday 1 to Sunday 7, and weekDay
            // is expected to count Saturday as 0. For Wednesday 20 March 2024, Java gives 3 and
            // weekDay 4, with (4 + 6) % 7 = 3.
            assertEquals(date.getDayOfWeek().getValue() % 7, (Utils.weekDay(gregorian[0], gregorian[1], gregorian[2]) + 6) % 7);
            previous = persian;
        }
    }

    @Test
    public void islamicDatesFollowUmmAlQura() {
        assertArrayEquals(new int[]{1445, 9, 1}, Utils.toIslamic(2024, 3, 11));
        assertArrayEquals(new int[]{1446, 1, 1}, Utils.toIslamic(2024, 7, 7));
        assertArrayEquals(new int[]{1445, 10, 1}, Utils.toIslamic(2024, 4, 10));
    }
}
