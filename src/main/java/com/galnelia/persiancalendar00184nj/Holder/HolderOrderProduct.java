/*
 * Keeps the title, count and price text views of one product line in an order, looked up once by
 * id so binding code can fill them directly.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderOrderProduct extends RecyclerView.ViewHolder {

    public TextView Title, Count, Price;

    public HolderOrderProduct(View itemView) {
        super(itemView);

        Title = itemView.findViewById(R.id.textView146);
        Count = itemView.findViewById(R.id.textView148);
        Price = itemView.findViewById(R.id.textView150);
    }
}
