/*
 * Logs in with a phone number and an SMS code. The phone watcher checks the number's format, turns
 * the send control on or off and stores valid numbers in phone. Sending starts a 100-second
 * countdown and asks the server to send a code. The code watcher turns on the login button at six
 * characters. Login posts the phone and code. When the reply's state is "success", the returned
 * user fields are saved in the "user" preferences and the screen closes.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.alrilin.shine.zhaofang.Profile.Bean.Phone;
import com.alrilin.shine.zhaofang.Profile.Bean.User;
import com.alrilin.shine.zhaofang.R;
import com.alrilin.shine.zhaofang.Util.HttpResponse;
import com.alrilin.shine.zhaofang.Util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
    EditText phoneEditText, codeEditText;
    TextView sendTextView;
    Button loginBtn;
    TextWatcher codeWatch, phoneWatch;
    CountDownTimer timer;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    Phone phone;
    /**
     * Stays 0 until the code field reaches six characters; loginBtnClick returns at once while it
     * is 0.
     */
    int codeEntered=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_login);
        BarUtils.getStatusBarHeight();
        BarUtils.setStatusBarColor(LoginActivity.this, LoginActivity.this.getResources().getColor(R.color.touming));
        BarUtils.setStatusBarLightMode(LoginActivity.this, true);
        phoneEditText = findViewById(R.id.profile_login_phone);
        codeEditText = findViewById(R.id.profile_login_code);
        sendTextView = findViewById(R.id.profile_login_sendBtn);
        loginBtn = findViewById(R.id.profile_login_btn);
        sp=this.getSharedPreferences("user",MODE_PRIVATE);
        editor=sp.edit();
        // Both controls start disabled; only the watchers and the countdown's onFinish turn them
        // on.
        loginBtn.setEnabled(false);
        sendTextView.setEnabled(false);
        phone = new Phone();
        phoneWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. phone is updated only when the whole text is valid, so it
                // keeps the last number that passed isMobile.
                if (isMobile(s.toString())) {
                    sendTextView.setTextColor(LoginActivity.this.getResources().getColor(R.color.defaultBackground));
                    sendTextView.setEnabled(true);
                    phone.setPhone(s.toString());
                } else {
                    sendTextView.setTextColor(LoginActivity.this.getResources().getColor(R.color.greyColor));
                    sendTextView.setEnabled(false);
                    // The warning shows only at full length, so partial typing stays quiet; for
                    // example "12345678901" has 11 digits but fails the format and warns.
                    if (s.toString().length() == 11) {
                        Toast.makeText(LoginActivity.this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        phoneEditText.addTextChangedListener(phoneWatch);
        codeWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                // 验证码由服务器在登陆时校验
                if (code.length() == 6) {
                    codeEntered=1;
                    loginBtn.setBackgroundColor(LoginActivity.this.getResources().getColor(R.color.defaultBackground));
                    loginBtn.setTextColor(LoginActivity.this.getResources().getColor(R.color.white));
                    loginBtn.setEnabled(true);
                }
            }
        };
        codeEditText.addTextChangedListener(codeWatch);
        // The total is 100000 ms with a tick every 1000 ms, so the label counts down about 100
        // seconds before onFinish runs.
        timer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds; for example 99500 ms left displays 99.
                sendTextView.setText("重新发送(" + (int) (millisUntilFinished / 1000) + ")秒");
                sendTextView.setTextColor(LoginActivity.this.getColor(R.color.greyColor));
            }

            @Override
            public void onFinish() {
                // Puts back the original label and colour and turns the send control on again,
                // ending the block set in sendBtnClick.
                sendTextView.setText("发送验证码");
                sendTextView.setTextColor(LoginActivity.this.getColor(R.color.defaultBackground));
                sendTextView.setEnabled(true);
                timer.cancel();
            }
        };
    }

    /**
     * 获取验证码按钮点击事件
     *
     * @param view
     */
    public void sendBtnClick(View view){
        // Disabled before the request goes out, so repeated taps cannot send again until the
        // countdown's onFinish turns it back on.
        sendTextView.setEnabled(false);
        timer.start();
        // The number is taken straight from the field text and added to the path. Both callbacks
        // are empty, so success or failure is not shown to the user.
        HttpUtil.getInstance().getData("https://www.house-app.example/api/login/send/message/" + phoneEditText.getText(), new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
    }

    /**
     * 取消按钮点击事件
     *
     * @param view
     */
    public void cancelBtnClick(View view) {
        LoginActivity.this.finish();
    }

    /**
     * 登陆按钮点击事件
     *
     * @param view
     */
    public void loginBtnClick(View view) {
        if (codeEntered==0){
            return;
        }
        // phone holds the last number that passed isMobile; an empty one stops the request here.
        if(phone.getPhone().isEmpty()){
            return;
        }
        HttpUtil.getInstance().postDataAsyn("https://www.house-app.example/api/login/phone", new HashMap<String, String>() {
            {
                put("phone",phone.getPhone());
                put("code",codeEditText.getText().toString());
            }
        }, new HttpResponse<String>(String.class) {
            @Override
            public void onError(String msg) {
                Log.e("aaaaa", "mes" + msg);
            }

            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                // The reply is first read as a plain map only to check its "state" entry. The same
                // JSON is then parsed again into User.
                Map<String,String> map=gson.fromJson(response, Map.class);
                if(map.get("state").equals("success")){
                    User u=gson.fromJson(response,User.class);
                    // String.valueOf turns a null field into the text "null", so a missing value
                    // is stored as that string rather than left out.
                    editor.putString("role",String.valueOf(u.getRole()));
                    editor.putString("phone", String.valueOf(u.getPhone()));
                    editor.putString("icon", String.valueOf(u.getIcon()));
                    editor.putString("nickName", String.valueOf(u.getNickName()));
                    editor.putString("trueName", String.valueOf(u.getTrueName()));
                    editor.putString("token", String.valueOf(u.getToken()));
                    editor.putString("id", String.valueOf(u.getId()));
                    // commit writes before finish closes the screen, so the next screen to read
                    // the "user" preferences sees the new values.
                    editor.commit();
                    finish();
                }else{
                    Toast.makeText(LoginActivity.this, "登陆失败，请联系管理员。", Toast.LENGTH_SHORT).show();
                }
                Log.e("bbbbbbbb", "res");
            }
        });
    }

    /**
     * 验证手机格式是否正确
     *
     * @param mobile 电话号码
     * @return boolean
     */
    public static boolean isMobile(String mobile) {
        // Needs exactly 11 digits: first 1, second one of 3, 4, 5, 7 or 8. For example
        // "13912345678" passes and "16912345678" fails because 6 is not in the set.
        if (android.text.TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches("[1][34578]\\d{9}");
    }
}
