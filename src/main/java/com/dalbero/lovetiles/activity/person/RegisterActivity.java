/*
 * Registration screen for a phone number and password. Two text watchers keep a validity flag and
 * the latest validation message for each field as the user types. The register button checks those
 * flags in order, then compares the password with its confirmation, and only calls getData when
 * every check passes. getData posts the trimmed values with HttpUtils and shows a MyDialog while
 * waiting. On code "1" it stores the returned user in App and SharedPreferenceUtil, closes the
 * screen and broadcasts LoginActivity.LOGIN_FINISH; any other result shows a toast.
 */
package com.dalbero.lovetiles.activity.person;

import android.content.Intent;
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

/**
 * 注册页面
 *
 */
public class RegisterActivity extends AbstractActivity implements View.OnClickListener {

    private EditText userName,password,passwordSure;
    private ImageView backImg;
    private Button registerBtn;
    
    /**
     * Each flag is true only while its field is non-empty and its validator returned an empty
     * message; the matching message string keeps the validator's last output, and clearing the
     * field resets only the flag, not the message.
     */
    private boolean isUserNameOk = false;
    private boolean isPasswordOk = false;
    private String userNameMsg = "";
    private String passwordMsg = "";
    
    private MyDialog dialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while AbstractActivity's
        // onCreate runs.
        isTemplate = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
        // Views must be looked up in init before showListener attaches listeners to them.
        showListener();
    }
    
    /**
     * 初始化
     */
    private void init() {
         userName = (EditText)findViewById(R.id.register_username_edittext);
         password = (EditText)findViewById(R.id.register_pwd_edittext);
         passwordSure = (EditText)findViewById(R.id.rigister_pwd_edittext_sure);
         backImg = (ImageView)findViewById(R.id.register_back);
         registerBtn = (Button)findViewById(R.id.register_register_btn);
    }
    
    /**
     * 设置监听
     */
    
    private void showListener() {
        backImg.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        
        userName.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
               
                // An empty field skips the validator, so userNameMsg keeps whatever it held before
                // and onClick falls back to its default prompt only while that message is empty.
                if (TextUtil.stringIsNull(userName.getText().toString())) {
                    isUserNameOk = false;
                } else {
                    // validPhone returns an error text, and an empty result means the number
                    // passed; for example valid input gives "" and sets isUserNameOk to true.
                    userNameMsg = ValidUtil.validPhone(userName.getText()
                            .toString());
                    isUserNameOk = TextUtil.stringIsNull(userNameMsg);
                }
            }
        });
        
        password.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
               
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
               
                if (TextUtil.stringIsNull(password.getText()
                        .toString())) {
                    isPasswordOk = false;
                } else {
                    // Same pattern as the user name: an empty message from validPassword6 marks
                    // the password as acceptable.
                    passwordMsg = ValidUtil.validPassword6(password
                            .getText().toString());
                    isPasswordOk = TextUtil.stringIsNull(passwordMsg);
                }
            }
        });
    }
    
    /**
     * 注册网络接口
     * 
     */
    private void getData(){
        // A true result from noNetWork is treated as no connection: only the toast is shown and
        // no request is sent.
        if (NetWorkUtil.noNetWork(this)){
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.application_click_network), Toast.LENGTH_SHORT).show();
        }else{
            // The dialog is created on the first tap and reused by later register attempts.
            if (dialog == null){
                dialog = new MyDialog(RegisterActivity.this);
            }
            dialog.show();
            // The values sent are trimmed, while the validators and the confirmation check in
            // onClick saw the untrimmed text.
            SendParams param = RemoteImpl.getInstance().registerApi(userName.getText().toString().trim(), 
                    password.getText().toString().trim());
            HttpUtils http = new HttpUtils();
            http.configSoTimeout(Constants.TIME_OUT);
            http.send(param, new RequestCallBack<String>() {

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Dismissed first, so the dialog closes on every branch below, including the
                    // catch.
                    dialog.dismiss();
                    LogUtil.e("-----onSuccess==" + responseInfo.result);
                    try {
                        UserVo user = JSON.parseObject(responseInfo.result, UserVo.class);
                        // Code "1" is success and "2" selects the register_user_no_exit message;
                        // every other code, and any exception such as a null code, falls through
                        // to the generic failure toast.
                        if (user.getCode().equals("1")){
                            // The user is kept in the App statics for this run and written to
                            // preferences under the keys "userId", "userName" and "userType" so
                            // later launches can read them.
                            App.userId = user.getId();
                            App.userName = userName.getText().toString().trim();
                            App.userType = user.getType();
                            SharedPreferenceUtil.getInstance().savaString("userId", user.getId());
                            SharedPreferenceUtil.getInstance().savaString("userName",  App.userName);
                            SharedPreferenceUtil.getInstance().savaString("userType", App.userType);
                            // finish only schedules closing, so the broadcast below is still sent
                            // from this activity.
                            finish();
                            Intent intent = new Intent();
                            intent.setAction(LoginActivity.LOGIN_FINISH);
                            sendBroadcast(intent);
                        } else if (user.getCode().equals("2")){
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.activity_register_user_no_exit), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.activity_register_failes), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.activity_register_failes), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    LogUtil.e("--onFailure==" + error);
                    Toast.makeText(RegisterActivity.this, getResources().getString(R.string.activity_register_failes), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.register_back:
            finish();
            break;
        case R.id.register_register_btn:
        	
            // The checks run name, then password, then confirmation; each failure toasts and
            // breaks out of the switch, so getData is reached only when all three pass.
            if (!isUserNameOk) {
            	// Shows the validator's message when there is one, otherwise the default prompt;
            	// an untouched field gives isUserNameOk false and userNameMsg "", so the prompt is
            	// shown.
            	Toast.makeText(RegisterActivity.this,
						(TextUtil.stringIsNotNull(userNameMsg)) ? userNameMsg
								: "请输入手机号", Toast.LENGTH_SHORT).show();
				break;
            }
            
            if (!isPasswordOk) {
            	Toast.makeText(RegisterActivity.this, (TextUtil
						.stringIsNotNull(passwordMsg)) ? passwordMsg
						: "请输入密码 ", Toast.LENGTH_SHORT).show();
            	break;
            }
            // Exact string comparison, so "abc123" against "abc123 " counts as a mismatch.
            if (!password.getText().toString().equals(passwordSure.getText().toString())){
                Toast.makeText(this, getResources().getString(R.string.activity_register_pwd_sure_no), Toast.LENGTH_SHORT).show();
                break;
            }
            getData();
            
            break;
        }
    }
   
}
