/*
 * Lets a user apply for a return or exchange of one ordered item. The item arrives as a serialized
 * intent extra, and the form collects the count, reason, contact details and optional photos. A
 * worker thread sends the request and hands the response back through a main-thread Handler.
 * Photos come from the camera or the gallery through onActivityResult, are compressed on a worker
 * thread, placed in the images list and uploaded through UploadService, whose progress, error and
 * completion callbacks update that same list. The list ends with a placeholder entry for the
 * add-photo cell, so loops over real photos stop at size()-1.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.entity.ImageToUpload;
import com.dramedor.egoos.entity.ImageUploadResult;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.OrderAfterSaleRequestEntity;
import com.dramedor.egoos.form.fileupload.AbstractUploadServiceReceiver;
import com.dramedor.egoos.form.fileupload.UploadRequest;
import com.dramedor.egoos.form.fileupload.UploadService;
import com.dramedor.egoos.utils.ImageCompressUtil;
import com.dramedor.egoos.utils.MyGridView;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderAfterSaleApplyActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	
	// 启动系统相机
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	// 从相册选取图片
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	
	private final String imageUploadUrl = EgoosApplication.URL_API+"Upload";// 图片上传地址
	/**
	 * What-codes for messages posted to handler: 1 carries a ResponseGlobal from the submit
	 * thread, and 2 carries the compressed image path, possibly null or empty, from the compress
	 * thread.
	 */
	private final int MSG_AFTERSALE = 1;
	private final int MsgImageCompressed = 2;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private TextView tvOrderNo;// 商户订单编号
	private TextView tvGoodsTitle;// 商品标题
	private TextView tvPrice;// 商品单价
	private TextView tvAmount;// 商品数量
	private ImageView ivGoods;//商品图片
	private RadioGroup rgAfterSaleType;// 售后类型按钮组
	private Button btnAmountPlus;// 数量“加”按钮
	private Button btnAmountMinus;// 数量“减”按钮
	private EditText etAmount;// 数量输入框
	private Spinner spnReason;// 退换货原因选择
	private EditText etProblemDesc;// 问题描述
	private EditText etContactName;// 退换货联系人
	private EditText etContactPhone;// 退换货电话号码
	private EditText etContactAddr;// 退换货收件地址
	private Button btnSubmit;// 提交按钮
	private RadioGroup rgReturnType;// 退货类型单选按钮组
	private LinearLayout llPhoto;// 上传照片模块容器（控制显示与隐藏）
	private MyGridView gvPhoto;// 图片显示区
	/**
	 * Bound to the same view id as etProblemDesc, so the required-explanation check and the
	 * submitted problem description read the same text.
	 */
	private EditText editReason;//原因说明
	private ProgressBar loading;
	
	private Order.Goods goods;// 售后的目标商品
	private int amount = 1;// 选购的商品数量
	private int afterSaleType = 1;// 申请售后的类型（1、退货 2、换货）
	RadioButton rbo;
	RadioButton rbo2;
	
	RadioButton radio;
	RadioButton radio2;
	private int returnWay = 1; //退换方式： 1自行邮寄 2上门取件
	/**
	 * Set from the marker in the selected reason to 0, 1 or 2; a reason marked {3} sets it to 1.
	 */
	private int isQuality = 1;// 是否质量问题
	/**
	 * Raw reason strings with their {n} marker; reasons holds the same entries with the marker
	 * stripped, index for index, so a spinner position can look up its marker here.
	 */
	private String[] reasonsOrig;
	private String[] reasons;//退换货原因
	private boolean needPhoto = false;//是否需要上传照片
	
	private Thread afterSaleThread;// 售后申请线程
	private Handler handler;// 线程消息处理
	private OrderAfterSaleRequestEntity requestEntity;// 售后申请请求参数
	
	/**
	 * The last entry is the placeholder created in initData, which the grid draws as the add-photo
	 * cell; real photos occupy indices 0 to size()-2.
	 */
	private List<ImageToUpload> images = new LinkedList<ImageToUpload>();// 待上传图片集合
	private PhotoUploadAdapter adapter;// 待上传图片适配器
	/**
	 * The adapter hides grid positions above maxUploadPhoto-1, which limits real photos to five,
	 * as traced in handleImageCompressResult.
	 */
	private int maxUploadPhoto = 5;// 最大上传图片数目
	private int imageInsertPosition = 0;//选择的照片要替换的位置
	
	private final String ImageCacheDirName = "UploadImages";// 上传图片暂存目录名称
	
	//用于开启系统相机拍照
	private Uri photoUri;
	/**
	 * Filled by getPhotoPath from the MediaStore DATA column of photoUri, and reset to null before
	 * each query.
	 */
	private String picPath;// 选择的图片的路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_aftersale_apply);
		// Registered for the whole life of the screen so upload results arriving while another
		// screen (camera, gallery) is in front are not lost; onDestroy unregisters to match.
		uploadReceiver.register(this);
		
		// initData calls finish when the goods extra is missing; the return below then skips the
		// view setup, which needs goods.
		initData();
		if(goods == null)
			return;
		findViews();
		initViews();
		listenViews();
		
		// Removes compressed photos left in the upload cache directory by an earlier session.
		clearImageCache();
	}
	
    @Override
    protected void onDestroy() {
    	// Deletes the compressed copies made for upload, then detaches the receiver that onCreate
    	// registered.
    	clearImageCache();
        uploadReceiver.unregister(this);
        super.onDestroy();
    }
    
	private void initData(){
		// Stores a title on this activity's own intent, so any later getIntent() reader sees it.
		getIntent().putExtra("title", "售后申请");
		goods = (Order.Goods)getIntent().getSerializableExtra("goods");
		if(null == goods){
			Toast.makeText(this, "获取订单商品信息失败", Toast.LENGTH_SHORT).show();
			finish();
		}
		reasonsOrig = getResources().getStringArray(R.array.returnReason);
		if(reasonsOrig != null){
			reasons = new String[reasonsOrig.length];
			for(int i = 0,j = reasonsOrig.length;i<j;i++){
				// Strips the marker greedily from the first { to the last }, so "Damaged{3}"
				// becomes "Damaged" and the spinner shows only the text.
				reasons[i] = reasonsOrig[i].replaceAll("\\{.*\\}", "");
			}
		}
		// Placeholder for the add-photo cell: it is marked uploaded with progress 100 so it never
		// starts an upload or holds up submission.
		ImageToUpload item = new ImageToUpload();
		item.setUploaded(true);
		item.setProgress(100);
		images.add(item);
		
		// Created on the main thread during onCreate, so handleMessage runs on the UI thread and
		// may touch views; both worker threads post to it.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_AFTERSALE:
					// Hides the spinner shown by startAfterSaleThread before the result is
					// reported.
					loading.setVisibility(View.GONE);
					handleAfterSaleApplyResult((ResponseGlobal)msg.obj);
					break;
				case MsgImageCompressed:
					handleImageCompressResult((String)msg.obj);
					break;
				}
			}
		};
	}
	
	private void findViews(){
		editReason = (EditText) findViewById(R.id.editText1);
		loading = (ProgressBar) findViewById(R.id.pbLoading);
		tvOrderNo = (TextView)findViewById(R.id.textView2);
		tvGoodsTitle = (TextView)findViewById(R.id.tvGoodsTitle);
		tvPrice = (TextView)findViewById(R.id.tvPrice);
		tvAmount = (TextView)findViewById(R.id.tvAmount);
		ivGoods = (ImageView)findViewById(R.id.ivGoods);
		rgAfterSaleType = (RadioGroup)findViewById(R.id.radioGroup1);
		btnAmountPlus = (Button)findViewById(R.id.btnAmountPlus);
		btnAmountMinus = (Button)findViewById(R.id.btnAmountMinus);
		etAmount = (EditText)findViewById(R.id.etAmount);
		spnReason = (Spinner)findViewById(R.id.spinner1);
		etProblemDesc = (EditText)findViewById(R.id.editText1);
		etContactName = (EditText)findViewById(R.id.EditText01);
		etContactPhone = (EditText)findViewById(R.id.EditText03);
		etContactAddr = (EditText)findViewById(R.id.EditText02);
		btnSubmit = (Button)findViewById(R.id.button1);
		rgReturnType = (RadioGroup)findViewById(R.id.RadioGroup01);
		llPhoto = (LinearLayout)findViewById(R.id.llPhoto);
		gvPhoto = (MyGridView)findViewById(R.id.gvPhoto);
		rbo= (RadioButton)findViewById(R.id.radio0);
		rbo2= (RadioButton)findViewById(R.id.radio1);
		radio = (RadioButton)findViewById(R.id.RadioButton01);
		radio2 = (RadioButton)findViewById(R.id.RadioButton02);
		
	}
	
	private void initViews(){
		etContactAddr.setVisibility(View.GONE);
		tvOrderNo.setText(goods.getId());
		tvGoodsTitle.setText(goods.getName());
		tvPrice.setText(goods.getPrice());
		tvAmount.setText("x"+ goods.getQuantity());
		imageLoader.displayImage(goods.getPortrait(), ivGoods);
		
		gvPhoto.setSelector(new ColorDrawable(0));// 设置无按压效果
		// The spinner shows the stripped reasons, and its positions match reasonsOrig, which the
		// selection listener reads.
		spnReason.setAdapter(new ArrayAdapter(this,R.layout.spinner_aftersale_reason,R.id.text1,reasons));
		adapter = new PhotoUploadAdapter(this);
		gvPhoto.setAdapter(adapter);
	}
	
	private void listenViews(){
		btnAmountPlus.setOnClickListener(this);
		btnAmountMinus.setOnClickListener(this);
		llPhoto.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		rgAfterSaleType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				rgAfterSaleType.getChildCount();
				// Shows the address field only for exchange, which isCheckInputPast then requires;
				// the button drawables are swapped by hand to mark the checked option.
				switch(checkedId){
				case R.id.radio0:
					afterSaleType = 1;//退货
					etContactAddr.setVisibility(View.GONE);// 设置换货地址选项隐藏
					rbo.setButtonDrawable(getResources().getDrawable(R.drawable.rbtchecked));
					rbo2.setButtonDrawable(getResources().getDrawable(R.drawable.rbtunchecked));
					break;
				case R.id.radio1:
					afterSaleType = 2;//换货
					etContactAddr.setVisibility(View.VISIBLE);// 设置换货地址选项显示
					rbo.setButtonDrawable(getResources().getDrawable(R.drawable.rbtunchecked));
					rbo2.setButtonDrawable(getResources().getDrawable(R.drawable.rbtchecked));
					break;
				}
			}
		});
		rgReturnType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// RadioButton01 maps to returnWay 2 and RadioButton02 to 1; these are the codes
				// later sent as C_ReturnsType.
				switch(checkedId){
				case R.id.RadioButton01:
					returnWay = 2;//上门取货
					radio.setButtonDrawable(getResources().getDrawable(R.drawable.rbtchecked));
					radio2.setButtonDrawable(getResources().getDrawable(R.drawable.rbtunchecked));
					break;
				case R.id.RadioButton02:
				    returnWay = 1;//自行邮寄
				    radio2.setButtonDrawable(getResources().getDrawable(R.drawable.rbtchecked));
				    radio.setButtonDrawable(getResources().getDrawable(R.drawable.rbtunchecked));
					break;
				}
				
			}
		});
		spnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Markers are tested in the order {2}, {1}, {0}, {3}. A reason with none of them
			// leaves isQuality and needPhoto at their earlier values, which start at 1 and false.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 原因文本中的 {n} 标记决定是否质量问题及是否需要照片
				if(reasonsOrig[position].contains("{2}")){
					isQuality = 2;
					needPhoto = false;//不需要上传照片
				}
				else if(reasonsOrig[position].contains("{1}")){
					isQuality = 1;
					needPhoto = false;//不需要上传照片
				}
				else if(reasonsOrig[position].contains("{0}")){
					isQuality = 0;
					needPhoto = false;//不需要上传照片
				}
				else if(reasonsOrig[position].contains("{3}")){
					isQuality = 1;
					needPhoto = true;//需要上传照片
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Stored so the photo returned by the camera or gallery lands at this cell: it is
				// inserted before the placeholder if the placeholder was tapped, and otherwise
				// replaces the tapped photo.
				imageInsertPosition = position;//设置照片要插入的位置
				AlertDialog.Builder builder = new AlertDialog.Builder(MallOrderAfterSaleApplyActivity.this);
				builder.setTitle("操作选择");
				// Only the trailing placeholder gets the two-item add menu; real photos get a
				// third item that removes them.
				if(images.size()-1 == position)//最后一个添加照片图片
					builder.setItems(R.array.menuPhotoAdd, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch(which){
							case 0://手机拍照
								takePhoto();
								break;
							case 1://从相册选择
								pickPhoto();
								break;
							}
						}
					});
				else
					builder.setItems(R.array.menuPhotoUpload, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							switch(which){
							case 0://手机拍照
								takePhoto();
								break;
							case 1://从相册选择
								pickPhoto();
								break;
							case 2://移除问题照片
								// position was captured when the dialog opened; removing an entry
								// shifts later photos down, and the placeholder stays last.
								images.remove(position);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					});
				builder.show();
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAmountPlus:
			amountPlus();
			break;
		case R.id.btnAmountMinus:
			amountMinus();
			break;
		case R.id.button1:
			// Validation builds requestEntity as a side effect, and the submit thread only starts
			// when it returns true.
			if(isCheckInputPast())
				startAfterSaleThread();
			break;
		}
	}
	
	/**
	 * Checks the fields in a fixed order and shows a toast for the first failure only; on success
	 * it fills requestEntity, which startAfterSaleThread then serializes.
	 */
	private boolean isCheckInputPast(){
		boolean isOk = true;
		// This local shadows the amount field, so the submitted count is read fresh from etAmount.
		int amount = Utils.getInt(etAmount.getText().toString());
		String reason = spnReason.getSelectedItem().toString();
		String problemDesc = etProblemDesc.getText().toString();
		String contactName = etContactName.getText().toString();
		String contactPhone = etContactPhone.getText().toString();
		String contactAddr = etContactAddr.getText().toString();
		String edtReason = editReason.getText().toString();//退换货原因
		// The first reason entry is treated as the unselected prompt, so leaving the spinner at
		// position 0 fails.
		if(null != reasons && reasons.length>0 && reasons[0].equals(reason) ){
			Toast.makeText(this, "请选择退换原因", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else if(edtReason == null || "".equals(edtReason)){              //退货原因
			Toast.makeText(this, "请输入退换原因说明", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else if(contactName == null || "".equals(contactName)){
			Toast.makeText(this, "请输入退换联系人", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else if(afterSaleType==2 && (contactAddr == null || "".equals(contactAddr)) ){
			Toast.makeText(this, "请输入换货地址", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else if(contactPhone == null || "".equals(contactPhone)){
			Toast.makeText(this, "请输入退换联系电话", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else if(!contactPhone.matches("^1\\d{10}$")){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			isOk = false;
		}
		else{
			requestEntity = new OrderAfterSaleRequestEntity();
			requestEntity.setAsType(afterSaleType+"");
			requestEntity.setOrderNumber(goods.getId());
			requestEntity.setProId(goods.getPID()+"");
			requestEntity.setReturnsCount(amount+"");
			// The description and the chosen reason text are joined with #, as in "Screen
			// cracked#Damaged".
			requestEntity.setProblemDesc(problemDesc+"#"+reason);
			requestEntity.setContactName(contactName);
			requestEntity.setContactPhone(contactPhone);
			// The exchange contact reuses the same name and phone; for returns the address is
			// whatever the hidden, unrequired field holds.
			requestEntity.setExchangeName(contactName);
			requestEntity.setExchangePhone(contactPhone);
			requestEntity.setExchangeAddress(contactAddr);
			requestEntity.setC_ReturnsType(returnWay+"");
			requestEntity.setC_isQuality(isQuality+"");
			//判断是否需要上传照片
			String imgPaths = "";
			if(needPhoto){
				// A size of 1 means only the placeholder is present, so no photo has been added.
				if(images == null || images.size()<=1){
					Toast.makeText(this, "请添加上传照片!", Toast.LENGTH_SHORT).show();
					return false;
				}
				for(int i=0;i<images.size()-1;i++){
					if(!images.get(i).isUploaded()){
						Toast.makeText(this, "请等待图片上传完毕!", Toast.LENGTH_SHORT).show();
						return false;
					}
					// Two photos build ",a,b", and the replaceFirst below drops the leading comma
					// to give "a,b".
					imgPaths += ","+images.get(i).getServerPath();
				}
				imgPaths = imgPaths.replaceFirst("^,", "");
			}
			requestEntity.setProblemImages(imgPaths);
		}
		return isOk;
	}
	
	// 数量减少（到1为底线）
	private void amountMinus(){
		// Re-reads the field so typed edits count; the value stops at 1, so 2 becomes 1 and 1
		// stays 1.
		amount = Utils.getInt(etAmount.getText().toString());
		if(amount > 1){
			etAmount.setText(--amount+"");
		}
	}
	
	// 数量增加（到购买数量为上限）
	private void amountPlus(){
		amount = Utils.getInt(etAmount.getText().toString());// 输入的数量
		// The upper bound is the purchased quantity: with quantity 3 the count goes 1, 2, 3 and
		// then stays at 3.
		int i = goods.getQuantity(); //购买的数量
		if( amount < i){
			etAmount.setText(++amount + "");
		}
	}
	
	// 开启线程启动售后接口
	private void startAfterSaleThread(){
		// Ignores taps while an earlier submit thread is still alive, so only one request is in
		// flight at a time.
		if(afterSaleThread == null || !afterSaleThread.isAlive()){
			afterSaleThread = getAfterSaleThread(getRequestXml(requestEntity));
			loading.setVisibility(View.VISIBLE);
			afterSaleThread.start();
		}
	}
	
	// 线程发起售后申请接口
	private Thread getAfterSaleThread(final String xml){
		Thread thread = new Thread(){
			@Override
			public void run(){
				// A blocking network call on this worker thread; the result, possibly null, goes
				// to the main thread, where null is reported as a failure.
				ResponseGlobal r = getMallService().orderReturnOrExchangeApply(xml);//调用接口
				Message msg = new Message();
				msg.what = MSG_AFTERSALE;
				msg.obj = r;
				handler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	// 处理图片压缩结果
	private void handleImageCompressResult(String imgPath){
		// Drops results that arrive after the screen has started finishing.
		if(isFinishing())
			return;
		if(imgPath!=null && !"".equals(imgPath)){
			File file = new File(imgPath);
			long length = file.length();
			MyLog.i(TAG, "压缩后图片大小："+length/1024+"Kb");
			ImageToUpload item = new ImageToUpload();
			item.setLocalPath(imgPath);
			// With only the placeholder (size 1) at position 0, the photo is inserted at 0 and
			// size becomes 2. With four photos (size 5), tapping the placeholder at 4 gives size
			// 6, and the adapter then hides the placeholder at 5. Tapping a real photo replaces
			// it.
			if(images.size()<=maxUploadPhoto && images.size()-1 == imageInsertPosition)//添加照片位置
				images.add(imageInsertPosition, item);//添加新的图片
			else
				images.set(imageInsertPosition, item);
			
			adapter.notifyDataSetChanged();
			// Starts uploads for every photo that is neither uploaded nor uploading, which
			// includes the one just added.
			doUploadImages();//上传图片
		}
		else
			Toast.makeText(this, "图片压缩失败！", Toast.LENGTH_SHORT).show();
	}
	
	// 处理售后申请结果
	private void handleAfterSaleApplyResult(ResponseGlobal rg){
		if(isFinishing())
			return;
		if(rg==null){
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		else if("1".equals(rg.getStatus()) && "200".equals(rg.getText())){
			// Success needs status "1" and text "200"; the caller then receives RESULT_OK with
			// result=success.
			Toast.makeText(this, "提交申请成功,示例商城团队会第一时间为您处理,感谢您的支持！", Toast.LENGTH_LONG).show();
			Intent i = new Intent();
			i.putExtra("result", "success");
			setResult(Activity.RESULT_OK, i);
			finish();
		}
		else{
			Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	// 调用系统相机拍照
	private void takePhoto(){
		// The camera writes to a new MediaStore entry whose URI is kept in photoUri, because the
		// path is later resolved from photoUri rather than from the result intent.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ContentValues values = new ContentValues();
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, MallOrderAfterSaleApplyActivity.SELECT_PIC_BY_TACK_PHOTO);
		}
		else{
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	// 从相册选取照片
	public static final String KEY_PHOTO_PATH = "photo_path";
	private void pickPhoto(){
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, MallOrderAfterSaleApplyActivity.SELECT_PIC_BY_PICK_PHOTO);
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode,final int resultCode,final Intent data){
		// Cancelled results are ignored; otherwise the chosen file is resolved to a path and
		// compressed into the cache subdirectory.
		if(resultCode == Activity.RESULT_OK){
			String localPath = getPhotoPath(requestCode, data);
			if(localPath != null && !"".equals(localPath)){
				File file = new File(localPath);
				long length = file.length();
				MyLog.i(TAG, "压缩前图片大小："+length/1024+"Kb");
				String fileName = file.getName();
				File imgCacheDir = null;
				// Prefers the external cache and falls back to the internal one; clearImageCache
				// empties the subdirectory in both.
				File cd = getExternalCacheDir();
				if(null == cd){
					cd = getCacheDir();
				}
				imgCacheDir = new File(cd.getAbsolutePath()+File.separator+ImageCacheDirName);
				if(!imgCacheDir.exists())
					imgCacheDir.mkdir();
				// The output keeps the source file name, so picking the same file twice writes to
				// the same cached path.
				String outPath = imgCacheDir.getAbsolutePath()+File.separator+fileName;//压缩后图片输出路径
				MyLog.i(TAG, "outPath="+outPath);
				compressImage(MsgImageCompressed, localPath, outPath);
			}
			else{
				Toast.makeText(this, "选取图片失败!", Toast.LENGTH_SHORT).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Compression runs on a new thread, which posts MsgImageCompressed with the returned path;
	 * handleImageCompressResult reports a null or empty path as a failure.
	 */
	private void compressImage(final int msgId,final String srcPath,final String outPath){
		Runnable compressImageRunnable = new Runnable(){
			@Override
			public void run() {
				String imgPath = ImageCompressUtil.compressImage(srcPath,outPath);
				Message msg  = new Message();
				msg.what = MsgImageCompressed;
				msg.obj = imgPath;
				handler.sendMessage(msg);
			}
		};
		Thread compressImageThread = new Thread(compressImageRunnable);
		compressImageThread.start();
	}
	
	private String getPhotoPath(int requestCode,Intent data){
		// For gallery picks the URI comes from the result intent; for camera shots, takePhoto has
		// already set photoUri.
		if(requestCode == SELECT_PIC_BY_PICK_PHOTO){
			if(data==null){
				Toast.makeText(this,"选择图片文件出错", Toast.LENGTH_LONG).show();
				return "";
			}
			photoUri = data.getData();
			if(photoUri == null){
				Toast.makeText(this,"选择图片文件出错", Toast.LENGTH_LONG).show();
				return "";
			}
		}
		// Reads the file path from the MediaStore DATA column; picPath stays null if the cursor is
		// empty or lacks the column.
		String[] pojo = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(photoUri, pojo, null, null, null);
		if(cursor != null){
			picPath = null;
			if(cursor.moveToFirst()){
				int columnIndex = cursor.getColumnIndex(pojo[0]);
				if(columnIndex >= 0)
					picPath = cursor.getString(columnIndex);
			}
			cursor.close();
		}
		Log.i(TAG, "imagePath = "+picPath);
		// Only paths ending in .png, .PNG, .jpg or .JPG pass; any other path, such as one ending
		// in .jpeg, returns empty text, and onActivityResult then shows its own failure toast as
		// well.
		if(picPath != null 
				&& (picPath.endsWith(".png")||
						picPath.endsWith(".PNG")||
						picPath.endsWith(".jpg")||
						picPath.endsWith(".JPG")
						)
					){
			return picPath;
		}else{
			Toast.makeText(this,"选择图片文件不正确", Toast.LENGTH_LONG).show();
			return "";
		}
	}
	
	// 待上传图片适配器
	private class PhotoUploadAdapter extends BaseAdapter{
		private Context context;
		private ViewHolder holder;
		private ImageToUpload image;// 当前
		
		public PhotoUploadAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return images==null? 0 : images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_upload,null);
				holder = new ViewHolder();
				holder.ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
				holder.ivUploadProgress = (ImageView)convertView.findViewById(R.id.ivUploadProgress);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder)convertView.getTag();
			}
			image = images.get(position);
			// The last entry is the placeholder, so it shows the add-photo icon with an empty
			// overlay.
			if(images.size()-1 == position){//最后一张，显示添加照片图片
				holder.ivPhoto.setImageResource(R.drawable.photo_choose);
				holder.ivUploadProgress.setImageLevel(0);
			}
			else{
				imageLoader.displayImage("file://"+image.getLocalPath(), holder.ivPhoto);
				// The overlay level counts down as the upload progresses: progress 0 gives 10000,
				// 30 gives 7000 and 100 gives 0.
				holder.ivUploadProgress.setImageLevel(10000-image.getProgress()*100);
			}
			
			// Positions 5 and above are hidden, so once there are five photos the trailing
			// placeholder cell disappears.
			if(position>maxUploadPhoto-1)
				convertView.setVisibility(View.GONE);
			else
				convertView.setVisibility(View.VISIBLE);
			return convertView;
		}

		private class ViewHolder{
			ImageView ivPhoto;
			ImageView ivUploadProgress;
		}
	}
	
	// 图片上传等待队列
    private void doUploadImages() {
    	// Walks the real photos and starts one upload for each that is neither uploaded nor
    	// uploading; it runs after each new photo and again from handleError to retry.
    	if(images != null && images.size()>1){
    		for(int i=0;i<images.size()-1;i++){
    			final ImageToUpload image = images.get(i);
    			
    			// Once the try count reaches the image's limit, the photo is marked uploaded,
    			// which stops retries and no longer blocks submission.
    			if(image.getMaxUploadTryOnFial() <= image.getUploadTryCount()){
    				image.setUploaded(true);
    			}
    			if(!image.isUploaded() && !image.isUploading()){
    				// The flag and count are set before the upload starts, so another call during
    				// the upload does not start it again.
    				image.setUploading(true);
    				image.setUploadTryCount(image.getUploadTryCount()+1);
        			// Creating an upload request
            		UploadRequest request = new UploadRequest(this, image.getUploadId(), imageUploadUrl);
            		MyLog.i(TAG, "imageUploadUrl="+imageUploadUrl);
            		// The file goes in the Filedata field under the fixed name image.jpg, with
            		// path, uploadType and token sent as form parameters.
            		request.addFileToUpload(image.getLocalPath(), "Filedata", "image.jpg", "application/octet-stream");
                    request.addParameter("path", "AfterSale");
                    request.addParameter("uploadType", "image");
                    request.addParameter("token", Utils.getToken(this));
                    
                    try {
                        // Starting the upload service
                        UploadService.startUpload(request);
                    } catch (Exception exc) {
                        Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
                    }
    			}
    		}
    	}
    }
    
    // 清空图片缓存目录内容
    private void clearImageCache(){
    	// Deletes the files in each UploadImages directory and then the directory itself; when
    	// listFiles returns null the loop is skipped.
    	File cacheDir;
    	File innerCache = getCacheDir();
    	if(innerCache.exists()){
    		cacheDir = new File(innerCache.getAbsolutePath()+File.separator+ImageCacheDirName);
        	if(cacheDir.exists()){
        		File[] imageFiles = cacheDir.listFiles();
        		if(imageFiles!=null){
        			for(int i =0;i<imageFiles.length;i++){
        				imageFiles[i].delete();
        			}
        		}
        		cacheDir.delete();
        	}
    	}
    	
    	File outerCache = getExternalCacheDir();
    	if(outerCache != null && outerCache.exists()){
    		cacheDir = new File(outerCache.getAbsolutePath()+File.separator+ImageCacheDirName);
        	if(cacheDir.exists()){
        		File[] imageFiles = cacheDir.listFiles();
        		if(imageFiles!=null){
        			for(int i =0;i<imageFiles.length;i++){
        				imageFiles[i].delete();
        			}
        		}
        		cacheDir.delete();
        	}
    	}
    }
    
    /** 图片上传接收监听器 */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
    	
        @Override
        public void onProgress(String uploadId, int progress) {
            handleProgress(uploadId, progress);
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            handleError(uploadId, exception);
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage, String serverResponseResult) {
            handleCompleted(uploadId, serverResponseCode, serverResponseMessage, serverResponseResult);
        }
    };
    /** Method to handle progress in the activity */
    private void handleProgress(String uploadId,int progress) {
    	// Upload callbacks are matched to real photos by uploadId; a progress update stores the
    	// new value so the grid redraws that photo's overlay.
    	MyLog.i(TAG, "progress="+progress);
    	for(int i=0;i<images.size()-1;i++){
    		if(images.get(i).getUploadId().equals(uploadId)){
    			images.get(i).setProgress(progress);
    			adapter.notifyDataSetChanged();
    		}
    	}
    }

    /** Method to handle errors in the activity */
    private void handleError(String uploadId,Exception exception) {
    	// Clears the uploading flag and progress before calling doUploadImages, so the failed
    	// photo restarts until its try limit marks it uploaded.
    	MyLog.i(TAG, "uploadId="+uploadId+"exception="+exception.getMessage());
    	for(int i=0;i<images.size()-1;i++){
    		if(images.get(i).getUploadId().equals(uploadId)){
    			images.get(i).setUploading(false);
    			images.get(i).setProgress(0);
    			doUploadImages();//继续上传该图片
    			MyLog.e(TAG, "上传图片"+images.get(i).getLocalPath()+"失败!");
    			MyLog.e(TAG, exception.getMessage());
    			adapter.notifyDataSetChanged();
    		}
    	}
    	
    }

    /**
     * Method to handle completion of the activity
     */
    private void handleCompleted(String uploadId,final int serverResponseCode,final String serverResponseMessage,final String serverResponseResult) {
    	// Marks the matching photo uploaded whatever the server returned; only a parsed status of
    	// 1 stores the server URL, and any other result shows a toast with the server's error
    	// text.
    	MyLog.i(TAG, "serverResponseCode="+serverResponseCode);
    	MyLog.i(TAG, "serverResponseMessage="+serverResponseMessage);
    	MyLog.i(TAG, "serverResponseResult="+serverResponseResult);
    	for(int i=0;i<images.size()-1;i++){
    		if(images.get(i).getUploadId().equals(uploadId)){
    			ImageUploadResult img = parseImageUploadResult(serverResponseResult);
    			MyLog.i(TAG, "ImageUploadResult="+img);
    			images.get(i).setUploaded(true);
    			if(null != img && 1==img.getStatus()){
					images.get(i).setServerPath(img.getUrl());
					MyLog.i(TAG, "serverImagePath="+images.get(i).getServerPath());
				}
    			else{
					Toast.makeText(this, "上传失败！"+(img != null ? img.getError() : ""), Toast.LENGTH_SHORT).show();
    			}
    			adapter.notifyDataSetChanged();
    		}
    	}
    }
    
    // 解析图片上传结果
    private ImageUploadResult parseImageUploadResult(String jsonString){
    	// Returns null for empty input or invalid JSON; missing keys give status 0 and empty
    	// strings, since optInt and optString default to those.
    	if(jsonString==null || "".equals(jsonString)) return null;
    	ImageUploadResult result = null;
    	try {
			JSONObject jo = new JSONObject(jsonString);
			result = new ImageUploadResult();
			result.setStatus(jo.optInt("status"));
			result.setError(jo.optString("error"));
			result.setUrl(jo.optString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
    	return result;
    }
}
