package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.RegisterResult;
import com.dramedor.egoos.manager.RegistManager1;
import com.dramedor.egoos.utils.Utils;

/**
 * 会员注册第二步：MemberRegisterActivity 验证过手机号后以 extra "Code"（验证码）和 "phonenum" 打开本页，
 * 填写姓名、密码和性别后向接口 200 注册；成功即像登录一样保存令牌和登录名，返回 RESULT_OK 和 result=success。
 */
public class MemberRegisterFillActivity extends BaseActivity implements OnClickListener {

    private final int MSG_REGISTER = 1;

    /** 性别：男 1，女 2 */
    private final int SEX_MEN = 1;
    private final int SEX_WOMEN = 2;

    private EditText etName;
    private EditText etPassword;
    private EditText etRepassword;
    private RadioGroup rgSex;
    private Button btRegister;
    private TextView tvLogin;

    private String phone;
    private String code;
    private String name;
    private String password;
    private int sex;

    private RegisterResult result;
    private ProgressDialog progressDialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case MSG_REGISTER:
                    handleRegisterResult();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.memberRegister));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register_fill);
        phone = getIntent().getStringExtra("phonenum");
        code = getIntent().getStringExtra("Code");
        findViews();
    }

    private void findViews() {
        etName = (EditText) findViewById(R.id.edit_username);
        etPassword = (EditText) findViewById(R.id.edit_password);
        etRepassword = (EditText) findViewById(R.id.edit_regist_repassword);
        rgSex = (RadioGroup) findViewById(R.id.radio_group);
        btRegister = (Button) findViewById(R.id.register);
        tvLogin = (TextView) findViewById(R.id.login_tip);
        btRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    private boolean checkInput() {
        name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        password = etPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!password.equals(etRepassword.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        sex = rgSex.getCheckedRadioButtonId() == R.id.women_sex ? SEX_WOMEN : SEX_MEN;
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                if (checkInput() && checkNerWork()) {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setMessage("正在注册...");
                    progressDialog.show();
                    new Thread() {
                        @Override
                        public void run() {
                            result = RegistManager1.newInstance().doregister(phone, password, sex, name, code);
                            handler.sendEmptyMessage(MSG_REGISTER);
                        }
                    }.start();
                }
                break;
            case R.id.login_tip:
                // 已有账号：关闭注册的两步，回到登录页
                if (MemberRegisterActivity.mRegisterActivity != null) {
                    MemberRegisterActivity.mRegisterActivity.finish();
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void handleRegisterResult() {
        if (result == null) {
            checkNerWork();
            Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(result.status)) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
            // 与登录页相同：保存令牌和登录名
            Utils.saveToken(this, result.token);
            Utils.save(this, "phone", phone);
            Intent intent = new Intent();
            intent.putExtra("result", "success");
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, "注册失败 " + result.error, Toast.LENGTH_LONG).show();
        }
    }
}
