/*
 * Shows a menu screen whose back image pops the fragment back stack. The Quran image and the Q
 * text both replace the contents of fragment_holder with a new QuranMenu and add the change to the
 * back stack, so going back returns here. The adiye image and the A text are bound but get no
 * listener.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Quran extends Fragment {

    View view;
    ImageView Back,Quran,adiye;
    TextView Q,A;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.fragment_quran,container,false);

         FindView();

         Back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // popBackStackImmediate runs the pop synchronously, before this click handler
                 // returns.
                 getFragmentManager().popBackStackImmediate();
             }
         });

         Quran.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                 QuranMenu someFragment = new QuranMenu();
                 ft.replace(R.id.fragment_holder, someFragment);
                 ft.addToBackStack(null);
                 ft.commit();
             }
         });
        Q.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                QuranMenu someFragment = new QuranMenu();
                ft.replace(R.id.fragment_holder, someFragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }
    /**
     * Must run before the listeners are set in onCreateView, because those calls dereference these
     * fields.
     */
    private void FindView(){
        Quran=view.findViewById(R.id.imageView33);
        adiye=view.findViewById(R.id.imageView34);
        Back=view.findViewById(R.id.imageView32);
        Q=view.findViewById(R.id.textView48);
        A=view.findViewById(R.id.textView47);
    }
}
