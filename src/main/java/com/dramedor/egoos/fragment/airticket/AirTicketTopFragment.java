/*
 * Title bar for the air ticket screens, with back, call and more buttons. The host activity is
 * saved when the fragment attaches. Once the activity is created, the title is read from its
 * intent, the views are looked up and the title is set, the drop-down menu is built, and then the
 * click listeners are attached.
 */
package com.dramedor.egoos.fragment.airticket;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.view.DropDownMenuView;

public class AirTicketTopFragment extends Fragment {

	private ImageButton ibBack;
	private ImageButton ibCall;
	private ImageButton ibMore;
	private TextView tvTitle;
	
	private Activity activity;
	
	private String title = "";
	
	private DropDownMenuView popUpMenuView;

	private View view;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Saved so the later steps can read the intent, build the menu, convert dp and finish the
		// activity.
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.fragment_airticket_top, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The title must be read before findViewsThenInit shows it, and the menu must exist before
		// the more button can toggle it.
		getParentActivityData();
		
		findViewsThenInit();
		
		initPopUpMenu();
		
		setClickAction();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 初始化更多
	 */
	private void initPopUpMenu(){
		// The menu is built from the application-wide menuBeans, so every screen using this bar
		// shows the same entries.
		popUpMenuView = new DropDownMenuView(activity, EgoosApplication.menuBeans);
	}
	
	private void togglePopUpMenu(){
		if (popUpMenuView.isShowing()) {
			popUpMenuView.dismiss();
		}else {
			// The menu drops below the more button, moved down by 7dp turned into pixels for the
			// device density.
			popUpMenuView.showAsDropDown(ibMore, 0, PublicUtil.dip2px(activity, 7));
		}
	}
	
	private void getParentActivityData() {
		
		// Title
		title = activity.getIntent().getStringExtra("title");
		// A missing title extra becomes an empty string, so the title view shows nothing.
		if (title==null) {
			title = "";
		}
	}
	
	private void findViewsThenInit() {
		
		ibBack = (ImageButton)view.findViewById(R.id.ibBack);
		ibCall = (ImageButton)view.findViewById(R.id.ibCall);
		ibMore = (ImageButton)view.findViewById(R.id.ibMore);
		
		tvTitle = (TextView)view.findViewById(R.id.tvTitle);
		
		tvTitle.setText(title);
	}
	
	private void setClickAction() {
		
		ibBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				activity.finish();
			}
		});
		
		ibCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		ibMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				togglePopUpMenu();
			}
		});
	}
	
	
}
