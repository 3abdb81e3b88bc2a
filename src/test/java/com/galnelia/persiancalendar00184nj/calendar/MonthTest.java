/*
 * Checks the month pages of MainActivity's calendar pager. page() moves the pager to 2500 plus an
 * offset and returns the MonthFragment built for that offset. day() finds a day cell by its
 * Persian numeral. The checks assume today is 1 Farvardin 1403, as the coloured today cell shows.
 */
package com.galnelia.persiancalendar00184nj.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.galnelia.persiancalendar00184nj.view.fragment.MonthFragment;

import org.junit.Test;


public class MonthTest extends AppStart {

    @Test
    public void monthsForwardAndBackWithTodayEventsAndATappedDay() throws Exception {
        MainActivity main = AppStart.throughSplash();
        ViewPager pager = main.findViewById(R.id.calendar_pager);

        // Offset 0 is the current month, whose first day is today and is also a holiday, so it
        // gets both the today background and the holiday text colour.
        Fragment farvardin = page(main, pager, 0);
        assertEquals("فروردین ۱۴۰۳", HomeTest.text(farvardin.getView(), R.id.month_title));
        TextView today = day(farvardin, "۱");
        assertEquals(MonthFragment.TODAY_COLOR, ((ColorDrawable) today.getBackground()).getColor());
        assertEquals(MonthFragment.HOLIDAY_COLOR, today.getCurrentTextColor());
        // 1 Shawwal 1445, an Islamic holiday, fell on 22 Farvardin 1403.
        assertEquals(MonthFragment.HOLIDAY_COLOR, day(farvardin, "۲۲").getCurrentTextColor());
        // An ordinary day uses text colour 0xFF212121 and has no background at all.
        assertEquals(0xFF212121, day(farvardin, "۵").getCurrentTextColor());
        assertEquals(null, day(farvardin, "۵").getBackground());
        // Saturday first: 1 Farvardin 1403 was a Wednesday, the fifth cell of the first week.
        assertEquals(today, ((ViewGroup) ((ViewGroup) farvardin.getView().findViewById(R.id.month_days)).getChildAt(0)).getChildAt(4));

        // Tapping a day fills day_info with lines for the weekday and solar date, the Hijri date
        // and the Gregorian date, followed by that day's events.
        today.performClick();
        String info = HomeTest.text(farvardin.getView(), R.id.day_info);
        assertTrue(info, info.startsWith("چهارشنبه ۱ فروردین ۱۴۰۳\n۱۰ رمضان ۱۴۴۵\n۲۰ مارس ۲۰۲۴"));
        assertTrue(info, info.contains("جشن نوروز (تعطیل)"));

        assertEquals("اردیبهشت ۱۴۰۳", HomeTest.text(page(main, pager, 1).getView(), R.id.month_title));

        // Offset -3 goes back three months from Farvardin 1403: Esfand, Bahman, then Dey 1402.
        Fragment dey = page(main, pager, -3);
        assertEquals("دی ۱۴۰۲", HomeTest.text(dey.getView(), R.id.month_title));
        // 4 Dey 1402 is 25 December 2023, as day_info confirms. It is marked with EVENT_COLOR, not
        // the holiday colour.
        TextView christmas = day(dey, "۴");
        assertEquals(MonthFragment.EVENT_COLOR, christmas.getCurrentTextColor());
        christmas.performClick();
        info = HomeTest.text(dey.getView(), R.id.day_info);
        assertTrue(info, info.startsWith("دوشنبه ۴ دی ۱۴۰۲\n۱۲ جمادی‌الثانی ۱۴۴۵\n۲۵ دسامبر ۲۰۲۳"));
        assertTrue(info, info.endsWith("میلاد حضرت مسیح"));
    }

    /**
     * The pager keeps neighbouring pages alive, so several MonthFragments exist at once. The match
     * therefore uses each fragment's OFFSET_ARGUMENT, not the first MonthFragment found.
     * setCurrentItem without smooth scrolling and an idle let the page attach before the search.
     */
    private static Fragment page(MainActivity main, ViewPager pager, int offset) {
        pager.setCurrentItem(2500 + offset, false);
        AppStart.idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments())
            if (fragment instanceof MonthFragment && fragment.getArguments().getInt("OFFSET_ARGUMENT") == offset)
                return fragment;
        throw new AssertionError("no page " + offset);
    }

    /**
     * Weeks and cells are scanned in order and the first cell whose text matches is returned. If
     * no cell matches, an AssertionError naming the text is thrown.
     */
    private static TextView day(Fragment month, String text) {
        ViewGroup weeks = month.getView().findViewById(R.id.month_days);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup week = (ViewGroup) weeks.getChildAt(w);
            for (int d = 0; d < week.getChildCount(); d++)
                if (text.equals(((TextView) week.getChildAt(d)).getText().toString()))
                    return (TextView) week.getChildAt(d);
        }
        throw new AssertionError("no day " + text);
    }
}
