/*
 * Shows transactions as a table in a RecyclerView. Row 0 is a header, and every later row shows
 * the transaction number, its formatted price with the currency suffix, and a paid or unpaid
 * status. The list changes only through addItem, insert and remove, each of which notifies the
 * RecyclerView.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelia.persiancalendar00184nj.Holder.HolderTransAction;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.TransActionData;

import java.util.ArrayList;
import java.util.List;

public abstract class TransActionAdapter extends RecyclerView.Adapter<HolderTransAction> {


    List<TransActionData> list = new ArrayList<>();
    Context context;
    FragmentActivity activity;

    public TransActionAdapter( Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(TransActionData item) {
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public HolderTransAction onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trans_action, parent, false);
        return new HolderTransAction(v);
    }


    @Override
    public void onBindViewHolder(final HolderTransAction holder, final int position) {

        // Row 0 is the header and is never bound from data; it is given the header labels, as its
        // view may come recycled from a data row. The first element's fields are never shown.
        if (position != 0) {
            holder.Number.setText(list.get(position).Number);
            // Price must be an integer string; otherwise NumberFormatException escapes, because
            // nothing here catches it.
            holder.Price.setText(FunctionHelper.convert(FunctionHelper.PersianNumber(Integer.parseInt(list.get(position).Price))) + " تومان ");
            // Only "1" shows the paid label. Any other value, such as "0" or "2", shows unpaid,
            // and a null Status throws NullPointerException.
            if (list.get(position).Status.equals("1")) {
                holder.Status.setText("پرداخت شده");
            } else {
                holder.Status.setText("پرداخت نشده");
            }
        } else {
            holder.Number.setText("شماره");
            holder.Price.setText("مبلغ");
            holder.Status.setText("وضعیت");
        }
    }



    @Override
    public int getItemCount() {
        // The header takes the place of element 0, so the list must begin with a placeholder
        // element. For example, 3 elements show the header and 2 transactions.
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Inserting at position 0 pushes the former first element into view as data, and the new
     * element becomes the hidden header.
     */
    public void insert(int position, TransActionData data) {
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
     * If data is absent, indexOf gives -1, and list.remove(-1) throws IndexOutOfBoundsException
     * before any notification. Removing element 0 makes the next element the hidden header.
     */
    public void remove(TransActionData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


}
