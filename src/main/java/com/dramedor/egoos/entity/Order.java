/*
 * Carries one order as a mutable bean: header fields plus goodsList, whose Goods entries are inner
 * instances tied to their enclosing Order. Money values use mixed types. amount and each line's
 * price and amount are preformatted text, while transportAmount is a double, so any arithmetic
 * needs parsing first. Goods is non-static and Serializable, so sending one Goods also writes its
 * outer Order and, through goodsList, every sibling line.
 */
package com.dramedor.egoos.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表（702）中的一个订单及其商品，由 OrderManager 填充。
 * 作为 Serializable extra 传给订单详情、取消订单界面；内部类 Goods 传给售后申请界面。
 * （提交订单用的是 entity.mall.Order。）
 */
public class Order implements Serializable {

	/**
	 * The explicit stream id stays the same when fields change. Change it only if objects
	 * serialized with the old field set must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 订单主键
	private String no; // 订单编号
	private String amount; // 金额，两位小数文本
	private String date; // 下单时间（已格式化）
	private int status; // 订单状态，见 Utils.getMallOrderStatus
	/**
	 * Unlike amount, freight is a double, so it prints as "8.0" unless formatted, whereas amount
	 * already arrives as text such as "108.00".
	 */
	private double transportAmount; // 运费
	private boolean paid; // 是否已付款
	private String agentId;
	private String agentName;
	/**
	 * This is the order-level flag. Each Goods has its own isDenyAfSale, set through a separate
	 * setter, so an order and its lines can hold different values.
	 */
	private int isDenyAfSale; // 非 0 表示不允许售后
	private int isAfterSales; // 非 0 表示已申请售后
	/**
	 * Null until setGoodsList is called. The getter returns this same list, so editing the
	 * returned list changes the order.
	 */
	private List<Goods> goodsList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public double getTransportAmount() {
		return transportAmount;
	}

	public void setTransportAmount(double transportAmount) {
		this.transportAmount = transportAmount;
	}

	public boolean isPaid() {
		return paid;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public int getIsDenyAfSale() {
		return isDenyAfSale;
	}

	public void setIsDenyAfSale(int isDenyAfSale) {
		this.isDenyAfSale = isDenyAfSale;
	}

	public int getIsAfterSales() {
		return isAfterSales;
	}

	public void setIsAfterSales(int isAfterSales) {
		this.isAfterSales = isAfterSales;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * 订单中的一件商品。非静态内部类，用 order.new Goods() 创建，序列化时连同所属订单一起写出。
	 */
	public class Goods implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The line id is text, while the product id PID is an int, so the two cannot be used in
		 * place of each other.
		 */
		private String id; // 订单商品行 id
		private String no;
		private String orderId; // 所属订单 id
		private int PID; // 商品 id
		private String name;
		private String portrait; // 商品图片
		private String price; // 单价，两位小数文本
		private String amount; // 小计，两位小数文本
		/**
		 * The bean stores amount exactly as given and never derives it from price × quantity; for
		 * example, "12.50" × 2 would be "25.00".
		 */
		private int quantity; // 购买数量
		/**
		 * Split on ';' to get the individual specs back; for example, "Red;XL" gives "Red" and
		 * "XL".
		 */
		private String SKU; // 规格名称（以 ; 分隔）
		private String UID;
		private int isDenyAfSale; // 非 0 表示不允许售后
		private int isAfterSales; // 非 0 表示已申请售后

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getNo() {
			return no;
		}

		public void setNo(String no) {
			this.no = no;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public int getPID() {
			return PID;
		}

		public void setPID(int PID) {
			this.PID = PID;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPortrait() {
			return portrait;
		}

		public void setPortrait(String portrait) {
			this.portrait = portrait;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

		public String getSKU() {
			return SKU;
		}

		public void setSKU(String SKU) {
			this.SKU = SKU;
		}

		public void setUID(String UID) {
			this.UID = UID;
		}

		public int getIsDenyAfSale() {
			return isDenyAfSale;
		}

		public void setIsDenyAfSale(int isDenyAfSale) {
			this.isDenyAfSale = isDenyAfSale;
		}

		public int getIsAfterSales() {
			return isAfterSales;
		}

		public void setIsAfterSales(int isAfterSales) {
			this.isAfterSales = isAfterSales;
		}
	}
}
