/*
 * Fragment for the automatic transfer-in page. It inflates its layout and sets up one "keep
 * balance" row through ViewUtil, with a zero-yuan default and right-aligned text; it holds no
 * other state and makes no request.
 */
package com.dramedor.egoos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.ViewUtil;

public class TransferAutoInFragment extends Fragment {
	private View keepBalanceItem;

	public static TransferAutoInFragment newInstance() {
		TransferAutoInFragment transferAutoInFragment = new TransferAutoInFragment();
		return transferAutoInFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auto_transfer_in, container, false);
		findView(view);
		return view;
	}

	private void findView(View view) {
		keepBalanceItem = view.findViewById(R.id.keepBalance);
		// The row is configured first, and its R.id.itemText view is then looked up inside that
		// same row to change its alignment.
		ViewUtil.setTextEditItem(keepBalanceItem, R.string.keep_balance, R.string.zero_yuan, 0);
		((TextView)(keepBalanceItem.findViewById(R.id.itemText))).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
