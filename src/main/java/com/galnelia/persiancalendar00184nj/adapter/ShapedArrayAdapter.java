/*
 * An ArrayAdapter that passes each row view and drop-down view to Utils.setFontShapeAndGravity
 * whenever that view is a TextView. Drop-down views also get the list item padding on their left
 * and right sides.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.util.Utils;

public class ShapedArrayAdapter<T> extends ArrayAdapter<T> {

    private Utils utils;
    int padding;

    public ShapedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
        utils = Utils.getInstance(context);
        // getDimension returns pixels as a float, and the cast drops the fraction. The value is
        // read once per adapter.
        padding = (int) getContext().getResources().getDimension(R.dimen.listPreferredItemPadding);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            utils.setFontShapeAndGravity(textView);
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            utils.setFontShapeAndGravity(textView);
        }
        // The padding is applied even when the view is not a TextView, and it sets top and bottom
        // padding to 0, replacing whatever the layout defined.
        view.setPadding(padding, 0, padding, 0);
        return view;
    }
}
