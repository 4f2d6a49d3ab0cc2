/*
 * Shows one mall order that arrives as a serializable "order" extra: the header fields, one row
 * per goods item, and action buttons that depend on the order status. onCreate reads the extra,
 * and only when an order exists does it bind and fill the views; ChangeBtnState runs again on
 * every resume so the buttons follow the order's paid flag. The pay, cancel and after-sale screens
 * are started for a result with separate request codes. onActivityResult then either marks the
 * order paid in place or passes a success result back to the caller and closes. Goods rows are
 * built by ViewHolder, which nests an inflated goods view inside each list item.
 */
package com.dramedor.egoos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.entity.Order;
import com.dramedor.egoos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品订单信息
 * **/
public class MallOrderDetailActivity extends BaseActivity {
    private TextView order_date, order_no, shopName, amount_txt, orderStatus, oredr_nos;
    /**
     * Holds the cancel and pay buttons so that statuses which hide all actions can loop over both.
     */
    private List<Button> listButton;
    private LinearLayout llGoods;
    private Order order;
    private List<Order.Goods> goodsList;
    private Bundle bunlde;
    private Button btnCancel;
    private Button btnPay;
    /**
     * These request codes tell onActivityResult which child screen has returned.
     */
    private final int ALIPAY_REQUEST = 201; //支付请求
    private final int CANCEL_REQUEST = 202; //取消订单请求
    private final int AfterSale_REQUEST = 203; //售后申请请求
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private Order.Goods goodsTest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_order_detail);
        getIntentData();
        // getIntentData already calls finish when there is no order; returning here keeps
        // findViews and initViews from using a null order.
        if (order == null) {
            return;
        }
        findViews();
        initViews();
    }

    public void getIntentData() {
        // The title string is added to the launching intent before its extras are read, so the
        // bundle from getExtras carries it too.
        getIntent().putExtra("title", getString(R.string.orderDetail));
        bunlde = getIntent().getExtras();
        // Reads the order under key "order"; OrderCancal passes it on to the cancel screen under
        // the same key.
        order = (Order) bunlde.getSerializable("order");
        if (order == null) {
            Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            // 没有订单数据时关闭页面
            finish();
            return;
        }
        goodsList = order.getGoodsList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first display the buttons are set twice; the
        // null check inside ChangeBtnState covers the case where no order was loaded.
        ChangeBtnState();
    }

    private void findViews() {
        order_no = (TextView) findViewById(R.id.order_no);
        llGoods = (LinearLayout) findViewById(R.id.llGoods);
        btnCancel = (Button) findViewById(R.id.button1);
        btnPay = (Button) findViewById(R.id.rechange_ok);
        order_date = (TextView) findViewById(R.id.order_date);
        oredr_nos = (TextView) findViewById(R.id.product_no_txt);
        shopName = (TextView) findViewById(R.id.order_agentname);
        orderStatus = (TextView) findViewById(R.id.ordet_status_text1);
        amount_txt = (TextView) findViewById(R.id.amount_txt);
        listButton = new ArrayList<Button>();
        listButton.add(btnCancel);
        listButton.add(btnPay);
    }

    private View getGoodsView() {
        return getLayoutInflater().inflate(R.layout.item_order_goods, null);
    }

    /**
     * The status label comes from Utils.getMallOrderStatus, and the amount gets a yuan prefix, so
     * an amount of 12.5 shows as "￥12.5".
     */
    private void initViews() {
        order_no.setText(order.getId());
        order_date.setText(order.getDate());
        oredr_nos.setText("No." + order.getNo());
        shopName.setText(order.getAgentName());
        ChangeBtnState();
        orderStatus.setText(Utils.getMallOrderStatus(order.getStatus()));
        amount_txt.setText("￥" + order.getAmount());
        goodsList = order.getGoodsList();
        if (goodsList != null && goodsList.size() > 0) {
            // Old rows are cleared before one row is added per goods item; when the list is null
            // or empty, the container keeps whatever the layout already holds.
            llGoods.removeAllViews();
            for (int i = 0; i < goodsList.size(); i++) {
                View goodsView = getLayoutInflater().inflate(R.layout.order_detail_list_item, null);
                ViewHolder hodler = new ViewHolder(goodsView);
                // This must run before setTextData, because setTextData adds into llProducts,
                // which is only assigned here.
                hodler.findViewById();
                hodler.setTextData(goodsList.get(i));
                goodsTest = goodsList.get(i);
                llGoods.addView(goodsView);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; a child screen closed without success leaves this page
        // unchanged.
        if (resultCode == RESULT_OK) {
            String result = null;
            switch (requestCode) {
                case ALIPAY_REQUEST: //从支付界面返回
                    if (intent != null) {
                        result = intent.getStringExtra("result"); //支付结果
                        if ("success".equals(result)) {
                            // Marks the in-memory order as paid, so the ChangeBtnState call in a
                            // later onResume does not show the pay button again.
                            order.setPaid(true);
                            btnPay.setVisibility(View.GONE);
                        }
                    }
                    break;
                case CANCEL_REQUEST: //从取消订单界面返回
                    if (intent != null) {
                        result = intent.getStringExtra("result"); //取消订单结果
                        if ("success".equals(result)) {
                            // Forwards the child's intent unchanged so the caller sees the same
                            // "result" extra, then closes this page.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
                case AfterSale_REQUEST: //从售后申请界面返回
                    if (intent != null) {
                        result = intent.getStringExtra("result"); //售后申请结果
                        if ("success".equals(result)) {
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Statuses 1 and 2 share the same logic: pay is shown while the order is unpaid, and cancel
     * only when getIsDenyAfSale and getIsAfterSales are both 0. These branches only make buttons
     * visible and attach listeners. Every other status, unknown values included through default,
     * hides both buttons. Example: status 1, unpaid, both flags 0 gives "付款" on pay and "取消订单" on
     * cancel.
     */
    private void ChangeBtnState() {
        if (order == null) {
            return;
        }
        switch (order.getStatus()) {
            case 1:
                if (!order.isPaid() && order.getStatus() != 6) {
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("付款");
                    btnPay.setOnClickListener(new OrderPay());
                }
                if (order.getIsDenyAfSale() != 0 || order.getIsAfterSales() != 0) {
                } else {

                    btnCancel.setOnClickListener(new OrderCancal());
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText("取消订单");
                }
                break;
            case 2:
                if (!order.isPaid() && order.getStatus() != 6) {
                    btnPay.setVisibility(View.VISIBLE);
                    btnPay.setText("付款");
                    btnPay.setOnClickListener(new OrderPay());
                }
                if (order.getIsDenyAfSale() != 0 || order.getIsAfterSales() != 0) {
                } else {
                    btnCancel.setOnClickListener(new OrderCancal());
                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setText("取消订单");

                }
                break;
            case 3:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;
            case 4:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;
            case 5:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;
            case 6:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;
            case 9:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;

            default:
                for (Button btn : listButton) {
                    btn.setVisibility(View.GONE);
                }
                break;
        }
    }

    class OrderCancal implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The whole order goes to the cancel screen; a success result there closes this page
            // through CANCEL_REQUEST.
            Intent i = new Intent(MallOrderDetailActivity.this, MallOrderCancelActivity.class);
            i.putExtra("order", order);
            startActivityForResult(i, CANCEL_REQUEST);
        }
    }

    /**
     * 申請售後
     **/
    class RegAfterSale implements View.OnClickListener {
        /**
         * The goods item to apply for; a click does nothing when it is null.
         */
        private Order.Goods good;

        public RegAfterSale(Order.Goods good) {
            this.good = good;
        }

        @Override
        public void onClick(View v) {
            if (good != null) {
                Intent i = new Intent(MallOrderDetailActivity.this, MallOrderAfterSaleApplyActivity.class);
                i.putExtra("goods", good);
                startActivityForResult(i, AfterSale_REQUEST);
            }
        }
    }

    class OrderPay implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(MallOrderDetailActivity.this, PaymentChooseActivity.class);
            // The order's number, not getId, is sent under the "orderId" key, together with
            // isStartedForPay set to true.
            String orderId = order.getNo();
            i.putExtra("orderId", orderId);
            i.putExtra("isStartedForPay", true);
            startActivityForResult(i, ALIPAY_REQUEST);
        }

    }

    /**
     * Removes a bracketed part with a greedy pattern that accepts both ASCII and full-width
     * brackets. It matches from the first opening bracket to the last closing one, so "Red (L)
     * size (XL)" becomes "Red ". Any exception is swallowed and the input comes back unchanged,
     * for example a null source returns null.
     */
    private String replace(String source) {
        try {
            source = source.replaceAll("[(（].*[）)]", "");
        } catch (Exception e) {
        }
        return source;
    }

    public class ViewHolder {


        /**
         * Inner container of one list item, set by findViewById; each setTextData call appends one
         * goods view to it.
         */
        private LinearLayout llProducts;

        private View rootView;

        public ViewHolder(View view) {

            rootView = view;
        }

        public void findViewById() {

            llProducts = (LinearLayout) rootView.findViewById(R.id.llProducts);
        }

        public void setTextData(final Order.Goods goods) {
            // Each call inflates a fresh goods view with no parent, so the view belongs to just
            // this row; layout attributes on its root are not applied until it is added to
            // llProducts.
            View view = getGoodsView();
            ImageView ivGoods = (ImageView) view.findViewById(R.id.ivGoods);
            TextView tvGoodsTitle = (TextView) view.findViewById(R.id.tvGoodsTitle);
            LinearLayout llGoodsSku = (LinearLayout) view.findViewById(R.id.llGoodsSku);
            TextView tvPriceAndAmount = (TextView) view.findViewById(R.id.tvPriceAndAmount);
            TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            TextView tvAfterSale = (TextView) view.findViewById(R.id.tvAfterSale);
            // 图片
            imageLoader.displayImage(goods.getPortrait(), ivGoods);
            // 标题
            tvGoodsTitle.setText(goods.getName());

            tvPriceAndAmount.setText("￥" + goods.getPrice());
            tvAmount.setVisibility(View.VISIBLE);
            tvAmount.setText("x" + goods.getQuantity());
            TextView tv = new TextView(MallOrderDetailActivity.this);
            // The SKU is shown with its bracketed part stripped by replace, inside a new TextView
            // that replaces any previous SKU text.
            tv.setText(replace(goods.getSKU()));
            llGoodsSku.removeAllViews();
            llGoodsSku.addView(tv);
            // The after-sale link appears only for order status 9, and only when both of the
            // item's flags are 0. It uses startActivity, so no result from it reaches
            // onActivityResult.
            if (order.getStatus() == 9) {
                if (goods.getIsDenyAfSale() != 0 || goods.getIsAfterSales() != 0) {
                    tvAfterSale.setVisibility(View.GONE);
                } else {
                    tvAfterSale.setVisibility(View.VISIBLE);
                    tvAfterSale.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(MallOrderDetailActivity.this, MallOrderAfterSaleApplyActivity.class);
                            i.putExtra("goods", goods);
                            startActivity(i);
                        }
                    });
                }
            } else {
                tvAfterSale.setVisibility(View.GONE);
            }
            // Tapping the goods view opens the product page with the product id as a string, the
            // item price and the order's agent id.
            view.setOnClickListener(new View.OnClickListener() {
                // 点击跳转商品页面
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MallOrderDetailActivity.this, MallCommodityActivity.class);
                    i.putExtra("id", goods.getPID() + "");
                    i.putExtra("price", goods.getPrice());
                    i.putExtra("agentId", order.getAgentId());
                    startActivity(i);
                }
            });
            llProducts.addView(view);
        }
    }


}
