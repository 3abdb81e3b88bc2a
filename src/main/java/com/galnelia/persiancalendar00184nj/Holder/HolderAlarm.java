/*
 * Caches the title, time, day, month and trash text views of one alarm row at construction; each
 * lookup yields null if the inflated layout lacks that id.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderAlarm extends RecyclerView.ViewHolder {

    public TextView title, Time, Day, Month, Trash;

    public HolderAlarm(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.textView54);
        Time = itemView.findViewById(R.id.textView56);
        Day = itemView.findViewById(R.id.textView68);
        Month = itemView.findViewById(R.id.textView57);
        Trash = itemView.findViewById(R.id.textView55);


    }
}
