/*
 * Checks how the app starts and how the main screen picks its page: the launch chain ends on the
 * main screen, tab clicks and the "fragid" extra decide which fragment fills the frame and set the
 * static MainActivity.pageId, and the menu opens the server setting. shown runs pending fragment
 * transactions first, so each check sees the page committed by the click or intent before it.
 */
package com.dramedor.egoos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.support.v4.app.Fragment;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The start: the launcher leads to the main screen, whose pages follow the "fragid" extra. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.App.class)
public class StartTest {

    @Test
    public void launcherLeadsToMainScreenWhosePagesSwitchAndSecondStartSkipsIntro() {
        // pageId is static and another test may have left it changed, so it is set to the home
        // page's 1 first.
        MainActivity.pageId = 1;
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        assertEquals(1, MainActivity.pageId);
        assertTrue(shown(main) instanceof MallMasterFragment);
        assertTrue(main.findViewById(com.cylevio.dramedor.R.id.indexBtn).isSelected());

        // Tabs are visited in pairs and revisited, so each switch goes both to and from the nearby
        // page and back to pages shown before.
        int[] tabs = { R.id.nearBtn, R.id.indexBtn, R.id.nearBtn, R.id.searchBtn, R.id.nearBtn,
                R.id.shoppingBtn, R.id.indexBtn, R.id.shoppingBtn };
        Class<?>[] pages = { MallNearbyFragment.class, MallMasterFragment.class, MallNearbyFragment.class,
                MallCommodityCategoryFirstFragment.class, MallNearbyFragment.class,
                MallShoppingCartFragment.class, MallMasterFragment.class, MallShoppingCartFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTrue(pages[i].isInstance(shown(main)));
        }

        Activity again = Robolectric.buildActivity(MallTraduceActivity.class).setup().get();
        // On a second start the intro screen finishes at once and opens only the splash screen;
        // getNextStartedActivity removes what it returns, so the null shows there was exactly one
        // start.
        assertTrue(again.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void fragidSwitchesPagesOnCreateAndOnNewIntent() {
        Intent near = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragid", "near");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, near).setup();
        // "near" selects page 2 in onCreate, and "service" selects page 3 when the intent arrives
        // through onNewIntent on a resumed screen.
        assertEquals(2, MainActivity.pageId);
        assertTrue(shown(controller.get()) instanceof MallNearbyFragment);
        controller.pause().newIntent(new Intent(near).putExtra("fragid", "service")).resume();
        assertEquals(3, MainActivity.pageId);
        assertTrue(shown(controller.get()) instanceof MallCommodityCategoryFirstFragment);
    }

    @Test
    public void menuOpensTheServerSettingThatTheStartReads() {
        MainActivity main = (MainActivity) AppStart.startUntil(MainActivity.class);
        // The API address is built from the stored server IP, and the settings screen shows that
        // same IP.
        assertEquals("http://127.0.0.1/", EgoosApplication.URL_API);
        shadowOf(main).clickMenuItem(R.id.menu_preferences);
        EgoosPreferenceActivity settings = (EgoosPreferenceActivity) AppStart.next(main);
        EditTextPreference ip = (EditTextPreference) settings.findPreference(EgoosPreferenceActivity.PREF_SERVER_IP);
        assertEquals("127.0.0.1", ip.getText());
    }

    private static Fragment shown(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment last = main.getSupportFragmentManager().findFragmentById(com.cylevio.dramedor.R.id.frame);
        // The fragment in the frame must be visible as well as present.
        assertTrue(last.isVisible());
        return last;
    }
}
