package com.galnelia.persiancalendar00184nj.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Data.SubEventJsonData;
import com.galnelia.persiancalendar00184nj.FaNum;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.Splash;
import com.galnelia.persiancalendar00184nj.enums.CalendarTypeEnum;
import com.galnelia.persiancalendar00184nj.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One Shamsi month of the pager, OFFSET_ARGUMENT months from today's. Today is marked, days with
 * events of Splash.main_event are marked (holidays in their own colour), and a tapped day is shown
 * in the Shamsi, Islamic and Gregorian calendars with its events.
 */
public class MonthFragment extends Fragment {

    public static final int TODAY_COLOR = Color.rgb(144, 202, 249);
    public static final int EVENT_COLOR = Color.rgb(21, 101, 192);
    public static final int HOLIDAY_COLOR = Color.rgb(211, 47, 47);

    View view;
    TextView Title, DayInfo;
    LinearLayout Days;
    int year, month;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_month, container, false);
        Title = view.findViewById(R.id.month_title);
        DayInfo = view.findViewById(R.id.day_info);
        Days = view.findViewById(R.id.month_days);

        int offset = getArguments() == null ? 0 : getArguments().getInt("OFFSET_ARGUMENT", 0);
        int[] gregorian = Utils.todayGregorian();
        int[] today = Utils.toPersian(gregorian[0], gregorian[1], gregorian[2]);
        int months = today[0] * 12 + today[1] - 1 + offset;
        year = Math.floorDiv(months, 12);
        month = Math.floorMod(months, 12) + 1;

        Title.setText(FaNum.convert(Utils.persianMonths[month - 1] + " " + year));
        if (Utils.getInstance(getContext()).shouldWarnYear(year))
            Toast.makeText(getContext(), "تاریخ های این سال ممکن است یک روز جابجا باشند", Toast.LENGTH_SHORT).show();
        LoadDays(inflater, today);
        return view;
    }

    /**
     * Rows of seven days, Saturday first; the first row starts at the weekday of the 1st.
     */
    private void LoadDays(LayoutInflater inflater, int[] today) {
        int[] first = Utils.toGregorian(year, month, 1);
        int column = Utils.weekDay(first[0], first[1], first[2]);
        int length = Utils.persianMonthLength(year, month);
        LinearLayout row = null;
        for (int cell = 0; cell < column + length; cell++) {
            if (cell % 7 == 0) {
                row = (LinearLayout) inflater.inflate(R.layout.item_week, Days, false);
                Days.addView(row);
            }
            TextView dayView = (TextView) inflater.inflate(R.layout.item_day, row, false);
            row.addView(dayView);
            if (cell < column) continue;
            final int day = cell - column + 1;
            dayView.setText(FaNum.convert(String.valueOf(day)));
            if (year == today[0] && month == today[1] && day == today[2])
                dayView.setBackgroundColor(TODAY_COLOR);
            List<SubEventJsonData> events = EventsOf(day);
            for (SubEventJsonData event : events) {
                dayView.setTextColor(event.isHoliday() ? HOLIDAY_COLOR : EVENT_COLOR);
                if (event.isHoliday()) break;
            }
            dayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowDay(day);
                }
            });
        }
        // The last row is filled up, so its days keep the width of the others.
        while (row != null && row.getChildCount() < 7)
            row.addView(inflater.inflate(R.layout.item_day, row, false));
    }

    private void ShowDay(int day) {
        int[] gregorian = Utils.toGregorian(year, month, day);
        int[] islamic = Utils.toIslamic(gregorian[0], gregorian[1], gregorian[2]);
        StringBuilder text = new StringBuilder();
        text.append(Utils.weekDays[Utils.weekDay(gregorian[0], gregorian[1], gregorian[2])]).append(" ")
                .append(Utils.persianDateText(new int[]{year, month, day})).append("\n")
                .append(Utils.islamicDateText(islamic)).append("\n")
                .append(Utils.gregorianDateText(gregorian));
        for (SubEventJsonData event : EventsOf(day)) {
            text.append("\n").append(event.getTitle());
            if (event.isHoliday()) text.append(" (تعطیل)");
        }
        DayInfo.setText(text.toString());
    }

    /**
     * The events of Splash.main_event that fall on this day, each on the calendar it names.
     */
    private List<SubEventJsonData> EventsOf(int day) {
        List<SubEventJsonData> found = new ArrayList<>();
        if (Splash.main_event == null || Splash.main_event.getEvents() == null) return found;
        int[] gregorian = Utils.toGregorian(year, month, day);
        int[] islamic = Utils.toIslamic(gregorian[0], gregorian[1], gregorian[2]);
        for (SubEventJsonData event : Splash.main_event.getEvents()) {
            int[] date = event.getType() == CalendarTypeEnum.ISLAMIC ? islamic
                    : event.getType() == CalendarTypeEnum.GREGORIAN ? gregorian
                    : new int[]{year, month, day};
            if (event.getMonth() == date[1] && event.getDay() == date[2]) found.add(event);
        }
        return found;
    }
}
