/*
 * Lets the user add or edit a delivery address, picking province, city and district from three
 * linked spinners and typing street, contact name and mobile. The region tree is read once from
 * the city.json asset into static lists shared by every instance of this screen. onCreate must run
 * its steps in order: views are bound, region data is loaded, intent extras are read, then
 * spinners are filled and listeners attached. Save and delete each build signed request XML, call
 * the mall service on a new thread, and hand the reply to mHadnler on the main thread.
 */
package com.dramedor.egoos.activity.mall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.BaseActivity;
import com.dramedor.egoos.entity.CityTree;
import com.dramedor.egoos.entity.RequestBody;
import com.dramedor.egoos.entity.RequestContent;
import com.dramedor.egoos.entity.RequestGlobal;
import com.dramedor.egoos.entity.ResponseGlobal;
import com.dramedor.egoos.entity.mall.OrderPostAddress;
import com.dramedor.egoos.utils.MD5Util;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.PublicUtil;
import com.dramedor.egoos.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * 
 * @ClassName: MallPostAddressModifyActivity
 * @Description: 收件地址修改
 */
public class MallPostAddressModifyActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Flattened region lists kept for the life of the process, so later openings skip parsing;
	 * they are set back to null when reading or parsing fails, so the next opening retries.
	 */
	public static List<CityTree> provinces, citys, districts;
	/**
	 * Subsets of citys and districts whose parent code P equals the code of the current province
	 * or city selection; the spinner listeners index into them by position.
	 */
	private List<CityTree> citysSpesc, districtsSpesc;
	private Spinner spProvince, spCity,spDistrict;
	private EditText etAddress, etName, etPhone;
	private Button btnSave,btnDel;
	private Activity context;
	private CityTree cityTree;
	private final int MSG_ADDRESS_MODIFY = 0xc9;
	private ProgressBar pbLoading;
	private OrderPostAddress address;
	private boolean isAdd = false;
	/**
	 * Codes checked with String.contains to preselect each spinner; with this default, province
	 * "440000", city "440300" and district "440306" match. initData replaces it when an address to
	 * edit carries a route.
	 */
	private String addressRoute = "440000,440300,440306";
	/**
	 * Each flag lets the addressRoute preselection run on only the first selection event of its
	 * spinner, so later choices by the user are not pulled back.
	 */
	private boolean doOneTime=true,doOneTime1=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_postaddress_modify);
		
		// findViews must come first because initData hides or shows btnDel, and initData must
		// precede initViews because it sets context, which the province adapter uses.
		findViews();
		initAssetsCityAddressData();
		initData();
		initViews();
		setViewsListener();
	}
	
	private void initData(){
		context = this;
		Intent i = getIntent();
		isAdd = i.getBooleanExtra("isAdd", false);

		if(isAdd){
			i.putExtra("title", "新增地址");
			btnDel.setVisibility(View.GONE);
		}else {
			i.putExtra("title", "修改地址");
			btnDel.setVisibility(View.VISIBLE);
			address = (OrderPostAddress) i.getSerializableExtra("address");
			
			// The stored parent route and the city id are joined with no separator added, so any
			// delimiter must already be in the saved route.
			if(address != null && !TextUtils.isEmpty(address.getCityParentIdRoute())){
				addressRoute = new StringBuilder().append(address.getCityParentIdRoute())
						.append(address.getCityId()).toString();
			}
		}
	}
	
	private void findViews(){
		spProvince = (Spinner) findViewById(R.id.spProvince);
		spCity = (Spinner) findViewById(R.id.spCity);
		spDistrict = (Spinner) findViewById(R.id.spDistrict);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnSave = (Button) findViewById(R.id.btnSave);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		btnDel = (Button) findViewById(R.id.btnDelAddress);
	}
	
	/**
	 * setSelection here only picks the province; the province listener then fills the city
	 * spinner, which in turn fills the district spinner.
	 */
	private void initViews(){
		spProvince.setAdapter(new CityAdapter(context, provinces));
		
		if(provinces != null && provinces.size() > 0){
			for(int i = 0; i < provinces.size(); i++){
				if(addressRoute.contains(provinces.get(i).getV())){
					spProvince.setSelection(i);
					break;
				}
			}
		}
		
		if(address != null){
			etAddress.setText(address.getAddress());
			etName.setText(address.getContact());
			etPhone.setText(address.getMobile());
		}
	}
	
	/**
	 * The signature is the MD5 of the body XML followed by the key from RequestGlobal, so the body
	 * must be final before signing; the token is read from what Utils stores under "token".
	 */
	private String delAddressByPostID(String id) {
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();

		// The id is written into the XML text as is, without escaping.
		body.setObject("<id>"+id+"</id>");

		// 1.签名
		String md5Sign = MD5Util.sign(body.toXML() + global.getMd5key());
		// 2.设置签名
		global.setSign(md5Sign);
		// 3.设置token
		global.setToken(Utils.load(this, "token"));

		content.setGlobal(global);
		content.setBody(body);

		return content.toXML();
	}
	
	
	private final int MSG_DELADDRESS = 0xcd;
	/**
	 * The thread is only built here; the caller starts it. The reply, possibly null, goes to
	 * mHadnler so that finishing the screen happens on the main thread.
	 */
	private Thread getDelPosetAddressResult(final String xml) {
		Thread thread = new Thread() {
			public void run() {
				ResponseGlobal postAddressWithGlobal = getMallService()
						.getDelResult(xml);
				Message msg = new Message();
				msg.what = MSG_DELADDRESS;
				msg.obj = postAddressWithGlobal;
				mHadnler.sendMessage(msg);
			}
		};
		return thread;
	}
	
	private void setViewsListener(){
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDataVerified()){
					requestServerAddressModify();
				}
			}
		});
		
		// Choosing a province rebuilds the city list by matching each city's P to the province's
		// V, then sets a new adapter on spCity, which leads on to the city listener.
		spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cityTree = provinces.get(position);
				String pid = cityTree.getV();
				citysSpesc = new ArrayList<CityTree>();
				for(int i = 0; i < citys.size(); i++){
					if(pid.equals(citys.get(i).getP())){
						citysSpesc.add(citys.get(i));
					}
				}
				
				spCity.setAdapter(new CityAdapter(context, citysSpesc));
				
				// Preselection is tried only once and only if some filtered city's code occurs in
				// addressRoute; otherwise the spinner keeps its default position.
				if(doOneTime){
					doOneTime=false;
					if(citysSpesc != null && citysSpesc.size() > 0){
						for(int i = 0; i < citysSpesc.size(); i++){
							if(addressRoute.contains(citysSpesc.get(i).getV())){
								spCity.setSelection(i);
								break;
							}
						}
					}
				}
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Mirrors the province listener one level down: districts whose P equals the
				// chosen city's V become districtsSpesc.
				cityTree = citysSpesc.get(position);
				String cid = cityTree.getV();
				districtsSpesc = new ArrayList<CityTree>();
				for(int i = 0; i < districts.size(); i++){
					if(cid.equals(districts.get(i).getP())){
						districtsSpesc.add(districts.get(i));
					}
				}
				
				spDistrict.setAdapter(new CityAdapter(context, districtsSpesc));
				if(doOneTime1){
					doOneTime1=false;
					if(districtsSpesc != null && districtsSpesc.size() > 0){
						for(int i = 0; i < districtsSpesc.size(); i++){
							if(addressRoute.contains(districtsSpesc.get(i).getV())){
								spDistrict.setSelection(i);
								break;
							}
						}
					}		
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// The delete button is shown only in edit mode, so address here is the one passed in the
		// intent; the request starts only after the user confirms.
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MallPostAddressModifyActivity.this.context);
				builder.setTitle("删除");
				builder.setMessage("确定要删除吗?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Thread updateThread = getDelPosetAddressResult(delAddressByPostID(address.getId()));
								updateThread.start();
							}
						});

				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		
	}
	
	/**
	 * Checks run in order (region, street, name, mobile) and stop at the first failure with a
	 * toast. Region fields are written into address before the text checks, so a failed check can
	 * still leave them changed; the text fields and status are set only when every check passes.
	 */
	private boolean isDataVerified(){
		if(address == null){
			address = new OrderPostAddress();
		}
		
		int posi = spDistrict.getSelectedItemPosition();
		// getSelectedItemPosition can be -1 or beyond the list when the district spinner is empty,
		// so the bounds check turns those cases into "no region chosen".
		if(districtsSpesc != null && posi >= 0 && posi < districtsSpesc.size()){
			cityTree = districtsSpesc.get(posi);
		}else {
			cityTree = null;
		}
		if(cityTree == null){
			Toast.makeText(context, "请选择省市区", Toast.LENGTH_SHORT).show();
			return false;
		}else {
			address.setCityId(cityTree.getV());
			address.setCityName(cityTree.getT());
			// The district's PI and PT become the saved parent route, which initData later joins
			// with the city id to rebuild addressRoute.
			address.setCityParentIdRoute(cityTree.getPI());
			address.setCityParentNameRoute(cityTree.getPT());
		}
		
		String addr = etAddress.getText().toString();
		if(TextUtils.isEmpty(addr)){
			Toast.makeText(context, "请输入街道地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String name = etName.getText().toString();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(context, "请输入收件人姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		String phone = etPhone.getText().toString();
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(context, "请输入联系手机", Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(!phone.matches("^1\\d{10}$")){
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		address.setAddress(addr);
		address.setContact(name);
		address.setMobile(phone);
		address.setStatus("true");
		return true;
	}
	
	/**
	 * The progress bar stays visible until mHadnler receives MSG_ADDRESS_MODIFY.
	 */
	private void requestServerAddressModify(){
		pbLoading.setVisibility(View.VISIBLE);
		Thread t = getAdressModifyThread(getAddressModifyRequestXml());
		t.start();
	}
	
	private String getAddressModifyRequestXml(){
		RequestContent content = new RequestContent();
		RequestGlobal global = new RequestGlobal();
		RequestBody body = new RequestBody();
		
		// In add mode the id is set to "0" before serialising; in edit mode the id from the intent
		// is kept.
		if(isAdd)address.setId("0");
		body.setObject(address);
		
		//1.签名
		String md5Sign = MD5Util.sign(body.toXML()+global.getMd5key());
		//2.设置签名
		global.setSign(md5Sign);
		//3.设置token
		global.setToken(Utils.load(this, "token"));

		content.setGlobal(global);
		content.setBody(body);
		
		return content.toXML();
	}
	
	private Thread getAdressModifyThread(final String xml){
		Thread t = new Thread(){
			@Override
			public void run() {
				ResponseGlobal global = getMallService().memberPostAddressModify(xml);
				Message msg = new Message();
				msg.what = MSG_ADDRESS_MODIFY;
				msg.obj = global;
				mHadnler.sendMessage(msg);
			}
		};
		
		return t;
	}
	
	/**
	 * Created on the main thread when the activity is built, so handleMessage runs there and may
	 * touch views and call finish.
	 */
	private Handler mHadnler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_ADDRESS_MODIFY:
				pbLoading.setVisibility(View.GONE);
				ResponseGlobal global = (ResponseGlobal) msg.obj;
				if(global != null){
					// Status "1" returns RESULT_OK with result "success" to the caller and closes;
					// any other status shows a failure toast, and a null reply means the response
					// could not be read.
					if("1".equals(global.getStatus())){
						Intent i = new Intent();
						i.putExtra("result", "success");
						setResult(RESULT_OK, i);
						finish();
					}else {
						Toast.makeText(context, "新增失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(context, "解析服务器数据出错", Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_DELADDRESS:
				ResponseGlobal delGlobal = (ResponseGlobal) msg.obj;
				// Delete closes the screen only on status "1"; any other reply leaves it open
				// without a message.
				if (delGlobal != null && delGlobal.getStatus().equals("1")) {
					finish();
				}
				break;
			}
		}
	};
	
	/**
	 * city.json is a top-level array of provinces, each object holding a Node with V (code), T
	 * (name), P (parent code), PI and PT, plus an optional Item with its children. Three nested
	 * loops flatten the tree into provinces, citys and districts, which the spinners then filter
	 * by parent code.
	 */
	private void initAssetsCityAddressData(){
		if(provinces == null || citys == null || districts == null){
			try {
				provinces = new ArrayList<CityTree>();
				citys = new ArrayList<CityTree>();
				districts = new ArrayList<CityTree>();
				
				InputStream is = getAssets().open("city.json");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String line = null;
				while((line = br.readLine()) != null){
					sb.append(line);
				}
				
				JSONArray jsonArray= new JSONArray(sb.toString());
				for(int i = 0; i < jsonArray.length(); i++){
					MyLog.i(TAG, "i="+i);
					
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					JSONObject node = jsonObject.getJSONObject("Node");
					
					CityTree city = new CityTree();
					city.setV(node.getString("V"));
					city.setT(node.getString("T"));
					city.setP(node.getString("P"));
					city.setPI(node.getString("PI"));
					city.setPT(node.getString("PT"));
					
					provinces.add(city);
					
					JSONArray jsonArray1 = null;
					Object obj = null;
					try {
						// A missing Item makes get throw, which here means the area has no lower
						// level, so its children are skipped.
						obj = jsonObject.get("Item");
					} catch (Exception e1) {
						continue;	//没有下级行政区域
					} 
					try {
						// Item may be a single object rather than an array; the failed cast is
						// caught and the object is wrapped in a one-element array so the loop
						// below handles both forms.
						jsonArray1 = (JSONArray) obj;	//包含市
					} catch (Exception e) {
						jsonArray1 = new JSONArray();
						JSONObject jobj = (JSONObject) obj;
						jsonArray1.put(jobj);		//转为List
					} 
					for(int j = 0; j < jsonArray1.length(); j++){
						MyLog.i(TAG, "j="+j);
						
						JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
						JSONObject node1 = jsonObject1.getJSONObject("Node");
						
						CityTree city1 = new CityTree();
						city1.setV(node1.getString("V"));
						city1.setT(node1.getString("T"));
						city1.setP(node1.getString("P"));
						city1.setPI(node1.getString("PI"));
						city1.setPT(node1.getString("PT"));
						
						citys.add(city1);
						
						JSONArray jsonArray2 = null;
						Object oobj = null;
						try {
							oobj = jsonObject1.get("Item");
						} catch (Exception e2) {
							continue;	//没有下级行政区域
						}
						try {
							jsonArray2 = (JSONArray) oobj; //包含区
						} catch (Exception e) {
							jsonArray2 = new JSONArray();
							JSONObject jobj = (JSONObject) oobj;
							jsonArray2.put(jobj);
						} 
						for(int k = 0; k < jsonArray2.length(); k++){
							MyLog.i(TAG, "k="+k);
							
							JSONObject jsonObject2 = jsonArray2.getJSONObject(k);
							JSONObject node2 = jsonObject2.getJSONObject("Node");
							
							CityTree city2 = new CityTree();
							city2.setV(node2.getString("V"));
							city2.setT(node2.getString("T"));
							city2.setP(node2.getString("P"));
							city2.setPI(node2.getString("PI"));
							city2.setPT(node2.getString("PT"));
							
							districts.add(city2);
						}
						
					}
				}
				
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
				// All three lists are cleared together so the null check above retries the full
				// load next time instead of using half-filled lists.
				provinces = null;citys = null;districts = null; 
				MyLog.e(TAG, "读取city.json异常");
			} catch (JSONException e) {
				e.printStackTrace();
				provinces = null;citys = null;districts = null; 
				MyLog.e(TAG, "解析city.json异常");
			}
		}
	}
	
	/**
	 * getItem returns null and getItemId returns 0, so callers must look items up in their own
	 * lists by position, as the spinner listeners do.
	 */
	private class CityAdapter extends BaseAdapter {
		private List<CityTree> cityTrees;
		private Context context;
		private TextView textView;
		private CityTree cityTree;
		
		public CityAdapter(Context context, List<CityTree> cityTrees){
			this.context = context;
			this.cityTrees = cityTrees;
		}

		@Override
		public int getCount() {
			return cityTrees == null ? 0 : cityTrees.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on every call and convertView is not reused; its height and
			// left padding are given in dp and converted to pixels.
			textView = new TextView(context);
			textView.setHeight(PublicUtil.dip2px(context, 30));
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(PublicUtil.dip2px(context, 10), 0, 0, 0);
			
			cityTree = cityTrees.get(position);
			textView.setText(cityTree.getT());
			
			return textView;
		}
		
	};

}
