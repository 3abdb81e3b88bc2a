/*
 * Pages a ViewPager through banner images, one page per SliderData in the list given at
 * construction. Each page is a newly inflated item_banner view whose image Picasso loads. That
 * view is both added to the container and returned as the page key. So isViewFromObject compares
 * it directly and destroyItem removes it.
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

public class BannerAdapterHome extends PagerAdapter {
    private LayoutInflater inflater;
    private List<SliderData> list;
    private Context context;

    public BannerAdapterHome(Context context, List<SliderData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public int getCount() {
        return list.size();
    }

    @Override public Object instantiateItem(ViewGroup view, int position) {
        View myImageLayout = inflater.inflate(R.layout.item_banner, view, false);
        ImageView myImage = myImageLayout.findViewById(R.id.imageView8);
        // If building the Picasso request throws, the page shows the no_image drawable instead.
        try {
            String img_url = list.get(position).Image;
            Picasso.with(context).load(img_url).fit().into(myImage);
        } catch (Exception e) {
            myImage.setImageResource(R.drawable.no_image);
        }
        // Index 0 puts the new page first among the container's children; the pager positions
        // pages itself, so child order does not set page order.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * With saveState returning null and this method doing nothing, no page state is kept or
     * restored when the pager is recreated.
     */
    @Override public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override public Parcelable saveState() {
        return null;
    }
}
