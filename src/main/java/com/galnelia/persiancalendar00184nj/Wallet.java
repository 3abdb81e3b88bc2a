/*
 * Shows the wallet layout. Its only wired control is a back image that pops the top back-stack
 * entry.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Wallet extends Fragment {
    View view;
    ImageView Back;

    public Wallet() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet, container, false);
        Back =view.findViewById(R.id.imageView27);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStackImmediate pops synchronously, so the top entry is gone before
                // onClick returns.
                getFragmentManager().popBackStackImmediate();
            }
        });
        return view;
    }
}
