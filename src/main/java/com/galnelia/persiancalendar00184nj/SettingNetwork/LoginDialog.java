package com.galnelia.persiancalendar00184nj.SettingNetwork;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galnelia.persiancalendar00184nj.R;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonLoginData;
import com.galnelia.persiancalendar00184nj.SettingNetwork.ModelData.JsonResponse;
import com.galnelia.persiancalendar00184nj.util.Utili;
import com.google.gson.Gson;

import okhttp3.MultipartBody;

/**
 * The login, register and verify dialogs of SingleProduct for screens without a product: they end
 * with the token stored and the cart button shown.
 */
public class LoginDialog {

    FragmentActivity activity;
    String NumberString;

    public LoginDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    public void Login() {
        final Dialog dialog = new Dialog(activity);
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
                if (Mobile.length() > 10) {
                    dialog.dismiss();
                    NumberString = Mobile.getText().toString();
                    // An empty name makes the reply a login, not a registration.
                    SendLoginRequest(Mobile.getText().toString(), "", SettingNetwork.AdminID);
                    Toast.makeText(activity, "لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "شماره موبایل به درستی وارد گردد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    public void Register() {
        final Dialog dialog = new Dialog(activity);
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
                if (Rule.isChecked()) {
                    if (ValidationInput(Number, Name)) {
                        dialog.dismiss();
                        NumberString = Number.getText().toString();
                        SendLoginRequest(Number.getText().toString(), Name.getText().toString(), SettingNetwork.AdminID);
                        Toast.makeText(activity, "لطفا صبر کنید...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "ابتدا قوانین و مقررات را تایید کنید", Toast.LENGTH_SHORT).show();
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

    private boolean ValidationInput(final EditText Number, final EditText Name) {
        if (Number.length() < 10) {
            Toast.makeText(activity, "شماره خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Name.length() < 2) {
            Toast.makeText(activity, "نام خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * On error "0" the server's message is the verification code with a name, and the token without
     * one; any other error shows the message.
     */
    private void SendLoginRequest(String Number, final String Name, int AdminId) {
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("mobile", Number)
                .addFormDataPart("name", Name)
                .addFormDataPart("user_id", String.valueOf(AdminId))
                .build();
        GsonResponse.PostUrlNormal(SettingNetwork.MainUrl + "api/RegisterApi", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonResponse data = new Gson().fromJson(response, JsonResponse.class);
                            if (Name.length() >= 1 && data.getError().equals("0")) {
                                VerifyCodeRequest(data.getMessage());
                            } else if (data.getError().equals("0")) {
                                new Utili(activity).InsertData("token", data.getMessage());
                                Toast.makeText(activity, "با موفقیت وارد شدید", Toast.LENGTH_SHORT).show();
                                new Utili(activity).TokenStatus();
                            } else {
                                Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(activity, "اشکال در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, activity, formBody);
    }

    private void VerifyCode(String code) {
        final Dialog dialog = new Dialog(activity);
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
                if (Code.length() > 3) {
                    dialog.dismiss();
                    VerifyCodeRequest(Code.getText().toString());
                } else {
                    Toast.makeText(activity, "کد را وارد کنید", Toast.LENGTH_SHORT).show();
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

    private void VerifyCodeRequest(final String code) {
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("code", code)
                .addFormDataPart("mobile", NumberString)
                .build();
        GsonResponse.PostUrlNormal(SettingNetwork.MainUrl + "api/LoginApi", new GsonResponse.HttpCallback() {
            @Override
            public void onSuccess(final String response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonLoginData data = new Gson().fromJson(response, JsonLoginData.class);
                            if (data.getError() == 0) {
                                new Utili(activity).InsertData("token", data.getAccessToken());
                                Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
                                new Utili(activity).TokenStatus();
                            } else {
                                VerifyCode(code);
                                Toast.makeText(activity, data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, activity, formBody);
    }
}
