/*
 * Backs a RecyclerView of orders. addItem appends an OrderData and refreshes the list. Each bound
 * row shows the order number through FunctionHelper.convert next to the address text, and a tap
 * swaps a SingleOrder fragment into the activity's fragment_holder. The list lives only in this
 * adapter and starts empty, so the row count is exactly the number of addItem calls.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelia.persiancalendar00184nj.Holder.HolderOrder;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.OrderData;
import com.galnelia.persiancalendar00184nj.SingleOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract adapter for the user's orders. Tapping a row opens SingleOrder with that order's
 * products JSON under "data".
 */
public abstract class OrderAdapter extends RecyclerView.Adapter<HolderOrder> {

    /**
     * The adapter owns this list, and only addItem changes it.
     */
    List<OrderData> list = new ArrayList<>();
    Context context;
    FragmentActivity activity;

    public OrderAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(OrderData item) {
        list.add(item);
        // Without this call, rows already laid out would not show the new order.
        notifyDataSetChanged();
    }

    @Override
    public HolderOrder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new HolderOrder(v);
    }

    @Override
    public void onBindViewHolder(final HolderOrder holder, final int position) {
        // The label text is put in front of the converted number, and the address is shown as the
        // answer gave it.
        holder.Number.setText(" شماره سفارش : " + FunctionHelper.convert(list.get(position).getNumber()));
        holder.Address.setText(list.get(position).getAddress());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SingleOrder singleOrder = new SingleOrder();
                Bundle args = new Bundle();
                // The tap reads the position captured at bind time. Since items are only ever
                // appended, that index still points at the same order. The order's products JSON
                // travels as a String under "data".
                args.putString("data", list.get(position).getData());
                singleOrder.setArguments(args);
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                // replace plus addToBackStack means Back pops SingleOrder and restores the
                // previous screen. MainActivity's back stack listener also relies on this to show
                // its home again.
                transaction.replace(R.id.fragment_holder, singleOrder).addToBackStack(null);
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
