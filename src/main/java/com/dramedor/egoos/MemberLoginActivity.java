/*
 * Signs a member in: the username and password fields are copied into fields as the user types,
 * and the login button checks them, shows a progress dialog and calls LoginManager on a new
 * thread. That thread posts a what-code to mHandler, so the result is handled on the main thread.
 * The worker stores the reply in the shared response field before posting, and the handler reads
 * it from there. On success, and also when the registration screen reports success, the activity
 * returns RESULT_OK with result=success and isLoginSuccess=true to its caller and finishes.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.manager.LoginManager;
import com.dramedor.egoos.utils.Utils;

public class MemberLoginActivity extends BaseActivity implements OnClickListener {
    private EditText edit_username;

    private EditText edit_checkcode;
    private ImageView checkcode_image;
 
    private EditText passwordEB;
    private ToggleButton switch_btn;
    private Button bt_login;
    private Button btn_more;

    private TextView tvForgot;

    /**
     * Kept current by the TextWatchers in initView; they stay null until the user edits a field,
     * which TextUtils.isEmpty in the login check treats as empty.
     */
    private String userName;
    private String password;
    /**
     * Written by the login worker thread and read by mHandler after the message arrives; null when
     * LoginManager returned nothing, in which case the failure toast has no reason text.
     */
    private ResponseParam response;

    /**
     * Request code for the registration screen; onActivityResult acts only on results carrying it.
     */
    private final int REQUEST_REGISTER = 101;
    
    private ProgressDialog progressDialog = null;

    // 发送消息用于返回处理登陆完成
    public int MSG_FINSH_SUCCESS = 1;
    /**
     * The worker sends MSG_FINSH_SUCCESS (1) when status is "1" and MSG_LOGINFINSH (0) otherwise;
     * mHandler's case labels use the literal values, so changing either constant without the
     * switch breaks the routing.
     */
    public int MSG_LOGINFINSH = 0;

    public int MSG_USERNAMEFOCUS = 4;

    private TextView tv_findPsd = null;

    /**
     * Runs on the main thread, so toasts, the dialog and finish() can be used here; the progress
     * dialog is dismissed first so it never outlives the login attempt, whatever the outcome.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if(progressDialog != null){
            	if(progressDialog.isShowing()){
            		progressDialog.dismiss();
            	}
            }
            
            switch (msg.what) {
                case 0:
                case 2:
                	checkNerWork();
                	// response is null when the login call returned nothing, so failureReason is
                	// only read when there is a reply.
                	if(response != null){
                		 Toast.makeText(MemberLoginActivity.this, "登录失败---"+response.failureReason, 100).show();
                	}else{
                		Toast.makeText(MemberLoginActivity.this, "登录失败", 100).show();
                	}
                    break;

                case 1:
                	Toast.makeText(MemberLoginActivity.this, "登陆成功", Toast.LENGTH_LONG).show();
                    //登陆成功
                    Utils.saveToken(MemberLoginActivity.this, response.token);
					// Remembers the entered username under the key "phone" next to the token.
					Utils.save(MemberLoginActivity.this,"phone",userName);
                    Intent intent = new Intent();
                    intent.putExtra("result", "success");
                    intent.putExtra("isLoginSuccess", true);
                    // The caller started this screen for a result and reads these extras; the same
                    // pair is sent after a successful registration.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 进入登录界面
        super.onCreate(savedInstanceState);
        getIntent().putExtra("title", "登录");
        setContentView(R.layout.activity_member_login);
        // findViews and setViewsListener cover only the forgot-password link, so findViews must
        // run before setViewsListener; every other view is bound in initView.
        findViews();
        initView();
        setViewsListener();
    }

    @Override
    protected void onPause() {
        // Leaving this screen turns a pageId of 5 into 1; other values are left alone.
        if (MainActivity.pageId == 5)
            MainActivity.pageId = 1;
        super.onPause();
    }

    private void findViews() {
        tvForgot = (TextView) findViewById(R.id.tvForgot);
    }

    private void setViewsListener() {
        tvForgot.setOnClickListener(this);
    }

    private void initView() {
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_username.setOnClickListener(this);
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                userName = s.toString();
            }
        });

        switch_btn = (ToggleButton) findViewById(R.id.switch_btn);
        // A variation flag has meaning only inside its class, hence the OR with the text class;
        // passwordEB is assigned further down, which works because this listener only fires when
        // the toggle changes after initView has returned.
        switch_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches set the password variation together with TYPE_CLASS_TEXT.
                if (isChecked) {
                    // 可视
                    passwordEB.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                } else {
                    // 不可视
                    passwordEB.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_CLASS_TEXT);
                }
            }
        });


        passwordEB = (EditText) findViewById(R.id.edit_password);
        passwordEB.addTextChangedListener(new TextWatcher() {
        	
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
            }
        });

        edit_checkcode = (EditText) findViewById(R.id.edit_checkcode);

        checkcode_image = (ImageView) findViewById(R.id.checkcode_image);

        edit_checkcode.setOnClickListener(this);
        checkcode_image.setOnClickListener(this);

        bt_login = (Button) findViewById(R.id.login);
        bt_login.setClickable(true);
        bt_login.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Username is checked before password, so with both empty only the username prompt
                // appears.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(MemberLoginActivity.this, "请输入用户名", 100).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(MemberLoginActivity.this, "请输入密码", 100).show();
                } else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {// 判断用户名密码 不为空
                	// A new dialog is created for each attempt and kept in the field so mHandler
                	// can dismiss it.
                	progressDialog = new ProgressDialog(MemberLoginActivity.this);
                	progressDialog.setIndeterminate(false);
                	progressDialog.setMessage("正在登录...");
                	progressDialog.show();
                	                
                    new Thread() {
                        @Override
                        public void run() {
                            // Runs off the main thread; only status "1" counts as success, and a
                            // null reply or any other status, e.g. "0", is sent as a failure.
                            response = LoginManager.newInstance().login(userName, password);
                            if (response != null && response.status.equals("1")) {
                                mHandler.sendEmptyMessage(MSG_FINSH_SUCCESS);
                            } else {
                            	
                                mHandler.sendEmptyMessage(MSG_LOGINFINSH);
                            }
                        };
                    }.start();

                }
            }
        });

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到注册
                Intent intent = new Intent(MemberLoginActivity.this, MemberRegisterActivity.class);
                // The registration screen's outcome comes back through onActivityResult under
                // REQUEST_REGISTER.
                startActivityForResult(intent, REQUEST_REGISTER);
            }
        });

        tv_findPsd = (TextView) findViewById(R.id.checkText);
        tv_findPsd.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets pageId like onPause and closes the screen; the method returns true for every
        // key code, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (MainActivity.pageId == 5)
                MainActivity.pageId = 1;
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK from registration whose result extra is "success" is forwarded;
        // cancelled or other results keep the login screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REGISTER:
                    if (intent != null) {
                        String result = intent.getStringExtra("result");
                        if ("success".equals(result)) {
                            Intent i = new Intent();
                            i.putExtra("result", "success");
                            i.putExtra("isLoginSuccess", true);
                            setResult(RESULT_OK, i);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password link is handled; clicks on the other views registered with this
        // listener, such as the username and check-code fields, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.tvForgot:
                Intent intent = new Intent(this,MemberPasswordResetActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
    
    public static final String FILL_USERNAME = "fillname";
    public static final String SEPERATOR = ",";
    public static String LOGINACTIVITY_KEY = "LoginActivity";
}
