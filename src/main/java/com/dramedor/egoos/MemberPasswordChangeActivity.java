/*
 * Changes a member's password in two requests: the old password is first verified by a login
 * request built from device identifiers, the stored login name and the old password. Only a status
 * of "1" from that login starts the change request with the old and new passwords. Each request
 * runs on its own worker thread that posts its result object to handler, which hides the progress
 * bar and routes it to handleLoginResult or handlePasswordChangeResult on the main thread. The
 * activity finishes once the change reports status "1".
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.LoginResult;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.utils.PhoneUtils;
import com.dramedor.egoos.utils.Utils;

/**
 * 会员中心 - 密码修改
 */
public class MemberPasswordChangeActivity extends BaseActivity implements OnClickListener {

    private EditText etPasswordOld;
    private EditText etPasswordNew;
    private EditText etPasswordNew1;
    private Button btnSubmit;
    private ProgressBar pbLoading;

    /**
     * Filled by checkInput on submit and read again by handleLoginResult, so the second request
     * uses the values that passed validation even if the fields are edited in between.
     */
    private String passwordOld;
    private String passwordNew;
    private String passwordNew1;

    /**
     * Kept so a new request starts only when no earlier one of the same kind is still running.
     */
    private Thread loginThread;
    private Thread passwordChangeThread;

    private final int MSG_LOGIN = 101;
    private final int MSG_PASSWORD_CHANGE = 102;

    /**
     * Runs on the main thread; msg.obj may be null when the service returned nothing, which both
     * result handlers treat as a failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOGIN:
                    pbLoading.setVisibility(View.GONE);
                    LoginResult l = (LoginResult) msg.obj;
                    handleLoginResult(l);
                    break;
                case MSG_PASSWORD_CHANGE:
                    pbLoading.setVisibility(View.GONE);
                    ResponseGlobal r = (ResponseGlobal) msg.obj;
                    handlePasswordChangeResult(r);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_password_change);
        getIntent().putExtra("title", "密码修改");
        findViews();
        ListenViews();
    }

    private void findViews() {
        etPasswordOld = (EditText) findViewById(R.id.etPasswordOld);
        etPasswordNew = (EditText) findViewById(R.id.etPasswordNew);
        etPasswordNew1 = (EditText) findViewById(R.id.etPasswordNew1);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
    }

    private void ListenViews() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Reads and checks the fields in order and stops at the first problem, so only one toast is
     * shown; the match is exact, e.g. "abc" and "abc " differ.
     */
    private boolean checkInput() {
        passwordOld = etPasswordOld.getText().toString();
        if (TextUtils.isEmpty(passwordOld)) {
            Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        passwordNew = etPasswordNew.getText().toString();
        if (TextUtils.isEmpty(passwordNew)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        passwordNew1 = etPasswordNew1.getText().toString();
        if (TextUtils.isEmpty(passwordNew1)) {
            Toast.makeText(this, "请重复输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!passwordNew.equals(passwordNew1)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                if (checkInput()) {
                    // htmlEncode escapes markup characters so the password cannot break the
                    // element, e.g. a<b is sent as a&lt;b.
                    String xml = "<IMEI>" + PhoneUtils.getImei() + "</IMEI>"
                            + "<IMSI>" + PhoneUtils.getPhoneIMSI() + "</IMSI>"
                            + "<Mobile>" + Utils.getLoginName(getApplicationContext()) + "</Mobile>"
                            + "<Password>" + TextUtils.htmlEncode(passwordOld) + "</Password>";
                    startLoginThread(getRequestXml(xml));
                }
                break;
        }
    }

    /**
     * 登录
     *
     * @param xml 请求定制
     */
    private void startLoginThread(String xml) {
        // Taps while a login is still running are ignored rather than queued; a finished thread is
        // replaced because a Thread cannot be started twice.
        if (loginThread == null || loginThread.isAlive() == false) {
            loginThread = getLoginThread(xml);
            pbLoading.setVisibility(View.VISIBLE);
            loginThread.start();
        }
    }

    private Thread getLoginThread(final String xml) {
        Thread thread = new Thread() {
            public void run() {
                // Runs off the main thread; the result, possibly null, goes back to handler as
                // msg.obj.
                LoginResult l = getMallService().login(xml);
                Message msg = new Message();
                msg.what = MSG_LOGIN;
                msg.obj = l;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    private void startPasswordChangeThread(String xml) {
        if (passwordChangeThread == null || passwordChangeThread.isAlive() == false) {
            passwordChangeThread = getPasswordChangeThread(xml);
            pbLoading.setVisibility(View.VISIBLE);
            passwordChangeThread.start();
        }
    }

    private Thread getPasswordChangeThread(final String xml) {
        Thread thread = new Thread() {
            public void run() {
                ResponseGlobal g = getMallService().passwordChange(xml);
                Message msg = new Message();
                msg.what = MSG_PASSWORD_CHANGE;
                msg.obj = g;
                handler.sendMessage(msg);
            }
        };
        return thread;
    }

    private void handleLoginResult(LoginResult result) {
        if (result == null) {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(result.getStatus())) {
            String xml = "<oldPassword>" + TextUtils.htmlEncode(passwordOld) + "</oldPassword>"
                    + "<newPassword>" + TextUtils.htmlEncode(passwordNew) + "</newPassword>";
            startPasswordChangeThread(getRequestXml(xml));
        } else {
            Toast.makeText(this, "原密码错误！", Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePasswordChangeResult(ResponseGlobal global) {
        if (global == null) {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
        } else if ("1".equals(global.getStatus())) {
            Toast.makeText(this, "恭喜！密码修改成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Appends the server's error text to the failure message and keeps the screen open for
            // another try.
            Toast.makeText(this, "操作失败！" + global.getError(), Toast.LENGTH_SHORT).show();
        }
    }
}
