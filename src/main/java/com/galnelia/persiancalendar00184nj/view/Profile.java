/*
 * Shows the profile menu when the view is created: LoadMenu builds a three-column grid of fixed
 * labels, and no data is fetched from the server.
 */
package com.galnelia.persiancalendar00184nj.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.adapter.ProfileAdapter;

public class Profile extends Fragment {

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_profile, container, false);
        LoadMenu();
        return view;
    }

    private void LoadMenu() {
        RecyclerView recViw = view.findViewById(R.id.RecyclerView7);
        ProfileAdapter adap = new ProfileAdapter(getActivity().getApplication(), getActivity()) {
        };

        // Labels go in this order: basket, addresses, transactions, orders, sign out. Each item's
        // position in the grid follows the order in which it is added.
        adap.addItem ("سبد خرید");
        adap.addItem ("آدرس ها");
        adap.addItem ("تراکنشات");
        adap.addItem ("سفارشات");
        adap.addItem ("خروج از حساب");

        recViw.setAdapter(adap);
        // Three spans laid out vertically.
        recViw.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
    }

}
