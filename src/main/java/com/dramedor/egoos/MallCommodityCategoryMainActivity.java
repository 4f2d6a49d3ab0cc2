/*
 * Shows the top-level mall categories in a list and opens the product list for whichever category
 * is tapped. findView shows the spinner and starts a background thread that fetches the
 * categories. The thread posts the result to mHadnler, which runs on the main thread. The handler
 * stores the categories and their icon URLs in the fields the adapter reads, then attaches the
 * adapter. The list has no rows until then, so no tap can reach onItemClick before the categories
 * are set.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.CategoriesWithGlobal;
import com.dramedor.egoos.entity.CategoriesWithGlobal.Category;
import com.dramedor.egoos.manager.CategoryManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 商城主类目列表
 * 
 */
public class MallCommodityCategoryMainActivity extends BasisActivity implements
		OnItemClickListener {

	/** 获取分类成功 **/
	private static final int LOND_OK = 100;
	private ListView listView;
	
	private View fmTop;//标题栏
	/**
	 * Defaults to true. setRootView replaces it with the launching intent's extra, and when it is
	 * false findView hides the title bar.
	 */
	private boolean isShowTopActionBar = true;
	//网络加载动画

	private ProgressBar loading;
	
	private String[] imageUrls;// 图片数组
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<Category> categories;
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_mall_commodity_category_main);
		// Writes into this activity's own intent, so any "title" the caller passed is replaced by
		// this fixed text.
		getIntent().putExtra("title", "所有商品");
		isShowTopActionBar =  getIntent().getBooleanExtra("isShowTopActionBar", true);
	}

	@Override
	protected void findView() {
		this.listView = (ListView) findViewById(R.id.categorieLv);
		//标题栏
		fmTop = findViewById(R.id.fmTop);
		if(!isShowTopActionBar){
			fmTop.setVisibility(View.GONE);
		}
		//网络加载动画
		loading = (ProgressBar) findViewById(R.id.loading);
		loading.setVisibility(View.VISIBLE);
		// The spinner is made visible before the request starts, so it shows for the whole network
		// call.
		this.getCategoriesThread().start();
	}

	@Override
	protected void setOnClick() {
		
		
		this.listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MallCommodityListActivity.class);
		intent.putExtra("Id", "0");
		// Row positions come from the same categories list the adapter was built from, so position
		// picks the tapped category. The target receives "Id" as "0" and that category's id.
		intent.putExtra("Category", this.categories.get(position).getId());
		startActivity(intent);
	}
	// 分类请求
	public Thread getCategoriesThread() {
		Thread thread = new Thread() {
			public void run() {
				// The request runs off the main thread and its result, possibly null, is always
				// posted to the handler.
				CategoriesWithGlobal c = CategoryManager.newInstance().doRequest("0");
				Message msg = new Message();
				msg.what = LOND_OK;
				msg.obj = c;
				// mHadnler is created during field initialisation on the main thread, so
				// handleMessage runs on the UI thread and may touch views.
				mHadnler.sendMessage(msg);

			}
		};
		return thread;
	}
	private Handler mHadnler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The spinner is hidden for every reply. A null result or a status other than "1"
			// leaves the list empty and shows no message.
			loading.setVisibility(View.GONE);
			CategoriesWithGlobal c;
			switch (msg.what) {
			case LOND_OK:
				c = (CategoriesWithGlobal) msg.obj;
				if (c != null) {
					if("1".equals(c.getStatus())){
						categories = c.getCategories();
						// The icon URLs are built before the adapter is attached, so imageUrls has
						// one entry per category by the time getView indexes it.
						imageUrls = getUrls(categories);
						initListView(categories);
					}
				}
				break;

			default:
				break;
			}

		}
	};

	private void initListView(List<Category> list) {
		this.listView
				.setAdapter(new ItemAdapter(list));
	}

	class ItemAdapter extends BaseAdapter {
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		private List<Category> list;

		public ItemAdapter(List<Category> list) {
			this.list = list;
		}

		public int getCount() {
			// A null list gives zero rows instead of a crash.
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the Category.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				view = getLayoutInflater().inflate(R.layout.item_list_image,
						parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) view
						.findViewById(R.id.categorieName);
				holder.text = (TextView) view
						.findViewById(R.id.categorieItemName);
				holder.image = (ImageView) view
						.findViewById(R.id.categorieImg);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.title.setText(list.get(position).getName());
			// Removes every caret followed by digits from the child string, so "Phones^12|TV^3" is
			// shown as "Phones|TV".
			holder.text.setText(replace(list.get(position).getChild(), "\\^\\d+", ""));
			// imageUrls has the same length and order as list, so the same position picks this
			// row's icon.
			imageLoader.displayImage(imageUrls[position], holder.image, animateFirstListener);
			return view;
		}

		private class ViewHolder {
			public TextView title, text;
			public ImageView image;
		}
	}
	/**
	 * Copies each category's icon path in list order. A null list gives an empty array.
	 */
	private String[] getUrls(List<Category> goodsList) {
		String[] ss;
		if (goodsList != null) {
			ss = new String[goodsList.size()];
			for (int i = 0; i < ss.length; i++) {
				ss[i] = goodsList.get(i).getIco();//图片路径
			}
		} else
			ss = new String[] {};
		return ss;
	}
	
	/**
	 * If replaceAll throws, for example on a null source, the source is returned unchanged.
	 */
	private String replace(String source,String what,String to){
		try {
			source = source.replaceAll(what, to);
		} catch (Exception e) {
		}
		return source;
	}
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every adapter and grows for the life of the
		 * process. Each URI fades in only the first time it is shown, and later displays appear
		 * without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
