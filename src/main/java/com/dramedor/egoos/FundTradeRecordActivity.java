/*
 * Shows a paged list of trade records for five category codes (0, 100, 101, 200, 201), and each
 * code keeps its own record list, page counter and loaded count. Tapping the title opens a popup
 * that switches currentCate and binds an adapter over that category's list. Page 1 is fetched for
 * a category only while its list is empty. Scrolling to the footer advances the current category's
 * page and requests it. Each fetch runs on a background thread through TradeDetailManager and
 * comes back to mHandler as a Message whose arg1 is the category. The handler stores the result in
 * financial and appends its records to the matching list.
 */
package com.dramedor.egoos;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevio.dramedor.R;
import com.dramedor.egoos.adapter.TradeRecordAdapter;
import com.dramedor.egoos.adapter.TradeTypeItemAdapter;
import com.dramedor.egoos.entity.BaseEntity;
import com.dramedor.egoos.entity.TradeDeatailEntity;
import com.dramedor.egoos.entity.TradeDeatailItem;
import com.dramedor.egoos.manager.TradeDetailManager;

import java.util.ArrayList;
import java.util.List;

/**
 *资金记录
 */
public class FundTradeRecordActivity extends FinancialBaseActivity {

  /**
   * Its adapter is replaced on every category switch, so it always shows exactly one category's
   * list.
   */
  private ListView mListView;

  /**
   * Footer row, inflated in onCreate and hidden except while a later page is loading. The scroll
   * listener reads its visibility as a "later page in flight" flag.
   */
  private View vLoading;

  /**
   * A new dialog is created for each page-1 request. The handler dismisses whichever instance the
   * field holds when a result arrives.
   */
  private ProgressDialog progressDialog;

  /**
   * Overwritten by every handler message with the fetch result, which may be null.
   */
  private TradeDeatailEntity financial;

  /**
   * Later pages are appended to a list and only notifyDataSetChanged is called on this adapter, so
   * it must be the one wrapping that category's list.
   */
  private TradeRecordAdapter mAdapter;

  private TextView detail;

  /**
   * Anchor under which the category popup drops down.
   */
  private LinearLayout layout_title;

  /**
   * Created on the first title tap and reused afterwards. Its content view is inflated again on
   * every opening.
   */
  private PopupWindow popupWindow = null;

  /**
   * Records per category: 0 uses tradeList, 100 uses zrtradeList, 101 uses zotradeList, 200 uses
   * incometradeList and 201 uses resumetradeList. The handler only ever adds to these lists.
   */
  private List<BaseEntity> tradeList = new ArrayList<BaseEntity>();

  private List<BaseEntity> zrtradeList = new ArrayList<BaseEntity>();

  private List<BaseEntity> zotradeList = new ArrayList<BaseEntity>();

  private List<BaseEntity> incometradeList = new ArrayList<BaseEntity>();

  private List<BaseEntity> resumetradeList = new ArrayList<BaseEntity>();

  /**
   * Page counters, one per category, starting at 1. The scroll listener raises them by one, and
   * the handler lowers them by one when a later page fails.
   */
  private int tradePage = 1;

  private int zrtradePage = 1;

  private int zotradePage = 1;

  private int incometradePage = 1;

  private int resumetradePage = 1;

  /**
   * Each count is set to its list's size after a load and feeds the paging gate in requreData.
   */
  private int tradeCount = 0;

  private int zrtradeCount = 0;

  private int zotradeCount = 0;

  private int incomeCount = 0;

  private int resumeCount = 0;

  /**
   * Category currently shown. It starts at 0 and is set by the popup items. The scroll listener
   * reads it to pick which counter to advance.
   */
  private int currentCate = 0;

  /**
   * Used both as the request size and in the paging gate arithmetic.
   */
  private int pageSize = 20;

  /**
   * Only read by the first request in onCreate.
   */
  private int currentPage = 1;

  private TradeTypeItemAdapter typeAdapter;

  private ListView record_filter_list;

  boolean isFirst = true;

  /**
   * Rebuilds tradeList from financial.incomeData, keeping TradeDeatailItem entries whose category
   * equals type ignoring case. It returns tradeList itself, so the caller gets the same list the
   * category-0 adapter shows. The result is empty when financial or its incomeData is null.
   */
  private List<BaseEntity> getTradeList(String type) {
    // Clearing first keeps repeated calls from stacking matches. It also drops any records the
    // handler put into tradeList.
    tradeList.clear();
    if (financial!=null&&financial.incomeData!=null) {
      for (int i = 0; i < financial.incomeData.size(); i++) {
        BaseEntity baseEntity = financial.incomeData.get(i);
        if (baseEntity instanceof TradeDeatailItem 
            && ((TradeDeatailItem) baseEntity).category.equalsIgnoreCase(type)) {
          tradeList.add(baseEntity);
        }
      }
    }
    return tradeList;
  }

  /**
   * Wires the title popup, footer and scroll listener. Only with a network does it bind the
   * category-0 adapter and request page 1. Offline, checkNerWork shows its toast and nothing is
   * requested.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fund_trade_record);
    layout_title = (LinearLayout) findViewById(R.id.llTitle);
    detail = (TextView) findViewById(R.id.tvTitle);
    getIntent().putExtra("title", "明细");
    detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
    detail.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The popup is rebuilt and shown only when it does not exist or is hidden, so a tap while
        // it is open does nothing here.
        if (popupWindow == null || !popupWindow.isShowing()) {
          detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
          if (popupWindow == null) {
            popupWindow = new PopupWindow(FundTradeRecordActivity.this);
          }
          // Focusable plus outside-touchable with a background drawable lets a tap outside the
          // popup close it.
          popupWindow.setOutsideTouchable(true);
          popupWindow.setFocusable(true);
          View localView =
              LayoutInflater.from(FundTradeRecordActivity.this).inflate(
                  R.layout.trade_detail_type, null);
          popupWindow.setContentView(localView);
          // Full width, content height, placed directly below the title bar.
          popupWindow.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
          popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
          popupWindow.setBackgroundDrawable(new BitmapDrawable());
          popupWindow.showAsDropDown(layout_title);

          // Each of the five items follows one pattern. It sets the title text and arrow,
          // dismisses the popup, sets currentCate and binds a fresh adapter over that category's
          // list. If the list is empty, it requests the category's stored page.
          LinearLayout mx_icon = (LinearLayout) localView.findViewById(R.id.mx_icon);
          mx_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              detail.setText("明细");
              detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
              popupWindow.dismiss();
              currentCate = 0;
              mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, tradeList);
              mListView.setAdapter(mAdapter);
              // An already-loaded list is shown without refetching. An empty one is requested at
              // its stored page, which is 1 unless earlier scrolling changed it.
              if (tradeList.size() <= 0) {
                requreData(pageSize, getPageIndex(currentCate), currentCate);
              }
            }
          });

          LinearLayout zr_icon = (LinearLayout) localView.findViewById(R.id.zr_icon);
          zr_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              detail.setText("转入");
              detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
              popupWindow.dismiss();
              mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zrtradeList);
              mListView.setAdapter(mAdapter);
              currentCate = 100;
              if (zrtradeList.size() <= 0) {
                requreData(pageSize, getPageIndex(currentCate), currentCate);
              }
            }
          });

          // The 101 item sets currentCate before binding the adapter. The other items bind first,
          // but the order has no effect, since the request reads currentCate afterwards.
          LinearLayout zc_icon = (LinearLayout) localView.findViewById(R.id.zc_icon);
          zc_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              detail.setText("转出");
              detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
              popupWindow.dismiss();
              currentCate = 101;
              mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zotradeList);
              mListView.setAdapter(mAdapter);
              if (zotradeList.size() <= 0) {
                requreData(pageSize, getPageIndex(currentCate), currentCate);
              }
            }
          });

          LinearLayout sy_icon = (LinearLayout) localView.findViewById(R.id.sy_iocn);
          sy_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              detail.setText("收益");
              detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
              popupWindow.dismiss();
              currentCate = 200;
              mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, incometradeList);
              mListView.setAdapter(mAdapter);
              if (incometradeList.size() <= 0) {
                requreData(pageSize, getPageIndex(currentCate), currentCate);
              }
            }
          });

          LinearLayout xf_icon = (LinearLayout) localView.findViewById(R.id.xf_icon);
          xf_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              detail.setText("消费");
              detail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
              popupWindow.dismiss();
              currentCate = 201;
              mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, resumetradeList);
              mListView.setAdapter(mAdapter);
              if (resumetradeList.size() <= 0) {
                requreData(pageSize, getPageIndex(currentCate), currentCate);
              }
            }
          });

        }
      }
    });

    mListView = (ListView) findViewById(R.id.trade_list_view);
    vLoading =
        ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
            R.layout.loading, null);
    setOnclick();
    if (checkNerWork()) {
      // The footer is added before setAdapter, which older ListView versions require. It is added
      // as non-selectable and only once, then hidden until a later page loads.
      if (mListView.getFooterViewsCount() == 0) {
        mListView.addFooterView(vLoading, null, false);
        vLoading.setVisibility(View.GONE);
      }
      mAdapter = new TradeRecordAdapter(this, tradeList);
      mListView.setAdapter(mAdapter);
      requreData(pageSize, currentPage, 0);
    }
  }

  /**
   * Shifts the given category's page counter by step, +1 on scroll and -1 on rollback. Codes
   * outside the five are ignored.
   */
  private void addPageIndex(int cagegory, int step) {
    if (cagegory == 0) {
      tradePage += step;
    } else if (cagegory == 100) {
      zrtradePage += step;
    } else if (cagegory == 101) {
      zotradePage += step;
    } else if (cagegory == 200) {
      incometradePage += step;
    } else if (cagegory == 201) {
      resumetradePage += step;
    }
  }

  /**
   * Returns the stored page for the category, or 1 for an unknown code, which matches a fresh
   * category.
   */
  private int getPageIndex(int cagegory) {
    return (cagegory == 0) ? tradePage : cagegory == 100 ? zrtradePage : cagegory == 101
        ? zotradePage
        : cagegory == 200 ? incometradePage : cagegory == 201 ? resumetradePage : 1;
  }

  /**
   * Returns how many records the category has loaded, or 0 for an unknown code.
   */
  private int getPageCount(int cagegory) {
    return cagegory == 0 ? tradeCount : cagegory == 100 ? zrtradeCount : cagegory == 101
        ? zotradeCount
        : cagegory == 200 ? incomeCount : cagegory == 201 ? resumeCount : 0;
  }

  /**
   * The caller must already have set the category's page counter. This method reads no counter and
   * changes none; it only gates, shows progress and starts the fetch.
   */
  private void requreData(final int pageSize, final int page, final int Category) {
    if (checkNerWork()) {
      int pCout = getPageCount(Category);
      // Paging gate: the first page is always requested, and a later page only when every page
      // before it came back full. For example, with a count of 20, pageSize 20 and page 2,
      // 20 >= 20 lets it through; with a count of 25 and page 3, 25 >= 40 is false, so only the
      // "no more data" toast appears.
      if (!(page == 1 || pCout >= (page - 1) * pageSize)) {
        Toast.makeText(this, R.string.noMoreData, Toast.LENGTH_SHORT).show();
      } else {
        // Page 1 blocks the screen with a dialog. Later pages only show the footer, so the loaded
        // rows stay usable.
        if (page == 1) {
          progressDialog = new ProgressDialog(this);
          progressDialog.setIndeterminate(false);
          progressDialog.setMessage("请稍后");
          progressDialog.show();
        } else {
          vLoading.setVisibility(View.VISIBLE);
        }
        // The fetch runs off the UI thread. The result is handed over in the message, and
        // mHandler stores it in the financial field on the main thread. arg1 carries the category,
        // so the handler knows which list to fill.
        Thread thread = new Thread() {
          @Override
          public void run() {
            TradeDeatailEntity result =
                TradeDetailManager.newInstance().getTradeDetail(pageSize, page, Category);
            // Null result, null status or zero records goes out as what 0; anything else goes out
            // as what 1. For example, page 3 returning zero records with a status is what 0, and
            // the handler then keeps the counter at 3.
            if (result == null || result.status == null
                || result.incomeData.size() == 0) {
              Message message = new Message();
              message.obj = result;
              message.arg1 = Category;
              message.what = 0;
              mHandler.sendMessage(message);
            } else {
              Message message = new Message();
              message.obj = result;
              message.arg1 = Category;
              message.what = 1;
              mHandler.sendMessage(message);
            }
          }
        };
        thread.start();
      }
    }
  }

  @Override
  protected void Toast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
  }

  @Override
  protected boolean checkNerWork() {
    ConnectivityManager manager =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    if (info != null && info.isAvailable()) {
      return true;
    } else {
      Toast("网络连接失败");
      return false;
    }
  }

  private void setOnclick() {
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when scrolling stops with the last row visible and no later page is
        // still loading. The footer counts as a row, so this fires when the footer is reached.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          // For example, with 20 rows plus the footer, getCount is 21, so the check passes when
          // position 20, the footer, is the last visible.
          if (view.getLastVisiblePosition() == view.getCount() - 1
              && vLoading.getVisibility() != View.VISIBLE) {
            // The counter is advanced before the request, so requreData receives the next page
            // number. From page 1 that is 2, which passes the gate only if 20 or more records are
            // loaded.
            addPageIndex(currentCate, 1);
            requreData(pageSize, getPageIndex(currentCate), currentCate);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {

      }
    });
  }

  /**
   * Built as a field during construction on the main thread, so handleMessage runs on the UI
   * thread and can touch the views and lists. Every message stores its result, dismisses any
   * dialog and hides the footer before branching.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      financial = (TradeDeatailEntity) msg.obj;
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
      // The footer is hidden on success and failure alike, which re-enables the scroll listener's
      // next request.
      if (mListView.getFooterViewsCount() > 0) {
        vLoading.setVisibility(View.GONE);
      }

      switch (msg.what) {
        case 1:
          if (financial == null || financial.incomeData == null || financial.incomeData.size() < 0) {
            Toast.makeText(FundTradeRecordActivity.this, "没有明细！", Toast.LENGTH_LONG).show();
            break;
          }
          // Page 1 fills the category's list and binds a fresh adapter; a later page is appended
          // to it. Either way the list size becomes the count used by the paging gate.
          switch (msg.arg1) {
            // The stored counter, not the requested page, decides between first load and append.
            // Here 1 means the list was empty, so a fresh adapter is bound.
            case 0:
              if (tradePage == 1) {
                tradeList.addAll(financial.incomeData);
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, tradeList);
                tradeCount = tradeList.size();
                mListView.setAdapter(mAdapter);
                break;
              }
              tradeList.addAll(financial.incomeData);
              tradeCount = tradeList.size();
              mAdapter.notifyDataSetChanged();
              break;
            case 100:
              if (zrtradePage == 1) {
                zrtradeList.addAll(financial.incomeData);
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zrtradeList);
                zrtradeCount = zrtradeList.size();
                mListView.setAdapter(mAdapter);
                break;
              }
              zrtradeList.addAll(financial.incomeData);
              zrtradeCount = zrtradeList.size();
              mAdapter.notifyDataSetChanged();
              break;
            case 101:
              if (zotradePage == 1) {
                zotradeList.addAll(financial.incomeData);
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zotradeList);
                zotradeCount = zotradeList.size();
                mListView.setAdapter(mAdapter);
                break;
              }
              zotradeList.addAll(financial.incomeData);
              zotradeCount = zotradeList.size();
              mAdapter.notifyDataSetChanged();
              break;
            case 200:
              if (incometradePage == 1) {
                incometradeList.addAll(financial.incomeData);
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, incometradeList);
                incomeCount = incometradeList.size();
                mListView.setAdapter(mAdapter);
                break;
              }
              incometradeList.addAll(financial.incomeData);
              incomeCount = incometradeList.size();
              mAdapter.notifyDataSetChanged();
              break;
            case 201:
              if (resumetradePage == 1) {
                resumetradeList.addAll(financial.incomeData);
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, resumetradeList);
                resumeCount = resumetradeList.size();
                mListView.setAdapter(mAdapter);
                break;
              }
              resumetradeList.addAll(financial.incomeData);
              resumeCount = resumetradeList.size();
              mAdapter.notifyDataSetChanged();
              break;
          }
          break;
        // Handles empty or failed results. On a category's first page, it adds any records, binds
        // a fresh adapter and records the count. For example, with tradeCount 40, an empty page 3
        // that still has a status keeps tradePage at 3. The next scroll then asks for page 4, and
        // the gate checks 40 >= 60 and shows "no more data" instead.
        case 0:
        case 2:
          if (financial == null) {
            Toast.makeText(FundTradeRecordActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
          }
          // A later page that did not come is asked for again on the next scroll.
          if ((financial == null || financial.status == null) && getPageIndex(msg.arg1) > 1) {
            // For example, a null result for page 3 moves the counter back to 2. The next scroll
            // raises it to 3 and requests page 3 again.
            addPageIndex(msg.arg1, -1);
          }
          switch (msg.arg1) {
            case 0:
              // On page 1, the list is bound even when nothing arrived, so the view shows that
              // category's empty list rather than the previous one.
              if (tradePage == 1) {
                if (financial != null && financial.incomeData != null) {
                  tradeList.addAll(financial.incomeData);
                }
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, tradeList);
                tradeCount = tradeList.size();
                mListView.setAdapter(mAdapter);
              }
              // The category's own empty-list message is shown when nothing has loaded, whether
              // page 1 was empty or a later page came back with the list still empty.
              if (tradeList.size() == 0) {
                Toast.makeText(FundTradeRecordActivity.this, "没有明细数据", Toast.LENGTH_LONG).show();
              }
              break;
            case 100:
              if (zrtradePage == 1) {
                if (financial != null && financial.incomeData != null) {
                  zrtradeList.addAll(financial.incomeData);
                }
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zrtradeList);
                zrtradeCount = zrtradeList.size();
                mListView.setAdapter(mAdapter);
              }
              if (zrtradeList.size() == 0) {
                Toast.makeText(FundTradeRecordActivity.this, "没有转入转出", Toast.LENGTH_LONG).show();
              }
              break;
            case 101:
              if (zotradePage == 1) {
                if (financial != null && financial.incomeData != null) {
                  zotradeList.addAll(financial.incomeData);
                }
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, zotradeList);
                zotradeCount = zotradeList.size();
                mListView.setAdapter(mAdapter);
              }
              if (zotradeList.size() == 0) {
                Toast.makeText(FundTradeRecordActivity.this, "没有转出", Toast.LENGTH_LONG).show();
              }
              break;
            case 200:
              if (incometradePage == 1) {
                if (financial != null && financial.incomeData != null) {
                  incometradeList.addAll(financial.incomeData);
                }
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, incometradeList);
                incomeCount = incometradeList.size();
                mListView.setAdapter(mAdapter);
              }
              if (incometradeList.size() == 0) {
                Toast.makeText(FundTradeRecordActivity.this, "没有收入数据", Toast.LENGTH_LONG).show();
              }
              break;
            case 201:
              if (resumetradePage == 1) {
                if (financial != null && financial.incomeData != null) {
                  resumetradeList.addAll(financial.incomeData);
                }
                mAdapter = new TradeRecordAdapter(FundTradeRecordActivity.this, resumetradeList);
                resumeCount = resumetradeList.size();
                mListView.setAdapter(mAdapter);
              }
              if (resumetradeList.size() == 0) {
                Toast.makeText(FundTradeRecordActivity.this, "没有消费数据", Toast.LENGTH_LONG).show();
              }
              break;
          }
          break;
      }
    }
  };

}
