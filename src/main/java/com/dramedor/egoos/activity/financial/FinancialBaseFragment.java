/*
 * Base fragment giving subclasses a long-duration toast helper and a network check that tells the
 * user on failure itself, so callers only branch on its boolean result.
 */
package com.dramedor.egoos.activity.financial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class FinancialBaseFragment extends Fragment {

	/** toast提示 */
	protected void Toast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	/** 检测网络连接情况 */
	protected boolean checkNerWork() {

		ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		// With no active network the manager returns null, so both null and an unavailable network
		// count as offline.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			Toast("网络连接失败");
			return false;
		}

	}
}
