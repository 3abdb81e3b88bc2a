/*
 * Lists chapter rows read from a bundled SQLite database and opens SingleQuran for the row that is
 * tapped. onCreateView binds the views, prepares the database through DatabaseHelper, reads every
 * row of ChapterProperty into DataJoz objects, then hands that list to an adapter in a vertical
 * linear layout. Each row is sized to one eighth of the screen height. A row click puts that row's
 * Juz value under the "Id" argument key, replaces fragment_holder and adds the change to the back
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DataBase.DatabaseHelper;
import com.galnelia.persiancalendar00184nj.Holder.HolderJuz;
import com.galnelia.persiancalendar00184nj.entity.DataJoz;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuranMenu extends Fragment {
    View view;
    RecyclerView recyclerView;
    List<DataJoz> Joz = new ArrayList<>();
    DatabaseHelper mDBHelper;
    SQLiteDatabase mDb;
    ImageView Back;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_quran_menu,container,false);

        FindView();
        // GetDataBase must run first, since GetData uses the helper it creates.
        GetDataBase();
        Joz = GetData();

        AdapterList adapter = new AdapterList(Joz,getActivity()){};
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });
        return view;
    }
    /**
     * The adapter holds the list it is given, not a copy, so insert and remove change the
     * fragment's Joz list as well; the empty default is always replaced by the constructor.
     */
    public abstract class AdapterList extends RecyclerView.Adapter<HolderJuz> {
        List<DataJoz> list = Collections.emptyList();
        Context context;
        public AdapterList(List<DataJoz> jozList, Context con) {
            list = jozList;
            context = con;
        }
        @Override
        public HolderJuz onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joz, parent, false);
            return new HolderJuz(v);
        }
        @Override
        public void onBindViewHolder(HolderJuz holder, final int position) {
            // Screen size is read on every bind; example: a display 1920 pixels high gives rows
            // 240 pixels high.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            holder.itemView.getLayoutParams().height=height / 8;
            holder.Title.setText(list.get(position).Title);
            holder.Juz.setText(list.get(position).Juz);
            holder.Nozol.setText(list.get(position).Nozol);
            holder.Verb.setText(list.get(position).Verb+" آیه ");
            // position is captured as final, so the click opens the chapter the row showed when it
            // was bound; the row's Juz text is what SingleQuran receives as Id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SingleQuran quran=new SingleQuran();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("Id",list.get(position).Juz);
                    quran.setArguments(bundle);
                    transaction.replace(R.id.fragment_holder,quran);
                    transaction.addToBackStack(null);
                    transaction.commit();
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
         * insert accepts positions from 0 to the current size, and remove from 0 to size minus
         * one; each change is reported to the RecyclerView for that single position.
         */
        public void insert(int position, DataJoz data) {
            list.add(position, data);
            notifyItemInserted(position);
        }

        public void remove(int position) {
            list.remove(position);
            notifyItemRemoved(position);
        }


    }
    private void FindView(){
        Back=view.findViewById(R.id.imageView35);
        recyclerView=view.findViewById(R.id.RecyclerView5);
    }
    /**
     * Reads every row of ChapterProperty and passes columns 1, 0, 2 and 3 to DataJoz in that
     * order, so the table's column order decides which field gets which value. An empty table
     * gives an empty list because moveToFirst returns false; the cursor and the readable database
     * are closed before returning.
     */
    private List<DataJoz> GetData() {
        List<DataJoz> Joz = new ArrayList<>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM  ChapterProperty  ", null);
        if (cursor.moveToFirst()) {
            do {
                Joz.add(new DataJoz(cursor.getString(1),cursor.getString(0),cursor.getString(2),cursor.getString(3)));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return Joz;
    }
    /**
     * Calls updateDataBase before opening the database. An IOException there becomes an Error,
     * which catch blocks for Exception do not catch, and an SQLException from opening is rethrown
     * unchanged.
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
}
