/*
 * Lists the products of one order. The fragment arguments carry the order items as a JSON string
 * under "data", and Gson parses it into JsonOrderProduct objects. SetData copies each of them into
 * an OrderProductData row of a ProductOrderAdapter shown in a vertical RecyclerView.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonOrderProduct;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.OrderProductData;
import com.galnelia.persiancalendar00184nj.adapter.ProductOrderAdapter;
import com.google.gson.Gson;

public class SingleOrder extends Fragment {
    View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_single_order, container, false);
        FindViews();
        if(getArguments()!=null)
        {
            Gson gson = new Gson();
            // The string is expected to be a JSON array: an array of two objects yields two
            // elements, each with its fields mapped onto JsonOrderProduct.
            String productsJson = getArguments().getString("data", null);
            JsonOrderProduct[] arrayProduct = gson.fromJson(productsJson,JsonOrderProduct[].class);

            SetData(arrayProduct);
        }
        return view;
    }

    private void SetData(JsonOrderProduct[] arrayProduct) {
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerView2);
        ProductOrderAdapter adapter=new ProductOrderAdapter(getActivity().getApplication(),getActivity()) {
        };
        // Items are added in array order, so the list shows them as they appear in the JSON; only
        // title, count and price are carried over.
        for (int i=0;i<arrayProduct.length;i++)
        {
            adapter.addItem(new OrderProductData(arrayProduct[i].getTitle(),arrayProduct[i].getCount(),arrayProduct[i].getPrice()));
        }
        recyclerView.setAdapter(adapter);
        // RecyclerView lays nothing out until it has both an adapter and a layout manager, so the
        // list appears once this line runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void FindViews() {
    }
}
