/*
 * Holds the single title text view of a profile row, found by id once so later bindings skip the
 * lookup.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderProfile extends RecyclerView.ViewHolder {

    public TextView Title;

    public HolderProfile(View itemView) {
        super(itemView);
        Title = itemView.findViewById(R.id.textView43);
    }
}
