/*
 * Shows BlogData items as product rows in a RecyclerView. Each row is either a link item that
 * opens its Link in a browser, or a product with a price and basket controls that post add and
 * subtract requests to the api/AddSubBasket endpoint through SubAddBasket. The list field is the
 * only data store: addItem, insert and remove change it and notify the RecyclerView. Each bind
 * creates a count array that the row's Add, Sub and More listeners share, so the count lives only
 * as long as that bind. A product can only be put into the basket after the token check in the
 * More listener passes.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Data.BlogData;
import com.galnelia.persiancalendar00184nj.Holder.HolderProduct;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.LoginDialog;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.SingleProduct;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public abstract class ProductAdapter extends RecyclerView.Adapter<HolderProduct> {


    /**
     * Adapter positions index straight into this list, so every change must go through the methods
     * below, which also notify the RecyclerView.
     */
    List<BlogData> list = new ArrayList<>();
    Context context;
    FragmentActivity activity;

    public ProductAdapter( Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void addItem(BlogData item) {
        list.add(item);
        // This rebinds every row, and each bind resets its count to 0 and shows the buy button
        // again, so counts shown on screen are lost after any addItem.
        notifyDataSetChanged();
    }

    @Override
    public HolderProduct onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_product, parent, false);
        return new HolderProduct(v);
    }


    @Override
    public void onBindViewHolder(final HolderProduct holder, final int position) {

        holder.Title.setText(list.get(position).Title);
        // A one-element array, so the click listeners below can change the count. It starts at 0
        // on every bind, so the row shows the buy button and not the count controls.
        final int[] Count = {0};
        holder.NormalBuy.setVisibility(View.VISIBLE);
        holder.AddBuy.setVisibility(View.INVISIBLE);
        // Description is expected to hold the price as an integer string. If parsing fails, for
        // example on "abc" or null, or if either helper throws, the exception is ignored and price
        // stays "0". The row then shows "0" followed by the currency suffix.
        String price="0";
        try {
            int PersianNumber=Integer.parseInt(list.get(position).Description);
            PersianNumber= FunctionHelper.PersianNumber(PersianNumber);
            price = FunctionHelper.convert(PersianNumber);

        } catch (Exception ex) {
        }


        try {
            // Picasso loads in the background, so this catch only sees exceptions thrown while the
            // request is being started. A download that fails later does not switch the image to
            // no_image.
            Picasso.with(activity).load(list.get(position).Image).into(holder.Image);
        } catch (Exception ex) {
            holder.Image.setImageResource(R.drawable.no_image);
        }

        String Link="";
        try {
            Link=list.get(position).Link;
        } catch (Exception ex) {
        }
        try {
            // A non-empty Link marks a link item, which gets the view label. A null or empty Link
            // marks a product, which gets the buy label and the formatted price.
            if ((Link != null && Link.toString().length() > 0)) {
                holder.More.setText("مشاهده");
                holder.Description.setText("لینک");
            } else {
                holder.More.setText("خرید");
                holder.Description.setText(price + "تومان");
            }

        } catch (Exception ex) {
        }
        // Tapping a link item opens it in a browser. Tapping any other item replaces
        // fragment_holder with SingleProduct, passing the item Id under "Id". The transaction goes
        // on the back stack, so Back returns to this list. Each listener reads the row's position
        // at tap time, as rows may have moved since the bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During a removal this can be NO_POSITION (-1). In that case list.get throws, the
                // inner catch leaves Link empty, the else branch throws again, and the outer catch
                // silently ignores the tap.
                int position = holder.getAdapterPosition();
                try {
                    String Link="";
                    try {
                        Link=list.get(position).Link;
                    } catch (Exception ex) {
                    }
                    if ((Link != null && Link.toString().length() > 0)) {
                        String url = list.get(position).Link;
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);


                    } else {
                        SingleProduct singleProduct = new SingleProduct();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Bundle arguments = new Bundle();
                        arguments.putString("Id", list.get(position).Id);
                        singleProduct.setArguments(arguments);
                        fragmentTransaction.replace(R.id.fragment_holder, singleProduct).addToBackStack(null);
                        fragmentTransaction.commit();

                    }
                } catch (Exception ex) {
                }

            }
        });
        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                try {
                   // The request goes out before the count changes. The count shown is kept
                   // locally and never read from the server's reply, so it rises even if the
                   // server reports an error.
                   SubAddBasket(list.get(position).Id, "Add");
                    Count[0]++;
                    holder.Count.setText(Count[0]+"");
                } catch (Exception ex) {
                }

            }
        });
        holder.Sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                try {
                    // The count is lowered before the request is sent. Going from 1 to 0 sends
                    // "Sub" and swaps the row back to the buy button.
                    Count[0]--;
                    holder.Count.setText(Count[0]+"");
                    SubAddBasket(list.get(position).Id, "Sub");
                    if (Count[0] == 0) {
                        holder.NormalBuy.setVisibility(View.VISIBLE);
                        holder.AddBuy.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ex) {
                }

            }
        });
        holder.More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                String Link="";
                try {
                    Link=list.get(position).Link;
                } catch (Exception ex) {
                }
                try {
                    if ((Link != null && Link.toString().length() > 0)) {
                        String url = list.get(position).Link;
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);

                    } else {

                        // Without a valid token the login dialog opens and no request is sent, so
                        // the row keeps its buy button.
                        if (!new Utili(activity).TokenStatus()) {
                            LoginDialog loginDialog=new LoginDialog(activity);
                            loginDialog.Login();
                        } else {
                           SubAddBasket(list.get(position).Id, "Add");
                           holder.NormalBuy.setVisibility(View.INVISIBLE);
                           holder.AddBuy.setVisibility(View.VISIBLE);
                            // Resetting before the increment means the count always shows 1 after
                            // this tap, whatever earlier Add or Sub taps did.
                            Count[0]=0;
                            Count[0]++;
                           holder.Count.setText(Count[0]+"");
                        }
                    }
                } catch (Exception ex) {
                }

            }
        });

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenHeight = point.y;
        int screenWidth = point.x;
    }

    /**
     * Shows a wait toast, then posts a multipart form with product_id and type ("Add" or "Sub") to
     * SettingNetwork.MainUrl + "api/AddSubBasket". Only onSuccess is overridden, so a failed call
     * produces no message after the wait toast.
     */
    private void SubAddBasket(String ProductId, String Type) {


        Toast.makeText(activity, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();


        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("product_id", ProductId)
                .addFormDataPart("type", Type);

        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/AddSubBasket", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                // The callback may run off the UI thread, so toasts are posted to the UI thread.
                // They are skipped when the activity is null.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();
                                final JsonResponse jsonResponse = gson.fromJson(response, JsonResponse.class);
                                // Both branches show the server's message, so the user sees it
                                // whatever the error code is. If the reply does not parse or
                                // getError returns null, the exception is swallowed and no toast
                                // appears.
                                if (jsonResponse.getError().equals("0")) {
                                    Toast.makeText(activity, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }
        }, activity, requestBody.build());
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
     * The position must be in the range 0 to size; anything else throws IndexOutOfBoundsException
     * before notifyItemInserted is called.
     */
    public void insert(int position, BlogData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    private OnItemClicked onClick;

    public interface OnItemClicked {
        void onItemClick(int position, int i);
    }

    public void setOnClick(OnItemClicked onClick) {
        this.onClick = onClick;
    }


    /**
     * The first element equal to data is removed. If data is not in the list, indexOf returns -1,
     * and list.remove(-1) throws before the RecyclerView is notified.
     */
    public void remove(BlogData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }


}
