/*
 * Robolectric tests of the advice and contact forms, run against the BackendServer that
 * ShopTestBase starts for each test. Each test hosts the fragment in MainActivity and waits for
 * content from the server. It then drives the form through send(): rejected entries first, each
 * expecting its own toast, then the accepted one. After that, the server's forms list shows what
 * actually arrived.
 */
package com.galnelia.persiancalendar00184nj.shop;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnelia.persiancalendar00184nj.Advice;
import com.galnelia.persiancalendar00184nj.ContactUs;
import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.MainData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.Splash;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FormsTest extends ShopTestBase {

    /** Fills the form fields in order, presses send, and checks the toast. */
    void send(View v, int button, int[] fields, String[] values, String toast) throws Exception {
        for (int i = 0; i < fields.length; i++) ((TextView) v.findViewById(fields[i])).setText(values[i]);
        v.findViewById(button).performClick();
        waitFor(() -> toasted(toast));
    }

    static String[] items(Spinner s) {
        String[] a = new String[s.getCount()];
        for (int i = 0; i < a.length; i++) a[i] = s.getItemAtPosition(i).toString();
        return a;
    }

    @Test
    public void adviceSpinnersChecksAndSends() throws Exception {
        View v = host(new Advice()).getView();
        Spinner bime = v.findViewById(R.id.spinner3), time = v.findViewById(R.id.spinner4);
        // Four insurance items and this first time slot show that the server's advice answers have
        // reached both spinners before the form is used.
        waitFor(() -> bime.getCount() == 4 && items(time)[0].equals("صبح ۹ تا ۱۲"));
        int[] f = {R.id.editText2, R.id.editText9, R.id.editText10};
        send(v, R.id.button2, f, new String[]{"Al", MOBILE, ""}, "لطفا نام خود را وارد کنید");
        send(v, R.id.button2, f, new String[]{"Ali Rezaei", "0912", ""}, "لطفا شماره تماس خود را وارد کنید");
        send(v, R.id.button2, f, new String[]{"Ali Rezaei", MOBILE, "Shiraz"}, "با موفقیت ثبت گردید ");
        // The server keeps only the forms it accepted, and the app stopped the first two sends
        // itself, so entry 0 is the successful send.
        assertEquals("Ali Rezaei بیمه عمر", backend.forms.get(0).get("name") + " " + backend.forms.get(0).get("insurance_type"));
    }

    @Test
    public void adviceKeepsResourceArraysWhenServerFails() throws Exception {
        // Port 1 on loopback is expected to refuse the connection. serve() resets MainUrl before
        // the next test, so the change does not leak.
        SettingNetwork.MainUrl = "http://127.0.0.1:1/";
        View v = host(new Advice()).getView();
        // The real-time sleep lets the request fail on its network thread, and one idle then
        // delivers that failure on the main looper.
        Thread.sleep(500);
        waitFor(() -> true);
        assertArrayEquals(v.getResources().getStringArray(R.array.bime), items(v.findViewById(R.id.spinner3)));

        // route() has no handler for paths under missing/, so every request gets a 404 with a JSON
        // error body instead of a refused connection.
        SettingNetwork.MainUrl = backend.url() + "missing/";
        View error = host(new Advice()).getView();
        Thread.sleep(1000);
        waitFor(() -> true);
        assertArrayEquals(v.getResources().getStringArray(R.array.advice_time), items(error.findViewById(R.id.spinner4)));
    }

    @Test
    public void contactShowsLiveLinksChecksAndSends() throws Exception {
        // index_data ignores the form fields, so any pair works. Filling the shared static
        // directly means Splash does not have to run first.
        Splash.mainData = new Gson().fromJson(call("api/index_data/1", null, "x", "y"), MainData.class);
        View v = host(new ContactUs()).getView();
        TextView t = v.findViewById(R.id.textView33);
        Spanned text = (Spanned) t.getText();
        int at = text.toString().indexOf("www.example.com");
        // If the site text is absent, at is -1, no span is found and link[0] throws.
        ClickableSpan[] link = text.getSpans(at, at + 1, ClickableSpan.class);
        link[0].onClick(t);
        assertEquals("http://www.example.com", shadowOf(activity).getNextStartedActivity().getDataString());

        int[] f = {R.id.editText12, R.id.editText13, R.id.editText11};
        // Each rejected send breaks one field while the other two stay valid, so each toast names
        // a single failing check.
        send(v, R.id.button3, f, new String[]{"Ali", "Hello there", MOBILE}, "نام خود را به صورت کامل وارد کنید");
        send(v, R.id.button3, f, new String[]{"Ali Rezaei", "Hi", MOBILE}, "متن خود را به صورت کامل وارد کنید");
        send(v, R.id.button3, f, new String[]{"Ali Rezaei", "Hello there", "0912"}, "شماره موبایل  خود را به صورت کامل وارد کنید");
        send(v, R.id.button3, f, new String[]{"Ali Rezaei", "Hello there", MOBILE}, "با موفقیت ارسال گردید");
        assertEquals("Hello there", backend.forms.get(0).get("description"));
    }
}
