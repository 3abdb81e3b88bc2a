/*
 * Looks up a product row's rounded image, title, description and more views under the same ids
 * HolderBlog uses, plus two ConstraintLayouts and the Add, Sub and Count text views, all once at
 * construction.
 */
package com.galnelia.persiancalendar00184nj.Holder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.CustomLayout.RoundedImage;
import com.galnelia.persiancalendar00184nj.R;

public class HolderProduct extends RecyclerView.ViewHolder {

    public RoundedImage Image;
    public TextView Title, Description, More;
    public ConstraintLayout NormalBuy, AddBuy;
    public TextView Add, Sub, Count;

    public HolderProduct(View itemView) {
        super(itemView);
        Image = itemView.findViewById(R.id.imageView5);
        Title = itemView.findViewById(R.id.textView43);
        Description = itemView.findViewById(R.id.textView44);
        More = itemView.findViewById(R.id.textView67);
        // The btn_add and buy_item views must be ConstraintLayouts in the row layout, or these
        // assignments throw a ClassCastException.
        NormalBuy = itemView.findViewById(R.id.btn_add);
        AddBuy = itemView.findViewById(R.id.buy_item);

        Add = itemView.findViewById(R.id.textView133);
        Sub = itemView.findViewById(R.id.textView134);
        Count = itemView.findViewById(R.id.textView135);
    }
}
