/*
 * Keeps a transaction row's status, price and number text views, found by id when the holder is
 * created; Number uses the textView43 id that other holders also use.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderTransAction extends RecyclerView.ViewHolder {

    public TextView Status, Price, Number;

    public HolderTransAction(View itemView) {
        super(itemView);
        Status = itemView.findViewById(R.id.textView128);
        Price = itemView.findViewById(R.id.textView129);
        Number = itemView.findViewById(R.id.textView43);
    }
}
