/*
 * Holds the rounded image and the title, description and more text views of a blog row, each found
 * once by id when the holder is built.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.CustomLayout.RoundedImage;
import com.galnelia.persiancalendar00184nj.R;

public class HolderBlog extends RecyclerView.ViewHolder {

    public RoundedImage Image;
    public TextView Title, Description, More;

    public HolderBlog(View itemView) {
        super(itemView);
        // The view with this id must be a RoundedImage, or the assignment throws a
        // ClassCastException.
        Image = itemView.findViewById(R.id.imageView5);
        Title = itemView.findViewById(R.id.textView43);
        Description = itemView.findViewById(R.id.textView44);
        More = itemView.findViewById(R.id.textView67);
    }
}
