/*
 * Shows a four-page introduction with a row of four indicator dots the first time the app runs,
 * then hands over to SplashActivity. onCreate skips the introduction in two cases: a version
 * string was stored and differs from the current one, or the preferences file written by
 * initShareprefence already exists. Otherwise it sets the layout, inflates the pages, attaches the
 * adapter, saves both preferences and wires the page listener, in that order. Swiping keeps the
 * highlighted dot on the current page, and the button on the fourth page leaves for the splash
 * screen.
 */
package com.dramedor.egoos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.cylevio.dramedor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MallTraduceActivity extends BaseActivity{
	private ViewPager viewpage;
	private viewpageAdapter vpadapter;
	private List<View> imgurl;
	private View view1,view2,view3,view4;
	private View[] views;
	private View sview1,sview2,sview3,sview4;
	private String tag = MallTraduceActivity.class.getSimpleName();
	private ImageButton btnIndex;
	private File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// SharedPreferences named tag+"data" are stored as shared_prefs/<name>.xml in the app's
		// data directory, so this is the file that initShareprefence creates.
		file = new File(getApplicationInfo().dataDir+"/shared_prefs",
				tag+"data.xml");
		
		// If getVersion() returns null, the equals test is false, so a stored version also causes
		// the skip.
		if(getSharedPreferences(tag+"version", Context.MODE_PRIVATE).contains("version")&&
				!getSharedPreferences(tag+"version", Context.MODE_PRIVATE).getString("version", null).
				equals(getVersion())){
			doAnim();
			return;
		}
		
		if(file.exists()){
			doAnim();
			return;
		}
		// findviews must run before initdata, which needs view1 to view4 and viewpage; setlistener
		// comes after initdata because the listener reads imgurl.
		setContentView(R.layout.activity_mall_traduce);
		findviews();
		initdata();
		initShareprefence();
		setlistener();
	}

	private void setlistener() {
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(
					int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0,
					float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int arg0) {
				// The selected dot (arg0) gets appindextd and every other dot gets appindex. views
				// has four entries, which matches the four pages in imgurl.
				for (int i = 0; i < imgurl.size(); i++) {
					views[arg0].setBackgroundDrawable(getResources().getDrawable(R.drawable.appindextd));
					if (arg0 != i) {
						views[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.appindex));
					}
				}
			}
		});
	}

	private void initdata() {
		imgurl = new ArrayList<View>();
		imgurl.add(view1);
		imgurl.add(view2);
		imgurl.add(view3);
		imgurl.add(view4);
		vpadapter = new viewpageAdapter(imgurl);
		viewpage.setAdapter(vpadapter);
	}

	private void findviews() {
		LayoutInflater mLi = LayoutInflater.from(this);
		view1 = mLi.inflate(R.layout.pageone, null);
		view2 = mLi.inflate(R.layout.pagetwo, null);
		view3 = mLi.inflate(R.layout.pagethree, null);
		view4 = mLi.inflate(R.layout.pagefour, null);
		viewpage = (ViewPager) findViewById(R.id.traducview);
		// The button is looked up in the inflated fourth page, not in the activity layout, so it
		// only appears on the last page.
		btnIndex = (ImageButton) view4.findViewById(R.id.imageButton1);
		btnIndex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doAnim();
			}
		});
		// Unlike the pages, the dots are part of the activity layout itself.
		sview1 = findViewById(R.id.v_dot0);
		sview2 = findViewById(R.id.v_dot1);
		sview3 = findViewById(R.id.v_dot2);
		sview4 = findViewById(R.id.v_dot3);
		views = new View [] {sview1,sview2,sview3,sview4};
	}
	
	private void initShareprefence() {
		SharedPreferences share = getSharedPreferences(tag+"data", Context.MODE_PRIVATE);
		share.edit().putInt("isfirst", 1).commit();
		SharedPreferences share2 = getSharedPreferences(tag+"version", Context.MODE_PRIVATE);
		share2.edit().putString("version", getVersion()).commit();
	}
	
	private void doAnim() {
		final Intent intent = new Intent(MallTraduceActivity.this,SplashActivity.class);
		startActivity(intent);
		// finish() removes the introduction from the back stack, so Back from the splash screen
		// does not return here.
		finish();
	}
	
	public String getVersion() {
		PackageManager manager;
		PackageInfo info = null;
		String versionName = null;
		try {
			manager = this.getPackageManager();
			info = manager.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup throws, the exception is printed and null is returned.
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Adds and removes the same four View instances that were inflated once. Each page object is
	 * the View itself, which is why isViewFromObject can compare references.
	 */
	class viewpageAdapter extends PagerAdapter{
		private List<View> imgurl;
		
		public viewpageAdapter(List<View> imgurl) {
			this.imgurl = imgurl;
		}

		@Override
		public int getCount() {
			return imgurl == null?0:imgurl.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(imgurl.get(position));
			return imgurl.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(imgurl.get(position));
		}
	}
}
