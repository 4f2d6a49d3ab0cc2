/*
 * Drives the financial screens end to end from the main screen's menu against the in-process store
 * of server.Store, and provides the static helpers that FinancialRulesTest imports. The helpers
 * work through shared state: login and openAccount write rows into the store and save the member's
 * token and phone in the app's settings, after which hub, tap, rows and scrollToEnd act on screens
 * that load that state through their own requests. Each store access here holds the lock on
 * Store.class, the lock FlightTest holds to hold back the server's answers.
 */
package com.dramedor.egoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.FinancialEntity;
import com.dramedor.egoos.manager.FinancManager;
import com.dramedor.egoos.manager.TransferManager;
import com.dramedor.egoos.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import server.Table;

/**
 * The financial jobs, from the main screen's menu, against the replacement server. 张伟
 * (13800138000) is the seeded account: his ledger and yields in stubs/server/data count back from
 * today, so his figures are the same on any day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class FinancialTest {

    @Test
    public void newMemberOpensTheAccountFromTheHub() throws Exception {
        // A fresh member with no account, so the hub's yelb tap opens the activation form rather
        // than the account.
        login("15000000026", "陈静");
        Activity activate = tap(hub(), R.id.yelb);
        assertTrue(activate instanceof ActiviFinancialActivity);
        type(activate, R.id.et_username, "310115199204050039");
        type(activate, R.id.et_psd, "陈静");
        ((CheckBox) activate.findViewById(R.id.hasread)).setChecked(true);
        // Applying closes the form and brings back the hub, which tap returns as the started
        // screen.
        Activity hub = tap(activate, R.id.apply);
        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        assertTrue(hub instanceof FinancialActivity);
        // The store row now has status "1", the value openAccount writes in order to skip this
        // form.
        assertEquals("1", account("15000000026").get("status"));
        Activity yilebao = tap(hub, R.id.yelb);
        assertTrue(AppStart.waitFor(() -> "0.00".equals(text(yilebao, R.id.total_amount_text_num))));
    }

    @Test
    public void balanceAccountShowsTheLedgerItsIncomeAndRecords() throws Exception {
        login("13800138000", "张伟");
        // dayIncome is static and may still hold an earlier test's data, so it is cleared first;
        // the wait then proves that this screen's own request filled it.
        EgoosApplication.dayIncome = null;
        Activity yilebao = tap(hub(), R.id.yelb);
        assertTrue(AppStart.waitFor(() -> EgoosApplication.dayIncome != null
                && "4.78".equals(text(yilebao, R.id.annualized_return_on_num))));
        // total = available 12581.35 + the running fixed-term order of 5000
        assertEquals("17581.35", text(yilebao, R.id.total_amount_text_num));
        // Worked totals of the seeded ledger: 61.95 over all 37 days, 11.86 over the last 7 and
        // 52.05 over the last 30, with 1.64 for the latest day.
        assertEquals("1.64", text(yilebao, R.id.last_income_text_num));
        assertEquals("61.95", text(yilebao, R.id.fund_total_income_num));
        assertEquals("11.86", text(yilebao, R.id.nearest_week_income_num));
        assertEquals("52.05", text(yilebao, R.id.nearest_month_income_num));
        // The day income keeps 7 entries, the same number of rows that the week and chart screens
        // list.
        assertEquals(7, EgoosApplication.dayIncome.incomeData.size());

        Activity week = tap(yilebao, R.id.week_income_layout);
        assertTrue(AppStart.waitFor(() -> rows(week, R.id.trade_list_view).size() == 7));
        assertEquals("近一周收益(元)", text(week, R.id.category));
        assertEquals("11.86", text(week, R.id.money));
        double sum = 0;
        for (View row : rows(week, R.id.trade_list_view)) {
            // Each amount reads like +1.64, so substring(1) drops the sign before parsing; the
            // seven days must add up to the 11.86 headline within 0.001.
            sum += Double.parseDouble(text(row, R.id.trade_amount).substring(1));
        }
        assertEquals(11.86, sum, 0.001);
        assertEquals("+1.64", text(rows(week, R.id.trade_list_view).get(0), R.id.trade_amount));

        Activity chart = tap(yilebao, R.id.trendView);
        assertTrue(AppStart.waitFor(() -> rows(chart, R.id.trade_list_view).size() == 7));
        assertEquals("7日平均年化收益率(%)", text(chart, R.id.category));

        Activity records = tap(yilebao, R.id.btnDetail);
        assertTrue(AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == 20));
        View first = rows(records, R.id.trade_list_view).get(0);
        assertEquals("收益", text(first, R.id.trade_type));
        assertEquals("+1.64", text(first, R.id.trade_amount));
    }

    @Test
    public void transfersInAndOutChangeTheBalanceAndTheRecords() throws Exception {
        openAccount("15000000028", "周强", "210102198903172422");
        Activity yilebao = tap(hub(), R.id.yelb);
        assertTrue(AppStart.waitFor(() -> "0.00".equals(text(yilebao, R.id.total_amount_text_num))));

        Activity in = tap(yilebao, R.id.transferIn);
        AppStart.waitFor(() -> in.findViewById(R.id.confirmTransferIn) != null);
        // Had the typed-then-cleared 2000 been sent, the total below would read 3500.00 instead of
        // 1500.00.
        type(in, R.id.itemText, "2000");
        type(in, R.id.itemText, "");
        in.findViewById(R.id.confirmTransferIn).performClick(); // a cleared amount sends nothing
        type(in, R.id.itemText, "1500");
        in.findViewById(R.id.confirmTransferIn).performClick();
        // The screen finishes only once the server has accepted the amount.
        assertTrue(AppStart.waitFor(in::isFinishing));
        assertEquals("转入成功", ShadowToast.getTextOfLatestToast());
        // The transfer screen was started for a result; handing that result back with RESULT_OK is
        // what makes the balance screen show the new total.
        shadowOf(yilebao).receiveResult(shadowOf(yilebao).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(AppStart.waitFor(() -> "1500.00".equals(text(yilebao, R.id.total_amount_text_num))));

        Activity out = tap(yilebao, R.id.transferOut);
        // The transfer-out screen offers the 1500 just moved in as its maximum.
        assertEquals("可用金额:1500.00元", text(out, R.id.max_trans));
        type(out.findViewById(R.id.telItem), R.id.itemText, "300");
        type(out.findViewById(R.id.telItem), R.id.itemText, "");
        out.findViewById(R.id.next).performClick(); // a cleared amount sends nothing
        type(out.findViewById(R.id.telItem), R.id.itemText, "400");
        out.findViewById(R.id.next).performClick();
        assertTrue(AppStart.waitFor(out::isFinishing));
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        // After a success the transfer-out screen opens a done screen, whose next button leads
        // back to the balance screen.
        Activity done = AppStart.next(out);
        assertEquals("转出成功", text(done, R.id.textHead));
        assertTrue(tap(done, R.id.next) instanceof FinancialYilebaoActivity);
        shadowOf(yilebao).receiveResult(shadowOf(yilebao).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // 1500 − 400 = 1100.00, once the result is handed back as before.
        assertTrue(AppStart.waitFor(() -> "1100.00".equals(text(yilebao, R.id.total_amount_text_num))));

        Activity records = tap(yilebao, R.id.btnDetail);
        // Records come newest first: the 400 out comes before the 1500 in.
        assertTrue(AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == 2));
        assertEquals("-400.00", text(rows(records, R.id.trade_list_view).get(0), R.id.trade_amount));
        assertEquals("+1500.00", text(rows(records, R.id.trade_list_view).get(1), R.id.trade_amount));
    }

    @Test
    public void fixedTermProductsAreListedBoughtAndTheirIncomeShown() throws Exception {
        openAccount("15000000029", "吴敏", "510107198706123050");
        // 3000 in, of which 1000 buys the first product, whose minimum is 1000.
        TransferManager.newInstance().doTransIn(3000);
        FinancialActivity hub = hub();
        Activity list = tap(hub, R.id.yeldt);
        assertTrue(AppStart.waitFor(() -> rows(list, R.id.dingtou_list_view).size() == 4));
        View row = rows(list, R.id.dingtou_list_view).get(0);
        assertEquals("定投30天", text(row, R.id.name));
        assertEquals("4.80%", text(row, R.id.shouyi));
        assertEquals("1000元", text(row, R.id.zuixiao));
        assertEquals("30天", text(row, R.id.touzi));

        row.findViewById(R.id.goumai).performClick();
        Activity detail = AppStart.next(list);
        assertEquals("定投30天", text(detail, R.id.title));
        assertEquals("3000.00", text(detail, R.id.jine));
        detail.findViewById(R.id.btn_yanzhen).performClick();
        assertTrue(AppStart.waitFor(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast())));
        // sentCode reads the code the server stored for this number under mold "23"; the button
        // tap above is what stored it.
        type(detail, R.id.yanzheng, sentCode("15000000029", "23"));
        type(detail, R.id.goumai, "1000");
        ((CheckBox) detail.findViewById(R.id.hasread)).setChecked(true);
        detail.findViewById(R.id.buy).performClick();
        assertTrue(AppStart.waitFor(detail::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        synchronized (Store.class) {
            Map<String, String> order = Store.table("fin_orders").find("mobile", "15000000029");
            // The order row keeps the product number, the amount and the repayment type that the
            // form posted.
            assertEquals("DC001 1000 1", order.get("depositno") + " " + order.get("amount") + " " + order.get("repaymenttype"));
        }
        FinancialEntity summary = FinancManager.newInstance().doRegist();
        // amount stays at 3000.00 because it counts the order, while avaiAmount drops to 3000 −
        // 1000 = 2000.00.
        assertEquals("3000.00", summary.amount);
        assertEquals("2000.00", summary.avaiAmount);

        Activity mine = tap(hub, R.id.hasBUy);
        assertTrue(AppStart.waitFor(() -> rows(mine, R.id.buy_list_view).size() == 1));
        assertEquals("定投30天", text(rows(mine, R.id.buy_list_view).get(0), R.id.trade_type));
        synchronized (Store.class) {
            Map<String, String> bought = Store.table("fin_orders").find("mobile", "15000000029");
            // Copies the single order 20 times, without its id and with a distinct orderno, giving
            // 21 orders: one more than a page of 20.
            for (int i = 0; i < 20; i++) {
                Map<String, String> again = new HashMap<String, String>(bought);
                again.remove("id");
                again.put("orderno", bought.get("orderno") + i);
                Store.table("fin_orders").add(again);
            }
        }
        Activity pages = tap(hub, R.id.hasBUy);
        assertTrue(AppStart.waitFor(() -> rows(pages, R.id.buy_list_view).size() == 20));
        scrollToEnd(pages, R.id.buy_list_view);
        // Stopping at the end loads a second page holding the one remaining order.
        assertTrue(AppStart.waitFor(() -> rows(pages, R.id.buy_list_view).size() == 21));

        // Switching the saved token to the seeded member makes the same hub list his two orders,
        // so each tap's request uses whoever is logged in at that moment.
        login("13800138000", "张伟");
        Activity his = tap(hub, R.id.hasBUy);
        assertTrue(AppStart.waitFor(() -> rows(his, R.id.buy_list_view).size() == 2));
        rows(his, R.id.buy_list_view).get(0).performClick();
        Activity income = AppStart.next(his);
        // 5000 yuan at 5.60% for two whole weeks so far
        assertTrue(AppStart.waitFor(() -> rows(income, R.id.trade_list_view).size() == 2));
        assertEquals("+5.37", text(rows(income, R.id.trade_list_view).get(0), R.id.trade_amount));
    }

    /** Logs the member with this mobile in (adding the member when the members table lacks it). */
    static void login(String mobile, String name) {
        Map<String, String> member;
        // The lookup and any insert share one hold of the lock, so the check and the add see the
        // same table.
        synchronized (Store.class) {
            member = Store.table("members").find("mobile", mobile);
            if (member == null) {
                // A new member gets fixed defaults; an existing one, such as the seeded member,
                // keeps its own row and so its ledger.
                member = Store.table("members").add(Table.row("mobile", mobile, "password", "123456", "name", name,
                        "sex", "1", "portrait", "", "integral", "0", "amount", "0.00", "grade", "普通会员",
                        "createtime", "2026-01-05 10:00:00"));
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Saving the token and phone is the whole login: no login screen is run, and a later call
        // replaces both, switching the member.
        Utils.saveToken(context, Store.newToken(member));
        Utils.save(context, "phone", mobile);
    }

    /** Logs a new member in whose financial account is open. */
    static void openAccount(String mobile, String name, String card) {
        // The account row is written with status "1" directly, so the activation form and its
        // checks are skipped.
        login(mobile, name);
        synchronized (Store.class) {
            Store.table("fin_accounts").add(Table.row("mobile", mobile, "realname", name, "cardno", card, "status", "1"));
        }
    }

    /** The code that the server last "sent" by SMS to the number for that purpose. */
    private static String sentCode(String mobile, String mold) {
        String code = null;
        synchronized (Store.class) {
            // Every SMS row for the number is visited and the last one with a matching mold wins,
            // so a newer code replaces an older one; the result is null when none matches.
            for (Map<String, String> sms : Store.table("sms").where("mobile", mobile)) {
                code = mold.equals(sms.get("mold")) ? sms.get("code") : code;
            }
        }
        return code;
    }

    /**
     * Returns the member's account row, or null when none was opened, as FinancialRulesTest checks
     * after its refused activations.
     */
    static Map<String, String> account(String mobile) {
        synchronized (Store.class) {
            return Store.table("fin_accounts").find("mobile", mobile);
        }
    }

    /** The main screen, its menu, the financial hub. */
    static FinancialActivity hub() {
        // The hub is reached through the main screen's menu item, as a user reaches it, and
        // AppStart.next builds it from that start.
        Activity main = AppStart.startUntil(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_financial);
        return (FinancialActivity) AppStart.next(main);
    }

    /** Taps the view and builds the screen that the tap (after the request it makes) opens. */
    static Activity tap(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // A tap that sends a request may start its screen only after the reply, so the start is
        // polled with peek, which leaves it queued for AppStart.next to build.
        assertTrue(AppStart.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        return AppStart.next(from);
    }

    /**
     * Casts to EditText, so the id of a view that is not editable fails with ClassCastException;
     * the View overload serves fields inside an included row such as telItem.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // The search covers the whole decor view, so views outside the content view are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        View v = parent.findViewById(id);
        // Null when the id is not found or is not a TextView, so waits can compare text before a
        // screen's views exist.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Lays the whole list out, so that its end shows, and stops a scroll there. */
    static void scrollToEnd(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        // With exact specs of 720 wide and 100000 tall, every row gets laid out and the list's
        // last item is in view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 100000);
        // AbsListView has no getter for its scroll listener, so the private mOnScrollListener
        // field is read by reflection and called with SCROLL_STATE_IDLE, the state in which a real
        // scroll ends.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The rows that the list's adapter gives, as the list would show them. */
    static List<View> rows(Activity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        List<View> rows = new ArrayList<View>();
        // Until its first reply the list may have no adapter, which gives an empty list rather
        // than a failure, so waits on the row count can start at once.
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Only positions the adapter reports enabled are kept, and each view is built
                // fresh with none to reuse, so it shows the adapter's current data.
                if (list.getAdapter().isEnabled(i)) {
                    rows.add(list.getAdapter().getView(i, null, (ViewGroup) list));
                }
            }
        }
        return rows;
    }
}
