package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.OrderPayData;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.payment.alipay.AlipayActivity;

/**
 * 商城订单选择支付方式页：调用方以 extra orderId（订单 Id 或订单号）和 isStartedForPay 打开本页。
 * 从接口 788 取订单的支付数据（isStartedForPay 为 true 时一进入就取），选支付宝后打开 AlipayActivity；
 * 付款成功返回 RESULT_OK 和 result=success，否则返回 RESULT_CANCELED 和 result=fail。
 */
public class PaymentChooseActivity extends BaseActivity implements OnClickListener {

    private final int MSG_PAY_DATA = 1;
    private final int REQUEST_ALIPAY = 1;

    /** 788 请求中的订单类别：0 商城订单（酒店为 1，机票为 2） */
    private static final String ORDER_TYPE_MALL = "0";

    private RelativeLayout rlAlipay;
    private TextView tvPayOrder;
    private TextView tvPayResult;
    private ProgressBar pbLoading;

    private String orderId;
    private boolean isStartedForPay;
    private OrderPayData payData;
    /** 取到支付数据后是否直接进入支付宝（点了支付宝而数据还没取到时） */
    private boolean payAfterLoad;
    private Thread payDataThread;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_DATA:
                    pbLoading.setVisibility(View.GONE);
                    handlePayData((OrderPayDataWithGlobal) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.payChooseTitle));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_choose);
        orderId = getIntent().getStringExtra("orderId");
        isStartedForPay = getIntent().getBooleanExtra("isStartedForPay", false);
        findViews();
        returnResult(RESULT_CANCELED, "fail");
        if (isStartedForPay) {
            loadPayData(false);
        }
    }

    private void findViews() {
        rlAlipay = (RelativeLayout) findViewById(R.id.rlAlipay);
        tvPayOrder = (TextView) findViewById(R.id.tvPayOrder);
        tvPayResult = (TextView) findViewById(R.id.tvPayResult);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        tvPayOrder.setText(getString(R.string.payOrderNo) + orderId);
        rlAlipay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAlipay:
                if (payData != null) {
                    startAlipay();
                } else {
                    loadPayData(true);
                }
                break;
            default:
                break;
        }
    }

    private void loadPayData(boolean pay) {
        payAfterLoad = pay;
        if (payDataThread == null || !payDataThread.isAlive()) {
            pbLoading.setVisibility(View.VISIBLE);
            final String xml = getRequestXml("<Id>" + orderId + "</Id><Order>" + ORDER_TYPE_MALL + "</Order>");
            payDataThread = new Thread() {
                @Override
                public void run() {
                    Message m = new Message();
                    m.what = MSG_PAY_DATA;
                    m.obj = getMallService().getOrderPayData(xml);
                    handler.sendMessage(m);
                }
            };
            payDataThread.start();
        }
    }

    private void handlePayData(OrderPayDataWithGlobal pg) {
        if (pg == null) {
            toast("服务器返回数据无法解析");
        } else if (!"1".equals(pg.getStatus())) {
            toast(TextUtils.isEmpty(pg.getError()) ? "获取支付数据失败" : pg.getError());
        } else {
            OrderPayData data = pg.getOrderPayData();
            if (TextUtils.isEmpty(data.getAmount()) || TextUtils.isEmpty(data.getOrderno())
                    || TextUtils.isEmpty(data.getSubject())) {
                toast("服务器返回的订单数据不全，无法支付");
            } else {
                payData = data;
                tvPayOrder.setText(getString(R.string.payOrderNo) + data.getOrderno() + "\n"
                        + data.getSubject() + "  ￥" + data.getAmount());
                if (payAfterLoad) {
                    startAlipay();
                }
            }
        }
    }

    private void startAlipay() {
        tvPayResult.setText("");
        String body = payData.getRemark();
        if (TextUtils.isEmpty(body)) {
            body = "商城订单";
        }
        Intent intent = new Intent(this, AlipayActivity.class);
        intent.putExtra("body", body);
        intent.putExtra("subject", payData.getSubject());
        intent.putExtra("out_trade_no", payData.getOrderno());
        intent.putExtra("total_fee", payData.getAmount());
        intent.putExtra("notify_url", payData.getNotifyurl());
        startActivityForResult(intent, REQUEST_ALIPAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALIPAY) {
            if (resultCode == RESULT_OK && data != null && "success".equals(data.getStringExtra("result"))) {
                returnResult(RESULT_OK, "success");
                finish();
            } else {
                // 未付款：留在本页，可重新选择支付
                tvPayResult.setText(R.string.payFail);
                Toast.makeText(this, R.string.payFail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void returnResult(int resultCode, String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(resultCode, data);
    }
}
