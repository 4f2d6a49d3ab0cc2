/*
 * Top action bar fragment that shows the title passed in the host activity's intent, finishes the
 * activity on back, and toggles a drop-down menu built from the application's shared menu entries.
 * It keeps the host activity from onAttach and its inflated view from onCreateView.
 * onActivityCreated then wires everything in a fixed order.
 */
package com.dramedor.egoos.activity.financial;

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

public class FinancialTopActionBarFragment extends Fragment {

	private Activity activity;

	private View view;

	private TextView tvTitle;

	private ImageButton ibBack;

	private ImageButton ibCall;

	/** 更多，带下拉列表 */
	private ImageButton ibMore;

	private String title = "";
	private DropDownMenuView popUpMenuView;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_financial_top, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Order matters: the title must be read before findViewsThenInit writes it to the
		// TextView, and the views must be found before the menu anchor and the click listeners use
		// them.
		getParentActivityData();
		findViewsThenInit();
		initPopUpMenu();
		setClickAction();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	private void initPopUpMenu() {
		
		popUpMenuView = new DropDownMenuView(activity,
				EgoosApplication.menuBeans);
	}

	private void togglePopUpMenu() {
		
		if (popUpMenuView.isShowing()) {
			popUpMenuView.dismiss();
		} else {
			// Shown anchored under the more button, pushed 7dp down, converted to pixels for the
			// screen density.
			popUpMenuView.showAsDropDown(ibMore, 0,
					PublicUtil.dip2px(activity, 7));
		}
	}
	
	/** 获得意图传入的标题 */
	private void getParentActivityData() {

		// A missing extra gives null, which is replaced by an empty string so setText never
		// receives null.
		title = activity.getIntent().getStringExtra("title");
		if (title == null)
			title = "";
	}

	private void findViewsThenInit() {

		ibBack = (ImageButton) view.findViewById(R.id.ibBack);
		ibCall = (ImageButton) view.findViewById(R.id.ibCall);
		ibMore = (ImageButton) view.findViewById(R.id.ibMore);
		
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
	}

	private void setClickAction() {

		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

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
