/*
 * Fragment that shows the help layout. Its back image pops the fragment back stack, returning to
 * the previous screen.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Help extends Fragment {

    View view;
    ImageView Back;
    public Help() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_help, container, false);
        FindView();
        Listeners();
        return view;
    }

    private void Listeners() {
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops synchronously inside the click. The boolean result, false when the back
                // stack is empty, is ignored, so the click then does nothing.
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    private void FindView() {
        Back=view.findViewById(R.id.imageView19);
    }
}
