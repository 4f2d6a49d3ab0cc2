/*
 * Test-side helpers that seed the in-process server and read what the app's screens show. The
 * seeding methods write Store tables while holding the Store class lock and return the row maps.
 * member also logs the app in by saving the member's token and phone. The view helpers read an
 * Activity, a View or a ListView's adapter, and the waiting helpers poll through AppStart.waitFor.
 */
package com.dramedor.egoos.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import server.Store;
import server.Table;

/** The steps the cart and order tests share: a member logged in, their orders on the server, what the screens show. */
final class Shop {

    /**
     * Call counter mixed into each mobile number, so that two members made in the same microsecond
     * still differ.
     */
    private static int members;

    private Shop() {
    }

    /** A new member of the server, logged in on the app. */
    static Map<String, String> member(String name) {
        synchronized (Store.class) {
            // Eight digits after 135 give an 11-digit number. For example, a nanoTime/1000 of
            // 1234567890123 with counter 0 gives 67890123 mod 10^8, which makes 13567890123.
            String mobile = String.format("135%08d", (System.nanoTime() / 1000 + members++) % 100000000);
            Map<String, String> member = Store.table("members").add(Table.row("mobile", mobile, "password", "123456",
                    "name", name, "sex", "1", "portrait", "", "integral", "0", "amount", "0.00", "grade", "普通会员",
                    "createtime", "2014-01-02 10:00:00"));
            Utils.saveToken(RuntimeEnvironment.getApplication(), Store.newToken(member));
            Utils.save(RuntimeEnvironment.getApplication(), "phone", mobile);
            return member;
        }
    }

    /** An address of the member (the default when it is the first). */
    static Map<String, String> address(Map<String, String> member, String contact) {
        synchronized (Store.class) {
            // The default flag is "1" only when the member has no address yet; the check runs
            // before the add, inside the same lock.
            return Store.table("addresses").add(Table.row("member", member.get("id"), "cityid", "110105", "cityname", "朝阳区",
                    "cityparentidroute", "110000,110100,", "cityparentnameroute", "北京市,北京市,", "address", "光华路10号",
                    "postcode", "100020", "contact", contact, "mobile", "13912345678", "telphone", "", "isdefault",
                    Store.table("addresses").where("member", member.get("id")).isEmpty() ? "1" : "0"));
        }
    }

    /** An order of the member at the store as the server keeps it, its lines given as SKU id and units. */
    static Map<String, String> order(Map<String, String> member, String store, String status, boolean paid, long date,
            Object... lines) {
        synchronized (Store.class) {
            Map<String, String> order = Store.table("orders").add(Table.row("member", member.get("id"), "agent", store,
                    "agentname", Store.table("stores").find("id", store).get("name"), "status", status, "paid",
                    paid ? "1" : "0", "date", String.valueOf(date), "contact", "张三", "mobile", "13912345678",
                    "address", "北京市北京市朝阳区光华路10号", "isdenyafsale", "0", "isaftersale", "0"));
            // The id exists only after add, so the number is built afterwards from a fixed prefix
            // and the id zero-padded to six digits; id 42 ends in 000042. A non-numeric id throws
            // here.
            order.put("no", "20140101" + String.format("%06d", Integer.parseInt(order.get("id"))));
            BigDecimal amount = BigDecimal.ZERO;
            // lines holds pairs: an SKU id String, then an Integer unit count. Other types throw
            // ClassCastException, and an odd length throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < lines.length; i += 2) {
                Map<String, String> sku = Store.table("skus").find("id", (String) lines[i]);
                Map<String, String> goods = Store.table("goods").find("id", sku.get("goods"));
                Store.table("order_goods").add(Table.row("order", order.get("id"), "pid", goods.get("id"), "sku", sku.get("id"),
                        "skuname", sku.get("skuname"), "name", goods.get("name"), "portrait", goods.get("portrait"),
                        "price", sku.get("price"), "quantity", String.valueOf(lines[i + 1]), "isdenyafsale", "0",
                        "isaftersale", "0"));
                amount = amount.add(new BigDecimal(sku.get("price")).multiply(new BigDecimal((Integer) lines[i + 1])));
            }
            // setScale(2) without a rounding mode throws ArithmeticException if a price has more
            // than two decimals.
            order.put("amount", amount.setScale(2).toPlainString());
            // Postage is 5.00 below a total of 20 and 0.00 from 20 up, so 59.00 x 2 = 118.00 ships
            // free.
            order.put("transportamount", amount.compareTo(new BigDecimal(20)) < 0 ? "5.00" : "0.00");
            return order;
        }
    }

    static List<Map<String, String>> rows(String table, String column, String value) {
        synchronized (Store.class) {
            return Store.table(table).where(column, value);
        }
    }

    /**
     * Returns the first matching stock row's amount, or null when there is none; callers that
     * parse that null then fail.
     */
    static String stock(String store, String sku) {
        synchronized (Store.class) {
            for (Map<String, String> s : Store.table("stock").where("store", store)) {
                if (sku.equals(s.get("sku"))) {
                    return s.get("amount");
                }
            }
            return null;
        }
    }

    /** The main screen on the given page (1 home ... 5 member). */
    static MainActivity main(String fragid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragid", fragid)).setup().get();
        // Runs the page's fragment transaction now, so its views can be found right after this
        // returns.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    /** The text of the view, or null while the screen does not show it. */
    static String text(Activity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row the list's adapter draws at that position, or null. */
    static View row(ListView list, int position) {
        // Without a view to reuse, getView builds a new row on each call, so a row taken before a
        // change keeps old values. Positions past the count give null.
        return list.getAdapter() != null && position < list.getAdapter().getCount()
                ? list.getAdapter().getView(position, null, list) : null;
    }

    static int count(ListView list) {
        // Returns -1 while no adapter is set, so a wait for a given count cannot pass before the
        // list has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static void confirmDialog() {
        // Idling the main looper runs the work the click queued before this returns.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean toast(String text) throws Exception {
        // Only the latest toast counts; one shown earlier and then replaced never matches.
        return AppStart.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the activity started last, started for a result or not. */
    static Intent started(Activity activity) throws Exception {
        // A one-element array lets the lambda hand out the intent it polled. The intent stays
        // queued, so AppStart.next can still start it. If the wait gives up, null is returned.
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        return next[0];
    }
}
