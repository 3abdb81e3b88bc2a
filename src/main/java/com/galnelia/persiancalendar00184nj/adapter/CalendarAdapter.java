/*
 * Pages a calendar one month per page across 5000 pages. Page p builds a new MonthFragment whose
 * argument is p minus 2500, so page 2500 is offset 0, page 0 is -2500 and page 4999 is 2499.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galnelia.persiancalendar00184nj.view.fragment.MonthFragment;

public class CalendarAdapter extends FragmentStatePagerAdapter {

    public CalendarAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override public Fragment getItem(int position) {
        MonthFragment fragment = new MonthFragment();
        Bundle bundle = new Bundle();
        // month offset relative to the middle page
        bundle.putInt("OFFSET_ARGUMENT", position - 2500);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public int getCount() {
        return 5000;
    }
}
