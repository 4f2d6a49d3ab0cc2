/*
 * Drives one signed-in purchase end to end under Robolectric, moving from screen to screen with
 * AppStart.next and checking both the views and the rows in the Store tables. A screen is paused
 * with leave before another opens over it and resumed with back when it shows again, because the
 * checks after a return rely on what its resume work refreshes. A finished screen's result reaches
 * the screen that started it only through returnTo. BillingService's pays flag and
 * MainActivity.pageId are static and survive the test, so reset restores them.
 */
package com.dramedor.egoos;

import static com.dramedor.egoos.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.mall.MallSearchActivity;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.standin.billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Store;

/**
 * A purchase from the app's start: log in, search, detail (a full SKU at the nearest store holding it), cart, checkout,
 * the order priced by the server, not paid by default, then paid from the member page's order list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class PurchaseFlowTest {

    /**
     * Runs after the test even when it fails, so the next test starts with a billing service that
     * does not pay and with the home page chosen.
     */
    @After
    public void reset() {
        BillingService.setPaysForTest(false);
        MainActivity.pageId = 1;
    }

    @Test
    public void searchDetailCartCheckoutOrderAndPayFromTheStart() throws Exception {
        // The member tab is clicked before login, so the login screen comes next and the member
        // page shows once its activity finishes.
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        // log in through the member tab, which shows once logged in
        main.findViewById(R.id.myInfoBtn).performClick();
        leave(main);
        MemberLoginActivity login = (MemberLoginActivity) AppStart.next(main);
        type(login, R.id.edit_username, "13800138000");
        type(login, R.id.edit_password, "123456");
        login.findViewById(R.id.login).performClick();
        // Login finishes its activity only after the server answers, so the check waits instead of
        // asserting at once.
        assertTrue(waitFor(login::isFinishing));
        back(main);
        assertTrue(waitFor(() -> "张伟".equals(text(main, R.id.memberName))));

        // search from home and open the goods found
        page(main, R.id.indexBtn);
        main.findViewById(R.id.editText1).performClick();
        leave(main);
        MallSearchActivity search = (MallSearchActivity) AppStart.next(main);
        type(search, R.id.etKeyword, "坚果");
        search.findViewById(R.id.button1).performClick();
        MallCommodityListActivity list = (MallCommodityListActivity) AppStart.next(search);
        ListView found = (ListView) list.findViewById(R.id.productLv);
        // The footer view counts in the adapter here, so it is subtracted; the 4 that remain are
        // the goods found.
        assertTrue(waitFor(() -> count(found) - found.getFooterViewsCount() == 4));
        assertEquals("每日坚果混合装 750g", text(row(found, 0), R.id.tvTitle));
        shadowOf(found).performItemClick(0);
        MallCommodityActivity detail = (MallCommodityActivity) AppStart.next(list);
        // each pack at the nearest store holding it: the standard pack first, then the gift pack
        assertTrue(waitFor(() -> "店铺：国贸店".equals(text(detail, R.id.tvStoreChoosen))));
        GridView packs = (GridView) ((ViewGroup) detail.findViewById(R.id.llSkuShow)).getChildAt(0).findViewById(R.id.gvItems);
        // Position 1 in the first spec group is the second pack; choosing it reprices the detail
        // to 109.00 and moves the store to the nearest one holding that pack.
        shadowOf(packs).performItemClick(1);
        assertEquals("￥109.00", text(detail, R.id.tvPrice));
        assertTrue(waitFor(() -> "店铺：王府井店".equals(text(detail, R.id.tvStoreChoosen))));
        // One press takes the amount from 1 to 2, which the cart badge, the line and the 2 × 109 =
        // 218 totals check later.
        detail.findViewById(R.id.btnAmountPlus).performClick();
        detail.findViewById(R.id.btnPutInCart).performClick();
        assertEquals("成功添加商品到购物车", ShadowToast.getTextOfLatestToast());

        // back on the main screen: the badge, then the cart page with its store, line and subtotal
        back(main);
        assertEquals("2", text(main, R.id.tCartNum));
        page(main, R.id.shoppingBtn);
        ListView cart = (ListView) main.findViewById(R.id.cat_goodsList);
        // The three cart rows are the store header, the single line and the subtotal row; count
        // returns -1 while there is no adapter, so waitFor keeps polling.
        assertTrue(waitFor(() -> count(cart) == 3));
        assertEquals("王府井店", text(row(cart, 0), R.id.rb_trolley));
        View line = row(cart, 1);
        assertEquals("每日坚果混合装 750g 礼盒装 单价:￥109.00 2", text(line, R.id.title) + " " + text(line, R.id.sku) + " "
                + text(line, R.id.price) + " " + text(line, R.id.btn_num));
        assertEquals("￥218 218元", text(row(cart, 2), R.id.money) + " " + text(main, R.id.tvEndDate));

        // settle: the default address and the postage, then submit
        main.findViewById(R.id.btnSingleTrip).performClick();
        leave(main);
        MallOrderConfirmActivity confirm = (MallOrderConfirmActivity) AppStart.next(main);
        assertTrue(waitFor(() -> "张伟".equals(text(confirm, R.id.tvReceiver))
                && text(confirm, R.id.tvPostFeeInfo).length() > 0));
        assertEquals("北京市北京市朝阳区建国路88号SOHO现代城3号楼1201", text(confirm, R.id.tvAddress));
        assertEquals("共计2件商品￥218元 商品总价大于20元3公里内免费配送", text(confirm, R.id.tvOrderPrice) + " "
                + text(confirm, R.id.tvPostFeeInfo));
        assertEquals("王府井店 ￥109.00x2", text(confirm, R.id.tvAgentName) + " " + text(confirm, R.id.tvPriceAndAmount));
        // Stock is read before submitting so that the later check can show it fell by exactly the
        // ordered 2.
        int units = stock("10000171", "100102");
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The toast is checked only after the next start appears, because submitting waits for the
        // server before it reports success.
        Intent toPay = started(confirm);
        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = rows("orders", "id", toPay.getStringExtra("orderId")).get(0);
        // The order belongs to member 1, costs 218.00 with 0.00 transport, as the free-delivery
        // rule above applies, and is stored with status 1 and paid 0.
        assertEquals("1 218.00 0.00 1 0", order.get("member") + " " + order.get("amount") + " "
                + order.get("transportamount") + " " + order.get("status") + " " + order.get("paid"));
        List<Map<String, String>> lines = rows("order_goods", "order", order.get("id"));
        assertEquals("1 100102 109.00x2", lines.size() + " " + lines.get(0).get("sku") + " " + lines.get(0).get("price")
                + "x" + lines.get(0).get("quantity"));
        assertEquals(units - 2, stock("10000171", "100102"));

        // payment: the billing service is not set to pay, so it ends "not paid" and the order list opens
        PaymentChooseActivity choose = (PaymentChooseActivity) AppStart.next(confirm);
        assertTrue(waitFor(() -> text(choose, R.id.tvPayOrder).contains("￥218.00")));
        choose.findViewById(R.id.rlAlipay).performClick();
        AlipayActivity alipay = (AlipayActivity) AppStart.next(choose);
        alipay.findViewById(R.id.btnToPay).performClick();
        assertTrue(waitFor(() -> "支付失败（未付款）".equals(text(alipay, R.id.tvPayResult))));
        alipay.finish();
        // The payment screen's result brings the choose screen to its failed state; the choose
        // screen's own result then makes confirm finish and open the order list.
        returnTo(choose, alipay);
        assertEquals("支付失败", text(choose, R.id.tvPayResult));
        choose.finish();
        returnTo(confirm, choose);
        assertTrue(confirm.isFinishing());
        assertEquals(MallOrderListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // An unpaid order keeps paid 0 and status 1.
        assertEquals("0 1", order.get("paid") + " " + order.get("status"));

        // the cart page shown again is empty
        back(main);
        // Moving to the home tab and back shows the cart page again, so it reads the cart after
        // the order took its line.
        page(main, R.id.indexBtn);
        page(main, R.id.shoppingBtn);
        ListView emptied = (ListView) main.findViewById(R.id.cat_goodsList);
        assertTrue(waitFor(() -> count(emptied) == 0));
        assertEquals("0元", text(main, R.id.tvEndDate));
        assertEquals(View.GONE, main.findViewById(R.id.tCartNum).getVisibility());

        // paid from the member page's order list, now that the billing service pays
        long unpaid = unpaid();
        page(main, R.id.myInfoBtn);
        assertTrue(waitFor(() -> String.valueOf(unpaid).equals(text(main, R.id.waitPay))));
        main.findViewById(R.id.all_order).performClick();
        leave(main);
        MallOrderListActivity orders = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) orders.findViewById(R.id.order_list);
        assertTrue(waitFor(() -> count(lv) > 0));
        assertEquals(order.get("id") + " 待确认 付款", text(row(lv, 0), R.id.order_id) + " "
                + text(row(lv, 0), R.id.order_status) + " " + text(row(lv, 0), R.id.tvPay));
        // Only from here does the billing service pay, so this second attempt succeeds where the
        // first did not.
        BillingService.setPaysForTest(true);
        row(lv, 0).findViewById(R.id.tvPay).performClick();
        PaymentChooseActivity again = (PaymentChooseActivity) AppStart.next(orders);
        assertTrue(waitFor(() -> text(again, R.id.tvPayOrder).contains("￥218.00")));
        again.findViewById(R.id.rlAlipay).performClick();
        AlipayActivity pay = (AlipayActivity) AppStart.next(again);
        // The payment screen is handed the order's "no", not its id, as the trade number, and the
        // amount with two decimals.
        assertEquals(order.get("no") + " 218.00", pay.getIntent().getStringExtra("out_trade_no") + " "
                + pay.getIntent().getStringExtra("total_fee"));
        pay.findViewById(R.id.btnToPay).performClick();
        assertTrue(waitFor(pay::isFinishing));
        returnTo(again, pay);
        returnTo(orders, again);
        // A paid order has paid 1 and status 3, which the list shows as awaiting shipment, with
        // its pay button hidden.
        assertEquals("1 3", order.get("paid") + " " + order.get("status"));
        assertTrue(waitFor(() -> count(lv) > 0 && (order.get("id") + " 待发货").equals(text(row(lv, 0), R.id.order_id)
                + " " + text(row(lv, 0), R.id.order_status))));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tvPay).getVisibility());
        orders.finish();
        back(main);
        // With status 3 the order no longer matches the unpaid filter, so the member page's count
        // drops by one.
        assertTrue(waitFor(() -> String.valueOf(unpaid - 1).equals(text(main, R.id.waitPay))));
    }

    /** The screen goes to the background as another opens over it, and comes back. */
    private static void leave(Activity activity) {
        // Only onPause runs, through Instrumentation, so the screen stays in place and can be
        // resumed later by back.
        new Instrumentation().callActivityOnPause(activity);
    }

    private static void back(Activity activity) {
        // Runs the screen's onResume, which the checks made after a return depend on.
        new Instrumentation().callActivityOnResume(activity);
    }

    /** A tab of the main screen, its page attached. */
    private static void page(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // The tab click only commits a fragment transaction; running the pending ones attaches the
        // page before its views are looked up.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    /** The child's result handed to the screen that started it. */
    private static void returnTo(Activity parent, Activity child) {
        // The child must already be finishing; its result code and data, with the intent that
        // started it, are then delivered to the parent as onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Intent started(Activity activity) throws Exception {
        // A one-element array lets the lambda store the intent, since a lambda cannot assign a
        // local variable; peeking leaves the intent queued for AppStart.next.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null));
        return next[0];
    }

    private static List<Map<String, String>> rows(String table, String column, String value) {
        // Reads under the Store class lock, so the read cannot interleave with other code that
        // holds the same lock.
        synchronized (Store.class) {
            return Store.table(table).where(column, value);
        }
    }

    private static int stock(String store, String sku) {
        // Sums the amount over every stock row for that store and SKU; it is 0 when there are
        // none.
        return rows("stock", "store", store).stream().filter(s -> sku.equals(s.get("sku")))
                .mapToInt(s -> Integer.parseInt(s.get("amount"))).sum();
    }

    /** Member 1's orders to pay, as the member page counts them. */
    private static long unpaid() {
        // An order counts when its status is 1 or 2 and paid is neither "1" nor "true"; valueOf
        // keeps a missing paid value from throwing.
        return rows("orders", "member", "1").stream()
                .filter(o -> o.get("status").matches("1|2") && !String.valueOf(o.get("paid")).matches("1|true")).count();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so ids in any part of the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row the list's adapter draws at that position. */
    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so any position can be read even
        // if the list has not laid it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static int count(ListView list) {
        // -1 marks a list with no adapter yet, which no waited-for count can equal.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }
}
