/*
 * Resets a password in two network steps, after a verification code has been sent to the phone
 * number. Text watchers on the phone and password fields keep isUserNameOk, isPasswordOk and the
 * matching error messages current as the user types. onClick reads those flags before calling
 * sendYanZhengMa or checkYanZhengMa. checkYanZhengMa opens the shared MyDialog and calls getData
 * only when the server accepts the code. getData's callbacks dismiss that dialog, so getData must
 * only run after checkYanZhengMa has created it, and a successful reset closes the activity.
 */
package com.dalbero.lovetiles.activity.person;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.activity.AbstractActivity;
import com.dalbero.lovetiles.api.RemoteImpl;
import com.dalbero.lovetiles.entities.RootVo;
import com.dalbero.lovetiles.entities.SendParams;
import com.dalbero.lovetiles.util.LogUtil;
import com.dalbero.lovetiles.util.NetWorkUtil;
import com.dalbero.lovetiles.util.TextUtil;
import com.dalbero.lovetiles.util.ValidUtil;
import com.dalbero.lovetiles.view.MyDialog;
import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class FindPwdActivity extends AbstractActivity implements View.OnClickListener {

    private ImageView backImg;
    private EditText userName, password, passwordSure;
    private EditText inputYanZhengMa;
    private Button sureBtn;
    /**
     * Created lazily on the first code check and then reused. getData's callbacks dismiss it
     * without a null check.
     */
    private MyDialog dialog;
    private Button sendYanZhengMa;

    //验证
    private boolean isUserNameOk = false;
    /**
     * Recomputed by the text watchers on every edit. The submit and send-code buttons read these
     * flags instead of validating again.
     */
    private boolean isPasswordOk = false;
    /**
     * Holds the last message from the validator and is shown on submit when the matching flag is
     * false. It is not cleared when the field is emptied, so an earlier message can outlive the
     * text that caused it.
     */
    private String userNameMsg = "";
    private String passwordMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class
        // initializes.
        isTemplate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        init();
        showListener();
    }

    private void init() {
        userName = (EditText) findViewById(R.id.findpwd_username_edittext);
        inputYanZhengMa = (EditText) findViewById(R.id.phone_yanzhengma);
        password = (EditText) findViewById(R.id.find_pwd_edittext);
        passwordSure = (EditText) findViewById(R.id.find_pwd_edittext_sure);
        backImg = (ImageView) findViewById(R.id.findpwd_back);
        sureBtn = (Button) findViewById(R.id.findpwd_submit);
        sendYanZhengMa = (Button) findViewById(R.id.findpwd_send_yanzhengma_btn);
    }

    private void showListener() {
        backImg.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        sendYanZhengMa.setOnClickListener(this);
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
                // An empty field only clears the flag. Non-empty text goes through
                // ValidUtil.validPhone: a result that TextUtil.stringIsNull accepts marks the
                // phone valid, and anything else is kept as the error for the submit toast.
                if (TextUtil.stringIsNull(userName.getText().toString())) {
                    isUserNameOk = false;
                } else {
                    userNameMsg = ValidUtil
                            .validPhone(userName.getText().toString());
                    if (TextUtil.stringIsNull(userNameMsg)) {
                        isUserNameOk = true;
                    } else {
                        isUserNameOk = false;
                    }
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

                // Follows the same pattern as the phone field, using ValidUtil.validPassword6. The
                // confirmation field has no watcher and is compared only at submit time.
                if (TextUtil.stringIsNull(password.getText().toString())) {
                    isPasswordOk = false;
                } else {
                    passwordMsg = ValidUtil.validPassword6(password
                            .getText().toString());
                    if (TextUtil.stringIsNull(passwordMsg)) {
                        isPasswordOk = true;
                    } else {
                        isPasswordOk = false;
                    }

                }

            }
        });

    }

    private void checkYanZhengMa() {
        if (NetWorkUtil.noNetWork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
        } else {
            // The trimmed phone number and entered code are sent so the server can check the code
            // for that number.
            SendParams param = RemoteImpl.getInstance()
                    .yanZhengmaApi(userName.getText().toString().trim(), inputYanZhengMa.getText().toString().trim());
            // Reusing one dialog instance means repeated submits show the same dialog rather than
            // stacking new ones.
            if (dialog == null) {
                dialog = new MyDialog(this);
            }
            dialog.show();
            HttpUtils http = new HttpUtils();
            // The socket timeout is set directly to 30 * 1000 ms, which is 30 seconds, rather than
            // taken from a shared constant.
            http.configSoTimeout(30 * 1000);
            http.send(param, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("onSuccess==" + responseInfo.result);
                    try {
                        RootVo rootVo = JSON.parseObject(responseInfo.result, RootVo.class);
                        // On code "1" the dialog stays open while getData takes over, and
                        // getData's callbacks close it. Any other code, or a parse error, closes
                        // the dialog here with the invalid-code message.
                        if (rootVo.getCode().equals("1")) {
                            getData();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_register_yanzhengma_exit), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        dialog.dismiss();
                        Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_register_yanzhengma_exit), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtil.e("--onFailure==" + error);
                    dialog.dismiss();
                    Toast.makeText(FindPwdActivity.this, "验证码验证失败", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    private void getData() {
        if (NetWorkUtil.noNetWork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
        } else {
            // Built from the trimmed phone number and password text. By this point onClick has
            // already checked that passwordSure matches password.
            SendParams param = RemoteImpl.getInstance()
                    .findPwdApi(userName.getText().toString().trim(), password.getText().toString().trim(), password.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(30 * 1000);
            http.send(param, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed before parsing, so the dialog opened in checkYanZhengMa closes
                    // whatever the response holds.
                    dialog.dismiss();
                    LogUtil.e("onSuccess==" + responseInfo.result);
                    try {
                        RootVo rootVo = JSON.parseObject(responseInfo.result, RootVo.class);
                        // Code "1" shows success and finishes the screen. Code "2" reports an
                        // unknown user and keeps the form open. Any other code, or an unparsable
                        // body, reports a failed change.
                        if (rootVo.getCode().equals("1")) {
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_pwd_change_success), Toast.LENGTH_SHORT).show();
                            FindPwdActivity.this.finish();
                        } else if (rootVo.getCode().equals("2")) {
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_register_user_no_exit), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_pwd_change_fail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_pwd_change_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtil.e("--onFailure==" + error);
                    dialog.dismiss();
                    Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_pwd_change_fail), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Asks the server to send a code to the trimmed phone number. No dialog is shown and the
     * outcome only appears as a toast, so each tap sends another request.
     */
    private void sendYanZhengMa() {
        if (NetWorkUtil.noNetWork(this)) {
            Toast.makeText(this, this.getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
        } else {
            SendParams param = RemoteImpl.getInstance()
                    .sendYanZhengMaApi(userName.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(30 * 1000);
            http.send(param, new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtil.e("onSuccess==" + responseInfo.result);
                    try {
                        RootVo rootVo = JSON.parseObject(responseInfo.result, RootVo.class);
                        if (rootVo.getCode().equals("1")) {
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_send_yanzhengma_ok), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_send_yanzhengma_fail), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_send_yanzhengma_fail), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    LogUtil.e("--onFailure==" + error);
                    Toast.makeText(FindPwdActivity.this, FindPwdActivity.this.getResources().getString(R.string.activity_send_yanzhengma_fail), Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    @Override
    public void onClick(View v) {
        // Submit checks run in this order: phone, code length, password, confirmation. They stop
        // at the first failure, and only when all pass does checkYanZhengMa start the network
        // chain.
        switch (v.getId()) {
            case R.id.findpwd_back://返回按钮

                this.finish();
                break;
            case R.id.findpwd_submit://提交按钮
                if (!isUserNameOk) {
                    Toast.makeText(this, TextUtil.stringIsNotNull(userNameMsg) ? userNameMsg : "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (inputYanZhengMa.getText().toString().trim().length() != 4) {
                    Toast.makeText(this, this.getResources().getString(R.string.activity_input_yanzhengma_right), Toast.LENGTH_SHORT).show();
                } else if (!isPasswordOk) {
                    Toast.makeText(this, TextUtil.stringIsNotNull(passwordMsg) ? passwordMsg : "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (!password.getText().toString().equals(passwordSure.getText().toString())) {
                    Toast.makeText(this, this.getResources().getString(R.string.activity_register_pwd_sure_no), Toast.LENGTH_SHORT).show();
                } else {
                    checkYanZhengMa();
                }
                break;
            case R.id.findpwd_send_yanzhengma_btn://发送验证码按钮
                // Sending a code needs only a valid phone number; the password fields are not
                // checked.
                if (!isUserNameOk) {
                    Toast.makeText(this, TextUtil.stringIsNotNull(userNameMsg) ? userNameMsg : "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendYanZhengMa();
                }
                break;
        }

    }
}
