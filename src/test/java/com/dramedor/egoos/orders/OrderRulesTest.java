/*
 * Checks the rules behind the cart, checkout, orders and after-sales, together with their error
 * paths. Some checks go through the screens, reading refusals as toasts. Others post requests
 * straight to the server with post, which reaches refusals the screens never send. Screen tests
 * build a member and orders with Shop and reach each screen with AppStart.next. reorder fills the
 * cart, actions reads an order row's buttons, and post sends a request in the app's own envelope.
 * Server replies are read by field with Call.text, and server rows with Shop.rows, including rows
 * a screen changed.
 */
package com.dramedor.egoos.orders;

import static com.dramedor.egoos.orders.Shop.count;
import static com.dramedor.egoos.orders.Shop.row;
import static com.dramedor.egoos.orders.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallOrderAfterSaleApplyActivity;
import com.dramedor.egoos.MallOrderCancelActivity;
import com.dramedor.egoos.MallOrderConfirmActivity;
import com.dramedor.egoos.MallOrderDetailActivity;
import com.dramedor.egoos.MallOrderListActivity;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.HttpUtil;
import com.dramedor.egoos.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import server.Call;

/** The rules the cart, checkout, orders and after-sales rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class OrderRulesTest {

    /** The main screen's page is kept in a static field: the next test's start finds the home page again. */
    @After
    public void backHome() {
        MainActivity.pageId = 1;
    }

    @Test
    public void cartKeepsASubtotalAStoreAndRefusesZeroUnitsAndAnEmptyCart() throws Exception {
        Map<String, String> member = Shop.member("冯购物");
        // One line of 100102 at store 10000171. The first reorder puts it in the cart as three
        // rows.
        Shop.order(member, "10000171", "9", true, 1000L, "100102", 1);
        reorder(Shop.main("home"), 3);
        // This order is at the other store. Reordering it adds its two lines to what the cart
        // already holds.
        Shop.order(member, "10000173", "9", true, 2000L, "100601", 2, "101001", 1);
        MainActivity main = Shop.main("home");
        // The seven rows are 王府井店's header, line and subtotal, then 国贸店's header, two lines and
        // subtotal.
        ListView cart = reorder(main, 7);
        assertEquals("王府井店 ￥109 国贸店 ￥104.9", text(row(cart, 0), R.id.rb_trolley) + " " + text(row(cart, 2), R.id.money)
                + " " + text(row(cart, 3), R.id.rb_trolley) + " " + text(row(cart, 6), R.id.money));
        // The total is the sum of the two subtotals, 109 + 104.9 = 213.9.
        assertEquals("213.9元", text(main, R.id.tvEndDate));

        // Deleting a store's only line also removes its header and subtotal, so 7 rows become 4.
        // The store's row in the local store table is removed as well.
        row(cart, 1).findViewById(R.id.delete).performClick();
        Shop.confirmDialog();
        assertEquals(4, count(cart));
        assertEquals("国贸店 104.9元", text(row(cart, 0), R.id.rb_trolley) + " " + text(main, R.id.tvEndDate));
        assertEquals(1, DBUtils.getAgentDB(main).query().size());

        // Row 1 is now the first 国贸店 line.
        EditText units = (EditText) row(cart, 1).findViewById(R.id.btn_num);
        units.setText("0");
        // A quantity of 0 is accepted while typing and refused only when settling.
        main.findViewById(R.id.btnSingleTrip).performClick();
        assertEquals("商品数量不能小于1", ShadowToast.getTextOfLatestToast());
        units.setText("1");
        // The two remaining lines are deleted one at a time. After the first delete the rows
        // shift, so row 1 is again the next line.
        for (int i = 0; i < 2; i++) {
            row(cart, 1).findViewById(R.id.delete).performClick();
            Shop.confirmDialog();
        }
        main.findViewById(R.id.btnSingleTrip).performClick();
        assertEquals("亲，您的购物车是空的！", ShadowToast.getTextOfLatestToast());
        // An empty cart starts no screen at all.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settlingAsksForLoginFirstThenGoesOn() throws Exception {
        Map<String, String> member = Shop.member("陈登录");
        Shop.order(member, "10000171", "9", true, 1000L, "100102", 1);
        MainActivity main = Shop.main("home");
        reorder(main, 3);
        // Removing the stored token leaves the app with no logged-in member.
        Utils.removeToken(RuntimeEnvironment.getApplication());
        main.findViewById(R.id.btnSingleTrip).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The login screen is started for a result, and the request is kept so it can be answered.
        Intent request = Shop.started(main);
        MemberLoginActivity login = (MemberLoginActivity) AppStart.next(main);
        ((EditText) login.findViewById(R.id.edit_username)).setText(member.get("mobile"));
        ((EditText) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        assertTrue(AppStart.waitFor(login::isFinishing));
        // Once the login result is delivered, settling carries on by itself to the confirm screen.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertEquals(MallOrderConfirmActivity.class.getName(), Shop.started(main).getComponent().getClassName());
    }

    @Test
    public void smallOrderPaysPostageAndNeedsAnAddress() throws Exception {
        Map<String, String> member = Shop.member("褚运费");
        // One item at 19.9, which is under the free-delivery threshold of 20.
        Shop.order(member, "10000173", "9", true, 1000L, "102401", 1);
        MainActivity main = Shop.main("home");
        reorder(main, 3);
        main.findViewById(R.id.btnSingleTrip).performClick();
        MallOrderConfirmActivity confirm = (MallOrderConfirmActivity) AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> text(confirm, R.id.tvPostFeeInfo).length() > 0));
        assertEquals("商品总价小于20元收取配送费5元", text(confirm, R.id.tvPostFeeInfo));
        // The price is 19.9 plus a fixed postage of 5. This member has no address.
        assertEquals("共计1件商品￥19.9元，运费￥5元", text(confirm, R.id.tvOrderPrice));
        confirm.findViewById(R.id.btnConfirm).performClick();
        // The screen refuses to confirm without a receiver.
        assertEquals("请选择收件人地址", ShadowToast.getTextOfLatestToast());

        // The server applies the same rules. An order with no Address is refused first.
        String noAddress = post("700", "{\"Order\":[{\"Agent\":\"10000173\",\"Goos\":[{\"Id\":\"102401\",\"Amount\":\"1\"}]}]}");
        assertEquals("0 请选择收货地址", Call.text(noAddress, "status") + " " + Call.text(noAddress, "error"));
        String address = ",\"Address\":{\"Contact\":\"褚运费\",\"Mobile\":\"13911112222\",\"Address\":\"光华路1号\"}}";
        // Once the address is given, an empty Order list is refused.
        String empty = post("700", "{\"Order\":[]" + address);
        assertEquals("0 购物车是空的", Call.text(empty, "status") + " " + Call.text(empty, "error"));
        // 99 units exceed the stock, and the error names both the store and the goods.
        String tooMany = post("700", "{\"Order\":[{\"Agent\":\"10000173\",\"Goos\":[{\"Id\":\"102401\",\"Amount\":\"99\"}]}]" + address);
        assertEquals("0 国贸店的椰蓉面包 400g（标准装）库存不足", Call.text(tooMany, "status") + " " + Call.text(tooMany, "error"));
        String ok = post("700", "{\"Order\":[{\"Agent\":\"10000173\",\"Goos\":[{\"Id\":\"102401\",\"Amount\":\"1\"}]}]" + address);
        // The accepted order is read back by the Id in the reply. The goods amount and the postage
        // are stored separately.
        Map<String, String> order = Shop.rows("orders", "id", Call.text(ok, "Id")).get(0);
        assertEquals("19.90 5.00", order.get("amount") + " " + order.get("transportamount"));
        // The fee request marks the threshold: 19.99 pays 5.00, while exactly 20.0 pays 0.00.
        assertEquals("5.00", Call.text(post("730", "<OrderPrice>19.99</OrderPrice>"), "text"));
        assertEquals("0.00", Call.text(post("730", "<OrderPrice>20.0</OrderPrice>"), "text"));
    }

    @Test
    public void eachStatusOffersItsOwnActions() throws Exception {
        Map<String, String> member = Shop.member("卫状态");
        // Three orders with statuses 3, 6 and 9. The first is kept so requests can be posted about
        // it.
        Map<String, String> paid = Shop.order(member, "10000171", "3", true, 3000L, "100102", 1);
        Shop.order(member, "10000171", "6", false, 2000L, "100302", 1);
        Shop.order(member, "10000171", "9", true, 1000L, "101102", 1);
        MainActivity main = Shop.main("my");
        main.findViewById(R.id.all_order).performClick();
        MallOrderListActivity list = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        assertTrue(AppStart.waitFor(() -> count(lv) == 3));
        // For each row: the shown status, then the visibility of pay, cancel, delete and the first
        // line's after-sale, as View ints where 0 is shown and 8 is hidden. Only 已取消 offers pay,
        // and only 已完成 offers an after-sale.
        assertEquals("待发货 8 8 8 8|已取消 0 8 0 8|已完成 8 8 0 0", actions(lv, 0) + "|" + actions(lv, 1) + "|" + actions(lv, 2));

        lv.performItemClick(row(lv, 0), 0, 0);
        MallOrderDetailActivity detail = (MallOrderDetailActivity) AppStart.next(list);
        // The detail of the 待发货 order hides both of its buttons too.
        assertEquals(View.GONE, detail.findViewById(R.id.button1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rechange_ok).getVisibility());

        String number = "<OrderNumber>" + paid.get("id") + "</OrderNumber>";
        // For that order, requests 725 and 724 answer -1, and 720 with a contact answers 0. The
        // order's status is still 3 afterwards.
        assertEquals("-1 -1 0", Call.text(post("725", number), "status") + " " + Call.text(post("724", number), "status")
                + " " + Call.text(post("720", number + "<ContactName>卫</ContactName><ContactPhone>13912345678</ContactPhone>"),
                        "status"));
        // For order number 1, request 725 answers 0.
        assertEquals("0", Call.text(post("725", "<OrderNumber>1</OrderNumber>"), "status"));
        assertEquals("3", paid.get("status"));
    }

    @Test
    public void cancellingAPaidOrderAsksForAContact() throws Exception {
        Map<String, String> member = Shop.member("蒋退款");
        // A paid order with status 1, so the cancel screen asks for contact fields.
        Map<String, String> order = Shop.order(member, "10000171", "1", true, 1000L, "100102", 1);
        MainActivity main = Shop.main("my");
        main.findViewById(R.id.all_order).performClick();
        MallOrderListActivity list = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        assertTrue(AppStart.waitFor(() -> count(lv) == 1));
        row(lv, 0).findViewById(R.id.TextView03).performClick();
        MallOrderCancelActivity cancel = (MallOrderCancelActivity) AppStart.next(list);
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.EditText01).getVisibility());
        cancel.findViewById(R.id.button1).performClick();
        // With no reason chosen, the submit is refused on the screen.
        assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
        ((Spinner) cancel.findViewById(R.id.spinner1)).setSelection(3);
        // Choosing reason 3 shows the text field for the description.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.editText1).getVisibility());
        ((EditText) cancel.findViewById(R.id.editText1)).setText("地址填错了");
        cancel.findViewById(R.id.button1).performClick();
        // A missing contact is refused on the screen. The direct request shows the server keeps
        // the same rule for a paid order.
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        String refused = post("720", "<OrderNumber>" + order.get("id") + "</OrderNumber><ContactName></ContactName>");
        assertEquals("0 已付款订单请填写联系人和联系电话", Call.text(refused, "status") + " " + Call.text(refused, "error"));

        ((EditText) cancel.findViewById(R.id.EditText01)).setText("蒋退款");
        ((EditText) cancel.findViewById(R.id.EditText03)).setText("13800001234");
        cancel.findViewById(R.id.button1).performClick();
        // With a contact and a phone, the cancel goes through and the screen finishes.
        assertTrue(AppStart.waitFor(cancel::isFinishing));
        Map<String, String> record = Shop.rows("aftersales", "member", member.get("id")).get(0);
        // The order becomes status 6. The after-sale row records the typed reason, the contact,
        // the 109.00 refund and status 1.
        assertEquals("6 地址填错了 蒋退款 109.00 1", order.get("status") + " " + record.get("problemdesc") + " "
                + record.get("contactname") + " " + record.get("proprice_paid") + " " + record.get("status"));
    }

    @Test
    public void reasonMarkersSetTheQualityAndAnExchangeNeedsAnAddress() throws Exception {
        Map<String, String> member = Shop.member("沈换货");
        Map<String, String> order = Shop.order(member, "10000172", "9", true, 1000L, "101902", 1);
        MainActivity main = Shop.main("my");
        main.findViewById(R.id.all_order).performClick();
        MallOrderListActivity list = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        assertTrue(AppStart.waitFor(() -> count(lv) == 1));
        ((LinearLayout) row(lv, 0).findViewById(R.id.llGoods)).getChildAt(0).findViewById(R.id.tvAfterSale).performClick();
        MallOrderAfterSaleApplyActivity apply = (MallOrderAfterSaleApplyActivity) AppStart.next(list);
        Spinner reasons = (Spinner) apply.findViewById(R.id.spinner1);
        // Reason 6 is read from the adapter to confirm the index points at this reason.
        assertEquals("尺码不合适", reasons.getAdapter().getItem(6));
        reasons.setSelection(6);
        // radio1 switches the form to an exchange, which needs an address.
        apply.findViewById(R.id.radio1).performClick();
        ((EditText) apply.findViewById(R.id.editText1)).setText("偏小一号");
        ((EditText) apply.findViewById(R.id.EditText01)).setText("沈换货");
        ((EditText) apply.findViewById(R.id.EditText03)).setText("13700002222");
        apply.findViewById(R.id.button1).performClick();
        // Without an exchange address the submit is refused.
        assertEquals("请输入换货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.EditText02)).setText("光华路10号");
        // RadioButton01 is chosen before the second submit, and the record below stores
        // c_returnstype 2.
        apply.findViewById(R.id.RadioButton01).performClick();
        apply.findViewById(R.id.button1).performClick();
        assertTrue(AppStart.waitFor(apply::isFinishing));
        Map<String, String> record = Shop.rows("aftersales", "member", member.get("id")).get(0);
        // The record has type 2 for the exchange and no refund. c_isquality is 0 for this reason,
        // unlike the reason used in AfterSaleTest.
        assertEquals("2 0 2 光华路10号 0.00", record.get("astype") + " " + record.get("c_isquality") + " "
                + record.get("c_returnstype") + " " + record.get("exchangeaddress") + " " + record.get("proprice_paid"));
        // A second after-sale for the same line, posted directly as type 1, is refused now that
        // the line already has one.
        String again = post("721", "<AsType>1</AsType><OrderNumber>" + Shop.rows("order_goods", "order", order.get("id")).get(0)
                .get("id") + "</OrderNumber><ReturnsCount>1</ReturnsCount><ContactName>沈</ContactName><ContactPhone>13700002222</ContactPhone>");
        assertEquals("0 该商品不能申请售后", Call.text(again, "status") + " " + Call.text(again, "error"));
    }

    @Test
    public void orderListPagesByTwenty() throws Exception {
        Map<String, String> member = Shop.member("韩翻页");
        for (int i = 0; i < 23; i++) {
            Shop.order(member, "10000171", "9", true, 1000L + i, "100102", 1);
        }
        MainActivity main = Shop.main("my");
        main.findViewById(R.id.all_order).performClick();
        MallOrderListActivity list = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        // The first page holds 20 of the 23 orders.
        assertTrue(AppStart.waitFor(() -> count(lv) == 20));
        // AbsListView has no getter for its scroll listener, so the field is read by reflection
        // and called directly in place of a real fling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // The fling loads the next page, giving 20 + 3 = 23 rows.
        assertTrue(AppStart.waitFor(() -> count(lv) == 23));
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // A further fling with nothing left to load leaves the progress view hidden.
        assertEquals(View.GONE, list.findViewById(R.id.requestProgress).getVisibility());
    }

    // ---- steps

    /** Home's "reorder" on the main screen; the cart page then lists that many rows. */
    private static ListView reorder(MainActivity main, int rows) throws Exception {
        main.findViewById(R.id.RelativeLayout02).performClick();
        // The list is null until the cart page is shown, and its rows arrive after that, so both
        // are awaited. The row count includes store headers and subtotal rows.
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.cat_goodsList) != null
                && count((ListView) main.findViewById(R.id.cat_goodsList)) == rows));
        return (ListView) main.findViewById(R.id.cat_goodsList);
    }

    /** The status of the row and whether pay, delete, cancel and the first line's after-sale show (0) or not (8). */
    private static String actions(ListView lv, int position) {
        View row = row(lv, position);
        View goods = ((LinearLayout) row.findViewById(R.id.llGoods)).getChildAt(0);
        // Visibilities are concatenated as ints, which is why the expected strings hold 0 and 8.
        return text(row, R.id.order_status) + " " + row.findViewById(R.id.tvPay).getVisibility() + " "
                + row.findViewById(R.id.TextView03).getVisibility() + " " + row.findViewById(R.id.delorderimg).getVisibility()
                + " " + goods.findViewById(R.id.tvAfterSale).getVisibility();
    }

    /** A request of the app (signed envelope, the app's token) and the server's reply. */
    private static String post(String code, String body) {
        // getRequestXml wraps the body in the app's envelope, so the request speaks for whichever
        // member is currently logged in. The reply comes back as text for Call.text.
        return HttpUtil.doPost(EgoosApplication.URL_API + code, BaseActivity.getRequestXml(body));
    }

    /** A photo posted as UploadService posts it (part Filedata, fields path, uploadType and token). */
}
