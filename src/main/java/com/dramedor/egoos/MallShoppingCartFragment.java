/*
 * Builds the mall shopping cart screen from three local databases: stored agents, each agent's
 * saved commodity specs, and goods details matched to those specs by goods id. For each agent it
 * adds a header row, one row per matched goods item and a subtotal row to a single flat list,
 * which the cart adapter shows. When the adapter reports a deletion or a quantity change, the code
 * recomputes that agent's subtotal, writes the change to the spec or agent table, and refreshes
 * the grand total. Paying checks the login token and every item's quantity and price, then caches
 * the per-agent goods map and opens order confirmation.
 */
package com.dramedor.egoos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.apis.gaode.util.ToastUtil;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.CartListAdapter;
import com.dramedor.egoos.application.EgoosApplication;
import com.dramedor.egoos.db.AgentDao;
import com.dramedor.egoos.db.ApiPackageDatabase;
import com.dramedor.egoos.db.CommoditySpescDao;
import com.dramedor.egoos.db.GoodsDetailDao;
import com.dramedor.egoos.entity.CartAgent;
import com.dramedor.egoos.entity.CartItem;
import com.dramedor.egoos.entity.CartPrice;
import com.dramedor.egoos.entity.GoodsItem;
import com.dramedor.egoos.entity.mall.Agent;
import com.dramedor.egoos.utils.DBUtils;
import com.dramedor.egoos.utils.MyLog;
import com.dramedor.egoos.utils.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MallShoppingCartFragment extends BaseFragment {
    private final String TAG = this.getClass().getSimpleName(); 
	private ListView mListView;
	private View emptyView;
	private CartListAdapter mAdapter;
	private TextView totalPrice;
	/**
	 * Identifies the login screen's result in onActivityResult, so a successful login can retry
	 * pay().
	 */
	private final int REQUEST_CODE = 15846;
	private NumberFormat format;
	/**
	 * Goods details keyed by goods id, used to match each spec row to its goods.
	 */
	private HashMap<String, GoodsDetailDao> goodsDetails = new HashMap<String, GoodsDetailDao>();
	/**
	 * Per-agent goods lists holding the same GoodsItem objects as cartItems, so a deleted item is
	 * removed from both; keys are the Agent instances created in initData and stored in each item.
	 */
	private HashMap<Agent, List<GoodsItem>> agentGoods = new HashMap<Agent, List<GoodsItem>>();
    /**
     * Header rows keyed by agent id, kept so the header can be removed from cartItems when the
     * agent's last item is deleted.
     */
    private HashMap<String, CartAgent> agentNames = new HashMap<String, CartAgent>();
    /**
     * Flat adapter list, ordered for each agent as header, its goods items, then its subtotal.
     */
    private ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Subtotal rows keyed by agent id; the same objects sit in cartItems, so setPrice changes what
     * the list shows.
     */
    private HashMap<String, CartPrice> agentPrices = new HashMap<String, CartPrice>();

	private ApiPackageDatabase<GoodsDetailDao> goodsDB;
	private ApiPackageDatabase<CommoditySpescDao> spescDB;
    private ApiPackageDatabase<AgentDao> agentDB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.fragment_mall_shoppingcart, null);
		mListView = (ListView) view.findViewById(R.id.cat_goodsList);
		// The empty view is added to the list's parent because setEmptyView only switches
		// visibility and does not attach the view.
		emptyView = inflater.inflate(R.layout.view_cart_empty, null);
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setEmptyView(emptyView);
		totalPrice = (TextView) view.findViewById(R.id.tvEndDate);
		// Keeps at most two decimals in the totals, e.g. 3.456 is shown as "3.46" and 12.5 as
		// "12.5".
		format = new DecimalFormat();
		format.setMaximumFractionDigits(2);
		view.findViewById(R.id.btnSingleTrip).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pay();
					}
				});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the cart on every resume so it reflects database changes made while the
		// fragment was hidden.
		initData();
	}

	private void initData() {
        // All maps and the list are cleared first; without this, each resume would add duplicate
        // rows.
        agentGoods.clear();
        cartItems.clear();
        agentPrices.clear();
        agentNames.clear();
		goodsDB = DBUtils.getGoodsDetailDB(getActivity());
		spescDB = DBUtils.getCommoditySpescDB(getActivity());
        agentDB = DBUtils.getAgentDB(getActivity());
		List<GoodsDetailDao> goodsList = goodsDB.query();
		for (GoodsDetailDao d : goodsList) {
			goodsDetails.put(d.getId(), d);
		}
		List<AgentDao> agents = agentDB.query();
        System.out.println("agents size:" + agents);
        float toalPrice = 0f;
		for (AgentDao agentDao : agents) {
		    String agentId = agentDao.getId();
		    Agent agent = agentDao.toAgent();
		    CartAgent title = new CartAgent(agent);
            agentNames.put(agent.getId(),  title);
            // The header goes in before the items and the subtotal after them, so the flat list
            // keeps per-agent blocks.
            cartItems.add(title);
		    float itemsPrice = 0f;
		    List<GoodsItem> agentCarts = new ArrayList<GoodsItem>();
		    List<CommoditySpescDao> spescDaoList = spescDB.query("agentId", agentId);
		    System.out.println(spescDaoList.size());
			if(spescDaoList != null && spescDaoList.size() > 0) {
				for (CommoditySpescDao spescdao : spescDaoList) {
					GoodsDetailDao goods = goodsDetails.get(spescdao.getGoodsId());
					// A spec whose goods id has no detail gets no row.
					if (goods != null) {
					    GoodsItem item = new GoodsItem(goods.toCommodityDetailBean(),
                            spescdao.toCommoditySpesc(),
                            agent, spescdao.getId(), spescdao.getNum());
						cartItems.add(item);
						agentCarts.add(item);
					}
                    // The subtotal uses the spec price times the quantity, e.g. "9.9" with num 3
                    // adds 29.7; it is counted even when the goods row was skipped, and a price
                    // that cannot be parsed adds nothing.
                    try {
                        float price = Float.parseFloat(spescdao.getPrice());
                        itemsPrice += price * spescdao.getNum();
                    } catch (Exception e) {}
                    
				}
			}
			// An agent with no specs still gets a header and a subtotal row of 0.
			agentGoods.put(agent, agentCarts);
			toalPrice += itemsPrice;
            CartPrice price = new CartPrice(itemsPrice);
            agentPrices.put(agentId, price);
            cartItems.add(price);
		}

		totalPrice.setText(format.format(toalPrice) + "元");
		mAdapter = new CartListAdapter(getActivity(), cartItems);
		mAdapter.setOnCartItemDeletedListenr(new CartListAdapter.OnCartItemDeletedListenr() {

			@Override
			public void onItemDeleted(GoodsItem item) {
			    // The spec row is flagged for deletion in the database rather than removed right
			    // away.
			    List<GoodsItem> agentItems = agentGoods.get(item.getAgent());
			    System.out.println("before remove:" + agentItems.size());
				agentItems.remove(item);
				System.out.println("after remove:" + agentItems.size());
				cartItems.remove(item);
				deleteFromDB(item);
				MainActivity.getCartNum();
				float price = 0f;
				
				// The remaining items are summed again from their spec prices, not adjusted by the
				// removed amount.
				if (agentItems.size() > 0) {
				    for(GoodsItem goodsItem : agentItems) {
	                    try {
	                        float itemPrice = Float.parseFloat(goodsItem.getSpesc().getPrice());
	                        price += goodsItem.getNum() * itemPrice;
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
                    }
				} else {
				    // When the agent's last item is gone, its header and subtotal rows leave the
				    // list and the agent row is flagged for deletion.
				    Agent a = item.getAgent();
                    cartItems.remove(agentNames.get(a.getId()));
                    cartItems.remove(agentPrices.get(a.getId()));
                    agentGoods.remove(item.getAgent());
                    removeAgentCartFromDB(a);
				}
				// The subtotal entry stays in agentPrices and is set to 0 when the agent is
				// emptied, so the grand total no longer counts it.
				agentPrices.get(item.getAgent().getId()).setPrice(price);
				caculateAndSetTotalPrice();
				mAdapter.notifyDataSetChanged();
			}
		});

		mAdapter.setOnItemNumChangedListenr(new CartListAdapter.OnItemNumChangedListenr() {

            @Override
            public void onNumChanged(GoodsItem item) {
                // The whole agent subtotal is recomputed from every item, e.g. 2 × 5.0 plus 1 ×
                // 3.5 gives 13.5.
                float price = 0f;
                List<GoodsItem> items = agentGoods.get(item.getAgent());
                for(GoodsItem goodsItem : items) {
                    try {
                        float itemPrice = Float.parseFloat(goodsItem.getSpesc().getPrice());
                        price += goodsItem.getNum() * itemPrice;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                agentPrices.get(item.getAgent().getId()).setPrice(price);
                updateFromDB(item);
                MainActivity.getCartNum();
                caculateAndSetTotalPrice();
                mAdapter.notifyDataSetChanged();
            }
        });
		MyLog.i(TAG, "cartItems.size()=" + cartItems.size());
		mListView.setAdapter(mAdapter);

	}

    /**
     * Sums the subtotals of all agents, e.g. 29.7 and 10 give "39.7元".
     */
    private void caculateAndSetTotalPrice() {
        float totalPrice = 0f;
        for(CartPrice cartPrice : agentPrices.values()) {
            try {
                totalPrice += cartPrice.getPrice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.totalPrice.setText(format.format(totalPrice) + "元");
    }

	private void updateFromDB(GoodsItem item) {
		// A quantity of 0 or less is not written to the database.
		if(item.getNum() > 0) {
			// The item id is the spec row id passed to GoodsItem in initData.
			CommoditySpescDao spescDao = spescDB.query(item.getId());
			spescDao.setNum(item.getNum());
			spescDB.update(spescDao);
		}
	}

    private void removeAgentCartFromDB(Agent a) {
        AgentDao agentDao = new AgentDao(a);
        agentDao.setShouldDelete(true);
        agentDB.update(agentDao);
    }

	private void deleteFromDB(GoodsItem item) {
		CommoditySpescDao spescDao = spescDB.query(item.getId());
		// If the spec row no longer exists, nothing is written.
		if (spescDao != null) {
			spescDao.setShouldDelete(true);
			spescDB.update(spescDao);
		}
	}

	/**
	 * For message what 1, shows msg.obj as a toast; other codes are passed to the base class only.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String ss = (String) msg.obj;
				ToastUtil.show(getActivity(), ss);
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Sets a list's height to the sum of its rows plus the dividers between them, e.g. three 100px
	 * rows with 2px dividers give 304.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		// 循环所有子项，并获取其高度
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// 测量子项
			listItem.measure(0, 0);
			// 计算子项高度，和
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		// 设置参数
		listView.setLayoutParams(params);
	}

	private void pay() {

		Intent intent = new Intent(this.getActivity(),
				MallOrderConfirmActivity.class);
		List<GoodsItem> goodsItemList = new ArrayList<GoodsItem>();
        Collection<List<GoodsItem>> items = agentGoods.values();
		// Size counts agents, so an agent loaded with an empty goods list still passes this check.
		if (items != null && items.size() > 0) {
            if (!TextUtils.isEmpty(Utils.getToken(getActivity()))) {
                for(List<GoodsItem> itemList : items) {
                    for(GoodsItem item : itemList) {
                        // Any item with a quantity below 1 or a price of 0 or less stops the whole
                        // checkout with a toast.
                        if(item.getNum() > 0) {
                            if(item.getItemPrice() <= 0) {
                                Toast.makeText(getActivity(), "商品价格不能为0或负数", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                goodsItemList.add(item);
                            }
                        }else {
                            Toast.makeText(getActivity(), "商品数量不能小于1", Toast.LENGTH_SHORT).show();
                            goodsItemList.clear();
                            return;
                        }
                    }
                }
                // The full per-agent map, including empty agent lists, is cached under "cart"
                // before the confirmation activity starts.
                EgoosApplication.getInstance().quickCache("cart", agentGoods);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getActivity(), MemberLoginActivity.class);
                // Login is started for a result so that checkout can resume after it.
                startActivityForResult(i, REQUEST_CODE);
            }
		} else {
			Toast.makeText(getActivity(), "亲，您的购物车是空的！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checkout is retried only when the login returns RESULT_OK with result "success".
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (requestCode == REQUEST_CODE) {
					String result = data.getStringExtra("result");
					if ("success".equals(result)) {
						pay();
					}
				}
			}
		}
	}
}
