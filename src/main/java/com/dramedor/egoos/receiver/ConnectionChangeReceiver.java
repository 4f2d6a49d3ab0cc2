/*
 * On each broadcast, checks the active network and calls exactly one of the listener's two
 * methods. It passes back the from value given at construction, so one listener can tell its
 * registrations apart.
 */
package com.dramedor.egoos.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接变化广播（在代码中为 CONNECTIVITY_ACTION 注册），
 * 把连上/断开通知给监听者，并带上注册方的 from 标记
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	/** 网络连接变化监听 */
	public interface ConnectionChangeListener {
		void onNetworkConnect(int from);

		void onNetworkDisconnect(int from);
	}

	private final int from;
	private final ConnectionChangeListener listener;

	/**
	 * @param context 注册方（不保存，网络状态用 onReceive 的 Context 查询）
	 */
	public ConnectionChangeReceiver(Context context, int from, ConnectionChangeListener listener) {
		this.from = from;
		this.listener = listener;
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// With no listener there is nothing to notify, and the broadcast is ignored.
		if (listener == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, or no active network, is reported as a disconnect.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			listener.onNetworkConnect(from);
		} else {
			listener.onNetworkDisconnect(from);
		}
	}
}
