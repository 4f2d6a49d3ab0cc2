package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cylevio.dramedor.R;

/**
 * 启动页：显示片刻后进入主界面
 */
public class SplashActivity extends BaseActivity {

	private static final long SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				finish();
			}
		}, SPLASH_TIME);
	}
}
