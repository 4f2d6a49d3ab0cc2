/*
 * Exercises the app's payment flows against the in-process server: paying a mall order through the
 * Alipay screen, a payment that never completes, and the account's balance, recharge and
 * withdrawal. Before each test a member with a 50.00 balance is added and logged in. After each
 * test, BillingService goes back to not paying, so only tests that call pay see a payment succeed.
 * Screens are built with Robolectric and started children are taken with AppStart.next. returnTo
 * then hands each child's result to its parent.
 */
package com.dramedor.egoos.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallReoutActivity;
import com.dramedor.egoos.MemberAcountActivity;
import com.dramedor.egoos.MemberAcountRechangeActivity;
import com.dramedor.egoos.PaymentChooseActivity;
import com.dramedor.egoos.entity.OrderPayDataWithGlobal;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.dramedor.egoos.utils.Utils;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;
import server.Table;

/** Jobs 24 (pay a mall order) and 25 (balance, recharge, withdrawal) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class PayTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Map<String, String> member;

    @Before
    public void logIn() {
        synchronized (Store.class) {
            // The 50.00 balance is the figure the account test's sums start from.
            member = Store.table("members").add(Table.row("mobile", "13611112222", "password", "111222",
                    "name", "王强", "sex", "1", "integral", "0", "amount", "50.00", "grade", "普通会员",
                    "createtime", "2014-02-03 10:00:00"));
        }
        Utils.saveToken(app, Store.newToken(member));
    }

    @After
    public void billingBackToUnpaid() {
        BillingService.setPaysForTest(false);
    }

    /** An unpaid order of the member, as checkout leaves it: 128 yuan of goods, 10 postage. */
    private Map<String, String> order(String owner, String status) {
        synchronized (Store.class) {
            Table orders = Store.table("orders");
            // The id is taken first so the order number can embed it, and add then keeps that id.
            String id = orders.nextId();
            // 128.00 of goods plus 10.00 postage makes the 138.00 that the payment screen shows
            // and passes on as total_fee.
            return orders.add(Table.row("id", id, "no", "E2014060" + id, "member", owner, "agent", "3",
                    "agentname", "王府井百货", "amount", "128.00", "transportamount", "10.00", "status", status,
                    "paid", "0", "date", String.valueOf(System.currentTimeMillis())));
        }
    }

    /** The payment screen as the order list and detail open it. */
    private PaymentChooseActivity choose(String orderId) throws Exception {
        Intent i = new Intent(app, PaymentChooseActivity.class).putExtra("orderId", orderId)
                .putExtra("isStartedForPay", true);
        final PaymentChooseActivity choose = Robolectric.buildActivity(PaymentChooseActivity.class, i).setup().get();
        // The order line gets its amount only after the order data loads, so this waits for the
        // currency sign.
        assertTrue(AppStart.waitFor(() -> text(choose, R.id.tvPayOrder).contains("￥")));
        return choose;
    }

    private static void returnTo(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own start intent serves as the request, as if the activity stack returned
        // the result; the child must already be finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean toast(String start) throws Exception {
        // String.valueOf turns a missing toast into "null", so the check fails instead of
        // throwing.
        return AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    /** Pays on the Alipay screen with the billing service set to pay by this test. */
    private static void pay(Activity parent, String fee) throws Exception {
        assertTrue(AppStart.waitFor(() -> shadowOf(parent).peekNextStartedActivity() != null));
        AlipayActivity pay = (AlipayActivity) AppStart.next(parent);
        assertEquals(fee, pay.getIntent().getStringExtra("total_fee"));
        // Set only after total_fee is checked, so the click pays; the After method clears it
        // again.
        BillingService.setPaysForTest(true);
        pay.findViewById(R.id.btnToPay).performClick();
        assertTrue(AppStart.waitFor(pay::isFinishing));
        returnTo(parent, pay);
    }

    private static OrderPayDataWithGlobal payData(String id) {
        // Asks the mall service directly for the order's pay data; after payment, the test expects
        // its error text to report the order as paid.
        return BaseActivity.getMallService().getOrderPayData(BaseActivity.getRequestXml("<Id>" + id + "</Id><Order>0</Order>"));
    }

    @Test
    public void payMallOrderThroughAlipayMarksItPaid() throws Exception {
        Map<String, String> o = order(member.get("id"), "2");
        // Passes the order number, while the next test passes the id, so the screen is checked
        // with both.
        PaymentChooseActivity choose = choose(o.get("no"));
        assertEquals("订单号：" + o.get("no") + "\n王府井百货订单  ￥138.00", text(choose, R.id.tvPayOrder));
        choose.findViewById(R.id.rlAlipay).performClick();
        pay(choose, "138.00");
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("success", shadowOf(choose).getResultIntent().getStringExtra("result"));
        assertEquals("1", o.get("paid"));
        // Paying moves the order from status 2 to 3 and sets paid to 1.
        assertEquals("3", o.get("status"));
        assertEquals("订单已付款", payData(o.get("id")).getError());
    }

    @Test
    public void unsetBillingEndsOnNotPaidAndTheOrderStaysUnpaid() throws Exception {
        Map<String, String> o = order(member.get("id"), "1");
        final PaymentChooseActivity choose = choose(o.get("id")); // checkout passes the order's Id
        choose.findViewById(R.id.rlAlipay).performClick();
        final AlipayActivity pay = (AlipayActivity) AppStart.next(choose);
        // Billing is not set to pay, so the screen shows its failure text and stays open.
        pay.findViewById(R.id.btnToPay).performClick();
        assertTrue(AppStart.waitFor(() -> text(pay, R.id.tvPayResult).equals("支付失败（未付款）")));
        assertFalse(pay.isFinishing());
        // Finished by the test so that returnTo's finishing check holds.
        pay.finish();
        returnTo(choose, pay);
        assertEquals("支付失败", text(choose, R.id.tvPayResult));
        assertFalse(choose.isFinishing());
        // After a failed payment the screen stays open, with fail as its result.
        assertEquals("fail", shadowOf(choose).getResultIntent().getStringExtra("result"));
        assertEquals("0", o.get("paid"));
        assertEquals("1", o.get("status"));
    }

    @Test
    public void accountShowsBalanceRechargesThroughPaymentAndWithdrawsWithinIt() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragid", "my")).setup().get();
        // Waits until the member's data has loaded into the member page.
        assertTrue(AppStart.waitFor(() -> "王强".equals(text(main, R.id.memberName))));
        main.findViewById(R.id.my_amount).performClick();
        final MemberAcountActivity account = (MemberAcountActivity) AppStart.next(main);
        assertEquals("50.00", text(account, R.id.money));

        account.findViewById(R.id.rechange).performClick();
        MemberAcountRechangeActivity recharge = (MemberAcountRechangeActivity) AppStart.next(account);
        type(recharge, R.id.price, "100");
        recharge.findViewById(R.id.submit).performClick();
        // 100 is sent as 100.00. Afterwards the account reloads 50.00 + 100.00 = 150.00.
        pay(recharge, "100.00");
        returnTo(account, recharge);
        assertTrue(AppStart.waitFor(() -> "150.00".equals(text(account, R.id.money))));
        assertEquals("150.00", member.get("amount"));

        account.findViewById(R.id.reOut).performClick();
        final MallReoutActivity reout = (MallReoutActivity) AppStart.next(account);
        type(reout, R.id.reout_realname, "王强");
        type(reout, R.id.reout_accountid, "6222020200112233");
        type(reout, R.id.reout_accountname, "工商银行");
        type(reout, R.id.reout_accountsubname, "北京王府井支行");
        // One cent over the 150.00 balance is refused with a toast, and the screen stays open.
        type(reout, R.id.reout_money, "150.01");
        reout.findViewById(R.id.btnreout).performClick();
        assertTrue(toast("转出金额超过账户余额（余额150.00元）"));
        assertFalse(reout.isFinishing());
        // 120 is within the balance. It is sent and formatted as 120.00, and the balance drops to
        // 150.00 - 120.00 = 30.00. The toast names the last four digits of the account typed.
        type(reout, R.id.reout_money, "120");
        reout.findViewById(R.id.btnreout).performClick();
        assertTrue(AppStart.waitFor(reout::isFinishing));
        assertEquals("转出申请已提交，120.00元将转入工商银行尾号2233的账户", ShadowToast.getTextOfLatestToast());
        assertEquals("30.00", member.get("amount"));
    }

    @Test
    public void unpaidRechargeLeavesTheBalanceAndABadSumIsRefused() throws Exception {
        Intent i = new Intent(app, MemberAcountRechangeActivity.class);
        MemberAcountRechangeActivity recharge = Robolectric.buildActivity(MemberAcountRechangeActivity.class, i).setup().get();
        // Below the 0.01 minimum, the sum is refused with a toast before any screen starts.
        type(recharge, R.id.price, "0.001");
        recharge.findViewById(R.id.submit).performClick();
        assertEquals("请充值大于0.01元", ShadowToast.getTextOfLatestToast());
        // 20.5 passes and starts the Alipay screen, but billing is not set to pay, so the payment
        // fails.
        type(recharge, R.id.price, "20.5");
        recharge.findViewById(R.id.submit).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null));
        final AlipayActivity pay = (AlipayActivity) AppStart.next(recharge);
        pay.findViewById(R.id.btnToPay).performClick();
        assertTrue(AppStart.waitFor(() -> text(pay, R.id.tvPayResult).startsWith("支付失败")));
        assertEquals("50.00", member.get("amount"));
        // A negative amount sent straight to the service gets status 0.
        assertEquals("0", BaseActivity.getMallService().getRechargeOrderPayData(
                BaseActivity.getRequestXml("<Amount>-3</Amount>")).getStatus());
    }
}
