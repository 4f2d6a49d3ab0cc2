/*
 * Implements the tab-change callback with a body that ignores every change.
 */
package com.dramedor.egoos;

import android.widget.TabHost;

public class DetailItemDescribePage implements TabHost.OnTabChangeListener {

	@Override
	public void onTabChanged(String tabId) {
	}
}
