/*
 * Caches a note row's title and delete text views plus its check box, so binders can set text,
 * checked state and click handlers without repeated id lookups.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderNote extends RecyclerView.ViewHolder {

    public TextView Title,
            Delete;
    public CheckBox checkBox;

    public HolderNote(View itemView) {
        super(itemView);
        Title = itemView.findViewById(R.id.textView52);
        checkBox = itemView.findViewById(R.id.checkBox);
        Delete = itemView.findViewById(R.id.textView55);


    }
}
