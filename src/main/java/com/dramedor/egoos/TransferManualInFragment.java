/*
 * Manual transfer-in page: a text watcher keeps the typed whole-number amount parsed in acount.
 * The confirm button sends it through TransferManager on a background thread while a progress
 * dialog covers the screen. The worker stores the reply in transInEntity and posts 1 for status
 * "1", or 0 otherwise. mHandler closes the dialog, then either reports success and finishes the
 * host activity with RESULT_OK or shows a failure toast.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.activity.financial.FinancialBaseFragment;
import com.dramedor.egoos.entity.TransInEntity;
import com.dramedor.egoos.manager.TransferManager;

public class TransferManualInFragment extends FinancialBaseFragment
		implements View.OnClickListener {
	private EditText itemText;
	private Button confirmTransferIn;
	private ProgressDialog progressDialog;
	private TransInEntity transInEntity;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			// The reply can arrive after the fragment is detached; with no activity there is
			// nothing to toast or finish, so the message is dropped once the dialog is closed.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				if (transInEntity != null) {
					Toast.makeText(getActivity(), "转入成功", Toast.LENGTH_LONG)
							.show();
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
				break;
			case 0:
			case 2:
				// A null reply means no data came back; a reply that carries a status shows its
				// error text instead.
				if(transInEntity == null)
					Toast("请求数据失败");
				if(transInEntity != null && transInEntity.status != null)
				Toast("转入失败:" + transInEntity.error);
			default:
				break;
			}
		};
	};
	/**
	 * Holds the last amount that parsed as an int; text that fails to parse resets it to zero.
	 */
	private int acount = 0;

	public static TransferManualInFragment newInstance() {
		TransferManualInFragment transferManualInFragment = new TransferManualInFragment();
		return transferManualInFragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirmTransferIn:
			// Nothing is sent unless checkNerWork passes and the amount is positive; for example,
			// text "0" or "abc" leaves acount at 0 and the click does nothing.
			if (checkNerWork() && acount > 0) {
				progressDialog = new ProgressDialog(getActivity());
				// The user cannot dismiss the dialog, so it stays up until mHandler cancels it
				// when the reply arrives.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(false);
				progressDialog.setMessage("请稍候");
				progressDialog.show();
				new Thread() {
					public void run() {
						// transInEntity is written here on the worker thread and read in mHandler
						// on the UI thread after the message is posted.
						transInEntity = TransferManager.newInstance().doTransIn(
								acount);
						if (transInEntity != null
								&& transInEntity.status != null
								&& transInEntity.status.equals("1"))
							mHandler.sendEmptyMessage(1);
						else
							mHandler.sendEmptyMessage(0);
					};
				}.start();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manual_transfer_in,container, false);
		findView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void findView(View view) {
		view.findViewById(R.id.confirmTransferIn).setOnClickListener(this);
		itemText = (EditText) view.findViewById(R.id.itemText);
		itemText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					try {
						// Clearing the field or typing non-digits throws NumberFormatException,
						// which resets acount to zero.
						acount = Integer.parseInt(s.toString());
					} catch (java.lang.NumberFormatException nfe) {
						acount = 0;
					}
				}
			}
		});
	}
}
