/*
 * Holds an order row's number, address and more text views, each found once by id in the
 * constructor and then reused every time the row is rebound.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderOrder extends RecyclerView.ViewHolder {

    public TextView Number, Address, More;

    public HolderOrder(View itemView) {
        super(itemView);

        Number = itemView.findViewById(R.id.textView141);
        Address = itemView.findViewById(R.id.textView144);
        More = itemView.findViewById(R.id.textView143);
    }
}
