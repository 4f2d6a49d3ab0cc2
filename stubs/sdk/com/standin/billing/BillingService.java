/*
 * Stand-in for the outside payment service (the Alipay side of
 * com.dramedor.egoos.payment.alipay.AlipayActivity); the tree holds no payment SDK.
 *
 * It answers "not paid" unless a test's own call has set setPaysForTest(true): no start, setting
 * or run makes it pay. When it pays it does the payment service's part: on a background thread it
 * POSTs the merchant's notify URL as an application/x-www-form-urlencoded UTF-8 form
 *   out_trade_no=<merchant order no>&total_fee=<amount>&trade_status=TRADE_SUCCESS
 * and reports paid only when the merchant answers HTTP 200 (otherwise the trade is not settled
 * and it reports not paid). Results reach the listener on the main thread.
 */
package com.standin.billing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.Handler;
import android.os.Looper;

/**
 * 支付服务替身：默认不付款；只有测试调用 setPaysForTest(true) 后才付款并通知商户。
 */
public final class BillingService {

    /** 付款结果回调，在主线程上调用。 */
    public interface PayListener {
        void onPayResult(boolean paid, String message);
    }

    /** 只由测试设置；默认 false，即不付款。 */
    private static volatile boolean paysForTest = false;

    private BillingService() {
    }

    /**
     * Test switch: true makes the following payments succeed (and notify), false restores the
     * default "not paid". Only tests call it.
     */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    /**
     * Pays totalFee for the merchant order outTradeNo. Works on its own thread and hands the
     * outcome to listener on the main thread.
     */
    public static void pay(final String outTradeNo, final String totalFee, final String notifyUrl,
            final PayListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                boolean paid = false;
                String message;
                if (!paysForTest) {
                    message = "未付款";
                } else if (isEmpty(outTradeNo) || !isPositive(totalFee) || isEmpty(notifyUrl)) {
                    message = "订单数据无效";
                } else {
                    try {
                        int code = postNotify(notifyUrl, outTradeNo, totalFee);
                        paid = code == HttpURLConnection.HTTP_OK;
                        message = paid ? "付款成功" : "商户通知失败：" + code;
                    } catch (IOException e) {
                        message = "商户通知失败：" + e.getMessage();
                    }
                }
                final boolean result = paid;
                final String text = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPayResult(result, text);
                    }
                });
            }
        }.start();
    }

    private static int postNotify(String notifyUrl, String outTradeNo, String totalFee) throws IOException {
        String form = "out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8")
                + "&total_fee=" + URLEncoder.encode(totalFee, "UTF-8")
                + "&trade_status=TRADE_SUCCESS";
        byte[] data = form.getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                while (in.read() != -1) {
                    // 读完回复，释放连接
                }
                in.close();
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static boolean isPositive(String fee) {
        try {
            return Double.parseDouble(fee) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
