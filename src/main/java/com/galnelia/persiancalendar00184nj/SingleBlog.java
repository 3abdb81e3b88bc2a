/*
 * Shows one blog post in a fragment. onCreateView inflates the layout, binds the three views
 * through FindViews, reads the title, image address and description from the fragment arguments,
 * and fills the views. The description is converted from HTML to plain text and scanned for
 * hashtags, phone numbers, URLs, mentions, custom patterns and emails. Taps on phone, mention,
 * email and URL links become intents that open the dialer, the Telegram app, a mail app or a
 * browser. The fields are set during onCreateView and read later by the click listener.
 */
package com.galnelia.persiancalendar00184nj;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.CustomLayout.RoundedImage;
import com.luseen.autolinklibrary.AutoLinkMode;
import com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.luseen.autolinklibrary.AutoLinkTextView;
import com.squareup.picasso.Picasso;

public class SingleBlog extends Fragment {
    View view;
    /**
     * Filled from the arguments in onCreateView; Image is the address handed to Picasso.
     */
    String Title,Image,Description;
    RoundedImage ImageTxt;
    TextView TitleTxt;
    AutoLinkTextView DescriptionTxt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // FindViews reads from this field, so the inflate must come first.
        view=inflater.inflate(R.layout.fragment_single_blog, container, false);
        FindViews();
        // Each key has a fallback, so a bundle missing a key still yields a value: a missing title
        // or description gives a Persian placeholder, and a missing image gives an empty address.
        if(getArguments()!=null)
        {
            Title=getArguments().getString("Title","بدون عنوان");
            Image= getArguments().getString("Image","");
            Description= getArguments().getString("Description","بدون توضیح");
        }
        else {
            getFragmentManager().popBackStack();
        }
        // The catch covers only exceptions thrown while the request is built. Picasso downloads
        // asynchronously, so a failed download later does not reach it.
        try
        {
            Picasso.with(getActivity()).load(Image).into(ImageTxt);
        }catch (Exception c)
        {
            ImageTxt.setImageResource(R.drawable.no_image);
        }
        try
        {
            TitleTxt.setText(Title);
        }catch (Exception c)
        {

        }

        DescriptionTxt.addAutoLinkMode(
                AutoLinkMode.MODE_HASHTAG,
                AutoLinkMode.MODE_PHONE,
                AutoLinkMode.MODE_URL,
                AutoLinkMode.MODE_MENTION,
                AutoLinkMode.MODE_CUSTOM,
                AutoLinkMode.MODE_EMAIL);
        // Html.fromHtml strips tags and decodes entities, and String.valueOf turns the resulting
        // Spanned back into a plain string, so links are detected only in the visible text.
        DescriptionTxt.setAutoLinkText(String.valueOf(Html.fromHtml(Description)));
        DescriptionTxt.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String s) {
                // Hashtag and custom matches are highlighted but have no branch here, so clicks on
                // them do nothing.
                if(autoLinkMode.equals(AutoLinkMode.MODE_PHONE))
                {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);

                    intent.setData(Uri.parse("tel:"+s.trim()));

                    startActivity(intent);
                }
                else if(autoLinkMode.equals(AutoLinkMode.MODE_MENTION))
                {

                    // skip the leading separator and '@' of the matched mention
                    String matchedText=s.substring(2);
                    Log.e("matchedText",matchedText);
                    try {
                        // Pinning the Telegram package makes startActivity throw when that app is
                        // absent, and the catch turns that into a toast instead of a crash.
                        Intent telegram = new Intent(Intent.ACTION_VIEW);
                        telegram.setData(Uri.parse("tg://resolve?domain=" + matchedText.trim()));
                        telegram.setPackage("org.telegram.messenger");
                        startActivity(telegram);
                    }
                    catch (Exception a)
                    {
                        Toast.makeText(getContext(),"متاسفانه پیام رسان تلگرام روی دستگاه شما نصب نیست",Toast.LENGTH_LONG).show();
                    }
                }
                else if(autoLinkMode.equals(AutoLinkMode.MODE_EMAIL))
                {
                    Log.e("MODE_EMAIL",s);
                    String to = s.trim();
                    String[] TO = {to};
                    String[] CC = {""};
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // setType clears the data URI set just before, so the intent goes out as a
                    // plain-text send with the address in EXTRA_EMAIL.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                    emailIntent.putExtra(Intent.EXTRA_CC, CC);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "موضوع خود را بنویسید");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "متن پیام خود را بنویسید");
                    try {
                        startActivity(emailIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(getContext(), "متاسفانه پیام رسان تلگرام روی دستگاه شما نصب نیست", Toast.LENGTH_LONG).show();
                    }
                }
                else if(autoLinkMode.equals(AutoLinkMode.MODE_URL))
                {

                    String url = s.trim();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://"+url));
                    startActivity(browserIntent);
                }
            }
        });
        return view;
    }

    private void FindViews() {
        // These lookups need view to be inflated already, and the ids must exist in
        // fragment_single_blog.
        ImageTxt=view.findViewById(R.id.imageView6);
        TitleTxt=view.findViewById(R.id.textView94);
        DescriptionTxt=view.findViewById(R.id.textView95);
    }
}
