/*
 * Shows a store's profile for the agentId passed in the launching intent. onCreate reads the id
 * and binds the views, then starts one background thread. That thread wraps the id in an XML
 * request and asks the mall service for the agent. The reply comes back to the UI thread as a
 * MSG_AGENT message on handler, which hides the spinner and either fills the logo, name, creation
 * date and favourite count or shows a toast.
 */
package com.dramedor.egoos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.entity.mall.AgentWithGlobal;
import com.dramedor.egoos.utils.CircleImageView;

public class StoreInfoActivity extends BaseActivity {
	private Activity context;
	private ProgressBar loading;
	/**
	 * Message code shared by the request thread and handler, so handleMessage can tell this reply
	 * apart from other messages.
	 */
	private final int MSG_AGENT = 101;
	private CircleImageView mCircleLogo;
	private TextView storeCreateDate, storeGood, storeName, storeCollectionHeat;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Thread agentThread;
	private String agentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_store_info);

		initData();
		findViews();

		// Must run after initData, which supplies agentId, and after findViews, because it shows
		// the loading bar.
		getAgentThread(MSG_AGENT, agentId);

	}

	private void initData() {
		Intent intent = this.getIntent();
		// Puts the screen title on the intent as the "title" extra before agentId is read from the
		// same intent.
		intent.putExtra("title", "店铺信息");
		agentId = intent.getStringExtra("agentId");
	}

	private void findViews() {
		mCircleLogo = (CircleImageView) findViewById(R.id.store_logo);
		storeCreateDate = (TextView) findViewById(R.id.store_create_date);
		storeGood = (TextView) findViewById(R.id.store_good_gust);
		storeName = (TextView) findViewById(R.id.store_name);
		storeCollectionHeat = (TextView) findViewById(R.id.store_collection_heat);

		loading = (ProgressBar) findViewById(R.id.loading);
	}

	private void getAgentThread(final int messageId, String agentId) {
		loading.setVisibility(View.VISIBLE);
		// A new request starts only when no earlier one is still running, so repeated calls during
		// a load send no duplicate; the spinner is shown either way.
		if (agentThread == null || !agentThread.isAlive()) {
			// For an agentId of 42 the body is <Id>42</Id>, which getRequestXml then wraps into
			// the full request.
			String xml = "<Id>" + agentId + "</Id>";
			xml = getRequestXml(xml);
			agentThread = getAgentThread(xml, messageId);
			agentThread.start();
		}
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AGENT:
				loading.setVisibility(View.GONE);
				AgentWithGlobal awg = (AgentWithGlobal) msg.obj;
				if (awg != null) {
					// A status of "1" marks success; any other status shows the server's error
					// text, and a null reply shows the no-data toast.
					if ("1".equals(awg.getStatus())) {
						Agent mStore = awg.getAgent();
						imageLoader.displayImage(mStore.getLogo(), mCircleLogo);
						storeName.setText(mStore.getName());
						storeCreateDate.setText(mStore.getCreateTime());
						storeCollectionHeat.setText(mStore.getFavCount());

					} else {
						Toast.makeText(context, "" + awg.getError(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "无店铺数据", Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}
		};
	};

	private Thread getAgentThread(final String xml, final int messageId) {
		Thread thread = new Thread() {
			public void run() {
				// Runs on the worker thread; the reply, which may be null, is handed to handler so
				// the views are touched only on the UI thread.
				AgentWithGlobal ag = getMallService().getAgent(xml);
				Message msg = new Message();
				msg.what = messageId;
				msg.obj = ag;
				handler.sendMessage(msg);
			};
		};

		return thread;
	}


}
