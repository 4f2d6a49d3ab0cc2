/*
 * Exercises hotel search from the main screen: city choice, dates typed or confirmed in the
 * calendar, district and keyword, the list's star-and-price filter, nearby search, and a refused
 * date range. Results are checked as name-and-price strings read from the list adapter. The static
 * helpers are shared with HotelOrderTest. openSearch gives the starting screen, and returnTo
 * delivers a finished screen's result to its parent, because Robolectric does not deliver it.
 * texts and withText walk view trees depth first, and hotelNames blocks until a list has loaded,
 * so callers may read or click rows right after it.
 */
package com.dramedor.egoos.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.AppStart;
import com.dramedor.egoos.MainActivity;
import com.dramedor.egoos.activity.hotel.HotelCityChooseActivity;
import com.dramedor.egoos.activity.hotel.HotelDetailActivity;
import com.dramedor.egoos.activity.hotel.HotelListActivity;
import com.dramedor.egoos.activity.hotel.HotelMapActivity;
import com.dramedor.egoos.activity.hotel.HotelSearchActivity;
import com.dramedor.egoos.activity.hotel.TimessquareActivity;
import com.dramedor.egoos.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 30 (search, list) and the first half of 31 (detail, room prices, map), from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class HotelSearchTest {

    /** Main screen → menu → hotel search. */
    static HotelSearchActivity openSearch() {
        // Starts the app and continues until the main screen is the current one.
        Activity main = AppStart.startUntil(MainActivity.class);
        // The hotel item of the main screen's options menu starts the search screen.
        shadowOf(main).clickMenuItem(R.id.menu_hotel);
        return (HotelSearchActivity) AppStart.next(main);
    }

    /** Hands the child's result back to the screen that started it for a result. */
    static void returnTo(Activity parent, Activity child) {
        // Only a finished screen has a final result; this catches a test that returns before the
        // child has called finish.
        assertTrue(child.isFinishing());
        // Passes the child's result code and intent to the parent's onActivityResult, matched by
        // the intent that started the child.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /**
     * Collects every TextView's text below view, depth first in child order; buttons and edit
     * fields are TextViews too, so their texts appear, and an empty text adds an empty string.
     */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<String>();
        if (view instanceof TextView) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    /**
     * Returns the first TextView, depth first, whose whole text equals text, or null when none
     * does, so callers that click the result throw a NullPointerException if the text is absent.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The rows' hotel names, after the list has loaded. */
    static List<String> hotelNames(final HotelListActivity list) throws Exception {
        final ListView lv = (ListView) list.findViewById(R.id.lvHotels);
        // A footer is shown while a page loads; the list counts as loaded once the footer is gone
        // and either rows arrived or the empty view is visible, so an empty search also ends the
        // wait.
        assertTrue(AppStart.waitFor(() -> lv.getFooterViewsCount() == 0 && (lv.getAdapter().getCount() > 0
                || list.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE)));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with no convert view, so rows below the visible area
            // are included too.
            View row = lv.getAdapter().getView(i, null, lv);
            // Each entry is the name and the price joined by one space, e.g. a hotel priced 289
            // gives its name followed by " 289".
            names.add(((TextView) row.findViewById(R.id.tvHotelName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvPrice)).getText());
        }
        return names;
    }

    /**
     * Chooses the city in the chooser and sets dates by typing and through the calendar, then
     * checks the three Shanghai hotels in list order. It opens the second hotel and checks its
     * phone, its one room type, the stay dates and the introduction, then taps its marker on the
     * map.
     */
    @Test
    public void searchByCityAndDatesListsTheCityHotelsAndOpensDetailRoomsAndMap() throws Exception {
        HotelSearchActivity search = openSearch();
        search.findViewById(R.id.ivCity).performClick();
        HotelCityChooseActivity cities = (HotelCityChooseActivity) AppStart.next(search);
        // The city rows are found by their text in the chooser's layout; clicking one sets the
        // result that returnTo delivers.
        withText(cities.findViewById(R.id.ll_city), "上海").performClick();
        returnTo(search, cities);
        assertEquals("上海", ((EditText) search.findViewById(R.id.etCity)).getText().toString());

        // Check-in is three days ahead and check-out five; the calendar below is confirmed without
        // picking a day, and the check-out field must still hold day five.
        String in = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 3);
        ((EditText) search.findViewById(R.id.etCheckInTime)).setText(in);
        ((EditText) search.findViewById(R.id.etCheckOutTime)).setText(DateUtils.getCurrentDateAdd("yyyy-MM-dd", 5));
        search.findViewById(R.id.ivCheckOutTime).performClick();
        TimessquareActivity calendar = (TimessquareActivity) AppStart.next(search);
        calendar.findViewById(R.id.done_button).performClick();
        returnTo(search, calendar);
        String out = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 5);
        assertEquals(out, ((EditText) search.findViewById(R.id.etCheckOutTime)).getText().toString());

        search.findViewById(R.id.btnSearch).performClick();
        HotelListActivity list = (HotelListActivity) AppStart.next(search);
        assertEquals("[外滩华庭酒店 2680, 陆家嘴锦程之星酒店 289, 静安香园大酒店 1880]", hotelNames(list).toString());

        ListView lv = (ListView) list.findViewById(R.id.lvHotels);
        // Position 1 is the second of the three hotels, the one whose detail is checked below.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        final HotelDetailActivity detail = (HotelDetailActivity) AppStart.next(list);
        assertTrue(AppStart.waitFor(() -> ((TextView) detail.findViewById(R.id.tvHotelName)).length() > 0));
        assertEquals("021-58823366", ((TextView) detail.findViewById(R.id.tvHotelPhone)).getText().toString());
        final ListView rooms = (ListView) detail.findViewById(R.id.lvRoomTypes);
        // Room types arrive after the hotel info, so they are waited for separately.
        assertTrue(AppStart.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1));
        List<String> room = texts(rooms.getAdapter().getView(0, null, rooms));
        assertTrue(room.toString(), room.containsAll(java.util.Arrays.asList("标准房", "不含早", "289")));
        // The stay dates appear somewhere on the screen, formatted by the app's hotelStayDates
        // string from the same two dates.
        assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.hotelStayDates, in, out)));

        detail.findViewById(R.id.btnHotelIntroduce).performClick();
        // The introduction is shown in a fragment; running pending transactions makes its view
        // findable at once.
        detail.getSupportFragmentManager().executePendingTransactions();
        String intro = ((TextView) detail.findViewById(R.id.tvIntroduce)).getText().toString();
        assertTrue(intro, intro.contains("东方明珠") && intro.contains("距地铁2号线陆家嘴站约700米"));

        detail.findViewById(R.id.btnMap).performClick();
        HotelMapActivity map = (HotelMapActivity) AppStart.next(detail);
        View mapView = map.findViewById(R.id.mvMap);
        View root = map.getWindow().getDecorView();
        // The map view has no size until the window is measured and laid out; 720 by 1280 pixels
        // gives it one, so the touch lands on a real point.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        float x = mapView.getWidth() / 2f;
        // The tap is at the horizontal centre of the map and ten pixels above its vertical centre.
        float y = mapView.getHeight() / 2f - 10;
        // A down and an up at the same point make one tap; both events use time 0.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // The tapped marker shows a view holding the hotel's name inside the map view.
        assertNotNull(withText(mapView, "陆家嘴锦程之星酒店"));
    }
    /** Picks a district or business zone on the location filter that {@code from} opened. */
    static void pickLocations(Activity from, int tab, String... names) {
        // The caller must already have clicked whatever opens the location filter. tab selects
        // districts or business zones, and the names are clicked in order, so a later name such as
        // 不限 can undo an earlier one.
        Activity location = AppStart.next(from);
        location.findViewById(tab).performClick();
        for (String name : names) {
            withText(location.getWindow().getDecorView(), name).performClick();
        }
        // Confirm sets the filter's result and finishes it; returnTo then hands that result to
        // from.
        location.findViewById(R.id.btnConfirm).performClick();
        returnTo(from, location);
    }

    /**
     * A district picked through the keyword icon, followed by a typed keyword, narrows the list to
     * the one hotel that matches both.
     */
    @Test
    public void districtFromTheFormAndTheKeywordTypedAfterItNarrowTheSearch() throws Exception {
        HotelSearchActivity search = openSearch();
        search.findViewById(R.id.ivKeyword).performClick();
        pickLocations(search, R.id.btnDistrict, "东城区");
        ((EditText) search.findViewById(R.id.etKeyword)).setText("快捷");
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("[天安门快捷酒店 239]", hotelNames((HotelListActivity) AppStart.next(search)).toString());
    }

    /**
     * An unfiltered search lists seven hotels. A price band and four stars are then chosen, and 不限
     * picked after 西城区 clears the district, so only price and stars narrow the list to two.
     */
    @Test
    public void listFilterAppliesStarAndPriceAndUnlimitedClearsTheDistrict() throws Exception {
        HotelSearchActivity search = openSearch();
        search.findViewById(R.id.btnSearch).performClick();
        HotelListActivity list = (HotelListActivity) AppStart.next(search);
        assertEquals(7, hotelNames(list).size());
        list.findViewById(R.id.btnFilter).performClick();
        Activity filter = AppStart.next(list);
        filter.findViewById(R.id.rlStarprice).performClick();
        Activity starPrice = AppStart.next(filter);
        starPrice.findViewById(R.id.rbPrice5).performClick();
        // Price and star sit on separate tabs: the price is picked first, then the star tab is
        // opened and four stars picked, and both are kept until confirm.
        starPrice.findViewById(R.id.btnStar).performClick();
        starPrice.findViewById(R.id.rbStar4).performClick();
        starPrice.findViewById(R.id.btnConfirm).performClick();
        returnTo(filter, starPrice);
        filter.findViewById(R.id.rlLocation).performClick();
        pickLocations(filter, R.id.btnDistrict, "西城区", "不限");
        // The filter screen shows a summary of both choices before it is confirmed.
        assertEquals("601-1000元  四星级", ((TextView) filter.findViewById(R.id.tvStarprice)).getText().toString());
        filter.findViewById(R.id.btnConfirm).performClick();
        returnTo(list, filter);
        assertEquals("[前门商务酒店 680, 中关村假日酒店 880]", hotelNames(list).toString());
    }

    /**
     * Nearby search starts the list screen with isNearBySearch set, and the list shows the four
     * hotels in the asserted order.
     */
    @Test
    public void nearbySearchListsTheHotelsWithinThreeKilometresNearestFirst() throws Exception {
        HotelSearchActivity search = openSearch();
        search.findViewById(R.id.rlNearbySearch).performClick();
        // Runs pending main-looper work before the list screen is looked for.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        HotelListActivity list = (HotelListActivity) AppStart.next(search);
        assertTrue(list.getIntent().getBooleanExtra("isNearBySearch", false));
        assertEquals("[天安门快捷酒店 239, 王府井大饭店 1180, 西单美景酒店 560, 前门商务酒店 680]",
                hotelNames(list).toString());
    }

    /**
     * Equal check-in and check-out dates reach the service, which refuses them, so the list ends
     * empty and a failure toast is shown.
     */
    @Test
    public void checkOutNotAfterCheckInIsRefusedByTheService() throws Exception {
        HotelSearchActivity search = openSearch();
        String day = DateUtils.getCurrentDateAdd("yyyy-MM-dd", 2);
        ((EditText) search.findViewById(R.id.etCheckInTime)).setText(day);
        ((EditText) search.findViewById(R.id.etCheckOutTime)).setText(day);
        search.findViewById(R.id.btnSearch).performClick();
        HotelListActivity list = (HotelListActivity) AppStart.next(search);
        // No rows come, so hotelNames ends its wait on the visible empty view.
        assertEquals("[]", hotelNames(list).toString());
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("获取数据失败"));
    }

    /**
     * Touching the chooser's letter index scrolls the city list to that letter's heading. Choosing
     * a suggestion in the search box sets the result to that city's name and code.
     */
    @Test
    public void cityChooserLetterIndexScrollsToTheLetterAndSearchBoxReturnsTheTypedCity() throws Exception {
        HotelSearchActivity search = openSearch();
        search.findViewById(R.id.ivCity).performClick();
        HotelCityChooseActivity cities = (HotelCityChooseActivity) AppStart.next(search);
        View root = cities.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laying the window out at 480 by 800 pixels gives the letter index a real height for the
        // touch below.
        root.layout(0, 0, 480, 800);
        View letters = cities.findViewById(R.id.my_letter_view);
        // The index has 26 equal bands, one per letter; 7.5/26 of its height is the middle of the
        // eighth band, index 7, which is H.
        float y = letters.getHeight() * 7.5f / 26; // "H"
        letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        ViewGroup cityRows = (ViewGroup) cities.findViewById(R.id.ll_city);
        // The heading scrolled to sits at the scroll offset plus 1 dp, so the row whose top equals
        // that value is the heading.
        int top = cities.findViewById(R.id.sv).getScrollY() + com.dramedor.egoos.utils.PublicUtil.dip2px(cities, 1);
        View first = null;
        // Stops at the first row whose top matches; if none does, first stays null and the
        // assertion below throws.
        for (int i = 0; i < cityRows.getChildCount() && first == null; i++) {
            first = cityRows.getChildAt(i).getTop() == top ? cityRows.getChildAt(i) : null;
        }
        assertEquals("H", ((TextView) first).getText().toString());
        // The row two places after the heading is expected to be the first city under H.
        assertEquals("哈尔滨", ((TextView) cityRows.getChildAt(cityRows.indexOfChild(first) + 2)).getText().toString());

        android.widget.AutoCompleteTextView box = (android.widget.AutoCompleteTextView) cities.findViewById(R.id.et_search);
        final android.widget.ListAdapter adapter = box.getAdapter();
        box.setText("上");
        // The suggestion count changes only after filtering has run, hence the wait for exactly
        // one match.
        assertTrue(AppStart.waitFor(() -> adapter.getCount() == 1));
        // The item listener is given a parent that holds the adapter, so a bare ListView with the
        // same adapter serves as the drop-down.
        ListView dropDown = new ListView(cities);
        dropDown.setAdapter(adapter);
        box.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Choosing the suggestion sets the chooser's result, which is read from the chooser itself
        // rather than passed through returnTo.
        assertEquals("上海", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
        assertEquals("0201", shadowOf(cities).getResultIntent().getStringExtra("cityCode"));
    }
}
