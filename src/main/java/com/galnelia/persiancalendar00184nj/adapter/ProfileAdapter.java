/*
 * Shows the profile menu as a list of strings, where the row position alone decides what a tap
 * does. Positions 0 to 3 replace fragment_holder with a new Basket, UserAddress, TransAction or
 * Order fragment, in that order, and put the change on the back stack. Position 4 clears the
 * stored token and finishes the activity. The labels therefore have to be added in this same order
 * for each label to match its action.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Holder.HolderProfile;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.UserAddress;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.galnelia.persiancalendar00184nj.view.Basket;
import com.galnelia.persiancalendar00184nj.view.Order;
import com.galnelia.persiancalendar00184nj.view.TransAction;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileAdapter extends RecyclerView.Adapter<HolderProfile> {


    List<String> list = new ArrayList<>();
    Context context;
    FragmentActivity activity;

    public ProfileAdapter( Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(String text) {
        list.add(text);
        notifyDataSetChanged();
    }

    @Override
    public HolderProfile onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile, parent, false);
        return new HolderProfile(v);
    }


    @Override
    public void onBindViewHolder(final HolderProfile holder, final int position) {

        holder.Title.setText(list.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, so the list must not be reordered
                // after binding, or a tap triggers another row's action.
                ChangeItem(position);
            }
        });
    }

    private void ChangeItem(int position) {
        // The toast is shown before the token is cleared, so it appears even if InsertData or
        // finish throws and the exception is swallowed.
        if (position == 4) {
            Toast.makeText(activity, "با موفقیت خروج کردید", Toast.LENGTH_SHORT).show();
            try {
                new Utili(activity).InsertData("token", null);
                activity.finish();
            } catch (Exception ex) {
            }
        } else {
            // The array index is the row position. A position of 5 or more throws
            // ArrayIndexOutOfBoundsException, which the catch below swallows, so the tap does
            // nothing.
            Class mains[] = {
                  Basket.class,
                    UserAddress.class,
                    TransAction.class,
                    Order.class,
            };
            try {
                // Each class is created by reflection and cast to Fragment, so it needs a public
                // no-argument constructor. The class name is used as the fragment tag, which lets
                // the fragment be found later by that tag.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder, (Fragment) mains[position].newInstance(), mains[position].getName()).addToBackStack(null).commit();
            } catch (Exception ex) {
            }
        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * The position must be in the range 0 to size. Inserting in the middle shifts later rows and
     * so changes which action they trigger.
     */
    public void insert(int position, String data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    private OnItemClicked onClick;

    public interface OnItemClicked {
        void onItemClick(int position, int i);
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }


    /**
     * If text is absent, indexOf gives -1 and list.remove(-1) throws. If the label appears twice,
     * the first copy is removed.
     */
    public void remove(String data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


}
