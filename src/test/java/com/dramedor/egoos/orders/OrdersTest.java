/*
 * Robolectric tests of the member's order lists: Shop seeds a member and orders in the server data
 * and opens the main screen on its member page, where a link opens MallOrderListActivity. Rows are
 * checked through Shop's count, row and text helpers. The maps that Shop.order returns are read
 * again after each action to see the stored status. Detail and cancel screens are reached with
 * AppStart.next, and their results are passed back with receiveResult, cancel first and then
 * detail, so that each parent reloads. MainActivity.pageId is static and is reset after each test.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallOrderCancelActivity;
import com.dramedor.egoos.MallOrderDetailActivity;
import com.dramedor.egoos.MallOrderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Job 22: the order lists of the member page, confirm receipt, detail, cancel and delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class OrdersTest {

    /** The main screen's page is kept in a static field: the next test's start finds the home page again. */
    @After
    public void backHome() {
        MainActivity.pageId = 1;
    }

    @Test
    public void shippedOrderIsConfirmedFromTheMemberPage() throws Exception {
        // The two orders differ in status, "4" and "3"; only the status 4 one is waiting for
        // receipt, so wait_receive lists exactly one order.
        Map<String, String> member = Shop.member("周收货");
        Map<String, String> shipped = Shop.order(member, "10000173", "4", true, 3000L, "101905", 2);
        Shop.order(member, "10000171", "3", true, 2000L, "100102", 1);
        MallOrderListActivity list = fromMemberPage(R.id.wait_receive);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        assertTrue(AppStart.waitFor(() -> count(lv) == 1));
        View row = row(lv, 0);
        // The order price is the goods line's 59.00 times 2, that is 118.00, and no postage is
        // added.
        assertEquals("国贸店 待收货 " + shipped.get("id") + " NO." + shipped.get("no") + " ￥118.00 免运费",
                text(row, R.id.order_agentname) + " " + text(row, R.id.order_status) + " " + text(row, R.id.order_id)
                        + " " + text(row, R.id.order_no) + " " + text(row, R.id.order_price) + " " + text(row, R.id.order_postfee));
        View goods = ((LinearLayout) row.findViewById(R.id.llGoods)).getChildAt(0);
        assertEquals("纯棉圆领T恤 白色 L ￥59.00 x2", text(goods, R.id.tvGoodsTitle) + " "
                + ((TextView) ((LinearLayout) goods.findViewById(R.id.llGoodsSku)).getChildAt(0)).getText() + " "
                + text(goods, R.id.tvPriceAndAmount) + " " + text(goods, R.id.tvAmount));
        // The delete icon is hidden while the order awaits receipt and shows once the order is
        // done.
        assertEquals(View.GONE, row.findViewById(R.id.delorderimg).getVisibility());

        assertEquals(View.VISIBLE, row.findViewById(R.id.tvPay).getVisibility());
        assertEquals("确认收货", text(row, R.id.tvPay));
        row.findViewById(R.id.tvPay).performClick();
        // The click opens a dialog, and the order is confirmed only after Shop.confirmDialog
        // accepts it.
        Shop.confirmDialog();
        assertTrue(Shop.toast("操作成功"));
        // shipped, read again after the action, now holds status 9, the same status as the
        // completed order seeded in the next test.
        assertEquals("9", shipped.get("status"));
        assertEquals("已完成", text(row(lv, 0), R.id.order_status));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.delorderimg).getVisibility());
    }

    @Test
    public void allOrdersOpenTheDetailCancelAndDelete() throws Exception {
        Map<String, String> member = Shop.member("吴取消");
        Map<String, String> done = Shop.order(member, "10000172", "9", true, 1000L, "100901", 1);
        Map<String, String> open = Shop.order(member, "10000171", "1", false, 2000L, "100302", 1, "101102", 2);
        // Stock for 10000171 and 101102 is read before the cancel, so the check below can show
        // that the open order's two units come back.
        String units = Shop.stock("10000171", "101102");
        MallOrderListActivity list = fromMemberPage(R.id.all_order);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        // The open order is expected in row 0 and the done one in row 1.
        assertTrue(AppStart.waitFor(() -> count(lv) == 2));
        assertEquals(open.get("id"), text(row(lv, 0), R.id.order_id));
        assertEquals("待确认 付款 取消订单", text(row(lv, 0), R.id.order_status) + " " + text(row(lv, 0), R.id.tvPay) + " "
                + text(row(lv, 0), R.id.TextView03));
        assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.TextView03).getVisibility());

        // ListView.performItemClick is given row 0's view, position and id, which runs the list's
        // item click listener and starts the detail.
        lv.performItemClick(row(lv, 0), 0, 0);
        Intent toDetail = Shop.started(list);
        MallOrderDetailActivity detail = (MallOrderDetailActivity) AppStart.next(list);
        assertEquals(open.get("id") + " No." + open.get("no") + " 王府井店 待确认 ￥203.90", text(detail, R.id.order_no) + " "
                + text(detail, R.id.product_no_txt) + " " + text(detail, R.id.order_agentname) + " "
                + text(detail, R.id.ordet_status_text1) + " " + text(detail, R.id.amount_txt));
        // There is one child per goods line, and the open order was seeded with two.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.llGoods)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rechange_ok).getVisibility());

        detail.findViewById(R.id.button1).performClick();
        Intent request = Shop.started(detail);
        MallOrderCancelActivity cancel = (MallOrderCancelActivity) AppStart.next(detail);
        assertEquals(View.GONE, cancel.findViewById(R.id.EditText01).getVisibility());
        ((Spinner) cancel.findViewById(R.id.spinner1)).setSelection(2);
        cancel.findViewById(R.id.button1).performClick();
        assertTrue(AppStart.waitFor(cancel::isFinishing));
        assertEquals("取消成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("6", open.get("status"));
        Map<String, String> record = Shop.rows("aftersales", "member", member.get("id")).get(0);
        assertEquals("3 买错了 4", record.get("astype") + " " + record.get("problemdesc") + " " + record.get("status"));
        // Cancelling gives back the two units of 101102 from the open order.
        assertEquals(Integer.parseInt(units) + 2, Integer.parseInt(Shop.stock("10000171", "101102")));
        // Results go back in order: the cancel result finishes the detail, and only then does the
        // detail's result make the list reload.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, shadowOf(cancel).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(list).receiveResult(toDetail, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(AppStart.waitFor(() -> count(lv) == 2 && "已取消".equals(text(row(lv, 0), R.id.order_status))));
        assertEquals("未付款", text(row(lv, 0), R.id.tvPay));
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.TextView03).getVisibility());

        // doneRow is taken while row 1 still shows the done order.
        View doneRow = row(lv, 1);
        row(lv, 0).findViewById(R.id.delorderimg).performClick();
        Shop.confirmDialog();
        assertTrue(Shop.toast("删除成功"));
        assertEquals(1, count(lv));
        assertEquals(done.get("id"), text(row(lv, 0), R.id.order_id));
        // Both the order and its order_goods rows are gone from the server data.
        assertTrue(Shop.rows("orders", "id", open.get("id")).isEmpty());
        assertTrue(Shop.rows("order_goods", "order", open.get("id")).isEmpty());
        // the row drawn before the first delete deletes its own order
        doneRow.findViewById(R.id.delorderimg).performClick();
        Shop.confirmDialog();
        assertTrue(AppStart.waitFor(() -> count(lv) == 0));
        assertTrue(Shop.rows("orders", "id", done.get("id")).isEmpty());
    }

    /**
     * Opens the main screen on its "my" page, clicks the given link and returns the order list
     * that the click starts.
     */
    private static MallOrderListActivity fromMemberPage(int link) {
        MainActivity main = Shop.main("my");
        main.findViewById(link).performClick();
        return (MallOrderListActivity) AppStart.next(main);
    }
}
