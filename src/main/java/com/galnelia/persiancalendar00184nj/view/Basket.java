/*
 * Shows the user's shopping basket. When the view is created it asks the server for the basket
 * items, fills a three-column grid with one row per item and shows the summed price. The running
 * total lives in TotalPrice: SetData builds it from the server data, and the adapter's add/remove
 * callback then moves it up or down. The Pay button reads that same total and only opens the
 * address screen when it is above zero. FindView has to run before Listeners and before any
 * response arrives, because both of those use the Pay and Price fields.
 */
package com.galnelia.persiancalendar00184nj.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.BasketData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonBasket;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonBasket;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.UserAddress;
import com.galnelia.persiancalendar00184nj.adapter.BasketAdapter;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MultipartBody;

public class Basket extends Fragment {

    View view;
    Button Pay;
    TextView Price;
    /**
     * Basket total in toman. It stays 0 until a response is applied, which keeps Pay blocked.
     */
    int TotalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_basket, container, false);
        // Fields must be bound first, because Listeners uses Pay at once and SetData later writes
        // to Price.
        FindView();
        GetData();
        Listeners();
        return view;
    }

    private void Listeners() {
        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A total of 0 or less counts as an empty basket, for example when no successful
                // response has arrived yet or every item has been removed.
                if (TotalPrice > 0) {
                    UserAddress fragment = new UserAddress();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putString("type", "chose");
                    fragment.setArguments(args);
                    // The transaction is added to the back stack, so Back returns to this basket.
                    transaction.replace(R.id.fragment_holder, fragment).addToBackStack(null);
                    transaction.commit();
                } else {
                    Toast.makeText(getActivity(), "سبد خرید شما خالی است", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void SetData(List<SubJsonBasket> data) {

        RecyclerView recViw = view.findViewById(R.id.RecyclerView2);
        BasketAdapter adap = new BasketAdapter(getActivity().getApplication(), getActivity()) {
        };

        // Reset so that a repeated call does not add onto an earlier total.
        TotalPrice = 0;
        for (int i = 0; i < data.size(); i++) {
            // Fallback image, used when looking up the product, its medium or its URL throws.
            String imageUrl = "https://upload.wikimedia.org/wikipedia/commons/thumb/a/ac/No_image_available.svg/480px-No_image_available.svg.png";
            try {
                imageUrl = data.get(i).getProduct().getMedium().getUrl();
            } catch (Exception e) {
            }

            try {
                adap.addItem(new BasketData(imageUrl, data.get(i).getTitle(), data.get(i).getPrice(),
                        data.get(i).getProductId().toString(), data.get(i).getCount()));
            } catch (Exception e) {
                // A row that is not shown is not paid for either.
                continue;
            }

            // Price and count arrive as strings; for example, price "1200" and count "3" add 3600
            // to the total.
            int RowPrice = (Integer.parseInt(data.get(i).getPrice())) * (Integer.parseInt(data.get(i).getCount()));
            TotalPrice += RowPrice;
        }
        recViw.setAdapter(adap);
        // Three spans laid out vertically.
        recViw.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        // FunctionHelper converts the total to Persian digits and formats it before it is shown
        // with a toman suffix.
        Price.setText(" مبلغ کل :  " + FunctionHelper.convert(FunctionHelper.PersianNumber(TotalPrice)) + " تومان ");

        adap.setOnClick(new BasketAdapter.OnItemClicked() {
            @Override
            public void onItemClick(int price, String type) {
                // Any type other than "Add" subtracts; for example, a total of 3600 with an "Add"
                // of 1200 becomes 4800, and with any other type it becomes 2400.
                TotalPrice = type.equals("Add") ? TotalPrice + price : TotalPrice - price;
                Price.setText(" مبلغ کل :  " + FunctionHelper.convert(FunctionHelper.PersianNumber(TotalPrice)) + " تومان ");
            }
        });

    }

    private void GetData() {
        Toast.makeText(getActivity(),"لطفا صبر کنید",Toast.LENGTH_SHORT).show();
        // The form carries one field, type, set to the literal "type".
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "type")
                .build();

        String Url = SettingNetwork.MainUrl + "api/GetBaskets";
        GsonResponse.PostUrlAuth(Url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // The fragment may be detached by the time the response arrives, and then nothing
                // is updated.
                if (getActivity() == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            JsonBasket MyData = gson.fromJson(response, JsonBasket.class);
                            // Only error "0" fills the list. Other codes and parse failures are
                            // swallowed, which leaves an empty list and a zero total.
                            if (MyData.getError().equals("0")) {
                                SetData(MyData.getData());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, getActivity(), requestBody);

    }

    private void FindView() {
        Pay = view.findViewById(R.id.button14);
        Price = view.findViewById(R.id.textView137);
    }

}
