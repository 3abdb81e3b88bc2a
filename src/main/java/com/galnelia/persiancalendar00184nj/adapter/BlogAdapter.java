/*
 * Lists blog posts in a RecyclerView with a title and an image, leaving the description line
 * empty. Rows come from addItem or insert and leave through remove, all on one list. Tapping a row
 * replaces the fragment in fragment_holder with SingleBlog and passes the post's image, title and
 * description as arguments. The switch is added to the back stack.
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

import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.Holder.HolderBlog;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SingleBlog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public abstract class BlogAdapter extends RecyclerView.Adapter<HolderBlog> {
    Context context;
    FragmentActivity activity;
    /**
     * Backing list whose order is the row order; every bind and every tap reads it.
     */
    List<BlogData> list = new ArrayList<>();
    private OnItemClicked onClick;

    public BlogAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Appends the item and rebinds every row through notifyDataSetChanged.
     */
    public void addItem(BlogData item) {
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public HolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blog, parent, false);
        return new HolderBlog(v);
    }

    @Override
    public void onBindViewHolder(final HolderBlog holder, final int position) {
        holder.Title.setText(list.get(position).Title);
        // The list row never shows the description; the full text goes only to SingleBlog on tap.
        holder.Description.setText("");
        try {
            // A failure while building the Picasso request falls back to the no_image drawable.
            Picasso.with(activity).load(list.get(position).Image).into(holder.Image);
        } catch (Exception e) {
            holder.Image.setImageResource(R.drawable.no_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's current position, since insert() and remove() don't rebind the rows they move.
                int position = holder.getAdapterPosition();
                SingleBlog singleBlog = new SingleBlog();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putString("Image", list.get(position).Image);
                arguments.putString("Title", list.get(position).Title);
                arguments.putString("Description", list.get(position).Description);
                singleBlog.setArguments(arguments);
                fragmentTransaction.replace(R.id.fragment_holder, singleBlog).addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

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
     * position must lie from 0 to the list size; the rows from it onward shift down by one.
     */
    public void insert(int position, BlogData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list, or indexOf gives -1 and list.remove throws.
     */
    public void remove(BlogData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);

    }

    public void setOnClick(BlogAdapter.OnItemClicked callback) {
        this.onClick = callback;
    }

    public interface OnItemClicked {
        void onItemClick(int Count, int Price);
    }
}
