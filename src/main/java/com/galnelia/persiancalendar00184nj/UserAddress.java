/*
 * Lists addresses from the server and lets the user add or delete one, all through multipart POSTs
 * made by GsonResponse.PostUrlAuth. GetData fetches the list and hands it to SetData, which puts a
 * fresh AddressAdapter into the RecyclerView each time. The adapter's click callback sends an id
 * to DeleteAddress. The Add button opens a dialog whose input must pass ValidationInput before
 * AddAddress posts it. A successful add or delete calls GetData again, so changes show up by
 * reloading the server's list rather than by editing rows locally. Every reply is parsed with Gson
 * on the UI thread, and a parse failure shows the connection toast.
 */
package com.galnelia.persiancalendar00184nj;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.AddressData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonAddress;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonAddress;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.adapter.AddressAdapter;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MultipartBody;

public class UserAddress extends Fragment {
    View view;
    RecyclerView recyclerView;
    AddressAdapter adapter;
    Button Add;
    /**
     * Passed to each AddressAdapter this fragment builds. It stays "null" unless the fragment was
     * created with an arguments bundle of any content, in which case it becomes "chose".
     */
    String Type="null";

    public UserAddress() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_address, container, false);
        // The reply to this request reaches SetData, which reads recyclerView and Type. Both are
        // assigned below, before this method returns.
        GetData();
        if (getArguments()!=null){
            Type="chose";
        }
        FindViews();
        Listeners();
        return view;
    }

    private void GetData() {
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("limit", "")
                .build();
        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/GetAddress", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {

                // Once the fragment is detached, getActivity() is null and the reply is dropped
                // without any message.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            try {

                                JsonAddress res = new Gson().fromJson(response, JsonAddress.class);
                                // Only error "0" counts as success. Any other value, or a parse
                                // failure, which shows the connection toast, leaves the current
                                // list on screen.
                                if (res.getError().equals("0")) {
                                    SetData(res.getData());
                                }

                            } catch (Exception ex) {
                                if (getContext() != null) Toast.makeText(getContext(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

            }

        }, getActivity(), formBody);
    }

    /**
     * Replaces any attached adapter with a new one built from data, so rows are never merged with
     * an earlier load. It is called only from GetData's UI-thread callback after getActivity() was
     * checked, and the getApplication() call below depends on that check.
     */
    private void SetData(final List<SubJsonAddress> data) {

        adapter = new AddressAdapter(getActivity().getApplication(), getActivity(),Type) {

        };

        for (int i = 0; i < data.size(); i++) {
            // A null id throws here. The caller's catch shows the connection toast, and the old
            // adapter stays attached.
            adapter.addItem(new AddressData(data.get(i).getId().toString()
                    , data.get(i).getPostalCode()
                    , data.get(i).getMobile()
                    , data.get(i).getAddress()
            ));
        }

        // Items are added before the adapter is attached, and every reload also installs a new
        // vertical LinearLayoutManager.
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter's click callback delivers an address id, which goes straight to
        // DeleteAddress with no confirmation step.
        adapter.setOnClick(new AddressAdapter.OnItemClicked() {
            @Override
            public void onItemClick(String id) {
                DeleteAddress(id);
            }
        });

        adapter.notifyDataSetChanged();
    }

    /**
     * On success the whole list is reloaded through GetData; on failure the rows are bound again,
     * which enables their delete buttons. The server's message is toasted either way.
     */
    private void DeleteAddress(String id) {
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("id", id)
                .build();
        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/DeleteAddress", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        try {

                            JsonResponse res = new Gson().fromJson(response, JsonResponse.class);

                            if (res.getError().equals("0")) {
                                // GetData replaces the adapter only when its own reply arrives, so
                                // the deleted row stays visible until then.
                                GetData();
                                Toast.makeText(getContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                adapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            if (getContext() != null) Toast.makeText(getContext(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }, getActivity(), formBody);
    }

    private void Listeners(){
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowAddressDialog();
            }
        });
    }

    /**
     * The dialog is not cancelable, so the back key and outside taps leave it open. Only Cancel,
     * or an Accept that passes validation, closes it.
     */
    private void ShowAddressDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.address_dialog);


        // The view ids do not follow field order: editTextTextPersonName is the mobile,
        // editTextTextPersonName3 the address and editTextTextPersonName2 the postal code.
        EditText Mobile = dialog.findViewById(R.id.editTextTextPersonName);
        EditText Address = dialog.findViewById(R.id.editTextTextPersonName3);
        EditText PostalCode = dialog.findViewById(R.id.editTextTextPersonName2);

        Button Accept = dialog.findViewById(R.id.button11);
        Button Cancel = dialog.findViewById(R.id.button10);

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On invalid input, ValidationInput has already toasted the reason, and the dialog
                // stays open with the text kept. On valid input, the dialog closes right after
                // AddAddress returns, without waiting for the server; the outcome arrives later as
                // a toast.
                if (ValidationInput(Mobile.getText().toString()
                        ,PostalCode.getText().toString()
                        ,Address.getText().toString()
                )){
                    AddAddress(Mobile.getText().toString()
                            ,PostalCode.getText().toString()
                            ,Address.getText().toString());
                    dialog.dismiss();
                }
            }


        });


        dialog.show();
    }

    /**
     * Posts the three values as named form fields. When error is "0" the list is reloaded through
     * GetData, and the server's message is toasted in both branches.
     */
    private void AddAddress(String Mobile,String PostalCode,String Address){
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("address", Address)
                .addFormDataPart("mobile", Mobile)
                .addFormDataPart("postal_code", PostalCode)
                .build();
        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/StoreAddress", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        try {

                            JsonResponse res = new Gson().fromJson(response, JsonResponse.class);

                            if (res.getError().equals("0")) {
                                GetData();
                                Toast.makeText(getContext(), res.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            else Toast.makeText(getContext(), res.getMessage(), Toast.LENGTH_SHORT).show();

                        } catch (Exception ex) {
                            if (getContext() != null) Toast.makeText(getContext(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }, getActivity(), formBody);
    }

    /**
     * Checks lengths only, in this order: mobile at least 10, postal code at least 9, address at
     * least 3. It stops at the first short field with that field's toast. Example: a 10-character
     * mobile with an 8-character postal code hits the second branch, so false is returned and the
     * address is never examined. Characters are not checked, so spaces count toward each length.
     */
    private boolean ValidationInput(String Mobile,String PostalCode,String Address){

        boolean valid=false;

        if (Mobile.length()<10){
            Toast.makeText(getContext(),"شماره موبایل خود را وارد کنید", Toast.LENGTH_SHORT).show();
        }

        else if (PostalCode.length()<9){
            Toast.makeText(getContext()," کدپستی خود را وارد کنید", Toast.LENGTH_SHORT).show();
        }

        else if (Address.length()<3){
            Toast.makeText(getContext()," آدرس خود را وارد کنید", Toast.LENGTH_SHORT).show();
        }
        else  valid=true;

        return valid;
    }

    /**
     * Must run before Listeners, which attaches a click handler to Add.
     */
    private void FindViews() {
        recyclerView =view.findViewById(R.id.RecyclerView7);
        Add =view.findViewById(R.id.button12);
    }

}
