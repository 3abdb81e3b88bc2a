/*
 * Lists the user's orders. onCreateView posts a request to the orders endpoint, and the success
 * callback parses the JSON on the UI thread and passes the order list to SetData. SetData turns
 * each order into one OrderData row and shows the rows in a vertical list. Each row holds the
 * order's id, its number, a combined address line and its products serialized back to JSON. The
 * inflated view is the only state the steps share.
 */
package com.galnelia.persiancalendar00184nj.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonOrder;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.OrderData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonOrder;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.adapter.OrderAdapter;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MultipartBody;

public class Order extends Fragment {

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_order, container, false);
        FindViews();
        GetData();

        return view;
    }

    /**
     * Shows a wait toast and sends a form with a single type field set to "type"; the result
     * arrives asynchronously through the callback.
     */
    private void GetData() {
        Toast.makeText(getActivity(),"لطفا صبر کنید",Toast.LENGTH_SHORT).show();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "type")
                .build();

        String Url = SettingNetwork.MainUrl + "api/GetOrders";
        GsonResponse.PostUrlAuth(Url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // Skips the update when the fragment is no longer attached.
                if (getActivity() == null)
                    return;

                // Views are only touched on the UI thread. Parse errors show the connection toast,
                // and any error other than "0" shows nothing.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JsonOrder MyData = gson.fromJson(response, JsonOrder.class);
                            if (MyData.getError().equals("0")) {
                                SetData(MyData.getData());
                            }
                        } catch (Exception e) {
                            if (getActivity() != null) Toast.makeText(getActivity(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, getActivity(), requestBody);
    }

    private void SetData(List<SubJsonOrder> data) {

        RecyclerView recViw = view.findViewById(R.id.RecyclerView2);
        OrderAdapter adap = new OrderAdapter(getActivity().getApplication(), getActivity()) {
        };

        for (int i = 0; i < data.size(); i++) {


            // Number and address fall back to the "unknown" text when reading them throws, for
            // example when an order has no address object.
            String number = "نامشخص";

            try {
                number = data.get(i).getNumber();
            } catch (Exception e) {}

            String address = "نامشخص";
            try {
                // Address, mobile and postal code are joined into one line, each part labelled and
                // separated by " // ".
                address = data.get(i).getAddress().getAddress() +
                        " // شماره همراه : " + data.get(i).getAddress().getMobile() +
                        " // کد پستی : " + data.get(i).getAddress().getPostalCode();
            } catch (Exception e) {}

            // Products are handed to the row as a JSON string built from the parsed product list.
            adap.addItem(new OrderData(data.get(i).getId().toString(),number,address,new Gson().toJson(data.get(i).getProducts())));
        }
        recViw.setAdapter(adap);
        // The list is vertical and not reversed, so orders appear top to bottom in the order the
        // server sent them.
        recViw.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
    }

    private void FindViews() {

    }

}
