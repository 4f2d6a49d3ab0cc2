package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cylevio.dramedor.R;

/**
 * 选择头像：返回所选头像的资源 id（extra "portrait"）
 */
public class MallHeadPicChoose extends BaseActivity {

	private static final int[] PORTRAITS = { R.drawable.head_one, R.drawable.head_two,
			R.drawable.head_three, R.drawable.head_five };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "选择头像");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_headpic_choose);
		GridView gvPortrait = (GridView) findViewById(R.id.gvSystemPortrait);
		gvPortrait.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return PORTRAITS.length;
			}

			@Override
			public Object getItem(int position) {
				return PORTRAITS[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_member_portrait, parent, false);
				}
				((ImageView) convertView.findViewById(R.id.ivPortrait)).setImageResource(PORTRAITS[position]);
				return convertView;
			}
		});
		gvPortrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("portrait", PORTRAITS[position]);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
