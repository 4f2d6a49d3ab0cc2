package com.dramedor.egoos;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.common.Constants;

/**
 * 我要促销：显示促销页面
 */
public class MallPromotionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "我要促销");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_promotion);
		WebView wvPromotion = (WebView) findViewById(R.id.wvPromotion);
		wvPromotion.setWebViewClient(new WebViewClient());
		wvPromotion.loadUrl(Constants.PROMOTION_URL);
	}
}
