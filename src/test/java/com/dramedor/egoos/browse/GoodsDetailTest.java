/*
 * Robolectric tests that drive the shop's browsing screens end to end: a goods list opens a
 * detail, the detail opens store choice, parameters, picture-text and comments, and the member's
 * favourites and a store's page are filled from server answers. Screens load asynchronously, so
 * each check first polls with AppStart.waitFor and asserts that the wait succeeded before it reads
 * any views. A screen that one activity starts is taken with AppStart.next or rebuilt from the
 * started intent. A child built on its own reaches its parent only when its result intent is
 * passed to receiveResult. Static state such as MainActivity.nearShop and the login token is set
 * at the start of the tests that depend on it.
 */
package com.dramedor.egoos.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallCommodityActivity;
import com.dramedor.egoos.MallCommodityListActivity;
import com.dramedor.egoos.MallStoreDetailActivity;
import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.StoreClassificationActivity;
import com.dramedor.egoos.view.VerticalScrollView;
import com.dramedor.egoos.activity.mall.MallCommodityStoreChooseActivity;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14-17: goods detail, its parameters and picture-text, favourites, store page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = AppStart.App.class)
public class GoodsDetailTest {

    /**
     * The list for Id 6 and Category 0 must hold exactly one item; tapping it opens the detail,
     * whose price and chosen store follow the spec picked in each group.
     */
    @Test
    public void detailPricesTheChosenSpecAndTakesTheNearestStoreThatHoldsIt() throws Exception {
        // nearShop is static, so a value left by an earlier test in the same process would
        // otherwise carry into this one.
        MainActivity.nearShop = null;
        Intent phones = new Intent(RuntimeEnvironment.getApplication(), MallCommodityListActivity.class)
                .putExtra("Id", "6").putExtra("Category", "0");
        Activity list = Robolectric.buildActivity(MallCommodityListActivity.class, phones).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.productLv);
        // The null check keeps the wait from throwing while the list has no adapter yet.
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        shadowOf(lv).performItemClick(0);
        // AppStart.next gives the activity that the item click started, here the detail.
        final MallCommodityActivity detail = (MallCommodityActivity) AppStart.next(list);
        // the first item of each group is chosen: black 128G at 1999.00, of which the nearest store holds none
        assertTrue(AppStart.waitFor(() -> "店铺：西单店".equals(text(detail, R.id.tvStoreChoosen))));
        assertEquals("华科 智能手机 X8", text(detail, R.id.tvName));
        assertEquals("￥1999.00", text(detail, R.id.tvPrice));
        // 256G: its own price, and the nearest store holds it
        GridView storage = (GridView) ((ViewGroup) detail.findViewById(R.id.llSkuShow)).getChildAt(1).findViewById(R.id.gvItems);
        shadowOf(storage).performItemClick(1);
        assertEquals("￥2499.00", text(detail, R.id.tvPrice));
        assertTrue(AppStart.waitFor(() -> "店铺：王府井店".equals(text(detail, R.id.tvStoreChoosen))));
        // Two taps raise the amount, but the store choice below resets it to 1, which is why the
        // cart line at the end holds 1.
        detail.findViewById(R.id.btnAmountPlus).performClick();
        detail.findViewById(R.id.btnAmountPlus).performClick();
        // store choice: the stores within 100 km holding the spec, nearest first; it resets the amount to 1
        detail.findViewById(R.id.rlStoreChoose).performClick();
        // The click only starts the chooser; the test takes its intent, checks that it carries the
        // spec's serial number, and builds the chooser from that same intent.
        Intent toChoose = shadowOf(detail).getNextStartedActivity();
        assertEquals("SN101402", toChoose.getStringExtra("serialNumber"));
        MallCommodityStoreChooseActivity choose = Robolectric.buildActivity(MallCommodityStoreChooseActivity.class, toChoose).setup().get();
        final ListView stores = (ListView) choose.findViewById(R.id.lvStoreChoose);
        assertTrue(AppStart.waitFor(() -> stores.getAdapter().getCount() == 6));
        List<String> names = new ArrayList<String>();
        // Each row is built by the adapter's getView with no recycled view, so the names are read
        // even for rows not laid out on screen.
        for (int i = 0; i < 6; i++) {
            names.add(((TextView) stores.getAdapter().getView(i, null, stores).findViewById(R.id.shop_title_txt)).getText().toString());
        }
        assertEquals(Arrays.asList("王府井店", "西单店", "国贸店", "中关村店", "望京店", "通州店"), names);
        // Index 2 in the order above is 国贸店, the store the detail must show once the result comes
        // back.
        shadowOf(stores).performItemClick(2);
        // The chooser was built on its own, so its result intent is handed to the detail by hand;
        // without this the store label stays 王府井店.
        shadowOf(detail).receiveResult(toChoose, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("店铺：国贸店", text(detail, R.id.tvStoreChoosen));
        // into the cart: the spec at that store
        detail.findViewById(R.id.btnPutInCart).performClick();
        assertEquals("成功添加商品到购物车", ShadowToast.getTextOfLatestToast());
        // The cart line is read back through DBUtils by the key that Utils.genareateSpecId builds
        // from the two ids, so the check covers what was stored, not only the toast.
        CommoditySpescDao line = DBUtils.getCommoditySpescDB(detail).query(Utils.genareateSpecId("101402", "10000173"));
        assertEquals(1, line.getNum());
    }

    /**
     * Tapping button1 in the list row for Category 10201 opens a popup window instead of a detail
     * screen, and the test reads the popup's content view.
     */
    @Test
    public void wantOpensTheSpecPopupWhoseNearestStoreTakesTheLine() throws Exception {
        MainActivity.nearShop = null;
        Intent rice = new Intent(RuntimeEnvironment.getApplication(), MallCommodityListActivity.class)
                .putExtra("Id", "0").putExtra("Category", "10201");
        Activity list = Robolectric.buildActivity(MallCommodityListActivity.class, rice).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.productLv);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1));
        lv.getChildAt(0).findViewById(R.id.button1).performClick();
        // The popup is fetched from the application shadow, which records the latest PopupWindow
        // shown; the wait covers the delay before it appears.
        assertTrue(AppStart.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final ViewGroup agents = (ViewGroup) popup.findViewById(R.id.llAgent);
        // Store rows arrive after the popup opens: llAgent must first get children, then listView1
        // inside it must get rows, before row 0 can be read.
        assertTrue(AppStart.waitFor(() -> agents.getChildCount() > 0
                && ((ListView) agents.findViewById(R.id.listView1)).getChildCount() > 0));
        assertEquals("￥59.90", ((TextView) popup.findViewById(R.id.tvPrice)).getText().toString());
        // the standard pack: the nearest store holding it comes first and is taken
        ListView stores = (ListView) agents.findViewById(R.id.listView1);
        // The row text joins the store name and its distance in metres, 5374 here; being row 0,
        // this store is the one the add button uses.
        assertEquals("国贸店 5374米", ((TextView) stores.getChildAt(0).findViewById(R.id.tvAgent)).getText().toString());
        popup.findViewById(R.id.button1).performClick();
        assertEquals("成功添加商品到购物车", ShadowToast.getTextOfLatestToast());
        // An amount of 1 under that key shows that the popup's button added exactly one unit.
        assertEquals(1, DBUtils.getCommoditySpescDB(list).query(Utils.genareateSpecId("100601", "10000173")).getNum());
    }

    /**
     * Goods 1001 is opened directly by its id, without going through the list screen.
     */
    @Test
    public void parametersAndPictureTextOfTheGoods() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MallCommodityActivity.class).putExtra("id", "1001");
        MallCommodityActivity detail = Robolectric.buildActivity(MallCommodityActivity.class, i).setup().get();
        detail.findViewById(R.id.rlParameters).performClick();
        final Activity parameters = AppStart.next(detail);
        // detail_tab_prop gets one child per parameter, six for this goods, each a pair of
        // TextViews for the name and the value.
        assertTrue(AppStart.waitFor(() -> ((ViewGroup) parameters.findViewById(R.id.detail_tab_prop)) != null
                && ((ViewGroup) parameters.findViewById(R.id.detail_tab_prop)).getChildCount() == 6));
        ViewGroup first = (ViewGroup) ((ViewGroup) parameters.findViewById(R.id.detail_tab_prop)).getChildAt(0);
        assertEquals("产地 山东临沂", ((TextView) first.getChildAt(0)).getText() + " " + ((TextView) first.getChildAt(1)).getText());
        parameters.findViewById(R.id.recommend).performClick();
        // Clicking recommend moves vPager_product to page 2.
        assertEquals(2, ((ViewPager) parameters.findViewById(R.id.vPager_product)).getCurrentItem());
        detail.findViewById(R.id.rlPictureText).performClick();
        final Activity pictureText = AppStart.next(detail);
        final WebView wv = (WebView) pictureText.findViewById(R.id.wvPictureText);
        // The picture-text is given to the WebView as data with a base URL, so the shadow's last
        // loadDataWithBaseURL call holds the HTML checked below.
        assertTrue(AppStart.waitFor(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains(
                "<p>精选六种坚果果干，每日一小袋，营养均衡。</p><p><img src=\"http://api.egoos.net/img/g1001_d.png\"/></p>"));
    }

    /**
     * Comments for goods 1014 open on pager page 0 with all of them listed, then
     * detail_mid_comments_btn narrows the same ListView to one comment.
     */
    @Test
    public void commentsOfTheGoodsAllThenByCategory() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MallCommodityActivity.class).putExtra("id", "1014");
        MallCommodityActivity detail = Robolectric.buildActivity(MallCommodityActivity.class, i).setup().get();
        detail.findViewById(R.id.rlGrades).performClick();
        final Activity comments = AppStart.next(detail);
        assertTrue(AppStart.waitFor(() -> comments.findViewById(R.id.lvComment) != null
                && ((ListView) comments.findViewById(R.id.lvComment)).getAdapter().getCount() == 2));
        final ListView lv = (ListView) comments.findViewById(R.id.lvComment);
        assertEquals(0, ((ViewPager) comments.findViewById(R.id.vPager_product)).getCurrentItem());
        // getView with no convert view builds a fresh row, so the nickname comes from the
        // adapter's data even if that row is off screen.
        assertEquals("孙**", text(lv.getAdapter().getView(0, null, lv), R.id.detail_comment_nick));
        comments.findViewById(R.id.detail_mid_comments_btn).performClick();
        assertTrue(AppStart.waitFor(() -> lv.getAdapter().getCount() == 1));
        View row = lv.getAdapter().getView(0, null, lv);
        // The three fields are joined with spaces so that one assertion covers the nick, content
        // and time of the one remaining comment.
        assertEquals("周** 手机不错，但是有点重。 2014-04-12", text(row, R.id.detail_comment_nick) + " "
                + text(row, R.id.detail_comment_content) + " " + text(row, R.id.detail_comment_time));
    }

    /**
     * The favourites link is refused without a token; after login a goods and a store are kept and
     * then appear on the two pages of vpFavorite.
     */
    @Test
    public void favouritesListWhatTheMemberKeptAndDeleteByTheFavouritesId() throws Exception {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        // With the token removed the member is logged out, so the click below opens a screen that
        // finishes at once and starts MemberLoginActivity.
        Utils.removeToken(main);
        main.findViewById(R.id.RelativeLayout04).performClick();
        Activity refused = AppStart.next(main);
        assertTrue(refused.isFinishing());
        assertEquals(MemberLoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        // ServerData.login gives the member a token, and the favourite calls below depend on it.
        ServerData.login(main);
        // a goods kept from its detail, a store from its page
        final MallCommodityActivity detail = Robolectric.buildActivity(MallCommodityActivity.class,
                new Intent(main, MallCommodityActivity.class).putExtra("id", "1014")).setup().get();
        detail.findViewById(R.id.llFavorite).performClick();
        assertTrue(AppStart.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        Activity store = Robolectric.buildActivity(MallStoreDetailActivity.class,
                new Intent(main, MallStoreDetailActivity.class).putExtra("agentId", "10000172")).setup().get();
        store.findViewById(R.id.collection_shop).performClick();
        // Two toasts by now, one per kept item, show that the store was kept too; the latest text
        // alone would not tell the two keeps apart.
        assertTrue(AppStart.waitFor(() -> ShadowToast.shownToastCount() == 2));
        main.findViewById(R.id.RelativeLayout04).performClick();
        Activity favourites = AppStart.next(main);
        // Page 0 of vpFavorite lists goods and page 1 lists stores; both use a ListView with the
        // id lvFavorite, so each one is looked up inside its own page.
        final ListView goods = (ListView) ((ViewPager) favourites.findViewById(R.id.vpFavorite)).getChildAt(0).findViewById(R.id.lvFavorite);
        assertTrue(AppStart.waitFor(() -> goods.getAdapter().getCount() == 1));
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("华科 智能手机 X8 ￥1999.00", text(row, R.id.tvTitle) + " " + text(row, R.id.tvPrice));
        shadowOf(goods).performItemClick(0);
        assertEquals("1014", shadowOf(favourites).getNextStartedActivity().getStringExtra("id"));
        favourites.findViewById(R.id.btnStoreFavorite).performClick();
        final ListView stores = (ListView) ((ViewPager) favourites.findViewById(R.id.vpFavorite)).getChildAt(1).findViewById(R.id.lvFavorite);
        assertTrue(AppStart.waitFor(() -> stores.getAdapter().getCount() == 1));
        assertEquals("西单店", text(stores.getAdapter().getView(0, null, stores), R.id.tvTitle));
        shadowOf(stores).performItemClick(0);
        assertEquals("10000172", shadowOf(favourites).getNextStartedActivity().getStringExtra("agentId"));
        // The delete button is clicked in the drawn child row, because a row from getView is a
        // copy not attached to the list.
        goods.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        assertTrue(AppStart.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()) && goods.getAdapter().getCount() == 0));
        // ServerData.count reads the server's favorites rows with oid 1014; zero means the delete
        // reached the server, not only the list.
        assertEquals(0, ServerData.count("favorites", "oid", "1014"));
    }

    /**
     * Store 10000172 shows its goods in pages of ten in product_grid, loads the next page on
     * scroll, refuses a second keep, and filters its goods by class.
     */
    @Test
    public void storePageShowsItsGoodsByPageAndByClassAndIsKeptOnce() throws Exception {
        ServerData.login(RuntimeEnvironment.getApplication());
        Intent westSingle = new Intent(RuntimeEnvironment.getApplication(), MallStoreDetailActivity.class).putExtra("agentId", "10000172");
        final MallStoreDetailActivity store = Robolectric.buildActivity(MallStoreDetailActivity.class, westSingle).setup().get();
        final GridView grid = (GridView) store.findViewById(R.id.product_grid);
        assertTrue(AppStart.waitFor(() -> "西单店".equals(text(store, R.id.storeName)) && grid.getAdapter() != null
                && grid.getAdapter().getCount() == 10));
        assertEquals("2012-06-01 20 5", text(store, R.id.tvPriceFilter) + " " + text(store, R.id.textView9) + " " + text(store, R.id.textView11));

        // the next page when scrolled to the bottom
        VerticalScrollView sv = (VerticalScrollView) store.findViewById(R.id.svAirTicket);
        // A y far past the content scrolls to the bottom, which loads the next page and takes the
        // grid from 10 to 20 items.
        sv.scrollTo(0, 100000);
        assertTrue(AppStart.waitFor(() -> grid.getAdapter().getCount() == 20));
        // kept once: a second time the server answers "already"
        store.findViewById(R.id.collection_shop).performClick();
        assertTrue(AppStart.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // A second page for the same store sends the keep again, and the server answers with 店铺已收藏
        // instead of keeping it twice.
        Activity again = Robolectric.buildActivity(MallStoreDetailActivity.class, westSingle).setup().get();
        again.findViewById(R.id.collection_shop).performClick();
        assertTrue(AppStart.waitFor(() -> "店铺已收藏".equals(ShadowToast.getTextOfLatestToast())));
        store.findViewById(R.id.store_info).performClick();
        final Activity info = AppStart.next(store);
        assertTrue(AppStart.waitFor(() -> "西单店".equals(text(info, R.id.store_name))));
        // The heat shown on the info screen must equal the number of favorites rows with this
        // store's oid.
        assertEquals(String.valueOf(ServerData.count("favorites", "oid", "10000172")), text(info, R.id.store_collection_heat));
        // its classes; one of them lists that class's goods only (once no page is still on its way:
        // the store page drops a request while another runs)
        assertTrue(AppStart.waitFor(() -> store.findViewById(R.id.loading).getVisibility() == View.GONE));
        store.findViewById(R.id.fication).performClick();
        Intent toClasses = shadowOf(store).getNextStartedActivity();
        Activity classes = Robolectric.buildActivity(StoreClassificationActivity.class, toClasses).setup().get();
        final ListView lv = (ListView) classes.findViewById(R.id.classification_list);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter().getCount() > 0));
        // The loop keeps the last index whose label is 手机通讯; if no label matches, phones stays -1.
        int phones = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            phones = "手机通讯".equals(text(lv.getAdapter().getView(i, null, lv), R.id.classification_txt)) ? i : phones;
        }
        shadowOf(lv).performItemClick(phones);
        // The class screen was built from the started intent, so its result is passed back to the
        // store page by hand, and that starts the filtered load.
        shadowOf(store).receiveResult(toClasses, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        // Fewer than four items shows that the grid was reloaded for the class rather than kept at
        // the 20 loaded before.
        assertTrue(AppStart.waitFor(() -> grid.getAdapter().getCount() > 0 && grid.getAdapter().getCount() < 4));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            assertTrue(Arrays.asList("华科 智能手机 X8", "米动 青春版手机", "快充数据线 1m").contains(
                    text(grid.getAdapter().getView(i, null, grid), R.id.tvBrand)));
        }
    }

    /**
     * The token is removed first, so the favourite click must fail with the login toast, while the
     * amount and stock checks still run logged out.
     */
    @Test
    public void amountStopsAtTheStoresStockAndUnknownGoodsOrNoLoginAreRefused() throws Exception {
        Utils.removeToken(RuntimeEnvironment.getApplication());
        final MallCommodityActivity detail = Robolectric.buildActivity(MallCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCommodityActivity.class).putExtra("id", "1014")).setup().get();
        assertTrue(AppStart.waitFor(() -> "店铺：西单店".equals(text(detail, R.id.tvStoreChoosen))));
        // Twelve taps are more than the stock allows: the amount stops at 10, and the taps past
        // that point only show the stock toast.
        for (int i = 0; i < 12; i++) {
            detail.findViewById(R.id.btnAmountPlus).performClick();
        }
        assertEquals("10", text(detail, R.id.etAmount));
        assertEquals("库存已要完!", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.llFavorite).performClick();
        assertTrue(AppStart.waitFor(() -> "操作失败!请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // Goods id 99 has no data; building its detail is enough, and the refusal shows up as the
        // 无数据 toast.
        Robolectric.buildActivity(MallCommodityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCommodityActivity.class).putExtra("id", "99")).setup();
        assertTrue(AppStart.waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Reads a TextView's text as a String; a missing id or a view of another type makes the test
     * fail with an exception.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through its decor view rather than only the content layout.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
