/*
 * Logs a user in with a phone number and password and records the session. Text watchers validate
 * both fields as they change, updating the flag fields and showing an ok or cancel icon beside
 * each. The login button calls getData only when both flags are set. getData posts the credentials
 * to App.url and, on success, stores id, name and type in App and SharedPreferences before
 * finishing with RESULT_OK. A broadcast receiver registered in onCreate and removed in onDestroy
 * lets other screens close this one the same way.
 */
package com.dalbero.lovetiles.activity.person;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.activity.App;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.entities.UserVo;
import com.dalbero.lovetiles.util.Constants;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.SharedPreferenceUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.util.ValidUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class LoginActivity extends AbstractActivity implements View.OnClickListener {

    private EditText userName, password;
    /**
     * Icons beside each field: hidden while the field is empty, and showing the ok or cancel
     * drawable once there is text.
     */
    private ImageView userNameIsOk, passwordIsOk;
    private Button loginBtn;
    private TextView registerText, passwordForget;

    //验证
    private boolean isUserNameOk = false;
    private boolean isPasswordOk = false;
    private String userNameMsg = "";
    private String passwordMsg = "";
    private MyDialog dialog;
    /**
     * The broadcast action that FinishReceiver listens for. Any sender of it closes this screen
     * with RESULT_OK.
     */
    public static final String LOGIN_FINISH = "com.dalbero.lovetiles.activity.person.loginactivity";
    private FinishReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class
        // initializes.
        isTemplate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Registered in onCreate so broadcasts are caught for the activity's whole lifetime, until
        // onDestroy unregisters the receiver.
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_FINISH);
        registerReceiver(finishReceiver, filter);

        init();
        showListener();
    }

    private void init() {
        userName = (EditText) findViewById(R.id.login_username_edittext);
        password = (EditText) findViewById(R.id.login_pwd_edittext);
        userNameIsOk = (ImageView) findViewById(R.id.login_username_isok);
        passwordIsOk = (ImageView) findViewById(R.id.login_pwd_isok);
        loginBtn = (Button) findViewById(R.id.login_login_btn);
        passwordForget = (TextView) findViewById(R.id.login_pwd_forget);
        registerText = (TextView) findViewById(R.id.login_register);
    }

    private void showListener() {
        loginBtn.setOnClickListener(this);
        passwordForget.setOnClickListener(this);
        registerText.setOnClickListener(this);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the icon and clears the flag, but keeps userNameMsg from the
                // last check. Non-empty text is checked by ValidUtil.validPhone, and the icon
                // shows the outcome.
                if (TextUtil.stringIsNull(userName.getText().toString())) {
                    userNameIsOk.setVisibility(View.INVISIBLE);
                    isUserNameOk = false;
                } else {
                    userNameMsg = ValidUtil.validPhone(userName.getText().toString());
                    if (TextUtil.stringIsNull(userNameMsg)) {
                        userNameIsOk.setImageResource(R.drawable.login_edittext_ok);
                        isUserNameOk = true;
                    } else {
                        userNameIsOk.setImageResource(R.drawable.login_edittext_cancle);
                        isUserNameOk = false;
                    }
                    userNameIsOk.setVisibility(View.VISIBLE);
                }

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirrors the phone watcher, using ValidUtil.validPassword6 and the password icon.
                if (TextUtil.stringIsNull(password.getText().toString())) {
                    passwordIsOk.setVisibility(View.INVISIBLE);
                    isPasswordOk = false;
                } else {
                    passwordMsg = ValidUtil.validPassword6(password.getText().toString());
                    if (TextUtil.stringIsNull(passwordMsg)) {
                        passwordIsOk.setImageResource(R.drawable.login_edittext_ok);
                        isPasswordOk = true;
                    } else {
                        passwordIsOk.setImageResource(R.drawable.login_edittext_cancle);
                        isPasswordOk = false;
                    }
                    passwordIsOk.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    private void getData() {
        if (NetWorkUtil.noNetWork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is created once and reused. Both callbacks dismiss it, and it
            // exists only after this branch has run.
            if (dialog == null) {
                dialog = new MyDialog(this);
            }
            dialog.show();
            // The password is trimmed and passed through TextUtil.md5 before it goes into the
            // parameters.
            SendParams param = RemoteImpl.getInstance()
                    .loginApi(userName.getText().toString().trim(), TextUtil.md5(password.getText().toString().trim()));
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            // Only the parameters of the SendParams are used. The request always goes as a POST to
            // App.url, with the Constants.TIME_OUT socket timeout.
            http.send(HttpRequest.HttpMethod.POST, App.url, param.getParams(), new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    LogUtil.e("-----onSuccess==" + responseInfo.result);
                    try {
                        UserVo user = JSON.parseObject(responseInfo.result, UserVo.class);
                        // On code "1", the id and type from the response and the trimmed phone
                        // number become the session in App's static fields. They are also saved
                        // under the keys userId, userName and userType, and RESULT_OK then tells
                        // the caller that login succeeded.
                        if (user.getCode().equals("1")) {
                            App.userId = user.getId();
                            App.userName = userName.getText().toString().trim();
                            App.userType=user.getType();
                            SharedPreferenceUtil.getInstance().savaString("userId", user.getId());
                            SharedPreferenceUtil.getInstance().savaString("userName", App.userName);
                            SharedPreferenceUtil.getInstance().savaString("userType", App.userType);
                            LoginActivity.this.setResult(RESULT_OK);
                            LoginActivity.this.finish();
                        }else  if (user.getCode().equals("2")) {
                            Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.activity_login_user_no_exit), Toast.LENGTH_SHORT).show();
                        }  else {
                            Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.activity_login_failes), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.activity_login_failes), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    LogUtil.e("--onFailure==" + error);
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.activity_login_failes), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pwd_forget:
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_login_btn:
                // Phone validity is checked before the password, so only one toast appears, for
                // the first invalid field. When the stored message is empty, a fixed prompt asking
                // for the phone number or password is shown instead.
                if (!isUserNameOk) {
                    Toast.makeText(this, TextUtil.stringIsNotNull(userNameMsg) ? userNameMsg : "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (!isPasswordOk) {
                    Toast.makeText(this, TextUtil.stringIsNotNull(passwordMsg) ? passwordMsg : "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    getData();
                }
                break;
        }

    }

    /**
     * Closes the activity with RESULT_OK when the LOGIN_FINISH action arrives, giving the caller
     * the same result as a direct login.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(LOGIN_FINISH)) {
                LoginActivity.this.setResult(RESULT_OK);
                LoginActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registerReceiver call in onCreate. The null check skips it
        // if onCreate never created the receiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
