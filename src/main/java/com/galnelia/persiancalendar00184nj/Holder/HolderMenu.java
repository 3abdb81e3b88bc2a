/*
 * Stores a menu row's title text view and image view, both located by id once when RecyclerView
 * creates the holder.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;

public class HolderMenu extends RecyclerView.ViewHolder {

    public TextView Title;
    public ImageView Image;

    public HolderMenu(View itemView) {
        super(itemView);
        Title = itemView.findViewById(R.id.textView11);
        Image = itemView.findViewById(R.id.imageView7);


    }
}
