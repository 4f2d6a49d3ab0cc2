/*
 * Drives the mall's browsing screens from the home page under Robolectric and checks where each
 * tap leads: banner pages, the promotion shortcut, the category and brand tabs, search with its
 * history, paging and filtering of the goods list, favourites, and the look-around pick. Screens
 * are mostly built by hand from the intent the previous screen started, read back through its
 * shadow, so each step can be checked before the next is built. AppStart.waitFor polls for screens
 * that load their data in the background, and ServerData reads and seeds the replacement server's
 * tables that back those loads. The static fields MainActivity.pageId and MainActivity.nearShop
 * are set before the screens that read them are started.
 */
package com.dramedor.egoos.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallCommodityActivity;
import com.dramedor.egoos.MallCommodityListActivity;
import com.dramedor.egoos.MallPromotionActivity;
import com.dramedor.egoos.common.Constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import android.app.TabActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramedor.egoos.MallCommodityCategorySecondActivity;
import com.dramedor.egoos.activity.mall.MallCommodityFilterActivity;
import com.dramedor.egoos.activity.mall.MallSearchActivity;

import java.util.ArrayList;
import java.util.List;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.dramedor.egoos.MemberLoginActivity;
import com.dramedor.egoos.controller.ImageClickController;
import com.dramedor.egoos.activity.mall.MallCommodityPriceChooseActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 9-13: home, categories and brands, search, goods list, look around. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = AppStart.App.class)
public class MallBrowseTest {

    @Test
    public void homeBannerLeadsToGoodsListOrDetailAndShortcutsOpenTheirScreens() throws Exception {
        // Being static, this value is set before MainActivity starts and stays set for anything
        // later in the same process.
        MainActivity.pageId = 1;
        final MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        final ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
        // The banner adapter fills in after a background load, so the test waits for it and
        // expects four pages.
        assertTrue(AppStart.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 4));
        // every banner page leads where its tag says: a goods list, a goods detail, or (an address) nowhere
        vp.setOffscreenPageLimit(3);
        // With a limit of 3 and page 0 current, pages 1 to 3 all fall inside the limit, so all
        // four pages end up attached as children and can be clicked.
        assertTrue(AppStart.waitFor(() -> vp.getChildCount() == 4));
        // Children need not be in page order, so each outcome goes into a set and the pages are
        // compared without regard to order.
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < vp.getChildCount(); i++) {
            vp.getChildAt(i).findViewById(R.id.image).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            // A page that starts nothing records "none"; missing extras print as "null".
            // getShortClassName only trims the package when the class sits under the app's own
            // package, so the expected keys carry the full class name.
            opened.add(next == null ? "none" : next.getComponent().getShortClassName() + " " + next.getStringExtra("id")
                    + " " + next.getStringExtra("Id") + " " + next.getStringExtra("Category"));
        }
        // Four distinct keys for four pages: if two pages led to the same place, the set would
        // shrink and the comparison would fail.
        assertEquals(new HashSet<String>(Arrays.asList("none", "com.dramedor.egoos.MallCommodityActivity 1014 null null",
                "com.dramedor.egoos.MallCommodityListActivity null 0 1", "com.dramedor.egoos.MallCommodityListActivity null 6 0")), opened);
        main.findViewById(R.id.RelativeLayout01).performClick();
        // The shortcut's started intent is turned into a live activity so its web view can be
        // inspected.
        Activity promotion = AppStart.next(main);
        assertTrue(promotion instanceof MallPromotionActivity);
        assertEquals(Constants.PROMOTION_URL,
                shadowOf((WebView) promotion.findViewById(R.id.wvPromotion)).getLastLoadedUrl());
    }

    @Test
    public void categoriesAndBrandsFromTheTabScreenLeadToTheirGoods() throws Exception {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        // The tab host is reached through the options menu item, not a view click.
        shadowOf(main).clickMenuItem(R.id.menu_mall_tabhost);
        final TabActivity host = (TabActivity) AppStart.next(main);
        // The tab's activity comes from the LocalActivityManager, which RealTabHost.Manager
        // replaces so that it builds and tracks the tab activities.
        final Activity categories = host.getLocalActivityManager().getCurrentActivity();
        final ListView lv = (ListView) categories.findViewById(R.id.categorieLv);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4));
        // getView with no convertView builds a fresh row straight from the adapter, so the check
        // does not depend on layout having placed any rows.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("食品饮料", text(row, R.id.categorieName));
        assertEquals("休闲零食|粮油调味|茶饮乳品", text(row, R.id.categorieItemName));
        // Clicking the third row is expected to start a list for category "3" with brand "0".
        shadowOf(lv).performItemClick(2);
        // The intent is read from the host, not from the tab's own activity, because that is where
        // this start is recorded.
        Intent list = shadowOf((Activity) host).getNextStartedActivity();
        assertEquals("3", list.getStringExtra("Category"));
        assertEquals("0", list.getStringExtra("Id"));
        // brands: the second tab
        host.getTabHost().setCurrentTab(1);
        Activity brands = host.getLocalActivityManager().getCurrentActivity();
        final GridView gv = (GridView) brands.findViewById(R.id.gv);
        // Brands also load in the background; thirteen are expected.
        assertTrue(AppStart.waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 13));
        assertEquals("华科", text(gv.getAdapter().getView(5, null, gv), R.id.gv_text));
        shadowOf(gv).performItemClick(5);
        Intent brandList = shadowOf((Activity) host).getNextStartedActivity();
        assertEquals("6", brandList.getStringExtra("Id"));
        // The brand's goods list is built from the intent the grid click produced, so brand "6"
        // flows straight into the list's query.
        MallCommodityListActivity goods = (MallCommodityListActivity) Robolectric.buildActivity(
                MallCommodityListActivity.class, brandList).setup().get();
        // titles waits for exactly one row, so extra goods for the brand would fail the test.
        assertEquals(Arrays.asList("华科 智能手机 X8"), titles(goods, 1));
    }

    @Test
    public void searchKeepsItsHistoryAndListsTheGoodsFound() throws Exception {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        // Tapping the home search field starts the search screen, which is then built from that
        // intent.
        main.findViewById(R.id.editText1).performClick();
        ActivityController<MallSearchActivity> search = Robolectric.buildActivity(MallSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ((EditText) search.get().findViewById(R.id.etKeyword)).setText("坚果");
        // Submitting the keyword starts the goods list with the keyword in the "Key" extra.
        search.get().findViewById(R.id.button1).performClick();
        Intent found = shadowOf(search.get()).getNextStartedActivity();
        assertEquals("坚果", found.getStringExtra("Key"));
        MallCommodityListActivity list = (MallCommodityListActivity) Robolectric.buildActivity(
                MallCommodityListActivity.class, found).setup().get();
        // The order is the order the list shows, so the server's sort matters as much as which
        // goods match.
        assertEquals(Arrays.asList("每日坚果混合装 750g", "奶香夏威夷果 454g", "原味腰果 500g", "手剥山核桃 500g"),
                titles(list, 4));
        // Pausing and resuming the search screen makes it redraw on resume, and by then it should
        // show the one search just made.
        search.pause().resume();
        ListView history = (ListView) search.get().findViewById(R.id.lvSearchRecord);
        assertEquals(1, history.getAdapter().getCount());
        // Tapping a history row repeats the search with the saved keyword.
        shadowOf(history).performItemClick(0);
        assertEquals("坚果", shadowOf(search.get()).getNextStartedActivity().getStringExtra("Key"));
    }

    @Test
    public void goodsListLoadsTheNextTwentyOnScroll() throws Exception {
        // Category "0" lists every good, twenty at a time.
        ActivityController<MallCommodityListActivity> c = list("0");
        assertEquals(20, titles(c.get(), 20).size());
        ListView lv = (ListView) c.get().findViewById(R.id.productLv);
        // The scroll listener is called directly with a fling state, without any real scrolling,
        // to ask for the next page.
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // titles waits for 24 rows while the expected size is the whole goods table, so the table
        // must hold exactly 24 rows for both counts to agree.
        assertEquals(ServerData.rows("goods").size(), titles(c.get(), 24).size());
    }

    @Test
    public void filterNarrowsTheListByPriceThenBySubcategory() throws Exception {
        // Category "1" starts with thirteen goods before any filter.
        ActivityController<MallCommodityListActivity> c = list("1");
        assertEquals(13, titles(c.get(), 13).size());
        // price: the label "100-200元" keeps the food priced from 100 to 200 yuan
        ActivityController<MallCommodityFilterActivity> filter = filter(c);
        filter.get().findViewById(R.id.rlPriceFilter).performClick();
        Intent toPrice = shadowOf(filter.get()).getNextStartedActivity();
        MallCommodityPriceChooseActivity prices = Robolectric.buildActivity(MallCommodityPriceChooseActivity.class, toPrice).setup().get();
        // Row 2 of the price chooser is the label named in the comment above; the chooser finishes
        // with it as its result.
        shadowOf((ListView) prices.findViewById(R.id.listView1)).performItemClick(2);
        back(c, filter, toPrice, prices);
        // Only two goods of the thirteen fall within the chosen price range.
        assertEquals(Arrays.asList("压榨花生油 5L", "高山乌龙茶 250g"), titles(c.get(), 2));
        // category: the children of the list's category, whose chips narrow it further
        filter = filter(c);
        filter.get().findViewById(R.id.rlCategoryFilter).performClick();
        Intent toSecond = shadowOf(filter.get()).getNextStartedActivity();
        // The filter passes on the list's own category so the second screen can show that
        // category's children.
        assertEquals("1", toSecond.getStringExtra("fromCategory"));
        MallCommodityCategorySecondActivity second = Robolectric.buildActivity(MallCommodityCategorySecondActivity.class, toSecond).setup().get();
        final ViewGroup chips = (ViewGroup) second.findViewById(R.id.afline);
        // The chips are added once the children load, so the test waits for both.
        assertTrue(AppStart.waitFor(() -> chips.getChildCount() == 2));
        assertEquals("坚果炒货", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        back(c, filter, toSecond, second);
        // The chosen subcategory has no goods, so the list shows the empty-category toast instead
        // of rows.
        assertTrue(AppStart.waitFor(() -> "亲，该分类下目前还没有商品哦！".equals(ShadowToast.getTextOfLatestToast())));
        // The list's own intent now carries the subcategory, so later loads and filters use it.
        assertEquals("10101", c.get().getIntent().getStringExtra("Category"));
    }

    @Test
    public void starAsksForLoginThenAddsAndRemovesTheFavourite() throws Exception {
        // Category "10201" is expected to hold one good, the one later saved as a favourite.
        ActivityController<MallCommodityListActivity> c = list("10201");
        // Called only to wait for that row; the names themselves are not checked.
        titles(c.get(), 1);
        ListView lv = (ListView) c.get().findViewById(R.id.productLv);
        // The laid-out child is used, not a getView copy, because only the row the list actually
        // shows carries the working click listener.
        final View row = lv.getChildAt(0);
        final ImageView star = (ImageView) row.findViewById(R.id.imageView1);
        star.performClick();
        // With no token saved, the star leads to the login screen rather than to the server.
        assertEquals(MemberLoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        // A member is seeded and a token saved, so the same star tap now counts as logged in.
        Map<String, String> member = ServerData.login(c.get());
        star.performClick();
        assertTrue(AppStart.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // Counting by member id keeps favourites left by other members or earlier runs out of the
        // count.
        assertEquals(1, ServerData.count("favorites", "member", member.get("id")));
        assertEquals("1006", ServerData.rows("favorites").get(ServerData.rows("favorites").size() - 1).get("oid"));
        // The star is looked up again from the list's first child, so the click lands on whatever
        // row view the list shows now.
        lv.getChildAt(0).findViewById(R.id.imageView1).performClick();
        assertTrue(AppStart.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ServerData.count("favorites", "member", member.get("id")));
    }

    @Test
    public void lookAroundShowsAnotherPickOnEachChange() throws Exception {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        main.findViewById(R.id.llLook).performClick();
        // The look-around entry point starts its own screen, whose list is read through titles'
        // fallback to listView1.
        Activity look = AppStart.next(main);
        List<String> first = titles(look, 24);
        look.findViewById(R.id.button2).performClick();
        final ListView lv = (ListView) look.findViewById(R.id.listView1);
        final Object firstAdapter = lv.getAdapter();
        // A new adapter object is the sign that the change has been applied; comparing by
        // reference avoids comparing contents before they load.
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != firstAdapter));
        List<String> second = titles(look, 24);
        // The two picks must differ in order but hold the same goods, as both list the whole goods
        // table of 24 rows.
        assertTrue(!first.equals(second) && new HashSet<String>(first).equals(new HashSet<String>(second)));
    }

    @Test
    public void bannerTagsAndPriceLabelsAreReadAsTheScreensExpect() {
        // Any live activity will do as the context that ImageClickController starts from; the
        // price chooser is simply cheap to build.
        Activity a = Robolectric.buildActivity(MallCommodityPriceChooseActivity.class).setup().get();
        new ImageClickController(a, "type=goods_list&brand=6&category=0&keyword=手机").decideAction();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals("手机 6 0", list.getStringExtra("Key") + " " + list.getStringExtra("Id") + " " + list.getStringExtra("Category"));
        // The spaces round the id in the tag do not reach the extra; the detail screen gets
        // "1005".
        new ImageClickController(a, "type=goods_detail&id= 1005 ").decideAction();
        assertEquals("1005", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        // None of these tags starts anything; passing the tag as the assert message names the one
        // that fails.
        for (String tag : new String[] { "type=goods_list&brand=6", "http://html5app.mall.example/SaleTheme/", "" }) {
            new ImageClickController(a, tag).decideAction();
            assertNull(tag, shadowOf(a).getNextStartedActivity());
        }
        // a price label of each form gives the bounds the list asks with (-1 for any price)
        String[] labels = a.getResources().getStringArray(R.array.prices);
        // Each entry pairs with the label at the same position in forms; -1 on both sides means no
        // price bound.
        String[] bounds = { "-1,-1", "100,200", "1000,10000" };
        int[] forms = { 0, 2, 5 };
        for (int i = 0; i < forms.length; i++) {
            Activity filter = Robolectric.buildActivity(MallCommodityFilterActivity.class).setup().get();
            filter.findViewById(R.id.rlPriceFilter).performClick();
            // The chooser is not built; its result is handed straight to the filter as if it had
            // returned that label.
            shadowOf(filter).receiveResult(shadowOf(filter).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("price", labels[forms[i]]));
            Intent result = shadowOf(filter).getResultIntent();
            // getIntExtra's default of 0 would show up as "0,0" if the filter left either bound
            // out.
            assertEquals(labels[forms[i]], bounds[i], result.getIntExtra("MinPrice", 0) + "," + result.getIntExtra("MaxPrice", 0));
        }
    }

    private static ActivityController<MallCommodityListActivity> list(String category) {
        // Cleared so the list is not narrowed to a shop left set on MainActivity by an earlier
        // test.
        MainActivity.nearShop = null;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MallCommodityListActivity.class)
                .putExtra("Id", "0").putExtra("Category", category);
        return Robolectric.buildActivity(MallCommodityListActivity.class, i).setup();
    }

    private static ActivityController<MallCommodityFilterActivity> filter(ActivityController<MallCommodityListActivity> list) {
        // button2 on the list opens the filter screen.
        list.get().findViewById(R.id.button2).performClick();
        Intent toFilter = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused here and resumed in back, matching the lifecycle it would go through
        // while the filter covers it.
        list.pause();
        return Robolectric.buildActivity(MallCommodityFilterActivity.class, toFilter).setup();
    }

    /** The chooser's result goes back to the filter, the filter's to the list, which then shows again. */
    private static void back(ActivityController<MallCommodityListActivity> list, ActivityController<MallCommodityFilterActivity> filter,
            Intent toChooser, Activity chooser) {
        // The chooser must already have finished with a result, or there would be nothing to pass
        // back.
        assertTrue(chooser.isFinishing());
        shadowOf(filter.get()).receiveResult(toChooser, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(filter.get().isFinishing());
        // The request intent handed back is the one the filter was built from, so the list can
        // match the result to its request.
        shadowOf(list.get()).receiveResult(filter.get().getIntent(), shadowOf(filter.get()).getResultCode(),
                shadowOf(filter.get()).getResultIntent());
        // Resuming lets the list reload with the new filter before the test reads its rows.
        list.resume();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The names of the goods listed once the list holds that many. */
    private static List<String> titles(Activity a, final int count) throws Exception {
        // Goods screens use productLv and the look-around screen uses listView1; whichever this
        // activity has is used.
        final ListView lv = (ListView) (a.findViewById(R.id.productLv) != null ? a.findViewById(R.id.productLv) : a.findViewById(R.id.listView1));
        // Footer views, such as the one a paging list adds, are left out, and the count must match
        // exactly, so the wait fails if more or fewer goods arrive.
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getFooterViewsCount() == count));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tvTitle));
        }
        return names;
    }
}
