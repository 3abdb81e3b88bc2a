/*
 * Keeps the Title, Juz, Nozol and Verb text views of a row, each looked up once by id in the
 * constructor; a missing id leaves its field null.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderJuz extends RecyclerView.ViewHolder {

    public TextView Title, Juz, Nozol, Verb;

    public HolderJuz(View itemView) {
        super(itemView);
        Title = itemView.findViewById(R.id.textView50);
        Juz = itemView.findViewById(R.id.textView63);
        Nozol = itemView.findViewById(R.id.textView65);
        Verb = itemView.findViewById(R.id.textView69);

    }
}
