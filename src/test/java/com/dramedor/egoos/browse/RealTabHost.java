/*
 * Robolectric shadows that let the real tab classes run, with LocalActivityManager replaced by one
 * that builds each tab's activity through Robolectric and keeps it by tab id. TabHost asks the
 * manager to start a tab, and MallBrowseTest reads getCurrentActivity to reach the tab that is
 * showing.
 */
package com.dramedor.egoos.browse;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Host side (robolectric.properties "shadows"): lets TabActivity, TabHost and its TabSpecs run
 * their own code, where Robolectric's default shadows put a bare TabHost of their own and tabs
 * that start nothing; a tab's activity is built as Robolectric builds any activity, since the
 * platform's LocalActivityManager launches through an ActivityThread that Robolectric lacks.
 */
public final class RealTabHost {

    private RealTabHost() {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        /**
         * Keyed by the tab id TabHost passes, so each tab has at most one activity.
         */
        private final Map<String, android.app.Activity> started = new HashMap<String, android.app.Activity>();
        private android.app.Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // A tab already started is reused, so switching back to it keeps its state instead of
            // building it again.
            current = started.get(id);
            if (current == null) {
                Class<? extends android.app.Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Activity.class);
                // The activity is taken through create, start, postCreate and resume so its views
                // and background loads are live before TabHost shows it.
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            // TabHost shows the tab by taking the decor view of the window returned here.
            return current.getWindow();
        }

        @Implementation
        protected android.app.Activity getCurrentActivity() {
            return current;
        }

        @Implementation
        protected android.app.Activity getActivity(String id) {
            return started.get(id);
        }
    }
}
