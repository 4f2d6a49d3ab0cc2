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

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseGlobal;

/**
 * 账户余额转出（提现）页，由 MemberAcountActivity 以 startActivity 打开，不回传结果。
 * 填写收款人姓名、账号、开户行、支行和金额后向接口 705 申请转出；超过余额时服务器拒绝，页面显示服务器的 error。
 */
public class MallReoutActivity extends BaseActivity implements OnClickListener {

    private final int MSG_REOUT = 1;

    private EditText etRealName;
    private EditText etAccountId;
    private EditText etAccountName;
    private EditText etAccountSubName;
    private EditText etMoney;
    private Button btnReout;
    private Button btnReturn;
    private ProgressBar pbLoading;

    private Thread reoutThread;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REOUT:
                    pbLoading.setVisibility(View.GONE);
                    handleReoutResult((ResponseGlobal) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.reoutTitle));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_amount_reout);
        findViews();
    }

    private void findViews() {
        etRealName = (EditText) findViewById(R.id.reout_realname);
        etAccountId = (EditText) findViewById(R.id.reout_accountid);
        etAccountName = (EditText) findViewById(R.id.reout_accountname);
        etAccountSubName = (EditText) findViewById(R.id.reout_accountsubname);
        etMoney = (EditText) findViewById(R.id.reout_money);
        btnReout = (Button) findViewById(R.id.btnreout);
        btnReturn = (Button) findViewById(R.id.btnreturn);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        btnReout.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnreout:
                reout();
                break;
            case R.id.btnreturn:
                finish();
                break;
            default:
                break;
        }
    }

    private void reout() {
        String realName = etRealName.getText().toString().trim();
        String accountId = etAccountId.getText().toString().trim();
        String accountName = etAccountName.getText().toString().trim();
        String accountSubName = etAccountSubName.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(accountId) || TextUtils.isEmpty(accountName)) {
            toast("请填写收款人姓名、账号和开户银行");
            return;
        }
        try {
            if (Double.parseDouble(money) < 0.01) {
                toast("请转出大于0.01元");
                return;
            }
        } catch (Exception e) {
            toast("请输入有效数字");
            return;
        }
        if (!checkNerWork() || (reoutThread != null && reoutThread.isAlive())) {
            return;
        }
        final String xml = getRequestXml("<RealName>" + escape(realName) + "</RealName>"
                + "<AccountId>" + escape(accountId) + "</AccountId>"
                + "<AccountName>" + escape(accountName) + "</AccountName>"
                + "<AccountSubName>" + escape(accountSubName) + "</AccountSubName>"
                + "<Amount>" + money + "</Amount>");
        pbLoading.setVisibility(View.VISIBLE);
        reoutThread = new Thread() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = MSG_REOUT;
                m.obj = getMallService().getReoutResult(xml);
                handler.sendMessage(m);
            }
        };
        reoutThread.start();
    }

    private void handleReoutResult(ResponseGlobal rg) {
        if (rg == null) {
            toast("服务器返回数据无法解析");
        } else if ("1".equals(rg.getStatus())) {
            toast(TextUtils.isEmpty(rg.getText()) ? "转出申请已提交" : rg.getText());
            finish();
        } else {
            // 服务器的拒绝理由，例如超过账户余额
            toast(TextUtils.isEmpty(rg.getError()) ? "转出失败" : rg.getError());
        }
    }

    private String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
