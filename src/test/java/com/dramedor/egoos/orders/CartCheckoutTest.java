/*
 * Exercises the cart, checkout and address-book screens against the test server through Shop
 * fixtures. Each test makes a member and orders, then opens the main screen. Home's reorder button
 * fills the local cart, and the cart's subtotals, total and unit count are followed through a
 * quantity change and a delete. Checkout is followed to the order the server creates, the stock it
 * takes and the local tables it empties. Screens started for a result are answered by hand with
 * receiveResult, using the request intent kept from Shop.started. places reads the three region
 * spinners of the address screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallOrderConfirmActivity;
import com.dramedor.egoos.MallOrderListActivity;
import com.dramedor.egoos.PaymentChooseActivity;
import com.dramedor.egoos.activity.mall.MallPostAddressListActivity;
import com.dramedor.egoos.activity.mall.MallPostAddressModifyActivity;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Jobs 20 and 21: the cart (reorder from home, quantities, delete, settle), checkout and the address book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class CartCheckoutTest {

    /** The main screen's page is kept in a static field: the next test's start finds the home page again. */
    @After
    public void backHome() {
        MainActivity.pageId = 1;
    }

    @Test
    public void reorderFromHomeThenChangeDeleteAndSettleTheCart() throws Exception {
        Map<String, String> member = Shop.member("赵再来");
        // This order is passed 1000L at the other store, and its goods never show in the cart. The
        // cart holds only the two lines of the order passed 2000L, under 王府井店.
        Shop.order(member, "10000173", "9", true, 1000L, "100601", 1);
        Shop.order(member, "10000171", "9", true, 2000L, "100102", 2, "101302", 1);
        // Set again before the start so that the main screen opens on the page holding the reorder
        // button.
        MainActivity.pageId = 1;
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        main.findViewById(R.id.RelativeLayout02).performClick();
        // The four rows are the store header, two goods lines and the store's subtotal row. The
        // cart's list exists only once its page is shown, hence the null check.
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.cat_goodsList) != null
                && count((ListView) main.findViewById(R.id.cat_goodsList)) == 4));
        ListView cart = (ListView) main.findViewById(R.id.cat_goodsList);
        assertEquals("王府井店", text(row(cart, 0), R.id.rb_trolley));
        View nuts = row(cart, 1);
        assertEquals("每日坚果混合装 750g 礼盒装 单价:￥109.00 1", text(nuts, R.id.title) + " " + text(nuts, R.id.sku) + " "
                + text(nuts, R.id.price) + " " + text(nuts, R.id.btn_num));
        // The subtotal is 109.00 for the nuts plus 124.20 for the second line, both at quantity 1,
        // which gives 233.2.
        assertEquals("￥233.2", text(row(cart, 3), R.id.money));
        assertEquals("233.2元", text(main, R.id.tvEndDate));
        // tCartNum counts units, not lines: 1 + 1 here, 3 + 1 after the change and 3 after the
        // delete.
        assertEquals("2", text(main, R.id.tCartNum));

        EditText units = (EditText) nuts.findViewById(R.id.btn_num);
        units.setText("3");
        // The typed quantity takes effect on Enter. The total becomes 233.2 + 2 × 109.00 = 451.2.
        units.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("451.2元", text(main, R.id.tvEndDate));
        assertEquals("￥451.2", text(row(cart, 3), R.id.money));
        assertEquals("4", text(main, R.id.tCartNum));
        // The local spec table, keyed by goods id and store, keeps the new quantity.
        assertEquals(3, DBUtils.getCommoditySpescDB(main).query(Utils.genareateSpecId("100102", "10000171")).getNum());

        // Row 2 is the 124.20 line. Once the dialog is confirmed, 451.2 − 124.20 = 327 remains in
        // three rows.
        row(cart, 2).findViewById(R.id.delete).performClick();
        Shop.confirmDialog();
        assertEquals(3, count(cart));
        assertEquals("327元", text(main, R.id.tvEndDate));
        assertEquals("3", text(main, R.id.tCartNum));
        // The deleted spec is gone from the local table, so query returns null.
        assertEquals(null, DBUtils.getCommoditySpescDB(main).query(Utils.genareateSpecId("101302", "10000171")));

        main.findViewById(R.id.btnSingleTrip).performClick();
        // Only the start is checked here: settling with a logged-in member starts the confirm
        // screen.
        Intent confirm = shadowOf(main).getNextStartedActivity();
        assertEquals(MallOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void checkoutChoosesAnAddressAndMakesAnOrderPricedByTheServer() throws Exception {
        Map<String, String> member = Shop.member("钱结算");
        // This first address is the one the confirm screen shows at first.
        Shop.address(member, "钱结算");
        // The second address is changed in its map after it is made, and the list and order below
        // read 望京街9号 from it.
        Shop.address(member, "钱太太").put("address", "望京街9号");
        Map<String, String> last = Shop.order(member, "10000171", "9", true, 1000L, "100102", 1, "101302", 1);
        // Lowering the stored line price to 99.00 makes the cart show 99.00 + 124.20 = 223.2. The
        // order made below is still charged 109.00 and 124.20 by the server, 233.20 in all.
        Shop.rows("order_goods", "order", last.get("id")).get(0).put("price", "99.00");
        MainActivity main = Shop.main("home");
        main.findViewById(R.id.RelativeLayout02).performClick();
        assertTrue(AppStart.waitFor(() -> "223.2元".equals(text(main, R.id.tvEndDate))));
        main.findViewById(R.id.btnSingleTrip).performClick();
        MallOrderConfirmActivity confirm = (MallOrderConfirmActivity) AppStart.next(main);
        // The receiver and the postage note arrive separately, so both are awaited.
        assertTrue(AppStart.waitFor(() -> "钱结算".equals(text(confirm, R.id.tvReceiver))
                && text(confirm, R.id.tvPostFeeInfo).length() > 0));
        assertEquals("北京市北京市朝阳区光华路10号", text(confirm, R.id.tvAddress));
        assertEquals("共计2件商品￥223.2元", text(confirm, R.id.tvOrderPrice));
        // A total above 20 gives free delivery, which is why the order's transportamount below is
        // 0.00.
        assertEquals("商品总价大于20元3公里内免费配送", text(confirm, R.id.tvPostFeeInfo));

        confirm.findViewById(R.id.btnModify).performClick();
        // The started intent is kept so the chosen address can be sent back as the answer to this
        // request.
        Intent choose = Shop.started(confirm);
        MallPostAddressListActivity addresses = (MallPostAddressListActivity) AppStart.next(confirm);
        ListView lv = (ListView) addresses.findViewById(R.id.lvPostAddress);
        assertTrue(AppStart.waitFor(() -> count(lv) == 2));
        // Picking row 1 sets the list's result to the second address.
        lv.performItemClick(row(lv, 1), 1, 1);
        // The list's result intent is handed to the confirm screen as the answer to its request.
        shadowOf(confirm).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("钱太太 北京市北京市朝阳区望京街9号", text(confirm, R.id.tvReceiver) + " " + text(confirm, R.id.tvAddress));

        // Stock of 100102 at store 10000171 before ordering, read as text.
        String units = Shop.stock("10000171", "100102");
        confirm.findViewById(R.id.btnConfirm).performClick();
        Intent pay = Shop.started(confirm);
        assertEquals(PaymentChooseActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen is given the new order's id, and the server row is looked up by it.
        Map<String, String> order = Shop.rows("orders", "id", pay.getStringExtra("orderId")).get(0);
        assertEquals(member.get("id"), order.get("member"));
        // The order records 233.20 in all, no postage, status 1, unpaid, and the chosen receiver.
        assertEquals("233.20 0.00 1 0 钱太太", order.get("amount") + " " + order.get("transportamount") + " "
                + order.get("status") + " " + order.get("paid") + " " + order.get("contact"));
        assertEquals("北京市北京市朝阳区望京街9号", order.get("address"));
        List<Map<String, String>> lines = Shop.rows("order_goods", "order", order.get("id"));
        assertEquals("109.00x1 124.20x1", lines.get(0).get("price") + "x" + lines.get(0).get("quantity") + " "
                + lines.get(1).get("price") + "x" + lines.get(1).get("quantity"));
        // Placing the order takes exactly one unit from stock.
        assertEquals(Integer.parseInt(units) - 1, Integer.parseInt(Shop.stock("10000171", "100102")));
        // Placing the order also empties the local spec and store tables that back the cart.
        assertTrue(DBUtils.getCommoditySpescDB(confirm).query().isEmpty());
        assertTrue(DBUtils.getAgentDB(confirm).query().isEmpty());

        // A cancelled payment sends the member to the order list and closes the confirm screen.
        shadowOf(confirm).receiveResult(pay, Activity.RESULT_CANCELED, new Intent().putExtra("result", "fail"));
        assertEquals(MallOrderListActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void addressBookAddsModifiesAndDeletes() throws Exception {
        Map<String, String> member = Shop.member("孙地址");
        MainActivity main = Shop.main("my");
        main.findViewById(R.id.rlMyAddress).performClick();
        MallPostAddressListActivity list = (MallPostAddressListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.lvPostAddress);
        // A new member has no addresses, but the list still loads with zero rows.
        assertTrue(AppStart.waitFor(() -> count(lv) == 0));

        list.findViewById(R.id.btnAdd).performClick();
        // The add screen is started for a result, and the request is kept so it can be answered.
        Intent request = Shop.started(list);
        MallPostAddressModifyActivity add = (MallPostAddressModifyActivity) AppStart.next(list);
        // the default route; Robolectric's Spinner.setSelection calls the listener at once and again at layout,
        // which resets the district chosen by the route
        assertTrue(AppStart.waitFor(() -> places(add).startsWith("广东省 深圳市")));
        ((Spinner) add.findViewById(R.id.spProvince)).setSelection(0);
        // Choosing province 0 brings its city along. The district still has to be chosen.
        assertTrue(AppStart.waitFor(() -> places(add).startsWith("北京市 北京市")));
        ((Spinner) add.findViewById(R.id.spDistrict)).setSelection(4);
        // District 4 of that city is chosen. The three names read back are the region of the new
        // address.
        assertTrue(AppStart.waitFor(() -> "北京市 北京市 海淀区".equals(places(add))));
        ((EditText) add.findViewById(R.id.etAddress)).setText("中关村大街1号");
        ((EditText) add.findViewById(R.id.etName)).setText("孙地址");
        ((EditText) add.findViewById(R.id.etPhone)).setText("13600001111");
        add.findViewById(R.id.btnSave).performClick();
        // Saving finishes the screen only after the server has accepted the address.
        assertTrue(AppStart.waitFor(add::isFinishing));
        // Handing the add screen's result to the list makes the list load again.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(AppStart.waitFor(() -> count(lv) == 1));
        assertEquals("孙地址 13600001111 北京市北京市海淀区中关村大街1号", text(row(lv, 0), R.id.tvReceiver) + " "
                + text(row(lv, 0), R.id.tvContactPhone) + " " + text(row(lv, 0), R.id.tvAddress));
        Map<String, String> stored = Shop.rows("addresses", "member", member.get("id")).get(0);
        // The stored ids follow the chosen district, and the member's first address is stored as
        // the default.
        assertEquals("110108 110000,110100, 1", stored.get("cityid") + " " + stored.get("cityparentidroute") + " "
                + stored.get("isdefault"));

        row(lv, 0).findViewById(R.id.btnModify).performClick();
        MallPostAddressModifyActivity edit = (MallPostAddressModifyActivity) AppStart.next(list);
        // The edit screen restores the stored province and city. The district is set again
        // because, as noted above, the restore can reset it.
        assertTrue(AppStart.waitFor(() -> places(edit).startsWith("北京市 北京市")));
        ((Spinner) edit.findViewById(R.id.spDistrict)).setSelection(4);
        ((EditText) edit.findViewById(R.id.etName)).setText("孙先生");
        edit.findViewById(R.id.btnSave).performClick();
        assertTrue(AppStart.waitFor(edit::isFinishing));
        // The map read after the first save is expected to show the new contact.
        assertEquals("孙先生", stored.get("contact"));

        row(lv, 0).findViewById(R.id.btnModify).performClick();
        MallPostAddressModifyActivity delete = (MallPostAddressModifyActivity) AppStart.next(list);
        // Deleting starts from the edit screen and goes through only after the dialog is
        // confirmed.
        delete.findViewById(R.id.btnDelAddress).performClick();
        Shop.confirmDialog();
        assertTrue(AppStart.waitFor(delete::isFinishing));
        // No address rows remain for the member afterwards.
        assertTrue(Shop.rows("addresses", "member", member.get("id")).isEmpty());
    }

    /** The province, city and district the address screen has chosen. */
    private static String places(Activity screen) {
        // Joins the selected item of each spinner with spaces. A spinner with nothing selected
        // yields '-', so a list still loading shows up as '-' instead of failing the cast.
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] { R.id.spProvince, R.id.spCity, R.id.spDistrict }) {
            Spinner s = (Spinner) screen.findViewById(id);
            View v = s.getSelectedView();
            sb.append(sb.length() > 0 ? " " : "").append(v == null ? "-" : ((TextView) v).getText());
        }
        return sb.toString();
    }
}
