/*
 * Checks the refusals and category rules beneath the financial screens, using FinancialTest's
 * static helpers to log members in, open accounts, tap through screens and read list rows built
 * from each list's adapter. Each form is driven from a table of inputs in which every row breaks a
 * single rule while the rest stays valid. The same limits are then asked of the server managers
 * directly, so each refusal is proven both on the phone and behind it. The seeded member's ledger
 * supplies the paging and income totals.
 */
package com.dramedor.egoos;

import static com.dramedor.egoos.FinancialTest.account;
import static com.dramedor.egoos.FinancialTest.hub;
import static com.dramedor.egoos.FinancialTest.login;
import static com.dramedor.egoos.FinancialTest.openAccount;
import static com.dramedor.egoos.FinancialTest.rows;
import static com.dramedor.egoos.FinancialTest.scrollToEnd;
import static com.dramedor.egoos.FinancialTest.tap;
import static com.dramedor.egoos.FinancialTest.text;
import static com.dramedor.egoos.FinancialTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.PostDataEntity;
import com.dramedor.egoos.manager.FinancManager;
import com.dramedor.egoos.manager.PostOrderManager;
import com.dramedor.egoos.manager.TransferManager;
import com.dramedor.egoos.manager.TransferOutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules under the financial jobs: the hub's statuses, the checks of each form, the lists by category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class FinancialRulesTest {

    @Test
    public void hubSendsToLoginOrTellsOfReviewAndRejection() throws Exception {
        FinancialActivity hub = hub();
        // No member is logged in yet, so this first tap must land on the login screen instead of
        // the account.
        Activity login = tap(hub, R.id.yelb);
        assertTrue(login instanceof MemberLoginActivity);
        assertEquals("登录信息已过期", ShadowToast.getTextOfLatestToast());

        // Neither of these two members is given an account here, so the pending and rejected
        // answers rest on the store's own rows for their numbers; each tap only shows a toast on
        // the hub.
        login("13900139000", "李娜");
        hub.findViewById(R.id.yeldt).performClick();
        assertTrue(AppStart.waitFor(() -> "账户正在审核中".equals(ShadowToast.getTextOfLatestToast())));
        login("13700137000", "王芳");
        hub.findViewById(R.id.hasBUy).performClick();
        assertTrue(AppStart.waitFor(() -> "您的账户未通过审核".equals(ShadowToast.getTextOfLatestToast())));
        // Neither tap made after logging in may start a screen.
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void activationChecksTheIdNumberNameAndAgreement() throws Exception {
        login("15000000031", "郑凯");
        Activity form = tap(hub(), R.id.yelb);
        CheckBox agree = (CheckBox) form.findViewById(R.id.hasread);
        // Each row holds an ID number, a name and the toast expected, with one fault per row:
        // seventeen digits, the agreement unticked, a number that differs from the accepted one
        // only in its last digit, a name that is not the card's, and a number another account
        // already uses.
        String[][] cases = {
            {"31011519920405003", "郑凯", "身份证号码位数不正确"},
            {"420106198002147216", "郑凯", "请同意协议"},
            {"420106198002147215", "郑凯", "身份证号码不正确"},
            {"420106198002147216", "Zheng", "请填写身份证上的真实姓名"},
            {"110105198503150019", "郑凯", "该身份证号码已开通过金融账户"},
        };
        for (String[] c : cases) {
            type(form, R.id.et_username, c[0]);
            type(form, R.id.et_psd, c[1]);
            // The box is cleared only for the agreement row, which uses an otherwise valid number
            // and name, so that row fails on the agreement alone.
            agree.setChecked(!"请同意协议".equals(c[2]));
            form.findViewById(R.id.apply).performClick();
            assertTrue(c[2], AppStart.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast())));
        }
        // None of the rows may have opened an account for this member, and the form stays open for
        // the next try.
        assertNull(account("15000000031"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void transferOutPastTheAvailableAmountIsRefused() throws Exception {
        openAccount("15000000032", "孙丽", "330102199509231844");
        // Funds the account through the manager directly, so exactly 300 is available without
        // going through the transfer-in screen.
        TransferManager.newInstance().doTransIn(300);
        Activity yilebao = tap(hub(), R.id.yelb);
        Activity out = tap(yilebao, R.id.transferOut);
        // The amount field is an itemText inside the telItem row, so the lookup starts from that
        // row; 301 is one more than the 300 available.
        type(out.findViewById(R.id.telItem), R.id.itemText, "301");
        out.findViewById(R.id.next).performClick();
        assertEquals("可用金额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(out.isFinishing());
        // the server refuses it too, when the phone's figure is out of date
        assertEquals("可用金额不足", TransferOutManager.newInstance().doTransOut(301).error);
        // The refused 301 left the available amount at 300.00; taking out exactly 300 is then
        // accepted and leaves 300 − 300 = 0.00.
        assertEquals("300.00", FinancManager.newInstance().doRegist().avaiAmount);
        assertEquals("1", TransferOutManager.newInstance().doTransOut(300).status);
        assertEquals("0.00", FinancManager.newInstance().doRegist().avaiAmount);
    }

    @Test
    public void purchaseUnderTheMinimumOrOverTheBalanceIsRefused() throws Exception {
        openAccount("15000000033", "钱峰", "370202199311085610");
        // 6000 is enough for the 5000 minimum but not for 6001, so both the balance check and the
        // minimum check can be reached.
        TransferManager.newInstance().doTransIn(6000);
        Activity list = tap(hub(), R.id.yeldt);
        assertTrue(AppStart.waitFor(() -> rows(list, R.id.dingtou_list_view).size() == 4));
        rows(list, R.id.dingtou_list_view).get(1).findViewById(R.id.goumai).performClick();
        Activity detail = AppStart.next(list);
        // The detail shows the whole available balance funded above.
        assertEquals("6000.00", text(detail, R.id.jine));
        // the SMS code last: none typed, then one that 199 never sent
        String[][] cases = {{"6001", "", "可用金额不足"}, {"4999", "", "输入金额不正确"}, {"5000", "", "清同意协议"},
            {"5000", "", "清输入验证码"}, {"5000", "123456", "验证码输入不正确"}};
        // Only rows 3 and 4 (i > 2) have the agreement ticked; rows 0 and 1 are still refused for
        // balance and minimum while unticked, and rows 0 to 2 carry no code, so the form checks
        // the amount before the agreement and the agreement before the code.
        for (int i = 0; i < cases.length; i++) {
            type(detail, R.id.goumai, cases[i][0]);
            type(detail, R.id.yanzheng, cases[i][1]);
            ((CheckBox) detail.findViewById(R.id.hasread)).setChecked(i > 2);
            detail.findViewById(R.id.buy).performClick();
            assertEquals(cases[i][2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(detail.isFinishing());
        PostOrderManager orders = PostOrderManager.newInstance();
        // The server applies the same limits: 4999 is under the minimum, 6001 is over the balance,
        // and DC005 is not on sale.
        assertEquals("购买金额不能低于5000元", orders.postOrder(4999, "3", "DC002").error);
        assertEquals("可用金额不足", orders.postOrder(6001, "3", "DC002").error);
        assertEquals("该产品不存在或已停售", orders.postOrder(2000, "3", "DC005").error);
        PostDataEntity bought = orders.postOrder(5000, "3", "DC002");
        assertEquals("1", bought.status);
        assertTrue(bought.OrderNo.startsWith("DT"));
        // After the 5000 purchase only 6000 − 5000 = 1000 remains, so 1001 is refused even for
        // DC001, whose minimum is 1000.
        assertEquals("可用金额不足", orders.postOrder(1001, "1", "DC001").error);
    }

    @Test
    public void recordsComeByCategoryAndPage() throws Exception {
        login("13800138000", "张伟");
        Activity yilebao = tap(hub(), R.id.yelb);
        Activity records = tap(yilebao, R.id.btnDetail);
        // The first page holds 20 rows; with 46 records the pages fill to 20, then 40, then the
        // last 6.
        assertTrue(AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == 20));
        // 46 records: 8 trades, the matured order, 37 days of income; each stop at the end loads a page
        scrollToEnd(records, R.id.trade_list_view);
        // a second stop at the end while that page still loads asks for nothing, and skips no page
        scrollToEnd(records, R.id.trade_list_view);
        assertTrue(AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == 40));
        scrollToEnd(records, R.id.trade_list_view);
        assertTrue(AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == 46));

        String[][] filters = {{"转出", "-500.00", "-2000.00"}, {"消费", "-5000.00", "-2000.00"},
            {"转入", "+3000.00", "+2019.40", "+5000.00", "+10000.00", "+2000.00"}};
        int[] items = {R.id.zc_icon, R.id.xf_icon, R.id.zr_icon};
        for (int f = 0; f < filters.length; f++) {
            // The filter menu is the application's latest popup window, which the title tap opens.
            records.findViewById(R.id.tvTitle).performClick();
            View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            menu.findViewById(items[f]).performClick();
            String[] expected = filters[f];
            // Each expected row holds the title first and then the amounts in list order, so the
            // row count is its length less one, e.g. five under the transfer-in filter; the
            // filtered list replaces the 46 paged rows rather than adding to them.
            assertTrue(expected[0], AppStart.waitFor(() -> rows(records, R.id.trade_list_view).size() == expected.length - 1));
            assertEquals(expected[0], text(records, R.id.tvTitle));
            List<View> rows = rows(records, R.id.trade_list_view);
            for (int i = 1; i < expected.length; i++) {
                assertEquals(expected[i], text(rows.get(i - 1), R.id.trade_amount));
            }
        }
    }

    @Test
    public void incomeCategoriesAgreeWithTheSummary() throws Exception {
        login("13800138000", "张伟");
        Activity yilebao = tap(hub(), R.id.yelb);
        // The last-income block opens the income list, which first shows all 37 daily rows with
        // 1.64 as its headline.
        CategoryIncomActivity income = (CategoryIncomActivity) tap(yilebao, R.id.last_income_layout);
        assertTrue(AppStart.waitFor(() -> rows(income, R.id.trade_list_view).size() == 37));
        assertEquals("1.64", text(income, R.id.money));
        // Each choice gives the title, the headline total and the row count: 30 days make 52.05, 7
        // make 11.86 and all 37 make 61.95, the same figures the account screen shows.
        String[][] choices = {{"近一月收益", "52.05", "30"}, {"近一周收益", "11.86", "7"}, {"累计收益", "61.95", "37"}};
        int[] items = {R.id.fund_monthly_income, R.id.fund_week_income, R.id.fund_total_revenue};
        for (int c = 0; c < choices.length; c++) {
            String[] expected = choices[c];
            income.findViewById(R.id.tvTitle).performClick();
            income.popupWindow.getContentView().findViewById(items[c]).performClick();
            int count = Integer.parseInt(expected[2]);
            assertTrue(expected[0], AppStart.waitFor(() -> rows(income, R.id.trade_list_view).size() == count));
            assertEquals(expected[0], text(income, R.id.tvTitle));
            assertEquals(expected[1], text(income, R.id.money));
            double sum = 0;
            for (View row : rows(income, R.id.trade_list_view)) {
                // Double.parseDouble accepts the leading plus sign, so the amounts are summed as
                // shown and must agree with the headline within 0.001.
                sum += Double.parseDouble(text(row, R.id.trade_amount));
            }
            assertEquals(Double.parseDouble(expected[1]), sum, 0.001);
        }
        income.findViewById(R.id.tvTitle).performClick();
        // The fund_wanfen_profit choice lists 30 rows whose amounts are not day incomes to be
        // summed, so only its first row is checked.
        income.popupWindow.getContentView().findViewById(R.id.fund_wanfen_profit).performClick();
        assertTrue(AppStart.waitFor(() -> rows(income, R.id.trade_list_view).size() == 30));
        assertEquals("+1.30", text(rows(income, R.id.trade_list_view).get(0), R.id.trade_amount));
    }
}
