/*
 * Shows the products of an order as read-only rows in a RecyclerView, each with a title, a
 * formatted price with the currency suffix, and a count. Rows have no click handling; the list
 * changes only through addItem, insert and remove, each of which notifies the RecyclerView.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galnelia.persiancalendar00184nj.Holder.HolderOrderProduct;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.OrderProductData;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductOrderAdapter extends RecyclerView.Adapter<HolderOrderProduct> {


    List<OrderProductData> list = new ArrayList<>();
    Context context;
    FragmentActivity activity;

    public ProductOrderAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(OrderProductData item) {
        list.add(item);
        // This rebinds every visible row, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    public HolderOrderProduct onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_product, parent, false);
        return new HolderOrderProduct(v);
    }


    @Override
    public void onBindViewHolder(final HolderOrderProduct holder, final int position) {

        holder.Title.setText(list.get(position).Title);
        // Price must be an integer string. A value such as "" or "12.5" throws
        // NumberFormatException out of onBindViewHolder, because nothing here catches it.
        holder.Price.setText(FunctionHelper.convert(FunctionHelper.PersianNumber(Integer.parseInt(list.get(position).Price))) + " تومان ");
        holder.Count.setText(list.get(position).Count);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenHeight = point.y;
        int screenWidth = point.x;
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
     * The position must be in the range 0 to size, otherwise list.add throws.
     */
    public void insert(int position, OrderProductData data) {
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
     * If data is absent, indexOf gives -1, and list.remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(OrderProductData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


}
