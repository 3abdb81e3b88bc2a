/*
 * Fragment that posts an authenticated multipart form to the GetTransActions endpoint when its
 * view is created, then parses the JSON reply with Gson and fills a vertical RecyclerView with
 * transaction rows. The request starts only after the layout is inflated into the shared view
 * field, because the response handler later looks up the list inside that view. Parsing and list
 * setup run on the UI thread through the activity, and any exception there shows a
 * connection-error toast.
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
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonTransActionData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.TransActionData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.adapter.TransActionAdapter;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

public class TransAction extends Fragment {


    /**
     * Assigned in onCreateView and read later by SetData when the response arrives.
     */
    View view;

    public TransAction() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_trans_action, container, false);
        // Must follow the inflate, since SetData reads view to find the RecyclerView.
        GetData();


        return view;
    }

    private void GetData() {
            // The form carries one field, "limit", with an empty value.
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("limit", "")
                    .build();
            GsonResponse.PostUrlAuth(SettingNetwork.MainUrl + "api/GetTransActions", new GsonResponse.HttpCallback() {
                @Override
                public void onSuccess(final String response) {
                    // If the fragment is detached before the reply arrives, getActivity is null
                    // and the response is dropped without a toast.
                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // malformed or incomplete responses show the connection toast
                                try {
                                    // A null response does nothing and shows no toast.
                                    if (response != null) {

                                        Gson gson = new Gson();
                                            JsonTransActionData Json = gson.fromJson(response, JsonTransActionData.class);


                                            // Any error code other than "0" leaves the list empty.
                                            // An unparsable body yields a null Json, and the
                                            // resulting exception is caught below.
                                            if (Json.getError().equals("0")) {
                                                SetData(Json);
                                            }


                                    }
                                } catch (Exception e) {
                                    // Guarded again because this runs later on the UI thread, when
                                    // the activity may be gone.
                                    if (getActivity() != null) Toast.makeText(getActivity(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                }
            }, getActivity(), formBody);

    }

    private void SetData(JsonTransActionData json) {
        // Each call builds a new adapter, so a repeated load replaces the previous list instead of
        // appending to it.
        RecyclerView recyclerView = view.findViewById(R.id.RecyclerView7);
        TransActionAdapter adapter = new TransActionAdapter(getActivity().getApplication(), getActivity()) {
        };
        // An item of four empty strings goes first, so three transactions give the adapter four
        // items.
        adapter.addItem(new TransActionData("","","",""));
        for (int i = 0; i < json.getData().size(); i++) {
            // A null id or creation date throws here, and the catch in run() shows the connection
            // toast before setAdapter, so the list stays unset.
            adapter.addItem(new TransActionData(json.getData().get(i).getId().toString(), json.getData().get(i).getCreatedAt().toString(), json.getData().get(i).getPrice(), json.getData().get(i).getStatus()));
        }
        recyclerView.setAdapter(adapter);


        // Vertical and not reversed, so the empty first item shows at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

}
