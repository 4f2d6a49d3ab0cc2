/*
 * Shows a commodity's picture-and-text description in a zoomable WebView. onCreate reads the
 * commodity id from the launching intent, builds a signed XML request and fetches the content on a
 * background thread through getMallService(). The result is posted to mHadnler. That handler
 * either loads the returned HTML, wrapped in begin and end, or shows a toast with the status or a
 * parse error.
 */
package com.dramedor.egoos.activity.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.mall.CommodityPictureTextWithGlobal;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.Utils;

/**
 * 商品图文详情界面
 */
public class MallCommodityPictureTextDetailActivity extends BaseActivity {

	//商品ID
	private String id;
	
	private Activity context;
	private ProgressBar pbLoading;
	private WebView wvPictureText;
	private final int MSG_PICTURETEXT = 201;

	/**
	 * begin and end turn the server's HTML fragment into a full page. Its viewport meta tag sizes
	 * the page to the device width and lets the user zoom.
	 */
	private final String end = "</body></html>";
	private final String begin = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes\" /></head><body>";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before the request is built, because it supplies the id placed in the
		// request body.
		initData();
		setContentView(R.layout.activity_mall_commodity_picturetext);
		findViews();
		getRemotePictureTextData();
	}

	private void initData() {
		context = this;
		Intent i = getIntent();
		i.putExtra("title", "图文详情");
		id = i.getStringExtra("id");
	}

	private void findViews() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		wvPictureText = (WebView) findViewById(R.id.wvPictureText);
		
		WebSettings ws = wvPictureText.getSettings();
		
        // A tiny initial scale combined with a wide viewport and overview mode makes the page open
        // zoomed out to fit its width.
        wvPictureText.setInitialScale(1);  
        ws.setSupportZoom(true);  
        ws.setBuiltInZoomControls(true); 

        // setDisplayZoomControls only exists from API level 11, hence the guard.
        if (Build.VERSION.SDK_INT >= 11) { 
            ws.setDisplayZoomControls(true); 
        }  
        ws.setUseWideViewPort(true);  
        ws.setLoadWithOverviewMode(true);
	}

	/**
	 * 获取数据
	 */
	private void getRemotePictureTextData() {
		// The progress bar shown here is hidden in the handler when the reply message arrives,
		// whether it succeeded or not.
		pbLoading.setVisibility(View.VISIBLE);
		Thread thread = getPictureTextThread(getPictureTextRequestXml());
		thread.start();
	}

	/**
	 * 图文详情请求报文
	 * @return
	 */
	private String getPictureTextRequestXml() {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		body.setObject("<Id>" + id + "</Id>");

		// sign
		String md5Sign;
		// The signature is MD5 over the body XML followed by the global md5 key. The token is set
		// afterwards, so it is not part of the signed text.
		md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		global.setSign(md5Sign);

		// token
		global.setToken(Utils.load(this, "token"));

		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();
	}

	/**
	 * 获取商品图文请求线程
	 * @param xml
	 * @return
	 */
	private Thread getPictureTextThread(final String xml) {
		Thread thread = new Thread() {
			public void run() {
				// The service call runs off the main thread, and its result, possibly null, goes
				// through the handler because views may only be touched on the main thread.
				CommodityPictureTextWithGlobal c = getMallService().getCommodityPictureTextDetail(xml);
				Message msg = new Message();
				msg.what = MSG_PICTURETEXT;
				msg.obj = c;
				mHadnler.sendMessage(msg);
			};
		};
		return thread;
	}

	/**
	 * 请求句柄
	 */
	private Handler mHadnler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PICTURETEXT:
				pbLoading.setVisibility(View.GONE);
				CommodityPictureTextWithGlobal c = (CommodityPictureTextWithGlobal) msg.obj;
				if (c != null) {
					// Only status "1" with non-null content counts as success; any other status is
					// shown raw in a toast.
					if ("1".equals(c.getStatus()) && c.getPictureText() != null) {
						// A null base URL, with the content given as UTF-8 HTML text, is used to
						// load the wrapped fragment.
						wvPictureText.loadDataWithBaseURL(null, begin + c.getPictureText().getContent() + end, "text/html", "utf-8", null);
					} else {
						Toast.makeText(context, "status=" + c.getStatus(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "解析服务器数据出错", Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	};
	
}
