/*
 * Fragment with an advice request form: name, mobile and address fields plus two spinners, sent as
 * insurance type and advice time. onCreateView binds the views and fills the spinners from
 * resource arrays. It then starts two asynchronous GET requests whose JSON arrays, when non-empty,
 * replace those spinner entries on the UI thread. The submit button checks name and mobile, posts
 * the form as multipart data and clears the fields. The reply, or a network failure, is reported
 * by toast, and a failure puts the text back. UI updates from network callbacks run only while
 * getActivity is non-null.
 */
package com.galnelia.persiancalendar00184nj;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SpinnersData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Advice extends Fragment {
    View view;
    TextView name, mobile, address;
    Spinner bimeh,advice_time;
    Button btn;
    /**
     * Last arrays parsed from the server replies. Each index matches the same position in its
     * spinner, because the spinner lists are built from these arrays in order.
     */
    SpinnersData[] dataBime;
    SpinnersData[] dataTime;
    public Advice() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_advice, container, false);
        TextView adv=view.findViewById(R.id.textView18);
        // The intro text comes from Splash.mainData. Any exception, such as when mainData is still
        // null, is swallowed and leaves the layout's own text in place.
        try {
            adv.setText(Splash.mainData.getTextAdvice());
        }catch (Exception e){}
        // FindView must run first, because every later step reads the view fields it sets.
        FindView();
        // Resource-array entries fill the spinners at once, so they have items before any reply
        // comes. GetTime and GetBime may replace them later, in whichever order their replies
        // arrive.
        Spinners();
        GetTime();
        GetBime();
        Listeners();
        return view;
    }

    /**
     * Fetches insurance-type entries for SettingNetwork.AdminID. The request runs on OkHttp's
     * thread, and the body is read there. Only the parsed result touches views, and it does so on
     * the UI thread.
     */
    private void GetBime() {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(SettingNetwork.MainUrl+"api/advice_bime/"+SettingNetwork.AdminID)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only cancelled, so the spinner keeps its resource entries.
                call.cancel();

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, which keeps the network read off
                // the UI thread.
                final String myResponse = response.body().string();
                // A detached fragment has no activity, so the reply is dropped.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();

                            // A body that isn't a JSON array throws in Gson, and an empty one gives
                            // null, whose .length access throws; the catch leaves the spinner as it was.
                            try {
                                dataBime = gson.fromJson(myResponse, SpinnersData[].class); // convert json data to an array of objects
                                if (dataBime.length > 0)
                                    SetBimehSpinner(dataBime);
                            }catch (Exception e){}
                        }
                    });


            }
        });
    }

    /**
     * Builds the displayed list from getText of each entry in array order, so position i stands
     * for dataBime[i]. Setting a new adapter drops the earlier selection.
     */
    private void SetBimehSpinner(SpinnersData[] dataBime) {
        List<String> items=new ArrayList<>();
        for (int i=0;i<dataBime.length;i++){
            items.add(dataBime[i].getText());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_custom,items);
        adapter.setDropDownViewResource(R.layout.item_spinner_custom_2);
        bimeh.setAdapter(adapter);
    }


    /**
     * Same flow as GetBime for the advice_time endpoint, filling dataTime and the time spinner.
     */
    private void GetTime() {

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(SettingNetwork.MainUrl+"api/advice_time/"+SettingNetwork.AdminID)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String myResponse = response.body().string();
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();

                            try {
                                dataTime = gson.fromJson(myResponse, SpinnersData[].class); // convert json data to an array of objects
                                if (dataTime.length > 0)
                                    SetTimeSpinner(dataTime);
                            }catch (Exception e){}
                        }
                    });


            }
        });
    }

    private void SetTimeSpinner(SpinnersData[] dataTime) {
        List<String> items=new ArrayList<>();
        for (int i=0;i<dataTime.length;i++){
            items.add(dataTime[i].getText());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner_custom,items);
        adapter.setDropDownViewResource(R.layout.item_spinner_custom_2);
        advice_time.setAdapter(adapter);
    }

    private void Listeners() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinners' displayed text, not an id or index, is what gets sent.
                String bimeh_name=bimeh.getSelectedItem().toString();
                String time=advice_time.getSelectedItem().toString();
                CheckFields(bimeh_name,time);
            }
        });
    }

    /**
     * Name needs at least 3 characters and mobile at least 10, counted by TextView length,
     * including spaces. For example, "Ali" passes and "Al" gets the name toast. Only the first
     * failing check shows a toast. Address is not checked and may be sent empty.
     */
    private void CheckFields(String bimeh_name, String time) {
        if (name.length()<3)
            Toast.makeText(getContext(), "لطفا نام خود را وارد کنید",Toast.LENGTH_SHORT).show();
        else if (mobile.length()<10)
            Toast.makeText(getContext(), "لطفا شماره تماس خود را وارد کنید",Toast.LENGTH_SHORT).show();
        else {
            SendForm(name.getText().toString(),mobile.getText().toString(),address.getText().toString(),bimeh_name,time);
            // The fields are cleared as soon as the request is queued, before any reply.
            // SendForm's failure path restores them from its own arguments.
            name.setText("");mobile.setText("");address.setText("");}
    }

    /**
     * Posts a multipart form to api/get_advice. The family and age parts are always empty strings,
     * and user_id carries SettingNetwork.AdminID as text.
     */
    private void SendForm(String name, String mobile, String address, String bimeh_name, String time) {
        String url = SettingNetwork.MainUrl+"api/get_advice";
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("insurance_type", bimeh_name+"")
                .addFormDataPart("name", name)
                .addFormDataPart("mobile", String.valueOf(mobile))
                .addFormDataPart("family", "")
                .addFormDataPart("age", "")
                .addFormDataPart("address", address)
                .addFormDataPart("advice_time", time)
                .addFormDataPart("user_id", "" + SettingNetwork.AdminID)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the error toast and gives the cleared fields their text back.
                e.printStackTrace();
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "خطا در ثبت", Toast.LENGTH_SHORT).show();
                            Advice.this.name.setText(name);Advice.this.mobile.setText(mobile);Advice.this.address.setText(address);
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response shows nothing; its body is closed.
                if (response.isSuccessful()) {
                    // The body is read on OkHttp's thread before switching to the UI thread.
                    final String myResponse = response.body().string();

                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a body of exactly "true" counts as success. "True", or
                                // "true" followed by a newline, shows the error toast.
                                if (myResponse.equals("true"))
                                    Toast.makeText(getContext(), "با موفقیت ثبت گردید ", Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(getContext(), "خطا در ثبت", Toast.LENGTH_SHORT).show();

                            }
                        });
                } else response.close();

            }
        });
    }

    /**
     * Default entries from the bime and advice_time string arrays. They use the same custom item
     * and dropdown layouts as the server-filled adapters.
     */
    private void Spinners() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.bime, R.layout.item_spinner_custom);
        adapter.setDropDownViewResource(R.layout.item_spinner_custom_2);
        bimeh.setAdapter(adapter);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),
                R.array.advice_time, R.layout.item_spinner_custom);
        adapter2.setDropDownViewResource(R.layout.item_spinner_custom_2);
        advice_time.setAdapter(adapter2);
    }


    /**
     * Binds the form views from the inflated layout. It relies on view having been assigned in
     * onCreateView.
     */
    private void FindView() {
        name=view.findViewById(R.id.editText2);
        mobile=view.findViewById(R.id.editText9);
        address=view.findViewById(R.id.editText10);
        btn=view.findViewById(R.id.button2);
        bimeh=view.findViewById(R.id.spinner3);
        advice_time=view.findViewById(R.id.spinner4);
    }
}
