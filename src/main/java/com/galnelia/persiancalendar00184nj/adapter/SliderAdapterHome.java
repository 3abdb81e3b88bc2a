/*
 * A ViewPager adapter that shows one image page per SliderData item, loading each Image URL with
 * Picasso scaled to fit. Each page view is inflated when the pager asks for it, removed in
 * destroyItem, and used as its own key object. No state is saved, so the pages are always rebuilt
 * from the list.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnelia.persiancalendar00184nj.Data.SliderData;
import com.galnelia.persiancalendar00184nj.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SliderAdapterHome extends PagerAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is kept by reference and getCount reads it each time, so a caller that changes it
     * must call notifyDataSetChanged.
     */
    private List<SliderData> list;

    public SliderAdapterHome(Context context, List<SliderData> list)
    {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view=inflater.inflate(R.layout.item_slider, container,false);
        ImageView imageView=view.findViewById(R.id.imageView8);
        try {
            // fit() waits until the ImageView has been measured and then scales the image to its
            // bounds. Only exceptions thrown while the request is being started fall back to
            // no_image.
            Picasso.with(context).load(list.get(position).Image).fit().into(imageView);
        }catch (Exception ex){
            imageView.setImageResource(R.drawable.no_image);
        }
        container.addView(view,0);
        // The view itself is returned as the page key, so isViewFromObject can match pages by
        // equality.
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        // Returning null here, with restoreState doing nothing, means nothing survives a state
        // restore; the pages come back only from the list.
        return null;
    }


}
