/*
 * Verifies the mall's nearby-store features against a fixed location fix. It covers the store list
 * ordered by distance, marker taps on the Baidu map page and on the AMap tab screen that lead to
 * store pages, the nearest shop's category page, and the behaviour when there is no fix. Each test
 * reaches its page through page() or the menu, waits for the list to fill, reads rows straight
 * from the adapter, and checks the intents started next. Store and goods screens run only where a
 * test builds them with Robolectric. MainActivity.nearShop and MainActivity.pageId are static, so
 * tests set or clear them.
 */
package com.dramedor.egoos.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.MallCommodityListActivity;
import com.dramedor.egoos.MallNearbyStoreMapFragment;
import com.dramedor.egoos.MallStoreDetailActivity;
import com.dramedor.egoos.NearListMap;
import com.dramedor.egoos.dao.DBHelper;
import com.dramedor.egoos.entity.LatLang;
import com.dramedor.egoos.entity.NearShop;
import com.dramedor.egoos.entity.NearShopListBean;
import com.dramedor.egoos.widget.ImageBtn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 18-19: the nearby stores (list and map, page 2 and the tab screen) and the nearest shop's categories (page 3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", application = AppStart.App.class)
public class NearbyTest {

    /** The stores within 100 km of the fix (39.9087, 116.3975), nearest first; 天津和平店 is 111 km off. */
    private static final List<String> NEAR = Arrays.asList("王府井店 1335米", "西单店 2047米", "国贸店 5374米", "中关村店 10809米",
            "望京店 11942米", "通州店 22053米");

    @Before
    @After
    public void forgetShop() {
        // the chosen shop narrows every goods list after it: each test starts and leaves without one
        MainActivity.nearShop = null;
    }

    /**
     * Checks six stores in distance order with the first store's address, phone and terms, and
     * that a list click opens the second store's page. On the map page, tapping a store's
     * coordinates fills the popup, which is reused for the next store and opens the page of the
     * store it shows.
     */
    @Test
    public void nearbyPageListsStoresNearestFirstAndOpensTheirPagesFromListAndMap() throws Exception {
        MainActivity main = page(R.id.nearBtn, R.id.productLv);
        final ListView lv = (ListView) main.findViewById(R.id.productLv);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        assertEquals(NEAR, rows(lv, R.id.shop_title_txt, R.id.item_near_long));
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("北京市东城区王府井大街88号 010-65121188 送货上门,货到付款,满99元包邮", text(first, R.id.tvAddress) + " "
                + text(first, R.id.shop_phone) + " " + text(first, R.id.shop_content_txt));
        // Position 1 is the second nearest store, so its agent id is the one expected.
        shadowOf(lv).performItemClick(1);
        assertStorePage(main, "10000172");
        // the map page: one marker a store; a tap on one shows its popup, a tap on that its store page
        main.findViewById(R.id.btnMap).performClick();
        // The map button moves the pager to its second page, index 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getCurrentItem());
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the map fragment at position 1.
        MapView map = ((MallNearbyStoreMapFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vPager + ":1")).getMapView();
        // These are the second store's coordinates; the popup is the last child the map added.
        tapMap(map, 39.9104, 116.3736);
        View popup = map.getChildAt(map.getChildCount() - 1);
        assertEquals("西单店 北京市西城区西单北大街120号", text(popup, R.id.store_name) + " " + text(popup, R.id.store_addr));
        // The second tap rewrites the same popup view with the first store's name, which is why
        // popup is not looked up again.
        tapMap(map, 39.9149, 116.4109);
        assertEquals("王府井店", text(popup, R.id.store_name));
        popup.performClick();
        assertStorePage(main, "10000171");
    }

    /**
     * The tab screen's third tab lists the same six stores. Its map button sends all six to the
     * AMap screen, which is built here directly from that intent.
     */
    @Test
    public void tabScreenListsNearbyStoresAndShowsThemOnItsMap() throws Exception {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_mall_tabhost);
        TabActivity host = (TabActivity) AppStart.next(main);
        // Tab index 2 hosts the nearby list, whose activity is fetched through the tab host's
        // LocalActivityManager.
        host.getTabHost().setCurrentTab(2);
        Activity near = host.getLocalActivityManager().getCurrentActivity();
        final ListView lv = (ListView) near.findViewById(R.id.productLv);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        assertEquals(NEAR, rows(lv, R.id.shop_title_txt, R.id.item_near_long));
        shadowOf(lv).performItemClick(2);
        assertStorePage(near, "10000173");
        near.findViewById(R.id.map_lay).performClick();
        Intent toMap = shadowOf(near).getNextStartedActivity();
        assertEquals(6, ((NearShopListBean) toMap.getSerializableExtra("nearshop")).getList().size());
        // The map screen is not started by the framework here, so it is created and set up with
        // the captured intent.
        NearListMap mapScreen = Robolectric.buildActivity(NearListMap.class, toMap).setup().get();
        com.amap.api.maps2d.MapView map = (com.amap.api.maps2d.MapView) mapScreen.findViewById(R.id.map_content);
        // the map is centred on the nearest store: its marker stands on the centre
        map.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 720, 1000);
        // x 360 is the horizontal centre of 720, and y 490 is ten pixels above the vertical centre
        // of 1000.
        touch(map, 360, 490);
        // The info window is the map's last child; its three lines are name, address and phone.
        TextView window = (TextView) map.getChildAt(map.getChildCount() - 1);
        assertEquals("王府井店\n北京市东城区王府井大街88号\n010-65121188", window.getText().toString());
        window.performClick();
        assertStorePage(mapScreen, "10000171");
    }

    /**
     * The category page lists the nearest shop's four categories, and the shop is kept in
     * MainActivity.nearShop and in the database along with the fix. A rebuilt main screen shows
     * that shop, and the goods list opened from a category is for it.
     */
    @Test
    public void categoryPageShowsTheNearestShopsCategoriesAndKeepsTheShopForItsGoods() throws Exception {
        MainActivity main = page(R.id.searchBtn, R.id.categorieLv);
        ListView lv = (ListView) main.findViewById(R.id.categorieLv);
        assertTrue(AppStart.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0));
        // 王府井店 holds nothing of 茶饮乳品
        assertEquals(Arrays.asList("食品饮料 休闲零食|粮油调味", "个护美妆 面部护肤|洗发护发", "数码家电 手机通讯|生活电器", "服装鞋帽 男装|女装"),
                rows(lv, R.id.categorieName, R.id.categorieItemName));
        // the shop is kept: for the goods lists, the home page and the position the lists ask from
        assertEquals("10000171", MainActivity.nearShop.getUserId());
        // The latest shop saved is the table's last row, so it is read from the end.
        List<NearShop> shops = new DBHelper(main, NearShop.class).getDao(NearShop.class).queryForAll();
        assertEquals("王府井店", shops.get(shops.size() - 1).getCompanyName());
        List<LatLang> at = new DBHelper(main, LatLang.class).getDao(LatLang.class).queryForAll();
        // Exactly one position is saved, equal to the fix the test runs with.
        assertEquals("1 39.9087 116.3975", at.size() + " " + at.get(0).getLat() + " " + at.get(0).getLng());
        // pageId is set again before a second main screen is built, as page() does.
        MainActivity.pageId = 1;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.getSupportFragmentManager().executePendingTransactions();
        // The location-shop button shows the kept shop's name in its second child.
        assertEquals("王府井店", ((TextView) ((ImageBtn) again.findViewById(R.id.locationshop)).getChildAt(1)).getText().toString());
        // a category leads to the goods of the shop in it
        shadowOf(lv).performItemClick(0);
        Intent toList = shadowOf(main).getNextStartedActivity();
        // Category 1 is sent together with the kept shop's id as AgentId.
        assertEquals("1 10000171", toList.getStringExtra("Category") + " " + toList.getStringExtra("AgentId"));
        Activity list = Robolectric.buildActivity(MallCommodityListActivity.class, toList).setup().get();
        final ListView goods = (ListView) list.findViewById(R.id.productLv);
        // Goods load after the screen is set up; an adapter count above the footer count shows
        // that goods rows arrived.
        assertTrue(AppStart.waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > goods.getFooterViewsCount()));
        List<String> names = new ArrayList<String>();
        // Footers are counted out, so only goods rows are read.
        for (int i = 0; i < goods.getAdapter().getCount() - goods.getFooterViewsCount(); i++) {
            names.add(text(goods.getAdapter().getView(i, null, goods), R.id.tvTitle));
        }
        assertEquals(Arrays.asList("东北长粒香大米 5kg", "全麦苏打饼干 1kg", "每日坚果混合装 750g", "奶香夏威夷果 454g", "原味腰果 500g"), names);
    }

    /**
     * With no last known GPS location, neither the store list nor the categories get an adapter
     * and the categories' loading view stays visible. No shop is kept in memory or saved.
     */
    @Test
    public void withoutAFixNoStoreIsAskedForAndNoShopIsKept() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Clearing the GPS provider's last known location removes the fix the other tests run
        // with.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = page(R.id.nearBtn, R.id.productLv);
        final ListView stores = (ListView) main.findViewById(R.id.productLv);
        // assertFalse on waitFor means the adapter never appeared while it polled.
        assertFalse(AppStart.waitFor(() -> stores.getAdapter() != null));
        main.findViewById(R.id.searchBtn).performClick();
        assertFalse(AppStart.waitFor(() -> main.findViewById(R.id.categorieLv) != null
                && ((ListView) main.findViewById(R.id.categorieLv)).getAdapter() != null));
        View categories = (View) main.findViewById(R.id.categorieLv).getParent();
        assertEquals(View.VISIBLE, categories.findViewById(R.id.loading).getVisibility());
        assertNull(MainActivity.nearShop);
        assertTrue(new DBHelper(main, NearShop.class).getDao(NearShop.class).queryForAll().isEmpty());
    }

    /** The main screen on the page of the tab button, once the page's list view is there. */
    private static MainActivity page(int tab, final int list) throws Exception {
        // Sets the static start page before the main screen is built, so each test starts the same
        // way whatever an earlier test left.
        MainActivity.pageId = 1;
        final MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        main.findViewById(tab).performClick();
        // The page's list view is present only after the tab click, so it is waited for.
        assertTrue(AppStart.waitFor(() -> main.findViewById(list) != null));
        return main;
    }

    /** A tap on the Baidu map at the point, offered to its layers topmost first as the map does. */
    private static void tapMap(MapView map, double lat, double lng) {
        // GeoPoint takes microdegrees; the int cast truncates, e.g. 39.9104 becomes 39910400.
        GeoPoint point = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
        // Later overlays in the list draw on top, so the loop runs from the end and stops at the
        // first layer that handles the tap.
        for (int i = map.getOverlays().size() - 1; i >= 0; i--) {
            Overlay layer = map.getOverlays().get(i);
            if (layer.onTap(point, map)) {
                return;
            }
        }
        // No layer took the tap, so no marker stands at that point.
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    private static void touch(View view, float x, float y) {
        // Both events carry the same down time and event time, so the pair reads as one instant
        // tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void assertStorePage(Activity from, String agentId) {
        // Takes the next started intent off the queue, so each call checks only the screen opened
        // since the previous check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MallStoreDetailActivity.class.getName() + " " + agentId,
                next.getComponent().getClassName() + " " + next.getStringExtra("agentId"));
    }

    /** Each row's two texts, joined by a space. */
    private static List<String> rows(ListView lv, int a, int b) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows come from the adapter with no convert view, so every row is read, including
            // rows not on screen.
            View row = lv.getAdapter().getView(i, null, (ViewGroup) lv);
            rows.add(text(row, a) + " " + text(row, b));
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
