/*
 * Shows the order taken from the intent and starts one payment through BillingService when the
 * button is pressed, keeping the activity result in step with the outcome. onCreate sets a fail
 * result first, so any way of leaving before a successful payment reports fail. A success
 * overwrites it and finishes the page.
 */
package com.dramedor.egoos.payment.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.standin.billing.BillingService;

/**
 * 支付宝支付页：调用方以 String extra body、subject、out_trade_no、total_fee、notify_url 打开本页，
 * 点“确认支付”后经支付服务付款（支付服务付款后自己通知 notify_url）。付款成功返回 RESULT_OK 和
 * result=success；未付款时页面显示“支付失败”，返回 RESULT_CANCELED 和 result=fail。
 */
public class AlipayActivity extends BaseActivity implements OnClickListener {

    private String body;
    private String subject;
    private String outTradeNo;
    private String totalFee;
    private String notifyUrl;

    private TextView tvPaySubject;
    private TextView tvPayFee;
    private TextView tvPayResult;
    private Button btnToPay;
    private ProgressBar pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate runs, so the title is already present when
        // BaseActivity.onCreate executes.
        getIntent().putExtra("title", getString(R.string.alipayTitle));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay);
        Intent intent = getIntent();
        body = intent.getStringExtra("body");
        subject = intent.getStringExtra("subject");
        outTradeNo = intent.getStringExtra("out_trade_no");
        totalFee = intent.getStringExtra("total_fee");
        notifyUrl = intent.getStringExtra("notify_url");
        findViews();
        // 未付款离开本页（返回键）时调用方收到 fail
        returnResult(RESULT_CANCELED, "fail");
    }

    private void findViews() {
        tvPaySubject = (TextView) findViewById(R.id.tvPaySubject);
        tvPayFee = (TextView) findViewById(R.id.tvPayFee);
        tvPayResult = (TextView) findViewById(R.id.tvPayResult);
        btnToPay = (Button) findViewById(R.id.btnToPay);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        // With an empty body only the subject is shown; otherwise the body goes on a second line.
        tvPaySubject.setText(TextUtils.isEmpty(body) ? subject : subject + "\n" + body);
        tvPayFee.setText("￥" + totalFee);
        btnToPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnToPay:
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        // The button stays disabled while a payment is pending, so a second tap cannot start
        // another one. It is enabled again only after a failure.
        btnToPay.setEnabled(false);
        pbLoading.setVisibility(View.VISIBLE);
        // Clears the failure message left by an earlier attempt.
        tvPayResult.setText("");
        BillingService.pay(outTradeNo, totalFee, notifyUrl, new BillingService.PayListener() {
            @Override
            public void onPayResult(boolean paid, String message) {
                pbLoading.setVisibility(View.GONE);
                if (paid) {
                    tvPayResult.setText(R.string.paySuccess);
                    Toast.makeText(AlipayActivity.this, R.string.paySuccess, Toast.LENGTH_SHORT).show();
                    // The result is set before finish so that the caller receives success.
                    returnResult(RESULT_OK, "success");
                    finish();
                } else {
                    tvPayResult.setText(getString(R.string.payFail) + "（" + message + "）");
                    btnToPay.setEnabled(true);
                    // Keeps the result at fail while the user may tap again; a later success
                    // overwrites it.
                    returnResult(RESULT_CANCELED, "fail");
                }
            }
        });
    }

    /**
     * setResult replaces any earlier result, so the last call before the activity finishes decides
     * what the caller receives.
     */
    private void returnResult(int resultCode, String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(resultCode, data);
    }
}
