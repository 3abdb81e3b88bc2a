/*
 * Shows the verses of one chapter in a scrolling list. The chapter number arrives as the "Id"
 * string argument. onCreateView parses it, finds the views, opens the database through
 * DatabaseHelper, reads the matching rows into Verses and hands that list to an AdapterList bound
 * to the RecyclerView. These steps must run in that order, because the query needs the helper and
 * the adapter needs the loaded rows. The back image pops this fragment off the fragment back
 * stack.
 */
package com.galnelia.persiancalendar00184nj;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DataBase.DatabaseHelper;
import com.galnelia.persiancalendar00184nj.Holder.HolderQuran;
import com.galnelia.persiancalendar00184nj.entity.DataQuran;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SingleQuran extends Fragment {

    View view;
    ImageView Back;
    RecyclerView recyclerView;

    /**
     * Replaced by the list GetData returns. The adapter keeps that same list object, so its insert
     * and remove change this list too.
     */
    List<DataQuran> Verses=new ArrayList<>();

    int Id=0;


    DatabaseHelper mDBHelper;
    SQLiteDatabase mDb;


    public SingleQuran() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_single_quran, container, false);

        // The arguments must hold "Id" as a decimal string: "2" gives chapter 2, while a missing
        // key passes null to parseInt, which throws NumberFormatException.
        Id= Integer.parseInt(this.getArguments().getString("Id", null));


        // Must run after inflation, since it searches the inflated view, and before Back and
        // recyclerView are used below.
        FindView();

        // Runs before GetData, which reads mDBHelper and would fail on a null helper.
        GetDataBase();

        Verses=GetData();
        AdapterList adapterList=new AdapterList(Verses,getActivity()) {
        };
        recyclerView.setAdapter(adapterList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                fm.popBackStackImmediate();

            }
        });


        return view;
    }

    private void FindView(){
        Back=view.findViewById(R.id.imageView39);
        recyclerView=view.findViewById(R.id.RecyclerView6);
    }
    private List<DataQuran> GetData(){
        List<DataQuran> temp = new ArrayList<>();
        SQLiteDatabase db=mDBHelper.getReadableDatabase();

        // LIKE without wildcards matches the whole Chapter text, so Id 2 matches '2' but not '12'.
        String query = "SELECT * FROM  Quran WHERE  Chapter Like  '"+ Id +"'";
        Cursor c = db.rawQuery(query, null);
        // An empty result skips the loop and returns an empty list, so the screen shows no rows.
        if (c.moveToFirst()) {
            do {

                // Columns are read by position from SELECT *, so indexes 1 and 8 depend on the
                // table's column order.
                temp.add(new DataQuran(c.getString(1),c.getString(8)));

            }
            while (c.moveToNext());

        }
        c.close();
        db.close();
        return temp;
    }

    /**
     * Runs updateDataBase before opening the database. An IOException there becomes an Error that
     * aborts view creation, and an SQLException from opening is rethrown unchanged.
     */
    private void GetDataBase(){
        mDBHelper = new DatabaseHelper(getActivity());

        try {
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        try {
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    /**
     * Declared abstract but with no abstract methods, so it is created through an empty anonymous
     * subclass. As an inner class it can call the fragment's getActivity() while binding rows.
     */
    public abstract class AdapterList extends RecyclerView.Adapter<HolderQuran> {

        List<DataQuran> list = Collections.emptyList();
        Context context;

        public AdapterList(List<DataQuran> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public HolderQuran onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quran, parent, false);
            return new HolderQuran(view);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onBindViewHolder(HolderQuran holder, final int position) {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            holder.Arabic.setText(list.get(position).Arabic);
            holder.Persian.setText(list.get(position).Persian);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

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
         * position must be between 0 and the list size. The notify call makes the RecyclerView add
         * just that row rather than rebinding every row.
         */
        public void insert(int position, DataQuran data) {
            list.add(position, data);
            notifyItemInserted(position);
        }

        /**
         * position must be an existing index, or the list throws IndexOutOfBoundsException before
         * any notify.
         */
        public void remove(int position) {
            list.remove(position);
            notifyItemRemoved(position);
        }


    }

}
