/*
 * Fragment with a contact text and a message form. The contact text is taken from Splash.mainData
 * and written through Utili under the key contact_us. It is then read back through that key, and a
 * built-in line is shown when the read is empty. Phone numbers, mentions, emails and URLs in the
 * text open the dialer, a messaging app, an email app or a viewer. The form checks minimum lengths
 * of name, message and mobile, then posts them as multipart data to api/contact_us. It clears the
 * fields and restores them if the network call fails.
 */
package com.galnelia.persiancalendar00184nj;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ContactUs extends Fragment {

    View view;
    AutoLinkTextView title;
    Button Send;
    TextView name,description,mobile;
    public ContactUs() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        FindView();
        Listeners();
        return view;
    }

    private void Listeners() {



        // Chooses which patterns the text view turns into clickable links. Hashtag and custom
        // matches have no branch in the click listener below, so clicking them does nothing.
        title.addAutoLinkMode(
                AutoLinkMode.MODE_HASHTAG,
                AutoLinkMode.MODE_PHONE,
                AutoLinkMode.MODE_URL,
                AutoLinkMode.MODE_MENTION,
                AutoLinkMode.MODE_CUSTOM,
                AutoLinkMode.MODE_EMAIL);

        // A failure in this write, for example when Splash.mainData is null, is ignored. The read
        // below still runs on whatever Utili returns for the key.
        try {
        new Utili(getActivity()).InsertData("contact_us",Splash.mainData.getContact());
        }catch (Exception e){}
        String contactText = new Utili(getActivity()).GetData("contact_us");

        // Html.fromHtml turns markup into styled text, and String.valueOf keeps only its
        // characters, so tags never reach the link scanner.
        if (contactText.length()>0)
        title.setAutoLinkText(String.valueOf(Html.fromHtml(contactText)));
        else
            title.setAutoLinkText("از این قسمت با ما در ارتباط باشید");
        title.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {

                if (autoLinkMode.equals(AutoLinkMode.MODE_PHONE)){
                    // ACTION_DIAL only opens the dialer with the number filled in; it places no
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + matchedText.trim()));
                    startActivity(intent);
                }else if (autoLinkMode.equals(AutoLinkMode.MODE_MENTION)){
                    // The first two characters of the match are dropped, so an 8-character match
                    // gives a 6-character username.
                    String username=matchedText.substring(2);
                    Log.e("matchedText", username);
                    // The second client is tried only when the first is missing, and the toast
                    // shows only when neither is installed.
                    try {
                        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + username.trim()));
                        intent.setPackage("org.telegram.messenger");
                        startActivity(intent);
                    } catch(Exception e) {
                        try {
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + username.trim()));
                            intent.setPackage("org.thunderdog.challgeram");
                            startActivity(intent);
                        } catch(Exception e2) {
                            Toast.makeText(getContext(), "متاسفانه پیام رسان تلگرام روی دستگاه شما نصب نیست", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else if (autoLinkMode.equals(AutoLinkMode.MODE_EMAIL)){
                    Log.e("MODE_EMAIL", matchedText);
                    // The recipient array holds the trimmed match, and CC holds a single empty
                    // string. The subject and body carry preset text.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    String[] TO = {matchedText.trim()};
                    String[] CC = {""};

                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_CC, CC);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "موضوع خود را بنویسید");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "متن پیام خود را بنویسید");

                    try {
                        startActivity(emailIntent);

                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "متاسفانه پیام رسان تلگرام روی دستگاه شما نصب نیست", Toast.LENGTH_LONG).show();
                    }




                }else if (autoLinkMode.equals(AutoLinkMode.MODE_URL)) {
                    // Matched text without a scheme is prefixed with http before viewing.
                    String url = matchedText.trim();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url));
                    startActivity(intent);
                }
            }
        });

        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order name, message, mobile, and only the first failing check shows a
                // toast. A 3-character name like "Ali" is rejected, since 4 are needed, and so is
                // a 9-digit mobile.
                if (name.length() < 4)
                    Toast.makeText(getActivity(), "نام خود را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
                else if (description.length() < 4)
                    Toast.makeText(getActivity(), "متن خود را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
                else if (mobile.length() < 10)
                    Toast.makeText(getActivity(), "شماره موبایل  خود را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
                else {
                    SendForm(name.getText().toString(), description.getText().toString(), mobile.getText().toString(), SettingNetwork.AdminID);
                    // The fields are cleared right after the request is queued. SendForm's
                    // onFailure restores them from its arguments.
                    name.setText("");
                    description.setText("");
                    mobile.setText("");
                }

            }
        });
    }

    /**
     * Binds views from the inflated layout. Listeners depends on these fields being set.
     */
    private void FindView() {
        Send=view.findViewById(R.id.button3);
        title=view.findViewById(R.id.textView33);
        name=view.findViewById(R.id.editText12);
        description=view.findViewById(R.id.editText13);
        mobile=view.findViewById(R.id.editText11);

    }

    /**
     * Builds the multipart body from the arguments as given, with user_id converted to text (5
     * becomes "5"). It posts the body asynchronously and reports on the UI thread only while the
     * fragment is attached.
     */
    private void SendForm(String name,String description,String mobile,int user_id) {
        String url = SettingNetwork.MainUrl+"api/contact_us";
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("name", name)
                .addFormDataPart("description", description)
                .addFormDataPart("mobile", mobile)
                .addFormDataPart("user_id", "" + user_id)
                .build();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows an error toast and gives the cleared fields their text back.
                e.printStackTrace();
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "خطا در ارسال", Toast.LENGTH_SHORT).show();
                            ContactUs.this.name.setText(name);ContactUs.this.description.setText(description);ContactUs.this.mobile.setText(mobile);
                        }
                    });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies, and any body other than exactly "true", show nothing; a non-2xx
                // body is closed.
                if (response.isSuccessful()) {
                    // string() reads and closes the body on OkHttp's thread, before switching to
                    // the UI thread.
                    final String myResponse = response.body().string();

                    if (getActivity() != null)
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myResponse.equals("true"))
                                    Toast.makeText(getActivity(), "با موفقیت ارسال گردید", Toast.LENGTH_SHORT).show();

                            }
                        });
                } else response.close();

            }
        });
    }
}
