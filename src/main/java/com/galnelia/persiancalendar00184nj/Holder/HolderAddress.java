/*
 * Row holder that looks up the postal code, mobile, address and delete text views once when the
 * row is created, so binding code can reuse them without searching the view tree again.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderAddress extends RecyclerView.ViewHolder {

    public TextView PostalCode, Mobile, Address, Delete;

    public HolderAddress(View itemView) {
        super(itemView);
        PostalCode = itemView.findViewById(R.id.textView54);
        Mobile = itemView.findViewById(R.id.textView56);
        Address = itemView.findViewById(R.id.textView57);
        Delete = itemView.findViewById(R.id.textView55);

    }
}
