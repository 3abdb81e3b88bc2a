/*
 * Shows basket products in a RecyclerView and keeps each row's count in step with the server. Each
 * add, subtract or more tap changes the count shown, writes it into the row's BasketData and posts
 * the change to api/AddSubBasket without waiting for the answer. Add and subtract also report the
 * unit price to the callback set with setOnClick, so the owner can keep a total. A row that
 * reaches zero through subtract is removed, and a row tap opens SingleProduct for that product.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Holder.HolderProduct;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.LoginDialog;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.BasketData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.SingleProduct;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public abstract class BasketAdapter extends RecyclerView.Adapter<HolderProduct> {
    Context context;
    FragmentActivity activity;
    /**
     * Backing list read by every bind and tap handler; the count buttons change the BasketData
     * objects in it in place.
     */
    List<BasketData> list = new ArrayList<>();
    private OnItemClicked onClick;

    public BasketAdapter(Context context, FragmentActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Appends the item and rebinds every row through notifyDataSetChanged.
     */
    public void addItem(BasketData item) {
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public HolderProduct onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new HolderProduct(v);
    }

    @Override
    public void onBindViewHolder(final HolderProduct holder, final int position) {
        holder.Title.setText(list.get(position).getTitle());
        // A one-element array so that the click listeners below can change the count. Each change
        // is written back to BasketData, so a rebind shows the changed count.
        final int Count[] = {Integer.parseInt(list.get(position).getCount())};
        holder.Count.setText(Count[0] + "");
        // The basket row uses the add and subtract controls. The plain buy button is hidden but
        // keeps its space, since INVISIBLE views are still laid out.
        holder.NormalBuy.setVisibility(View.INVISIBLE);
        holder.AddBuy.setVisibility(View.VISIBLE);
        // Price starts as "0" and stays so if the price string does not parse, so an unparsable
        // price shows as 0 with the same suffix.
        String Price = 0 + "";
        try {
            // Integer.parseInt also rejects values outside the int range, and those fall back to 0
            // as well.
            Price = (FunctionHelper.convert(FunctionHelper.PersianNumber(Integer.parseInt(list.get(position).getPrice()))));
        } catch (Exception e) {

        }
        holder.Description.setText(Price + "تومان");
        try {
            // A failure while building the Picasso request falls back to the no_image drawable.
            Picasso.with(activity).load(list.get(position).getImage()).into(holder.Image);
        } catch (Exception e) {
            holder.Image.setImageResource(R.drawable.no_image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The product id goes to SingleProduct in its arguments under "Id". Replacing
                // fragment_holder and adding to the back stack lets back return to the basket.
                SingleProduct singleProduct = new SingleProduct();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                Bundle arguments = new Bundle();
                arguments.putString("Id", list.get(position).getId());
                singleProduct.setArguments(arguments);
                fragmentTransaction.replace(R.id.fragment_holder, singleProduct).addToBackStack(null);
                fragmentTransaction.commit();

            }
        });
        holder.Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local count and the total change at once, without waiting for the server
                // reply. The row's position is read at tap time, as rows may have moved since the
                // bind.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                SubAddBasket(list.get(position).getId(), "Add");
                // Example: a count of 2 becomes 3 here, the row shows 3 and BasketData then holds
                // "3".
                Count[0] = Count[0] + 1;
                holder.Count.setText(Count[0] + "");
                list.get(position).setCount(Count[0] + "");
                // The first argument is the unit price, not a count, and "Add" or "Sub" tells the
                // listener which way to apply it. A price that does not parse as an integer leaves
                // the total as it is, as the bind shows it as 0.
                try {
                    onClick.onItemClick(Integer.parseInt(list.get(position).getPrice()), "Add");
                } catch (NumberFormatException e) {
                }
            }
        });
        holder.Sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // Example: a count of 1 becomes 0. The server gets a Sub, the callback gets the
                // price with "Sub", and then the row is removed below.
                Count[0] = Count[0] - 1;
                holder.Count.setText(Count[0] + "");
                list.get(position).setCount(Count[0] + "");
                SubAddBasket(list.get(position).getId(), "Sub");
                try {
                    onClick.onItemClick(Integer.parseInt(list.get(position).getPrice()), "Sub");
                } catch (NumberFormatException e) {
                }
                // remove already sends notifyItemRemoved. The notifyDataSetChanged after it
                // rebinds all rows, so each row's listeners and Count array are built again from
                // the list.
                if (Count[0] == 0) {
                    remove(list.get(position));
                    notifyDataSetChanged();
                }
            }
        });
        holder.More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // Without a token, the tap only opens the login dialog, whatever the position.
                // With a token, an Add is posted and the count is reset to 1 rather than
                // increased. No price goes to the callback, so the owner's total stays the same.
                if (new Utili(activity).TokenStatus() == false) {
                    LoginDialog loginDialog = new LoginDialog(activity);
                    loginDialog.Login();
                } else if (position != RecyclerView.NO_POSITION) {
                    SubAddBasket(list.get(position).getId(), "Add");
                    Count[0] = 0;
                    Count[0] = Count[0] + 1;
                    holder.Count.setText(Count[0] + "");
                    list.get(position).setCount(Count[0] + "");
                }
            }
        });
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

    }

    /**
     * Shows a waiting toast, then posts product_id and type ("Add" or "Sub") as a multipart form.
     * Each tap sends its own request, so quick taps send several in a row. The reply only leads to
     * a toast and never changes the list.
     */
    private void SubAddBasket(String Id, String Type) {
        Toast.makeText(activity, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("product_id", Id)
                .addFormDataPart("type", Type)
                .build();
        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/AddSubBasket", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Gson gson = new Gson();
                                JsonResponse jsonResponse = gson.fromJson(response, JsonResponse.class);
                                // Both branches toast the server's message. A null or malformed
                                // reply throws into the catch, which shows the generic error toast
                                // instead.
                                if (jsonResponse.getError().equals("0")) {
                                    Toast.makeText(activity, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(activity, "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

        }, activity, body);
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
     * position must lie from 0 to the list size; the rows from it onward shift down by one.
     */
    public void insert(int position, BasketData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Matches by identity, since BasketData does not override equals. An item not in the list
     * gives -1, and list.remove then throws.
     */
    public void remove(BasketData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);

    }

    public void setOnClick(BasketAdapter.OnItemClicked callback) {
        this.onClick = callback;
    }

    /**
     * Called from add and subtract taps with the row's unit price and the direction; it is not
     * called from More taps or when a row is removed.
     */
    public interface OnItemClicked {
        void onItemClick(int Count, String Type);
    }
}
