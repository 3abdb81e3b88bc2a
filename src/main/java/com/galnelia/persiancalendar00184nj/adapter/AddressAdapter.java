/*
 * Feeds a RecyclerView with saved addresses, each row showing the address, mobile and postal code.
 * Rows come in through addItem or insert and leave through remove, and all three act on the one
 * list that getItemCount and binding read. In the "chose" mode, a row tap posts the address id to
 * the pay endpoint and, on a zero error code, opens the returned payment address in a browser. The
 * delete button hands the id to the callback set with setOnClick, which must be set before any
 * delete tap.
 */
package com.galnelia.persiancalendar00184nj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Holder.HolderAddress;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.AddressData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public abstract class AddressAdapter extends RecyclerView.Adapter<HolderAddress> {
    Context context;
    FragmentActivity activity;
    /**
     * Mode string from the constructor, compared with "chose" on each row tap.
     */
    String Type;
    /**
     * Backing list shared by binding, counting and the add, insert and remove methods; its order
     * is the row order.
     */
    List<AddressData> list = new ArrayList<>();
    private OnItemClicked onClick;

    public AddressAdapter(Context context, FragmentActivity activity, String type) {
        this.context = context;
        this.activity = activity;
        Type = type;
    }

    /**
     * Appends the item and redraws every row, because notifyDataSetChanged rebinds all holders;
     * insert gives a narrower one-row update.
     */
    public void addItem(AddressData item) {
        list.add(item);
        notifyDataSetChanged();
    }

    @Override
    public HolderAddress onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new HolderAddress(v);
    }

    @Override
    public void onBindViewHolder(final HolderAddress holder, final int position) {
        holder.Address.setText(" آدرس : " + list.get(position).getAddress());
        holder.Mobile.setText(" موبایل : " + FunctionHelper.convert(list.get(position).getMobile()));
        holder.PostalCode.setText(" کد پستی : " + FunctionHelper.convert(list.get(position).getPostalCode()));
        holder.Delete.setEnabled(true);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "chose" type makes rows pay on tap, and any other type just shows the
                // address. Type must not be null, because equals is called on it. The row's
                // position is read at tap time, as rows may have moved since it was bound.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (Type.equals("chose")) {
                    Toast.makeText(activity, "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
                    SendOrder(list.get(position).Id.toString());
                }
            }
        });

        holder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the callback so repeated taps do not report the same id twice.
                // The next bind of this holder enables it again.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                holder.Delete.setEnabled(false);
                onClick.onItemClick(list.get(position).getId());
            }
        });


    }

    /**
     * Sends address_id as a multipart form to api/PayOrder. The reply is handled inside
     * runOnUiThread because it shows toasts and starts an activity. If activity is null, the reply
     * is dropped.
     */
    private void SendOrder(String AddressId) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("address_id", AddressId)
                .build();
        GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/PayOrder", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.wtf("dssadsadsadsad",response);
                            try {
                                Gson gson = new Gson();
                                JsonResponse jsonResponse = gson.fromJson(response, JsonResponse.class);
                                // An error of "0" means success, and the message then holds the
                                // payment address; any other code shows the message as a toast. A
                                // null or malformed reply, or a null error field, throws into the
                                // catch, which shows the generic server-error toast.
                                if(jsonResponse.getError().equals("0"))
                                {
                                    Toast.makeText(activity, "در حال انتقال به درگاه بانکی", Toast.LENGTH_SHORT).show();
                                    String Url = jsonResponse.getMessage();
                                    if (Url.startsWith("http://") || Url.startsWith("https://")) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
                                        activity.startActivity(browserIntent);
                                    } else {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + Url));
                                        activity.startActivity(browserIntent);
                                    }
                                }
                                else
                                {
                                    Toast.makeText(activity, jsonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

        },activity,body);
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
    public void insert(int position, AddressData data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * Finds the item with indexOf, which matches by identity because AddressData does not override
     * equals. The item must be the same object that was added, or indexOf gives -1 and list.remove
     * throws.
     */
    public void remove(AddressData data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnClick(OnItemClicked callback) {
        this.onClick = callback;
    }

    /**
     * Implemented by the screen that owns the list, which receives the id of the address whose
     * delete button was tapped.
     */
    public interface OnItemClicked {
        void onItemClick(String Id);
    }
}
