/*
 * Caches the Arabic and Persian text views of one row, looked up by id in the constructor; either
 * is null if the layout lacks its id.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderQuran extends RecyclerView.ViewHolder {

    public TextView Arabic, Persian;

    public HolderQuran(View itemView) {
        super(itemView);
        Arabic = itemView.findViewById(R.id.textView58);
        Persian = itemView.findViewById(R.id.textView62);

    }
}
