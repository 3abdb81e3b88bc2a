/*
 * Holds one offer row's title, code and text labels, its RoundedImage and its join button, each
 * found by id when the holder is constructed.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.CustomLayout.RoundedImage;
import com.galnelia.persiancalendar00184nj.R;

public class HolderOffer extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView code;
    public TextView text;
    public RoundedImage image;
    public Button join;

    public HolderOffer(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.textView71);
        code = itemView.findViewById(R.id.textView19);
        text = itemView.findViewById(R.id.textView27);
        // The view with this id must be a RoundedImage, or the assignment throws a
        // ClassCastException.
        image = itemView.findViewById(R.id.imageView21);
        join = itemView.findViewById(R.id.button5);
    }
}
