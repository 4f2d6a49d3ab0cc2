/*
 * Drives an after-sale return end to end through the real screens. Shop sets up a member and a
 * completed order. The order list opens the apply screen for the order's only line, and the form
 * is refused until a photo has been uploaded. The saved after-sale row is then checked on the
 * server side, in the after-sale list and in its detail log. Each screen is reached with
 * AppStart.next from the screen that started it. Service intents and activity results are
 * delivered by hand, because Robolectric only records them. addPhoto must run before the second
 * submit, because that submit needs the uploaded photo's url.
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
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallOrderAfterSaleApplyActivity;
import com.dramedor.egoos.MallOrderAfterSaleDetailActivity;
import com.dramedor.egoos.MallOrderAfterSaleListActivity;
import com.dramedor.egoos.MallOrderListActivity;
import com.dramedor.egoos.form.fileupload.UploadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** Job 23: a return with a photo from a completed order, then the after-sale list and its log. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class AfterSaleTest {

    /** The main screen's page is kept in a static field: the next test's start finds the home page again. */
    @After
    public void backHome() {
        MainActivity.pageId = 1;
    }

    @Test
    public void returnWithAPhotoThenTheAfterSaleListAndItsLog() throws Exception {
        // Everything below belongs to this member, and the later lookups of uploads and
        // after-sales filter on its id.
        Map<String, String> member = Shop.member("郑售后");
        // One order line of goods 101902 with quantity 2. The apply screen shows it as 59.00 x2,
        // and the refund becomes 118.00 = 59.00 × 2.
        Map<String, String> order = Shop.order(member, "10000172", "9", true, 1000L, "101902", 2);
        // The order's single line. Its id is the first value the apply screen shows, and its map
        // is read again at the end for its after-sale flag.
        Map<String, String> line = Shop.rows("order_goods", "order", order.get("id")).get(0);
        MainActivity main = Shop.main("my");
        // Opens the full order list from the member page, and AppStart.next returns the screen
        // this click started.
        main.findViewById(R.id.all_order).performClick();
        MallOrderListActivity list = (MallOrderListActivity) AppStart.next(main);
        ListView lv = (ListView) list.findViewById(R.id.order_list);
        // The list fills only after its data arrives, so the row count goes through waitFor before
        // any row is read.
        assertTrue(AppStart.waitFor(() -> count(lv) == 1));
        // The after-sale button belongs to each goods line inside the order row, not to the row
        // itself. Child 0 is the order's only line.
        View goods = ((LinearLayout) row(lv, 0).findViewById(R.id.llGoods)).getChildAt(0);
        goods.findViewById(R.id.tvAfterSale).performClick();
        MallOrderAfterSaleApplyActivity apply = (MallOrderAfterSaleApplyActivity) AppStart.next(list);
        assertEquals(line.get("id") + " 纯棉圆领T恤 59.00 x2", text(apply, R.id.textView2) + " "
                + text(apply, R.id.tvGoodsTitle) + " " + text(apply, R.id.tvPrice) + " " + text(apply, R.id.tvAmount));
        // Three presses of plus starting from 2 still leave 2, so the return count cannot rise
        // above the ordered quantity.
        for (int i = 0; i < 3; i++) {
            apply.findViewById(R.id.btnAmountPlus).performClick();
        }
        assertEquals("2", text(apply, R.id.etAmount));
        ((Spinner) apply.findViewById(R.id.spinner1)).setSelection(2);
        ((EditText) apply.findViewById(R.id.editText1)).setText("领口开线");
        ((EditText) apply.findViewById(R.id.EditText01)).setText("郑售后");
        ((EditText) apply.findViewById(R.id.EditText03)).setText("13700001111");
        // A submit without a photo is refused with a toast, and the filled fields stay in place
        // for the second submit.
        apply.findViewById(R.id.button1).performClick();
        assertEquals("请添加上传照片!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        addPhoto(apply);
        // Picking the photo started UploadService. Robolectric only records that start, so the
        // intent is taken here and the service is built and run by hand.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        // A row in uploads for this member shows that the service finished. The submit below
        // depends on that upload.
        assertTrue(AppStart.waitFor(() -> Shop.rows("uploads", "member", member.get("id")).size() == 1));
        apply.findViewById(R.id.button1).performClick();
        // The apply screen finishes only once the server has accepted the after-sale.
        assertTrue(AppStart.waitFor(apply::isFinishing));
        Map<String, String> record = Shop.rows("aftersales", "member", member.get("id")).get(0);
        // The record has type 1 and count 2. problemdesc joins the typed text and the spinner's
        // third reason with '#'. c_isquality is 1 for this reason, and the refund is 59.00 × 2 =
        // 118.00.
        assertEquals("1 2 领口开线#商品破损 1 118.00", record.get("astype") + " " + record.get("returnscount") + " "
                + record.get("problemdesc") + " " + record.get("c_isquality") + " " + record.get("proprice_paid"));
        // The after-sale keeps the uploaded photo's url, which ties the photo to the record.
        assertEquals(Shop.rows("uploads", "member", member.get("id")).get(0).get("url"), record.get("problemimages"));
        // The line map was fetched before the submit, and the assertion expects it to show the
        // flag now.
        assertEquals("1", line.get("isaftersale"));

        // The main screen is still on its member page, and its after-sale entry opens the list.
        main.findViewById(R.id.rlOrderAfterSale).performClick();
        MallOrderAfterSaleListActivity sales = (MallOrderAfterSaleListActivity) AppStart.next(main);
        ListView slv = (ListView) sales.findViewById(R.id.listView1);
        assertTrue(AppStart.waitFor(() -> count(slv) == 1));
        View sale = row(slv, 0);
        // Each list row shows the store, the pending status, the type, the after-sale id, the
        // order's number and the refund.
        assertEquals("西单店 待审核 退货 " + record.get("id") + " " + order.get("no") + " ￥118.00",
                text(sale, R.id.order_agentname) + " " + text(sale, R.id.order_status) + " " + text(sale, R.id.order_type)
                        + " " + text(sale, R.id.order_asid) + " " + text(sale, R.id.order_id) + " " + text(sale, R.id.order_price));
        View saleGoods = ((LinearLayout) sale.findViewById(R.id.llGoods)).getChildAt(0);
        assertEquals("纯棉圆领T恤 ￥59.00x2", text(saleGoods, R.id.tvGoodsTitle) + " " + text(saleGoods, R.id.tvPriceAndAmount));

        // Clicking the row opens its detail screen, which loads its log as a separate list.
        slv.performItemClick(sale, 0, 0);
        MallOrderAfterSaleDetailActivity detail = (MallOrderAfterSaleDetailActivity) AppStart.next(sales);
        ListView log = (ListView) detail.findViewById(R.id.editText1);
        assertTrue(AppStart.waitFor(() -> count(log) == 1));
        // The single log entry repeats the problemdesc that was written on submit.
        assertEquals("提交退货申请：领口开线#商品破损", text(row(log, 0), R.id.textView2));
        assertEquals("售后类型 : 退货 郑售后 13700001111", text(detail, R.id.textView3) + " " + text(detail, R.id.txtAddress) + " "
                + text(detail, R.id.txtPhone));
    }

    /** Picks a photo from the gallery for the placeholder tile; it is compressed and its upload started. */
    private static void addPhoto(Activity apply) throws Exception {
        GridView grid = (GridView) apply.findViewById(R.id.gvPhoto);
        // Item 0 is the placeholder tile, and clicking it opens a dialog asking how to get a
        // photo.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Dialog item 1 leads to the gallery. The next assertion confirms this through the started
        // intent's action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real file is needed because the screen works from the picked image's path. The app's
        // own drawable is copied in to serve as that image.
        File photo = new File(apply.getFilesDir(), "crack.png");
        Files.copy(new File("src/main/res/drawable/photo_choose.png").toPath(), photo.toPath());
        Uri uri = Uri.parse("content://gallery.photos/images/7");
        // The screen resolves the picked Uri through the content resolver and reads a path from
        // the cursor. This cursor reports a first row and answers every column with the copied
        // file's path.
        shadowOf(apply.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return photo.getAbsolutePath();
            }

            // Overridden so that the screen's close call on the cursor does nothing.
            @Override
            public void close() {
            }
        });
        // The gallery's answer is delivered by hand with the Uri as data, which runs the screen's
        // result handling.
        shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The upload starts after the result has been handled, so the test waits until a started
        // service is recorded. peek leaves that service for the caller to take.
        assertTrue(AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
    }
}
