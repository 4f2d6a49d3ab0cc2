/*
 * Walks the flight screens from the main screen's menu: search, the one-leg list with its day
 * buttons, price sort and cabins, the return leg, the order form, payment, cancelling and the
 * order list. Screens that return a result (city chooser, date picker, payment) are built by hand
 * from the intent the caller started, and their result is handed back through receiveResult, since
 * Robolectric launches nothing itself. Server rules are also checked by calling FlightBusinessImpl
 * directly with order XML built by order() and wrapped by getRequestXml. Tests that book log in a
 * member created just for them, so other tests' orders never reach their lists.
 */
package com.dramedor.egoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.airticket.AirTicketBaseActivity;
import com.dramedor.egoos.activity.airticket.AirTicketCityChooseActivity;
import com.dramedor.egoos.activity.airticket.AirTicketListActivity;
import com.dramedor.egoos.activity.airticket.AirTicketOrderDetailActivity;
import com.dramedor.egoos.activity.airticket.AirTicketOrderFillActivity;
import com.dramedor.egoos.activity.airticket.AirTicketOrderListActivity;
import com.dramedor.egoos.activity.airticket.AirTicketSearchActivity;
import com.dramedor.egoos.activity.hotel.TimessquareActivity;
import com.dramedor.egoos.entity.hotel.DrameDorFlight;
import com.dramedor.egoos.payment.alipay.AlipayActivity;
import com.dramedor.egoos.remoteservice.airticket.FlightBusinessImpl;
import com.dramedor.egoos.utils.Utils;
import com.standin.billing.BillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import server.Store;
import server.Table;

/** Flights: search, the list of one leg (days, sort, cabins, the return leg), order, pay, cancel, order list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class FlightTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * ISO date of the day after the class loads; day and date reformat it for the list title and
     * for the order form.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    @Test
    public void searchListsTheFlightsOfTheDayWithOtherDaysSortAndCabins() throws Exception {
        AirTicketSearchActivity search = searchScreen();
        pickCity(search, R.id.ibStartCity, "北京");
        pickCity(search, R.id.ibEndCity, "上海");
        search.findViewById(R.id.rlStartDate).performClick();
        // The date row starts the calendar for a result; the picker is built from that intent, and
        // its done button accepts the preselected day, expected to be tomorrow.
        ShadowActivity.IntentForResult pick = forResult(search);
        Activity picker = Robolectric.buildActivity(TimessquareActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.done_button).performClick();
        shadowOf(search).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(TOMORROW, text(search, R.id.tvStartDate));

        search.findViewById(R.id.rlSearch).performClick();
        AirTicketListActivity list = (AirTicketListActivity) AppStart.next(search);
        ListView lv = (ListView) list.findViewById(R.id.lvAirTicket);
        // Three flights are expected; the adapter check keeps the wait from failing on a list that
        // has not been given one yet.
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        assertEquals(day(TOMORROW), text(list, R.id.tvDate));
        // row builds a fresh view from the adapter on each call, so after any change the row is
        // fetched again rather than reused.
        View first = row(lv, 0);
        assertEquals("07:30", text(first, R.id.tvUpTime));
        assertEquals("中国国航 CA1501 波音737", text(first, R.id.tvFlight));
        assertEquals("首都国际-虹桥国际", text(first, R.id.tvStartEndAirport));
        // Price, cabin name, discount and seats of the first flight in server order, before any
        // sort.
        assertEquals("810 特价经济舱 6.5折 5张", text(first, R.id.tvPrice) + " " + text(first, R.id.tvCabinName) + " "
                + text(first, R.id.tvDiscount) + " " + text(first, R.id.tvAirTicketAmount));

        // The cabin button fetches the flight's cabins; five are expected in the row's llCabin
        // once they arrive, and the row is rebuilt each poll to see them.
        first.findViewById(R.id.ibCabin).performClick();
        assertTrue(AppStart.waitFor(() -> ((LinearLayout) row(lv, 0).findViewById(R.id.llCabin)).getChildCount() == 5));
        LinearLayout cabins = (LinearLayout) row(lv, 0).findViewById(R.id.llCabin);
        assertEquals(View.VISIBLE, cabins.getVisibility());
        assertEquals("头等舱 全价 8张 1860", cabinText(cabins.getChildAt(0)));
        // Nine or more seats are shown as ≥9 rather than as a count.
        assertEquals("折扣经济舱 8.5折 ≥9张 1050", cabinText(cabins.getChildAt(3)));
        // The price filter sorts ascending, 620, 680, 810, so the 810 flight that came first now
        // comes last.
        list.findViewById(R.id.rlPriceFilter).performClick();
        assertEquals("620 680 810", text(row(lv, 0), R.id.tvPrice) + " " + text(row(lv, 1), R.id.tvPrice) + " "
                + text(row(lv, 2), R.id.tvPrice));

        String after = LocalDate.now().plusDays(2).toString();
        list.findViewById(R.id.btnDateAfter).performClick();
        // Moving a day on refetches the list; the wait needs both the new title and a refilled
        // first row.
        assertTrue(AppStart.waitFor(() -> day(after).equals(text(list, R.id.tvDate)) && row(lv, 0) != null
                && "07:30".equals(text(row(lv, 0), R.id.tvUpTime))));
        list.findViewById(R.id.btnDateBefore).performClick();
        assertTrue(AppStart.waitFor(() -> day(TOMORROW).equals(text(list, R.id.tvDate))));
        // A second step back would leave tomorrow for today, which the list refuses with a toast.
        list.findViewById(R.id.btnDateBefore).performClick();
        assertEquals("不能再早了", ShadowToast.getTextOfLatestToast());
        // booking without login: once the cabins are in, the login screen comes first
        row(lv, 0).findViewById(R.id.btnBook).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the login start off the queue while its target class is
        // checked.
        assertEquals(MemberLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundTripOffersTheReturnLegOnTheReturnDayThenTheOrderForm() throws Exception {
        // The round trip needs a member, or booking would first open the login screen, as in the
        // test above.
        login("李往返");
        AirTicketSearchActivity search = searchScreen();
        search.findViewById(R.id.btnRoundTrip).performClick();
        pickCity(search, R.id.ibStartCity, "北京");
        pickCity(search, R.id.ibEndCity, "上海");
        // The return date is the search screen's default, read before searching so that the return
        // list's title can be compared with it.
        String back = text(search, R.id.tvEndDate);
        search.findViewById(R.id.rlSearch).performClick();
        AirTicketListActivity out = (AirTicketListActivity) AppStart.next(search);
        ListView lv = (ListView) out.findViewById(R.id.lvAirTicket);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        // Unsorted, row 0 is the 810 fare, which enters the total below.
        row(lv, 0).findViewById(R.id.btnBook).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(out).peekNextStartedActivity() != null));

        // Booking the outbound leg of a round trip opens a second list for the return day instead
        // of the order form; its title extra marks it.
        AirTicketListActivity ret = (AirTicketListActivity) AppStart.next(out);
        assertEquals(app.getString(R.string.endFlightChoose), ret.getIntent().getStringExtra("title"));
        ListView rv = (ListView) ret.findViewById(R.id.lvAirTicket);
        assertTrue(AppStart.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getCount() == 2));
        assertEquals(day(back), text(ret, R.id.tvDate));
        assertEquals("东方航空 MU5103 空客A321", text(row(rv, 1), R.id.tvFlight));
        assertEquals("虹桥国际-首都国际", text(row(rv, 1), R.id.tvStartEndAirport));
        row(rv, 1).findViewById(R.id.ibCabin).performClick();
        assertTrue(AppStart.waitFor(() -> ((LinearLayout) row(rv, 1).findViewById(R.id.llCabin)).getChildCount() == 4));
        // Child 1 of the four cabins is full-fare economy at 1240.
        View economy = ((LinearLayout) row(rv, 1).findViewById(R.id.llCabin)).getChildAt(1);
        assertEquals("经济舱 全价 ≥9张 1240", cabinText(economy));
        economy.findViewById(R.id.btnCabin_book).performClick();

        AirTicketOrderFillActivity fill = (AirTicketOrderFillActivity) AppStart.next(ret);
        // The order form shows each leg in a fragment; executing pending transactions attaches
        // them so that flStartFlight and flEndFlight can be read at once.
        fill.getSupportFragmentManager().executePendingTransactions();
        View outLeg = fill.findViewById(R.id.flStartFlight);
        View backLeg = fill.findViewById(R.id.flEndFlight);
        assertEquals(date(TOMORROW) + "去程", text(outLeg, R.id.tvDateAndTriptype));
        assertEquals(date(back) + "返程", text(backLeg, R.id.tvDateAndTriptype));
        assertEquals("上海", text(backLeg, R.id.tvStartCity));
        assertEquals("东方航空/MU5103/空客A321 经济舱", text(backLeg, R.id.tvFlightInfo));
        // The two fees, 50 and 60, which the total below adds to each leg's fare.
        assertEquals("￥50/￥60", text(backLeg, R.id.tvConstructOilFee));
        assertEquals("更改条件：免费更改一次", text(backLeg, R.id.tvChangeCondiction));
        // (810 + 50 + 60) + (1240 + 50 + 60)
        assertEquals("订单总价：￥2270", text(fill, R.id.tvTotalPrice));
    }

    @Test
    public void anOrderIsSubmittedPaidAndListed() throws Exception {
        // The member row is kept so that its id can find the order in the store at the end.
        Map<String, String> member = login("张旅客");
        AirTicketSearchActivity search = searchScreen();
        AirTicketOrderFillActivity fill = bookCheapest(search);
        fillPassenger(fill, 0, "张三", "110101199001011234");
        ((EditText) fill.findViewById(R.id.etContactMobile)).setText("13800138000");
        ((CheckBox) fill.findViewById(R.id.cbInsurance)).setChecked(true);
        // One passenger with insurance: 620 + 50 + 60 + 20 = 750.
        assertEquals("订单总价：￥750", text(fill, R.id.tvTotalPrice));
        fill.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null));

        AirTicketOrderDetailActivity detail = (AirTicketOrderDetailActivity) AppStart.next(fill);
        // payScreen also waits for the detail's own reply, since it matches the payment intent
        // against the order number the detail shows.
        ShadowActivity.IntentForResult pay = payScreen(detail);
        assertEquals("未付款", text(detail, R.id.tvStatus));
        assertEquals("￥750", text(detail, R.id.tvPrice));
        assertEquals("张三", text(detail, R.id.tvPassangerName));
        assertEquals("共￥20", text(detail, R.id.tvInsurancePrice));
        assertEquals("750", pay.intent.getStringExtra("total_fee"));
        // setPaysForTest makes the billing service report a payment; finally turns it off again,
        // so later tests start without it.
        AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, pay.intent).setup().get();
        BillingService.setPaysForTest(true);
        try {
            alipay.findViewById(R.id.btnToPay).performClick();
            assertTrue(AppStart.waitFor(alipay::isFinishing));
        } finally {
            BillingService.setPaysForTest(false);
        }
        // The payment's result handed back to the detail is what moves it to
        // paid-awaiting-confirmation and hides the pay button.
        shadowOf(detail).receiveResult(pay.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        assertTrue(AppStart.waitFor(() -> "已付款待确认".equals(text(detail, R.id.tvStatus))));
        assertEquals(View.GONE, detail.findViewById(R.id.btnToPay).getVisibility());

        search.findViewById(R.id.btnMyOrder).performClick();
        AirTicketOrderListActivity orders = (AirTicketOrderListActivity) AppStart.next(search);
        ListView lv = (ListView) orders.findViewById(R.id.lvOrders);
        // Only this test's fresh member's order is listed, so exactly one row.
        assertTrue(AppStart.waitFor(() -> lv.getFooterViewsCount() == 0 && lv.getAdapter().getCount() == 1));
        View row = row(lv, 0);
        assertEquals("已付款待确认 海南航空HU7605 北京 上海 首都国际机场 ￥750 共1人", text(row, R.id.tvStatus) + " "
                + text(row, R.id.tvAirlineInfo) + " " + text(row, R.id.tvStartCity) + " " + text(row, R.id.tvEndCity)
                + " " + text(row, R.id.tvStartAirport) + " " + text(row, R.id.tvPrice) + " " + text(row, R.id.tvPassangerCount));
        assertEquals(app.getString(R.string.orderList), orders.getIntent().getStringExtra("title"));
        // a detail left (back, or to the background) before its reply comes takes the reply quietly
        lv.performItemClick(row, 0, 0);
        Intent again = shadowOf(orders).getNextStartedActivity();
        ActivityController<AirTicketOrderDetailActivity> closed, hidden;
        synchronized (Store.class) { // the server answers once both are left
            // While the lock is held, one screen is finished and destroyed and the other paused,
            // saved and stopped, so each reply reaches a screen already left.
            closed = Robolectric.buildActivity(AirTicketOrderDetailActivity.class, again).setup();
            closed.get().finish();
            closed.pause().stop().destroy();
            hidden = Robolectric.buildActivity(AirTicketOrderDetailActivity.class, again).setup();
            hidden.pause().saveInstanceState(new Bundle()).stop();
        }
        // The requests run on threads whose classes are named under the detail activity; joining
        // each one waits until both replies are posted, and idling the main looper then delivers
        // them.
        for (Thread request : Thread.getAllStackTraces().keySet()) {
            if (request.getClass().getName().startsWith(AirTicketOrderDetailActivity.class.getName())) {
                request.join();
            }
        }
        ShadowLooper.idleMainLooper();
        // The destroyed screen ignores its reply and keeps an empty status, while the stopped one
        // still applies it.
        assertEquals("", text(closed.get(), R.id.tvStatus));
        assertEquals("已付款待确认", text(hidden.get(), R.id.tvStatus));
        synchronized (Store.class) {
            Map<String, String> order = Store.table("flight_orders").find("FOUserID", member.get("id"));
            // The store holds FOStatus 2 with FOPayStatus 1 for the paid order.
            assertEquals("2", order.get("FOStatus"));
            assertEquals("1", order.get("FOPayStatus"));
        }
    }

    @Test
    public void aPassengerWithoutNameOrCertificateIsRefused() throws Exception {
        login("王缺证");
        AirTicketOrderFillActivity fill = bookCheapest(searchScreen());
        ((EditText) fill.findViewById(R.id.etContactMobile)).setText("13800138001");
        fill.findViewById(R.id.btnSubmit).performClick();
        // Passenger 1's name is checked before the certificate, and neither refusal starts the
        // detail screen.
        assertEquals("请输入乘机人1姓名", ShadowToast.getTextOfLatestToast());
        fillPassenger(fill, 0, "王五", "");
        fill.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入乘机人1证件号码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fill).peekNextStartedActivity());
        // the server refuses the same, should a form leave it out
        String xml = order(1, "");
        assertNull(new FlightBusinessImpl().orderCommit(AirTicketBaseActivity.getRequestXml(xml)));
        assertNotNull(new FlightBusinessImpl().orderCommit(AirTicketBaseActivity.getRequestXml(order(1, "G12345678"))));
    }

    @Test
    public void theTotalIsPricedFromTheFaresAndSeatsAreTakenUntilCancelled() throws Exception {
        login("赵二人");
        AirTicketOrderFillActivity fill = bookCheapest(searchScreen());
        fill.findViewById(R.id.btnAddMorePassenger).performClick();
        fillPassenger(fill, 0, "赵一", "110101199001011111");
        fillPassenger(fill, 1, "赵二", "110101199001012222");
        ((EditText) fill.findViewById(R.id.etContactMobile)).setText("13800138002");
        ((CheckBox) fill.findViewById(R.id.cbInsurance)).setChecked(true);
        // 2 x (620 + 50 + 60 + 20)
        assertEquals("订单总价：￥1500", text(fill, R.id.tvTotalPrice));
        // Seats are read from the server before submitting, so the drop of two for two passengers
        // can be measured.
        String seatsBefore = hu7605Seats();
        fill.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null));
        // The detail is started with the new order's id as the orderId extra; peek leaves the
        // start queued for AppStart.next below.
        String orderId = shadowOf(fill).peekNextStartedActivity().getStringExtra("orderId");
        assertEquals(Integer.parseInt(seatsBefore) - 2, Integer.parseInt(hu7605Seats()));

        FlightBusinessImpl biz = new FlightBusinessImpl();
        assertEquals("1500", biz.getOrderDetail(AirTicketBaseActivity.getRequestXml("<ID>" + orderId + "</ID>"))
                .getFlight().getFOTotalPrice());
        String notice = "{\"OrderId\":" + orderId + ",\"OrderType\":2}";
        // A bare pay notice for this unpaid order is answered "fail", and the detail below still
        // shows it unpaid.
        assertEquals("fail", biz.orderPaySuccessNotify(AirTicketBaseActivity.getRequestXml(notice)));
        // The server prices the order itself: one passenger costs 620 + 50 + 60 = 730, so a posted
        // total of 700 is refused with null.
        assertNull(biz.orderCommit(AirTicketBaseActivity.getRequestXml(order(1, "G1").replace(">730<", ">700<"))));

        AirTicketOrderDetailActivity detail = (AirTicketOrderDetailActivity) AppStart.next(fill);
        // Waiting for the payment screen ensures that the detail's reply has arrived before its
        // fields are read.
        payScreen(detail);
        assertEquals("未付款", text(detail, R.id.tvStatus));
        assertEquals("航空意外险2份", text(detail, R.id.tvInsuranceAmount));
        detail.findViewById(R.id.btnCancel).performClick();
        assertTrue(AppStart.waitFor(detail::isFinishing));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // Cancelling returns both seats, bringing the count back to its value before submitting.
        assertEquals(seatsBefore, hu7605Seats());
        assertEquals("8", biz.getOrderDetail(AirTicketBaseActivity.getRequestXml("<ID>" + orderId + "</ID>"))
                .getFlight().getFOStatus());
        // Cancelling the already cancelled order again is answered "fail".
        assertEquals("fail", biz.orderCancel(AirTicketBaseActivity.getRequestXml(notice)));
    }

    // ---------------------------------------------------------------- the user's steps

    private Map<String, String> login(String name) {
        Map<String, String> member;
        synchronized (Store.class) {
            // Each call adds a new member row with only a name, so every test gets a member with
            // no orders; the row, its id included, is returned.
            member = Store.table("members").add(Table.row("name", name));
        }
        // Saving the token is the whole login; no login screen is run.
        Utils.saveToken(app, Store.newToken(member));
        return member;
    }

    private static AirTicketSearchActivity searchScreen() {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_airticket);
        return (AirTicketSearchActivity) AppStart.next(main);
    }

    /**
     * Picks a city as a user would: the button starts the chooser for a result, the chooser is
     * built from that intent, the city text with this name is clicked, and its result is handed
     * back.
     */
    private static void pickCity(Activity search, int button, String name) {
        search.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = forResult(search);
        Activity chooser = Robolectric.buildActivity(AirTicketCityChooseActivity.class, pick.intent).setup().get();
        ViewGroup cities = (ViewGroup) chooser.findViewById(R.id.ll_city);
        for (int i = 0; i < cities.getChildCount(); i++) {
            View v = cities.getChildAt(i);
            // Every child of ll_city whose text equals the name is clicked; children that are not
            // text views are passed over.
            if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        shadowOf(search).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** One way 北京 → 上海 tomorrow, the cheapest flight (HU7605, 620) booked from its row. */
    private static AirTicketOrderFillActivity bookCheapest(AirTicketSearchActivity search) throws Exception {
        pickCity(search, R.id.ibStartCity, "北京");
        pickCity(search, R.id.ibEndCity, "上海");
        search.findViewById(R.id.rlSearch).performClick();
        AirTicketListActivity list = (AirTicketListActivity) AppStart.next(search);
        ListView lv = (ListView) list.findViewById(R.id.lvAirTicket);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        // After the price sort, row 0 is the cheapest flight, the 620 fare.
        list.findViewById(R.id.rlPriceFilter).performClick();
        row(lv, 0).findViewById(R.id.btnBook).performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null));
        AirTicketOrderFillActivity fill = (AirTicketOrderFillActivity) AppStart.next(list);
        // Attaches the form's leg fragments before it is returned.
        fill.getSupportFragmentManager().executePendingTransactions();
        return fill;
    }

    /** The screen the activity started for a result (taken off the list of started screens too). */
    private static ShadowActivity.IntentForResult forResult(Activity activity) {
        // A start for a result is queued both as a started activity and as a result request;
        // dropping the first keeps later peeks at started screens clear, and the second is null
        // when none is left, which ends payScreen's loop.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The payment screen that the order detail opens for its order (788 answered). */
    private static ShadowActivity.IntentForResult payScreen(Activity detail) throws Exception {
        // A one-element array lets the polled lambda hand its match out.
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        assertTrue(AppStart.waitFor(() -> {
            // Each poll drains every start for a result queued so far and keeps the payment screen
            // for this order; the match on the shown order number can hold only once the detail's
            // reply has filled it.
            for (ShadowActivity.IntentForResult r; (r = forResult(detail)) != null; ) {
                if (r.intent.getComponent().getClassName().equals(AlipayActivity.class.getName())
                        && r.intent.getStringExtra("out_trade_no").equals(text(detail, R.id.tvOrderNum))) {
                    pay[0] = r;
                }
            }
            return pay[0] != null;
        }));
        return pay[0];
    }

    private static void fillPassenger(Activity fill, int index, String name, String certificate) {
        // Passenger rows are children of llPassengers, in order; index 1 exists only after
        // btnAddMorePassenger has added a second.
        View p = ((ViewGroup) fill.findViewById(R.id.llPassengers)).getChildAt(index);
        ((EditText) p.findViewById(R.id.etPassengerName)).setText(name);
        ((EditText) p.findViewById(R.id.etCertificateNo)).setText(certificate);
    }

    /** The seats left in HU7605's cheapest cabin tomorrow, as the list shows them. */
    private static String hu7605Seats() {
        // Asks the server directly for PEK to SHA tomorrow on airline HU and returns the first
        // flight's status, its seat count; null if none is listed.
        for (DrameDorFlight f : new FlightBusinessImpl().GetFlightSearch("PEK", "SHA", TOMORROW, "HU")) {
            return f.getStatus();
        }
        return null;
    }

    /** A one-way order of HU7605 tomorrow (620 + 50 + 60) as the form posts it. */
    private static String order(int passengers, String certificate) {
        // The total is 730 per passenger, matching the server's own pricing of 620 + 50 + 60; the
        // other fields name HU7605 in its cheapest cabin tomorrow.
        StringBuilder sb = new StringBuilder("<FlightDetailsEntity><Flight><FOTotalPrice>" + 730 * passengers
                + "</FOTotalPrice><FOFlightType>4</FOFlightType></Flight><Airlines><AirlinesEntity><FAFlightNo>HU7605"
                + "</FAFlightNo><FAStartCity>PEK</FAStartCity><FAEndCity>SHA</FAEndCity><FAClass>特价经济舱</FAClass>"
                + "<FAFlyDate>" + TOMORROW + "</FAFlyDate><FlightType>1</FlightType></AirlinesEntity></Airlines>"
                + "<ContactInfo><ContactInfoEntity><FCName>测试</FCName><FCMobile>13900139000</FCMobile>"
                + "</ContactInfoEntity></ContactInfo><Passagers>");
        for (int i = 0; i < passengers; i++) {
            // Each passenger gets a numbered name, the given certificate (empty when the server is
            // meant to refuse it) and no insurance, so no 20 is added to the 730.
            sb.append("<PassagersEntity><FPPasName>测试").append(i).append("</FPPasName><FPPasCardNo>").append(certificate)
                    .append("</FPPasCardNo><FPInsurBuyNumber>0</FPInsurBuyNumber></PassagersEntity>");
        }
        return sb.append("</Passagers></FlightDetailsEntity>").toString();
    }

    // ---------------------------------------------------------------- what the user sees

    private static View row(ListView list, int position) {
        // Positions past the count give null, so a wait can test for a row before the list is
        // filled.
        return position < list.getAdapter().getCount() ? list.getAdapter().getView(position, null, list) : null;
    }

    private static String text(Activity activity, int id) {
        // Unlike FinancialTest's text, a view that is not found or is not a TextView fails with an
        // exception here instead of giving null.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String cabinText(View cabin) {
        // Cabin name, discount, seats and price joined by single spaces, in the order the cabin
        // checks compare.
        return text(cabin, R.id.tvCabin_name) + " " + text(cabin, R.id.tvCabin_Discount) + " "
                + text(cabin, R.id.tvCabin_AirTicketAmount) + " " + text(cabin, R.id.tvCabin_price);
    }

    private static String day(String date) {
        // Month and day, zero-padded, each followed by its Chinese marker, as the list's title
        // shows the day.
        return LocalDate.parse(date).format(DateTimeFormatter.ofPattern("MM月dd日"));
    }

    /**
     * Adds the year in front, as the order form shows each leg's date before the trip direction.
     */
    private static String date(String date) {
        return LocalDate.parse(date).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
    }
}
