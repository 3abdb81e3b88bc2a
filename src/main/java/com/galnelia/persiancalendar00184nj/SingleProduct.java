/*
 * Shows one product's details and lets the user put it in a basket, logging in first if needed.
 * onCreateView binds the views, reads the "Id" argument, requests the product detail and wires the
 * buttons. The detail reply is parsed on the main thread, kept in data, and spread over the text
 * views and an image slider. Buy either opens the product's external link or, with a stored token,
 * posts an Add and swaps to a counter whose Add and Sub buttons post further changes. Without a
 * token, Buy opens a login dialog that can lead to registration and code verification, and each
 * successful path stores a token and then makes the same first Add.
 */
package com.galnelia.persiancalendar00184nj;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.Data.SliderData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.FunctionHelper;
import com.galnelia.persiancalendar00184nj.SettingNetwork.GsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.Gallery;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonLoginData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonProductDetail;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.SubJsonProductDetail;
import com.galnelia.persiancalendar00184nj.SettingNetwork.SettingNetwork;
import com.galnelia.persiancalendar00184nj.adapter.SliderAdapterHome;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.galnelia.persiancalendar00184nj.view.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

public class SingleProduct extends Fragment {
    /**
     * Inflated root of the fragment, searched by FindViews and again by LoadSlider for the pager
     * and indicator.
     */
    View view;
    ViewPager Pager;
    /**
     * Index of the slider page most recently selected, set by the indicator's page listener.
     */
    int CurrentPage;
    Button Buy, Add, Sub;
    TextView Count;
    /**
     * BuyCons holds the Buy button and ItemBuyCons holds Add, Sub and Count; the code always
     * switches the two as a pair, so one is visible and the other invisible.
     */
    ConstraintLayout BuyCons, ItemBuyCons, DetailCons;
    TextView Titletxt, Categorytxt, Brandtxt, Sizetxt, Timetxt, Warrantytxt, Pricetxt, Descriptiontxt;

    /**
     * Product id from the fragment arguments, used both in the detail URL and as product_id in
     * every basket request.
     */
    String Id;
    /**
     * Local basket count shown in Count; it changes as soon as a basket request is sent, not when
     * the server replies.
     */
    int ItemCount;
    /**
     * Last parsed detail reply; stays null until the detail request succeeds, which the Buy
     * handler checks.
     */
    JsonProductDetail data;
    /**
     * Mobile number typed in the last submitted Login or Register dialog, sent again by
     * VerifyCodeRequest, so it must be set before that request runs.
     */
    String NumberString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in the view field because FindViews and LoadSlider look up views through it rather
        // than through a parameter.
        view = inflater.inflate(R.layout.fragment_single_product, container, false);
        // Views are bound first because both the listeners and the asynchronous detail reply use
        // them; any exception is swallowed so a view is still returned.
        try {
            FindViews();
            // Without arguments no detail request is made and the texts keep their layout
            // defaults.
            if (getArguments()!=null) {
                Id = getArguments().getString("Id");
                GetData(Id);
            }
            Listeners();
        } catch (Exception ex) {
        }


        return view;
    }

    /**
     * Posts product_id and type ("Add" or "Sub") as a multipart form to api/AddSubBasket through
     * the authenticated POST helper, after a wait toast; the reply only produces a toast and never
     * changes ItemCount or the layouts.
     */
    private void SubAddBasket(String id, String mode) {
        try {
            Toast.makeText(getActivity(), "لطفا صبر کنید", Toast.LENGTH_SHORT).show();
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("product_id", id)
                    .addFormDataPart("type", mode)
                    .build();
            String url = SettingNetwork.MainUrl + "api/AddSubBasket";
            GsonResponse.PostUrlAuth(url, new GsonResponse.HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    // A reply that arrives after the fragment has left its activity is dropped,
                    // since getActivity() would be null.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JsonResponse data = new Gson().fromJson(response, JsonResponse.class);
                                    // Both branches show the server's message; a reply that fails
                                    // to parse shows nothing.
                                    if (data.getError().equals("0")) {
                                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
                    }
                }
            }, getActivity(), formBody);
        } catch (Exception e) {

        }
    }

    private void Listeners() {
        // ItemCount starts at 0 on each view creation, so the Buy layout shows first and the
        // counter layout stays hidden.
        if(ItemCount==0){
            BuyCons.setVisibility(View.VISIBLE);
            ItemBuyCons.setVisibility(View.INVISIBLE);
        }
        // Sends a Sub request, then lowers the shown count; for example from 1 it becomes 0 and
        // the Buy layout returns.
        Sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAddBasket(Id, "Sub");
                ItemCount--;
                Count.setText(ItemCount + "");
                if(ItemCount==0){
                    ItemCount=0;
                    BuyCons.setVisibility(View.VISIBLE);
                    ItemBuyCons.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Sends an Add request and raises the shown count by one without waiting for the reply.
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubAddBasket(Id, "Add");
                ItemCount++;
                Count.setText(ItemCount + "");
            }
        });
        Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a detail reply with the product has arrived there is nothing to buy.
                if (data == null || data.getData() == null) return;
                // A non-empty link means the product is bought elsewhere, so the link opens in a
                // viewer app instead of touching the basket.
                if (data.getData().getLink() != null && data.getData().getLink().length() > 0) {
                    String link = data.getData().getLink();
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://" + link));
                        getActivity().startActivity(i);
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(link));
                        getActivity().startActivity(i);
                    }
                } else {
                    // With no token the user must log in first; the login and verification paths
                    // repeat the Add and counter swap below once a token is stored.
                    if (new Utili(getActivity()).TokenStatus() == false) {
                        Login();
                    } else {
                        SubAddBasket(Id, "Add");
                        // Resetting to 0 and then incrementing makes the counter read 1 after the
                        // first Add, whatever value was left before.
                        ItemCount=0;
                        BuyCons.setVisibility(View.INVISIBLE);
                        ItemBuyCons.setVisibility(View.VISIBLE);
                        ItemCount++;
                        Count.setText(ItemCount + "");

                    }
                }

            }
        });

    }

    public void Login() {
        // Builds the login dialog; it can't be dismissed by back or an outside touch, so only
        // Cancel, Register or a valid Send closes it.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.login_dialog);
        final EditText Mobile = dialog.findViewById(R.id.editTextTextPersonName);

        Button Send = dialog.findViewById(R.id.button11);
        Button Reg = dialog.findViewById(R.id.button6);
        Button Cancel = dialog.findViewById(R.id.button10);

        Reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Register();
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile text must be longer than 10 characters, so 11 digits pass and 10
                // fail; an empty name is sent so the reply is handled as a login.
                if (Mobile.length() > 10) {
                    dialog.dismiss();
                    // Saved before the request because VerifyCodeRequest reads the number from
                    // this field.
                    NumberString = Mobile.getText().toString();
                    SendLoginRequest(Mobile.getText().toString(), "", SettingNetwork.AdminID);
                    Toast.makeText(getActivity(), "لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "شماره موبایل به درستی وارد گردد", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Builds the registration dialog asking for a number, a name and acceptance of the rules
     * checkbox; like the login dialog it is not cancelable.
     */
    public void Register() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.input_number_dialog);

        final EditText Number = dialog.findViewById(R.id.editTextTextPersonName);
        final EditText Name = dialog.findViewById(R.id.editTextTextPersonName2);
        Button Cancel = dialog.findViewById(R.id.button10);
        Button Send = dialog.findViewById(R.id.button11);
        CheckBox Rule = dialog.findViewById(R.id.checkBox2);


        Send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules checkbox is checked before field validation, so an unchecked box shows
                // its toast even when the fields are empty.
                if (Rule.isChecked()) {
                    // On valid input the non-empty name makes SendLoginRequest treat the reply as
                    // a registration and go on to code verification.
                    if (ValidationInput(Number, Name)) {
                        dialog.dismiss();
                        NumberString = Number.getText().toString();
                        SendLoginRequest(Number.getText().toString(), Name.getText().toString(), SettingNetwork.AdminID);
                        Toast.makeText(getActivity(), "لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "ابتدا قوانین و مقررات را تایید کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true when the number has at least 10 characters and the name at least 2, showing a
     * toast for the first failing field; for example 9 digits fail on the number before the name
     * is checked.
     */
    private boolean ValidationInput(final EditText Number, final EditText Name) {
        if (Number.length() < 10) {
            Toast.makeText(getActivity(), "شماره خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Name.length() < 2) {
            Toast.makeText(getActivity(), "نام خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Posts mobile, name and user_id (the admin id as text) to api/RegisterApi through the
     * unauthenticated POST helper; the same request serves both the Login and Register dialogs,
     * told apart only by whether Name is empty.
     */
    private void SendLoginRequest(String Number, String Name, int AdminId) {
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", Number)
                .addFormDataPart("name", Name.length()>0?Name:"")
                .addFormDataPart("user_id", String.valueOf(AdminId))
                .build();
        String url = SettingNetwork.MainUrl + "api/RegisterApi";
        GsonResponse.PostUrlNormal(url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JsonResponse data = new Gson().fromJson(response, JsonResponse.class);
                                // A non-empty name means the Register dialog started this request,
                                // so on error "0" the server message is taken as the verification
                                // code. An empty name means the Login dialog started it, so on
                                // error "0" the message is stored as the token. Any other error
                                // shows the server message.
                                if (Name.length() >= 1 && !Name.isEmpty() && data.getError().equals("0")) {
                                    // The server message is sent straight back as the code, so no
                                    // dialog appears unless that verification fails.
                                    VerifyCodeRequest(data.getMessage());
                                } else {
                                    if (data.getError().equals("0")) {
                                        new Utili(getActivity()).InsertData("token", data.getMessage());
                                        Toast.makeText(getActivity(),"با موفقیت وارد شدید",Toast.LENGTH_SHORT).show();

                                        // After storing the token the first Add is made just as
                                        // Buy would have, and the cart button in MainActivity is
                                        // shown.
                                        SubAddBasket(Id, "Add");
                                        ItemCount=0;
                                        BuyCons.setVisibility(View.INVISIBLE);
                                        ItemBuyCons.setVisibility(View.VISIBLE);
                                        ItemCount++;
                                        Count.setText(ItemCount + "");
                                        MainActivity.FabCart.setVisibility(View.VISIBLE);
                                    } else {
                                        Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                // A reply that can't be parsed or handled shows a connection
                                // toast, if the fragment is still attached.
                                if (getActivity() != null) Toast.makeText(getActivity(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }, getActivity(), formBody);
    }

    /**
     * Shows a verification dialog with the code filled in and locked, so Verify can only resend
     * the same code; it is opened when a verification attempt fails.
     */
    private void VerifyCode(String code) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.verify_code_dialog);
        final EditText Code = dialog.findViewById(R.id.editTextTextPersonName2);
        Code.setText(code);
        Code.setEnabled(false);

        Button Cancel = dialog.findViewById(R.id.button10);
        Button Verify = dialog.findViewById(R.id.button11);


        Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code of 3 characters or fewer is refused with a toast, for example "123",
                // while "1234" is sent.
                if (Code.length() > 3) {
                    dialog.dismiss();
                    VerifyCodeRequest(Code.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "کد را وارد کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * Posts the code with NumberString to api/LoginApi; on a numeric error of 0 the access token
     * from the reply is stored and the first Add and counter swap follow.
     */
    private void VerifyCodeRequest(String code) {
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("code", code)
                .addFormDataPart("mobile", NumberString)
                .build();
        String url = SettingNetwork.MainUrl + "api/LoginApi";
        GsonResponse.PostUrlNormal(url, new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JsonLoginData data = new Gson().fromJson(response, JsonLoginData.class);
                                if (data.getError() == 0) {
                                    new Utili(getActivity()).InsertData("token", data.getAccessToken());
                                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                    SubAddBasket(Id, "Add");
                                    ItemCount=0;
                                    BuyCons.setVisibility(View.INVISIBLE);
                                    ItemBuyCons.setVisibility(View.VISIBLE);
                                    ItemCount++;
                                    Count.setText(ItemCount + "");
                                    MainActivity.FabCart.setVisibility(View.VISIBLE);
                                } else {
                                    // On failure the locked dialog opens with the same code so the
                                    // user can retry, along with the server message.
                                    VerifyCode(code);
                                    Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        }, getActivity(), formBody);
    }

    /**
     * Binds every view field from the inflated root; it must run before Listeners or SetData,
     * which use these fields without null checks.
     */
    private void FindViews() {
        DetailCons = view.findViewById(R.id.constraintLayout2);
        Buy = view.findViewById(R.id.button13);
        Add = view.findViewById(R.id.button8);
        Sub = view.findViewById(R.id.button9);
        Count = view.findViewById(R.id.textView99);
        BuyCons = view.findViewById(R.id.item_buy);
        ItemBuyCons = view.findViewById(R.id.constraintLayout3);

        Titletxt = view.findViewById(R.id.textView109);
        Categorytxt = view.findViewById(R.id.textView111);
        Brandtxt = view.findViewById(R.id.textView113);
        Sizetxt = view.findViewById(R.id.textView114);
        Timetxt = view.findViewById(R.id.textView115);
        Warrantytxt = view.findViewById(R.id.textView116);
        Pricetxt = view.findViewById(R.id.textView117);
        Descriptiontxt = view.findViewById(R.id.textView98);
    }

    /**
     * Requests api/GetProductDetail/ followed by the id; the reply is handled on the main thread
     * and, when its error is "0", shown through SetData.
     */
    private void GetData(String id) {
        try {
            String url = SettingNetwork.MainUrl + "api/GetProductDetail/" + id;
            GsonResponse.startUrl(url, new GsonResponse.HttpCallback() {
                @Override
                public void onSuccess(final String response) {
                    // The callback may not run on the main thread, so parsing and view updates are
                    // posted to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Kept in a field because the Buy handler reads the link from it. A
                            // fragment that has already left its activity shows nothing, and a reply
                            // that isn't JSON shows the connection toast.
                            try {
                                data = new Gson().fromJson(response, JsonProductDetail.class);
                            } catch (JsonSyntaxException e) {
                                if (getActivity() != null) Toast.makeText(getActivity(), "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Views are filled only while attached and only for an error of "0";
                            // any other value leaves the screen as it was.
                            if (getActivity() != null && data.getError().equals("0")) {
                                SetData(data.getData());
                            }
                        }
                    };
                    mainHandler.post(myRunnable);
                }
            }, getActivity());

        } catch (Exception ex) {
            // A failure while starting the request is swallowed, leaving the screen without
            // product data.
            ex.getMessage();
        }
    }

    /**
     * Fills the screen from the product part of the reply; each field sits in its own try so a
     * missing or bad value hides only its own view.
     */
    private void SetData(SubJsonProductDetail data) {
        LoadSlider(data.getGallery());
        try{
            // A detail value of "1" shows the extra detail block and any other value hides it; if
            // the value is null the comparison throws and the block is shown.
            if(data.getDetail().equals("1")){
                DetailCons.setVisibility(View.VISIBLE);
            }
            else{
                DetailCons.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            DetailCons.setVisibility(View.VISIBLE);
        }
        try {
            Titletxt.setText(data.getTitle());
        }
        catch (Exception e){
            Titletxt.setVisibility(View.GONE);
        }
        try {
            Categorytxt.setText(data.getCategory().getName());
        }
        catch (Exception e){
            Categorytxt.setVisibility(View.GONE);
        }
        try {
            Brandtxt.setText(data.getBrand().getFaName());
        }
        catch (Exception e){
            Brandtxt.setVisibility(View.GONE);
        }
        try {
            Sizetxt.setText(data.getSize());
        }
        catch (Exception e){
            Sizetxt.setVisibility(View.GONE);
        }
        try {
            Timetxt.setText(data.getTime());
        }
        catch (Exception e){
            Timetxt.setVisibility(View.GONE);
        }
        try {
            Warrantytxt.setText(data.getWarranty());
        }
        catch (Exception e){
            Warrantytxt.setVisibility(View.GONE);
        }
        try {
            // The price text must parse as an int, for example "1500" becomes 1500 before
            // FunctionHelper.PersianNumber and FunctionHelper.convert format it and the currency
            // word is appended; a null or non-numeric price throws and hides the price.
            Pricetxt.setText(FunctionHelper.convert(FunctionHelper.PersianNumber(Integer.parseInt(data.getPrice()))) + " تومان ");
        }
        catch (Exception e){
            Pricetxt.setVisibility(View.GONE);
        }
        try {
            // The description is treated as HTML, so its tags render as styled text rather than
            // appearing literally.
            Descriptiontxt.setText(Html.fromHtml(data.getDescription()));
        }
        catch (Exception e){
            Descriptiontxt.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the gallery entries into slides for the pager and links the circle indicator to it.
     */
    private void LoadSlider(List<Gallery> gallery) {
        List<SliderData> slides = new ArrayList<>();
        for (int i = 0; i < gallery.size(); i++) {
            try {
                // An entry whose id or url lookup throws, for example a null id, is skipped, so
                // the slide list can be shorter than the gallery.
                slides.add(new SliderData(gallery.get(i).getId().toString(), gallery.get(i).getUrl()));
            } catch (Exception ex) {

            }
        }
        Pager = view.findViewById(R.id.pager);
        Pager.setAdapter(new SliderAdapterHome(getActivity(), slides));
        CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(Pager);
        // The indicator radius is 5 dp in pixels, so on a screen with density 2.0 it is 10 pixels.
        final float density =getResources().getDisplayMetrics().density;
        indicator.setRadius(5*density);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the selected index is recorded; scroll progress and state changes are
                // ignored.
                CurrentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
