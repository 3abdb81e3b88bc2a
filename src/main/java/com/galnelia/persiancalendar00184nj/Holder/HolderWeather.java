/*
 * Caches a weather row's title, status and dama text views and its image view, each found by id
 * once in the constructor and reused whenever RecyclerView rebinds the row.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderWeather extends RecyclerView.ViewHolder {

    public TextView title, status, dama;
    public ImageView img;

    public HolderWeather(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.textView31);
        status = itemView.findViewById(R.id.textView36);
        dama = itemView.findViewById(R.id.textView41);
        img = itemView.findViewById(R.id.imageView23);
    }
}
