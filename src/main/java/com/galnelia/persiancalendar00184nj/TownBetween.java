/*
 * Shows a fixed external web page in a WebView, with a back image that pops this fragment off the
 * back stack. JavaScript is enabled, and scripts may open windows on their own. The WebViewClient
 * keeps each link inside the view except MP4 files, which are handed to an installed video player.
 * Load errors appear as a toast showing the WebView's error description.
 */
package com.galnelia.persiancalendar00184nj;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class TownBetween extends Fragment {

    View view;
    ImageView Back;

    public TownBetween() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_town_between, container, false);

        Back=view.findViewById(R.id.imageView29);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                fm.popBackStackImmediate();

            }
        });

        WebView webView=view.findViewById(R.id.webview);
        webView.loadUrl("https://www.bahesab.ir/");
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is on the exact ending, so a link such as video.mp4?x=1 does not match
                // and loads inside the WebView instead.
                if (url.endsWith(".mp4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(
                            Uri.parse(url), "video/mp4");
                    try {
                        // If no installed app can play the video, the ActivityNotFoundException is
                        // caught and a toast reports it, so the fragment does not crash.
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "برنامه ای برای پخش ویدیو روی دستگاه شما نصب نیست", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that the app handled the URL. For ordinary
                // links that handling is the explicit loadUrl above, which keeps navigation inside
                // this view.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), description, Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

}
