/*
 * Drives hotel booking end to end on Robolectric, then checks what the app shows against the rows
 * the in-process server keeps in its hotel_orders table. The helpers run in a fixed order: book
 * opens the first Beijing hotel and clicks book on its second room type, submit fills the order
 * form that opens, and loaded waits for the order detail to be fetched. logIn must run before any
 * order is stored, because orders() filters by the member it creates. The service is also called
 * directly, through HotelBizImpl and the mall service, to check that cancel, paid notice and
 * commit keep their rules whatever the screens do. Billing approval is a static switch that is
 * reset after every test.
 */
package com.dramedor.egoos.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.activity.hotel.HotelBaseActivity;
import com.dramedor.egoos.activity.hotel.HotelDetailActivity;
import com.dramedor.egoos.activity.hotel.HotelListActivity;
import com.dramedor.egoos.activity.hotel.HotelOrderDetailActivity;
import com.dramedor.egoos.activity.hotel.HotelOrderFillActivity;
import com.dramedor.egoos.activity.hotel.HotelOrderListActivity;
import com.dramedor.egoos.activity.hotel.HotelSearchActivity;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.dramedor.egoos.remoteservice.hotel.HotelBizImpl;
import com.dramedor.egoos.utils.DateUtils;
import com.dramedor.egoos.utils.Utils;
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
import server.Table;

/** Job 31 from the order form on: book, order detail, pay, cancel, order list; and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class HotelOrderTest {

    /**
     * Check-in is tomorrow and check-out three days from today, so every booking here spans two
     * nights; the asserted totals follow from that, e.g. one room at 1180 a night gives 2360.
     */
    private static final String IN = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 1);
    private static final String OUT = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 3);

    /**
     * The members row that logIn creates; its id is what orders() filters on, and it stays null
     * until a test logs in.
     */
    private Map<String, String> member;

    /**
     * Billing approval is static, so a test that switches it on would let later tests pay; turning
     * it off again restores the refusing default that the unpaid-order test relies on.
     */
    @After
    public void billingBackToUnpaid() {
        BillingService.setPaysForTest(false);
    }

    /** A new member of the server, logged in on the app. */
    private void logIn(Activity any) {
        // Table access is made while holding the Store class lock, as in orders(), so it does not
        // interleave with other code that locks on Store.class.
        synchronized (Store.class) {
            member = Store.table("members").add(Table.row("mobile", "13912345678", "name", "李明", "amount", "0"));
        }
        // The saved token is what makes the app's later requests count as this member's; the login
        // test calls logIn only after the login screen has opened, so its first book click finds
        // no token.
        Utils.saveToken(any, Store.newToken(member));
    }

    private List<Map<String, String>> orders() {
        synchronized (Store.class) {
            // Each test logs in a fresh member and stores at most one order, which is why callers
            // read get(0).
            return Store.table("hotel_orders").where("memberid", member.get("id"));
        }
    }

    /** Search Beijing for two nights → 王府井大饭店 → "豪华大床房 不含早" (1180 a night) → 预订. */
    private Activity book(HotelSearchActivity search) throws Exception {
        ((EditText) search.findViewById(R.id.etCheckInTime)).setText(IN);
        ((EditText) search.findViewById(R.id.etCheckOutTime)).setText(OUT);
        // The started list screen is picked up with AppStart.next.
        search.findViewById(R.id.btnSearch).performClick();
        HotelListActivity list = (HotelListActivity) AppStart.next(search);
        // Called only for its wait: it returns once the list has loaded, so the row clicked below
        // exists.
        HotelSearchTest.hotelNames(list);
        ListView lv = (ListView) list.findViewById(R.id.lvHotels);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        final HotelDetailActivity detail = (HotelDetailActivity) AppStart.next(list);
        // Room types load after the screen opens; waiting for exactly three rows ensures the full
        // list is there before index 1 is used.
        assertTrue(AppStart.waitFor(() -> detail.findViewById(R.id.lvRoomTypes) != null
                && ((ListView) detail.findViewById(R.id.lvRoomTypes)).getAdapter().getCount() == 3));
        ListView rooms = (ListView) detail.findViewById(R.id.lvRoomTypes);
        // Row 1 is built straight from the adapter, so it needs no layout on screen; its book
        // button is then clicked directly.
        View room = rooms.getAdapter().getView(1, null, rooms);
        // Confirms that row 1 is the rate without breakfast, the one the totals in these tests are
        // worked from.
        assertEquals("不含早", ((TextView) room.findViewById(R.id.tvRoomTypeInfo)).getText().toString());
        room.findViewById(R.id.btnBook).performClick();
        // Returns the detail screen rather than the form, because the book click starts either the
        // order form (logged in) or the login screen, and each caller takes whichever was started.
        return detail;
    }

    /** Fills the form (a guest name per room, the phone) and submits it. */
    private void submit(HotelOrderFillActivity fill, int rooms, String phone, String... guests) {
        ((Spinner) fill.findViewById(R.id.spnRoomAmount)).setSelection(rooms - 1);
        // Choosing the room count rebuilds the guest-name fields on the main looper; idling it
        // first lets the assertion below see the new count, e.g. 2 rooms gives 2 name fields.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ViewGroup names = (ViewGroup) fill.findViewById(R.id.llCheckInPersonNames);
        assertEquals(rooms, names.getChildCount());
        // Only as many fields are filled as guests were passed, so fewer guests than rooms leaves
        // a field empty; the form test uses this to get the missing-guest message.
        for (int i = 0; i < guests.length; i++) {
            ((EditText) names.getChildAt(i).findViewById(R.id.etCheckInPersonName)).setText(guests[i]);
        }
        ((EditText) fill.findViewById(R.id.etContactPhone)).setText(phone);
        // Validation happens on this click: an empty guest name or a rejected phone shows a toast
        // and stores nothing, while a valid form commits the order and then opens its detail
        // screen.
        fill.findViewById(R.id.btnToPay).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The hotel name is filled in only once the order has been fetched, so no field is read before
     * that.
     */
    private static HotelOrderDetailActivity loaded(final HotelOrderDetailActivity detail) throws Exception {
        assertTrue(AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.tvHotelName)).length() > 0));
        return detail;
    }

    /**
     * Checks that a new member's order list is empty and that two rooms for two nights cost 2 × 2
     * × 1180 = 4720. Payment then marks the order paid awaiting confirmation, after which it can
     * no longer be cancelled, and the list shows it.
     */
    @Test
    public void bookTwoRoomsForTwoNightsPayAndSeeTheOrderInTheList() throws Exception {
        HotelSearchActivity search = HotelSearchTest.openSearch();
        logIn(search);
        search.findViewById(R.id.btnMyOrder).performClick();
        final HotelOrderListActivity empty = (HotelOrderListActivity) AppStart.next(search);
        // A footer is shown while the list loads; once it is gone a fresh member must have no
        // rows.
        assertTrue(AppStart.waitFor(() -> ((ListView) empty.findViewById(R.id.lvOrders)).getFooterViewsCount() == 0));
        assertEquals(0, ((ListView) empty.findViewById(R.id.lvOrders)).getAdapter().getCount());
        assertFalse(empty.isFinishing());

        Activity detail = book(search);
        HotelOrderFillActivity fill = (HotelOrderFillActivity) AppStart.next(detail);
        // IN to OUT is two days, so the date line ends with that count.
        assertTrue(text(fill, R.id.tvDateInfo).endsWith("(共2天)"));
        submit(fill, 2, "13912345678", "李明", "王芳");
        // 2 rooms × 2 nights × 1180 = 4720; the form shows no decimals, while the server stores
        // 4720.00.
        assertEquals("总价：￥4720", text(fill, R.id.tvPrice));

        // The commit runs in the background, and the order detail is started only after it
        // succeeds.
        assertTrue(AppStart.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null));
        final HotelOrderDetailActivity order = loaded((HotelOrderDetailActivity) AppStart.next(fill));
        assertEquals("未付款", text(order, R.id.tvStatus));
        assertEquals("￥4720", text(order, R.id.tvPrice));
        assertEquals("豪华大床房  2间", text(order, R.id.tvRoomType));
        assertEquals("大床", text(order, R.id.tvBedType));
        // Later assertions read isPay from this same map after the payment, so the test relies on
        // the stored row reflecting the server's updates.
        Map<String, String> stored = orders().get(0);
        assertEquals("4720.00", stored.get("totalprice"));
        assertEquals(stored.get("orderNum"), text(order, R.id.tvOrderNum));

        // started for pay: the pay data (788) opens the payment screen
        assertTrue(AppStart.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        // The payment screen receives the order number as out_trade_no and the total, with two
        // decimals, as total_fee.
        AlipayActivity pay = (AlipayActivity) AppStart.next(order);
        assertEquals(stored.get("orderNum"), pay.getIntent().getStringExtra("out_trade_no"));
        assertEquals("4720.00", pay.getIntent().getStringExtra("total_fee"));
        // From here billing approves the payment; the @After method switches it back off.
        BillingService.setPaysForTest(true);
        pay.findViewById(R.id.btnToPay).performClick();
        // A successful payment finishes the payment screen, and returnTo then hands its result to
        // the order detail that started it.
        assertTrue(AppStart.waitFor(pay::isFinishing));
        HotelSearchTest.returnTo(order, pay);
        // On that result the detail reloads and shows the paid status, with the pay button hidden.
        assertTrue(AppStart.waitFor(() -> "已付款待确认".equals(text(order, R.id.tvStatus))));
        assertEquals(View.GONE, order.findViewById(R.id.btnToPay).getVisibility());
        assertEquals("1", stored.get("isPay"));
        // A direct cancel through the service is refused once the order is paid.
        assertEquals("fail", new HotelBizImpl().orderCancel(HotelBaseActivity
                .getRequestXml("{\"OrderId\":" + stored.get("orderid") + ",\"OrderType\":1}")));
        // Gives the reload time to run; the assertNull below then proves it started no second
        // payment screen.
        for (int i = 0; i < 10; i++) { // the reload asks for no pay data again
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        // Reopening the order list shows the one order, with hotel, status, price and the
        // rooms-and-nights summary all in its row.
        search.findViewById(R.id.btnMyOrder).performClick();
        final HotelOrderListActivity list = (HotelOrderListActivity) AppStart.next(search);
        final ListView lv = (ListView) list.findViewById(R.id.lvOrders);
        assertTrue(AppStart.waitFor(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 1));
        List<String> row = HotelSearchTest.texts(lv.getAdapter().getView(0, null, lv));
        assertTrue(row.toString(), row.contains("王府井大饭店") && row.contains("已付款待确认") && row.contains("￥4720")
                && row.contains("(2间，共2晚)"));
    }

    /**
     * Books one room, opens it from the order list and cancels it, which closes the detail screen
     * and sets the stored Status to 8. A second cancel through the service then fails, and the
     * pay-data query answers status "0".
     */
    @Test
    public void unpaidOrderCanBeCancelledOnceAndThenNeitherPaidNorCancelled() throws Exception {
        HotelSearchActivity search = HotelSearchTest.openSearch();
        logIn(search);
        HotelOrderFillActivity fill = (HotelOrderFillActivity) AppStart.next(book(search));
        submit(fill, 1, "13912345678", "李明");
        // Waiting until the detail screen is started ensures the order is stored before the list
        // is opened.
        assertTrue(AppStart.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null));
        search.findViewById(R.id.btnMyOrder).performClick();
        final HotelOrderListActivity list = (HotelOrderListActivity) AppStart.next(search);
        final ListView lv = (ListView) list.findViewById(R.id.lvOrders);
        assertTrue(AppStart.waitFor(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 1));
        // The only laid-out row is child 0; the click opens that order's detail.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        HotelOrderDetailActivity order = loaded((HotelOrderDetailActivity) AppStart.next(list));
        order.findViewById(R.id.btnCancel).performClick();
        assertTrue(AppStart.waitFor(order::isFinishing));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = orders().get(0);
        assertEquals("8", stored.get("Status"));

        String id = stored.get("orderid");
        assertEquals("fail", new HotelBizImpl().orderCancel(
                HotelBaseActivity.getRequestXml("{\"OrderId\":" + id + ",\"OrderType\":1}")));
        assertEquals("0", HotelBaseActivity.getMallService().getOrderPayData(HotelBaseActivity
                .getRequestXml("<Id>" + stored.get("orderNum") + "</Id><Order>1</Order>")).getStatus());
    }

    /**
     * With billing left off, the payment fails on screen and the payment screen stays open. The
     * order keeps Status 1, and a paid notice sent straight to the service is refused without
     * changing it.
     */
    @Test
    public void unsetBillingLeavesTheOrderUnpaidAndThePaidReportIsRefused() throws Exception {
        HotelSearchActivity search = HotelSearchTest.openSearch();
        logIn(search);
        HotelOrderFillActivity fill = (HotelOrderFillActivity) AppStart.next(book(search));
        submit(fill, 1, "13912345678", "李明");
        assertTrue(AppStart.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null));
        HotelOrderDetailActivity order = loaded((HotelOrderDetailActivity) AppStart.next(fill));
        assertTrue(AppStart.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null));
        final AlipayActivity pay = (AlipayActivity) AppStart.next(order);
        pay.findViewById(R.id.btnToPay).performClick();
        assertTrue(AppStart.waitFor(() -> text(pay, R.id.tvPayResult).startsWith("支付失败")));
        assertFalse(pay.isFinishing());
        Map<String, String> stored = orders().get(0);
        assertEquals("1", stored.get("Status"));
        // The direct paid notice answers "fail", and the same stored row still shows Status 1
        // afterwards.
        assertEquals("fail", new HotelBizImpl().orderPaySuccessNotify(HotelBaseActivity
                .getRequestXml("{\"OrderId\":" + stored.get("orderid") + ",\"OrderType\":1}")));
        assertEquals("1", stored.get("Status"));
    }

    /**
     * The form rejects a missing second guest and a ten-digit phone before anything is stored. A
     * hand-built commit is then sent to the service, which rejects phone 1234 and stores its own
     * total instead of the claimed 1.
     */
    @Test
    public void formRefusesAMissingGuestOrABadPhoneAndTheServerPricesFromItsRates() throws Exception {
        HotelSearchActivity search = HotelSearchTest.openSearch();
        logIn(search);
        HotelOrderFillActivity fill = (HotelOrderFillActivity) AppStart.next(book(search));
        // Two rooms but one guest, so the second name field stays empty.
        submit(fill, 2, "13912345678", "李明");
        assertEquals("请输入入住人2姓名", ShadowToast.getTextOfLatestToast());
        // This phone has ten digits, one short of the member's number.
        submit(fill, 2, "1391234567", "李明", "王芳");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Neither refused form reached the server.
        assertEquals(0, orders().size());

        // A commit request for one room of hotel 10001, room 0001 and rate plan 102 from IN to
        // OUT; the phone is filled in by String.format, and the total is claimed as 1.
        String entity = "<HotelDetailsEntity><hotelEntity><hotelid>10001</hotelid><roomid>0001</roomid>"
                + "<RatePlanID>102</RatePlanID><sumroomnumber>1</sumroomnumber><mobilephone>%s</mobilephone>"
                + "<totalprice>1</totalprice></hotelEntity><guest><guestEntity><guest>李明</guest><indate>" + IN
                + "</indate><outdate>" + OUT + "</outdate></guestEntity></guest></HotelDetailsEntity>";
        // With phone 1234 the service answers "0" and stores nothing, so the next commit creates
        // the only row.
        assertEquals("0", new HotelBizImpl().hotelOrderCommit(HotelBaseActivity.getRequestXml(String.format(entity, "1234"))));
        String id = new HotelBizImpl().hotelOrderCommit(HotelBaseActivity.getRequestXml(String.format(entity, "13912345678")));
        // A valid commit returns the new order's id, which matches the stored row.
        assertEquals(orders().get(0).get("orderid"), id);
        // The claimed total of 1 is not kept: the stored 2360.00 equals one room for two nights at
        // 1180, the same total the form shows.
        assertEquals("2360.00", orders().get(0).get("totalprice"));
    }

    /**
     * Without a token, booking opens the login screen. After logIn and an OK result carrying
     * isLoginSuccess, the detail screen goes on to the order form, priced for one room over two
     * nights.
     */
    @Test
    public void bookingWithoutLoginAsksForItAndGoesOnToTheFormAfterwards() throws Exception {
        HotelSearchActivity search = HotelSearchTest.openSearch();
        // Clears any token, so the book click finds the member logged out.
        Utils.removeToken(search);
        Activity detail = book(search);
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberLoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(search);
        // Hands the login screen's result to the detail screen as if it had finished; the member
        // is logged in first so that the form opening next has a token.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("isLoginSuccess", true));
        HotelOrderFillActivity fill = (HotelOrderFillActivity) AppStart.next(detail);
        assertEquals("豪华大床房 不含早", text(fill, R.id.tvRoomInfo));
        assertEquals("总价：￥2360", text(fill, R.id.tvPrice));
    }
}
