/*
 * Drives the member screens end to end under Robolectric against an in-process server whose data
 * lives in Store tables, and checks both what the screens show and what the server stored. Each
 * test starts logged out, seeds members, orders or SMS rows directly in Store, then clicks through
 * activities and hands results back between them by hand. Codes and passwords the server "sends"
 * are read back from its sms table rather than typed from a fixed value. Access to Store tables is
 * wrapped in a lock on Store.class, and the app's token and login name, kept through Utils, are
 * the state the tests share with the screens.
 */
package com.dramedor.egoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.app.Instrumentation;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.ResponseParam;
import com.dramedor.egoos.manager.LoginManager;
import com.dramedor.egoos.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.Store;
import server.Table;

/** The member's jobs (log in and out, register, reset and change the password, member page, feedback) and their error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class MemberTest {

    /**
     * The application context through which Utils reads and writes the stored token, login name
     * and phone, so the tests see the same values the screens do.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so each one starts with no token and no login name, whatever an
     * earlier test left behind.
     */
    @Before
    public void loggedOut() {
        Utils.removeToken(app);
        Utils.removeLoginName(app);
    }

    @Test
    public void logInFromMemberTabThenOutAndBackInRefusingWrongPassword() throws Exception {
        // pageId is static, so it is set before launch instead of depending on a value left by
        // another test.
        MainActivity.pageId = 1;
        final MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        main.findViewById(R.id.myInfoBtn).performClick();
        MemberLoginActivity back = (MemberLoginActivity) AppStart.next(main);
        // Backing out of the login screen and then pausing and resuming main runs main's resume
        // path; the asserts check that cancelling login leaves main on page 1 with the index tab
        // selected.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        new Instrumentation().callActivityOnPause(back);
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
        assertEquals(1, MainActivity.pageId);
        assertTrue(main.findViewById(R.id.indexBtn).isSelected());

        main.findViewById(R.id.myInfoBtn).performClick();
        logInFrom(main, "13800138000", "123456");
        assertTrue(AppStart.waitFor(() -> "张伟".equals(text(main, R.id.memberName))));
        // A successful login from the member tab is expected to move main to page 5.
        assertEquals(5, MainActivity.pageId);

        main.findViewById(R.id.rlLogoff).performClick();
        // Confirms the log-off dialog; idling the main looper then runs the work the click posted,
        // after which the stored token must be the empty string.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", Utils.getToken(app));
        // Clears the shown name so the wait below cannot pass on text left from the first login.
        setText(main, R.id.memberName, "");
        logInFrom(main, "13800138000", "123456");
        // Store.member maps the new token to its member row; the seeded member for this phone has
        // id "1".
        assertEquals("1", Store.member(Utils.getToken(app)).get("id"));
        assertTrue(AppStart.waitFor(() -> "张伟".equals(text(main, R.id.memberName))));
        assertEquals(5, MainActivity.pageId);
    }

    @Test
    public void registerFromLoginLogsTheNewMemberIn() throws Exception {
        MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_more).performClick();
        // The intent is peeked, not taken, before AppStart.next so it can be passed back to
        // receiveResult later as the request being answered.
        Intent toRegister = shadowOf(login).peekNextStartedActivity();
        MemberRegisterActivity register = (MemberRegisterActivity) AppStart.next(login);
        type(register, R.id.et_phoneNumber, "13612345678");
        register.findViewById(R.id.bt_resend_check_code).performClick();
        assertTrue(toast("获取验证码成功"));
        // The code is the latest one the server logged for this phone with mold "18", the mold
        // register codes are read under here.
        type(register, R.id.et_graph_checkcode, sentCode("13612345678", "18"));
        register.findViewById(R.id.bt_next_step).performClick();
        Intent toFill = shadowOf(register).peekNextStartedActivity();
        MemberRegisterFillActivity fill = (MemberRegisterFillActivity) AppStart.next(register);

        type(fill, R.id.edit_username, "赵敏");
        type(fill, R.id.edit_password, "abc123");
        type(fill, R.id.edit_regist_repassword, "abc123");
        fill.findViewById(R.id.women_sex).performClick();
        fill.findViewById(R.id.register).performClick();
        // Registering completes asynchronously, so the test waits until the fill screen finishes.
        assertTrue(AppStart.waitFor(fill::isFinishing));

        Map<String, String> member = Store.member(Utils.getToken(app));
        assertEquals("13612345678", member.get("mobile"));
        assertEquals("赵敏", member.get("name"));
        // Choosing women_sex is expected to store sex as "2"; newMember seeds "1".
        assertEquals("2", member.get("sex"));
        assertEquals("abc123", member.get("password"));
        assertEquals("13612345678", Utils.getLoginName(app));
        // Robolectric does not deliver activity results on its own, so the fill result is handed
        // to register, then register's result to login; each screen is expected to finish and pass
        // success upward.
        shadowOf(register).receiveResult(toFill, Activity.RESULT_OK, shadowOf(fill).getResultIntent());
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("isLoginSuccess", false));
    }

    @Test
    public void resetPasswordSendsANewOneThatLogsIn() throws Exception {
        // Seeds or reuses the account and forces its password, so the test holds even if the phone
        // was registered before.
        newMember("13511112222", "old111");
        MemberLoginActivity login = Robolectric.buildActivity(MemberLoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgot).performClick();
        MemberPasswordResetActivity reset = (MemberPasswordResetActivity) AppStart.next(login);
        type(reset, R.id.etPhone, "13511112222");
        reset.findViewById(R.id.tvGetCode).performClick();
        assertTrue(toast("获取验证码成功"));
        type(reset, R.id.etCode, sentCode("13511112222", "17"));
        reset.findViewById(R.id.btnReset).performClick();
        assertTrue(AppStart.waitFor(reset::isFinishing));
        assertEquals("密码已发送到手机，请尽快修改", ShadowToast.getTextOfLatestToast());

        // After a reset the server logs the new password as an SMS with mold "104"; the test reads
        // it from there, then shows it logs in (status "1") while the old password fails (status
        // "0").
        String password = sentCode("13511112222", "104");
        assertEquals("1", LoginManager.newInstance().login("13511112222", password).status);
        assertEquals("0", LoginManager.newInstance().login("13511112222", "old111").status);
    }

    @Test
    public void changePasswordFromMemberPage() throws Exception {
        newMember("13522223333", "first1");
        logIn("13522223333", "first1");
        // Opens the change screen from the member page link rather than building it directly, so
        // the link is covered too.
        MemberPasswordChangeActivity change = (MemberPasswordChangeActivity) fromMemberPage(R.id.rlPasswordChange);
        type(change, R.id.etPasswordOld, "first1");
        type(change, R.id.etPasswordNew, "second2");
        type(change, R.id.etPasswordNew1, "second2");
        change.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppStart.waitFor(change::isFinishing));
        assertEquals("恭喜！密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", LoginManager.newInstance().login("13522223333", "second2").status);
    }

    @Test
    public void memberPageShowsCountersLinksAndChosenPortrait() throws Exception {
        Map<String, String> member = newMember("13533334444", "pw3333");
        String id = member.get("id");
        // The rows below are edited under the same Store.class lock the helpers take.
        synchronized (Store.class) {
            member.put("amount", "88.50");
            Table orders = Store.table("orders");
            // Expected counters follow from these rows: two unpaid status-2 orders give waitPay 2,
            // the status-3 order waitShip 1, the status-4 order after_receipt 1, none evaluate,
            // and the aftersales row refund 1.
            orders.add(Table.row("member", id, "status", "2", "paid", "false"));
            orders.add(Table.row("member", id, "status", "2", "paid", "false"));
            orders.add(Table.row("member", id, "status", "3", "paid", "true"));
            orders.add(Table.row("member", id, "status", "4", "paid", "true"));
            // This order belongs to member "1", not the new one, so it must not appear in any
            // counter.
            orders.add(Table.row("member", "1", "status", "4", "paid", "true", "date", "1393726500000"));
            Store.table("aftersales").add(Table.row("member", id));
        }
        logIn("13533334444", "pw3333");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragid", "my")).setup().get();
        // The name is newMember's default of the member prefix plus the phone, set only when that
        // helper created the row.
        assertTrue(AppStart.waitFor(() -> "会员13533334444".equals(text(main, R.id.memberName))));
        // memberDate is expected to be the first ten characters of createtime, the date part
        // without the time.
        assertEquals(member.get("createtime").substring(0, 10), text(main, R.id.memberDate));
        assertEquals("2", text(main, R.id.waitPay));
        assertEquals("1", text(main, R.id.waitShip));
        assertEquals("1", text(main, R.id.after_receipt));
        assertEquals("0", text(main, R.id.evaluate));
        assertEquals("1", text(main, R.id.refund));

        main.findViewById(R.id.my_amount).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(MemberAcountActivity.class.getName(), account.getComponent().getClassName());
        // The stored "88.50" reaches the account screen as the double 88.5.
        assertEquals(88.5, account.getDoubleExtra("amount", 0), 0.001);
        main.findViewById(R.id.wait_pay).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("status"));

        main.findViewById(R.id.memberLogo).performClick();
        Intent request = shadowOf(main).peekNextStartedActivity();
        MallHeadPicChoose choose = (MallHeadPicChoose) AppStart.next(main);
        GridView grid = (GridView) choose.findViewById(R.id.gvSystemPortrait);
        // Position 2 is the third portrait; choosing it is expected to store head_three as picid,
        // checked after the result is handed back to main.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertTrue(choose.isFinishing());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // Mode 0 is private; the default -1 makes a missing picid fail the assert.
        assertEquals(R.drawable.head_three, app.getSharedPreferences("MallMemberFragmentdata", 0).getInt("picid", -1));
    }

    @Test
    public void feedbackFromHomeIsStoredWithTheMember() throws Exception {
        Map<String, String> member = newMember("13544445555", "pw4444");
        logIn("13544445555", "pw4444");
        MainActivity.pageId = 1;
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        main.findViewById(R.id.indexBtn).performClick();
        // Runs pending fragment transactions so the home fragment's views, including
        // RelativeLayout03, exist before findViewById.
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.RelativeLayout03).performClick();
        MemberAdviseFillActivity advise = (MemberAdviseFillActivity) AppStart.next(main);
        type(advise, R.id.EditText01, "钱多多");
        type(advise, R.id.editText1, "13544445555");
        // the server refuses blank content: the form stays for another try
        type(advise, R.id.editText2, "   ");
        advise.findViewById(R.id.button1).performClick();
        assertTrue(toast("请输入建议内容"));
        assertFalse(advise.isFinishing());
        // The angle brackets and spaces check that the content is stored exactly as typed.
        type(advise, R.id.editText2, "希望增加夜间配送 <急>");
        advise.findViewById(R.id.button1).performClick();
        assertTrue(AppStart.waitFor(advise::isFinishing));
        assertTrue(toast("提交成功，感谢您的意见和建议！"));
        Map<String, String> stored = last(Store.table("advices"));
        assertEquals(member.get("id"), stored.get("member"));
        // The type is not set by the test, so this value is what the form submits by default.
        assertEquals("功能建议", stored.get("type"));
        assertEquals("希望增加夜间配送 <急>", stored.get("content"));
    }

    // ---- the rules and error paths the jobs rest on ----

    @Test
    public void registeredPhoneGetsNoRegisterCode() throws Exception {
        MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class).setup().get();
        // This phone belongs to the seeded member, so the server refuses a register code and logs
        // no mold "18" SMS for it.
        type(register, R.id.et_phoneNumber, "13800138000");
        register.findViewById(R.id.bt_resend_check_code).performClick();
        assertTrue(toast("获取验证码失败该手机号已注册"));
        assertNull(sentCode("13800138000", "18"));
    }

    @Test
    public void wrongCodeStopsRegistering() throws Exception {
        MemberRegisterActivity register = Robolectric.buildActivity(MemberRegisterActivity.class).setup().get();
        type(register, R.id.et_phoneNumber, "13655556666");
        register.findViewById(R.id.bt_resend_check_code).performClick();
        assertTrue(toast("获取验证码成功"));
        String code = sentCode("13655556666", "18");
        // Picks a six-digit value sure to differ from the real code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(register, R.id.et_graph_checkcode, wrong);
        register.findViewById(R.id.bt_next_step).performClick();
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // No started activity means the register screen did not move on to the fill step.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void resetRefusesUnregisteredPhoneAndWrongCode() throws Exception {
        // This phone is never seeded, so requesting a reset code must be refused.
        MemberPasswordResetActivity reset = Robolectric.buildActivity(MemberPasswordResetActivity.class).setup().get();
        type(reset, R.id.etPhone, "13599990000");
        reset.findViewById(R.id.tvGetCode).performClick();
        assertTrue(toast("手机号码未注册"));

        newMember("13599991111", "keep11");
        // A fresh reset screen is built for the registered phone instead of reusing the first one.
        reset = Robolectric.buildActivity(MemberPasswordResetActivity.class).setup().get();
        type(reset, R.id.etPhone, "13599991111");
        reset.findViewById(R.id.tvGetCode).performClick();
        assertTrue(toast("获取验证码成功"));
        // A one-letter code cannot match the sent one; the later login with the old password shows
        // nothing was changed.
        type(reset, R.id.etCode, "x");
        reset.findViewById(R.id.btnReset).performClick();
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("1", LoginManager.newInstance().login("13599991111", "keep11").status);
    }

    @Test
    public void changeRefusesWrongOldPassword() throws Exception {
        newMember("13566667777", "right6");
        logIn("13566667777", "right6");
        MemberPasswordChangeActivity change = Robolectric.buildActivity(MemberPasswordChangeActivity.class).setup().get();
        type(change, R.id.etPasswordOld, "wrong6");
        type(change, R.id.etPasswordNew, "new666");
        type(change, R.id.etPasswordNew1, "new666");
        change.findViewById(R.id.btnSubmit).performClick();
        assertTrue(toast("原密码错误！"));
        assertEquals("1", LoginManager.newInstance().login("13566667777", "right6").status);
    }

    @Test
    public void staleTokenSendsFeedbackToLogin() throws Exception {
        // A token the server does not know stands for an expired login.
        Utils.saveToken(app, "expired-token");
        MemberAdviseFillActivity advise = Robolectric.buildActivity(MemberAdviseFillActivity.class).setup().get();
        type(advise, R.id.EditText01, "钱多多");
        type(advise, R.id.editText1, "13544445555");
        type(advise, R.id.editText2, "内容");
        advise.findViewById(R.id.button1).performClick();
        // On the expired-login reply the screen is expected to clear the token and start the login
        // screen.
        assertTrue(toast("登录已失效,请重新登录"));
        assertEquals(MemberLoginActivity.class.getName(),
                shadowOf(advise).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getToken(app));
    }

    // ---- helpers ----

    /** Logs in through the app's own login call and keeps the token as the login screen does. */
    private void logIn(String mobile, String password) {
        // Status "1" is success; the token and phone are saved the same way the login screen saves
        // them, so later screens see a logged-in member.
        ResponseParam r = LoginManager.newInstance().login(mobile, password);
        assertEquals("1", r.status);
        Utils.saveToken(app, r.token);
        Utils.save(app, "phone", mobile);
    }

    /** On the login screen that main started last: a wrong password is refused, then the right one logs in and main gets the result. */
    private void logInFrom(MainActivity main, String mobile, String password) throws Exception {
        Intent request = shadowOf(main).peekNextStartedActivity();
        MemberLoginActivity login = (MemberLoginActivity) AppStart.next(main);
        type(login, R.id.edit_username, mobile);
        type(login, R.id.edit_password, "wrong");
        // Clears earlier toasts so the refusal check below cannot match a toast from a previous
        // step.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        assertTrue(toast("登录失败---密码错误"));
        assertFalse(login.isFinishing());
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.login).performClick();
        // The right password logs in asynchronously, so the test waits for the screen to finish
        // and then checks the saved login name.
        assertTrue(AppStart.waitFor(login::isFinishing));
        assertEquals(mobile, Utils.getLoginName(app));
        // Pauses login, delivers its result to main against the peeked request, then pauses and
        // resumes main so main reacts to the login as it would on return.
        new Instrumentation().callActivityOnPause(login);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        new Instrumentation().callActivityOnPause(main);
        new Instrumentation().callActivityOnResume(main);
    }

    /**
     * Starts main with fragid "my" so it opens on the member page, clicks the given link and
     * returns the activity that the click started.
     */
    private Activity fromMemberPage(int link) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("fragid", "my")).setup().get();
        main.findViewById(link).performClick();
        return AppStart.next(main);
    }

    /**
     * Returns the existing row for the phone or adds one with defaults; the password is set in
     * both cases so callers can log in with it.
     */
    private static Map<String, String> newMember(String mobile, String password) {
        synchronized (Store.class) {
            Table members = Store.table("members");
            Map<String, String> member = members.find("mobile", mobile);
            if (member == null) {
                member = members.add(Table.row("mobile", mobile, "password", password, "name", "会员" + mobile,
                        "sex", "1", "portrait", "", "integral", "0", "amount", "0.00", "grade", "普通会员",
                        "createtime", "2014-01-02 10:00:00"));
            }
            member.put("password", password);
            return member;
        }
    }

    /** The code (or password) that the server last "sent" by SMS to the number for that purpose. */
    private static String sentCode(String mobile, String mold) {
        // Keeps the last matching row, so it returns the most recent code of that mold for the
        // phone, or null if none was logged.
        synchronized (Store.class) {
            String code = null;
            for (Map<String, String> sms : Store.table("sms").where("mobile", mobile)) {
                if (mold.equals(sms.get("mold"))) {
                    code = sms.get("code");
                }
            }
            return code;
        }
    }

    private static Map<String, String> last(Table table) {
        synchronized (Store.class) {
            // Returns the newest row; an empty table makes the index -1 and throws.
            return table.rows.get(table.rows.size() - 1);
        }
    }

    private static boolean toast(final String text) throws Exception {
        // String.valueOf turns a missing toast into the text "null" instead of throwing, and
        // startsWith lets the toast carry extra text after the expected prefix.
        return AppStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // A missing view gives null, so the waitFor conditions that call this return false instead
        // of throwing.
        return view == null ? null : view.getText().toString();
    }
}
