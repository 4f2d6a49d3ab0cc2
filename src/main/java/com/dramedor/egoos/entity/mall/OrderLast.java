/*
 * Holds one item row of the most recent order, every value the server's text and null for any tag
 * not set. A row bundles product id, spec id and name, merchant id and name, quantity and price,
 * so a rebuilt cart line should take all of them from the same object. Nothing is parsed here, so
 * quantity, price and amount must be converted before any arithmetic.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 最近一条订单的一行商品（706 body/list/item），全部为服务端文本；用于把上次订单重新放入购物车。
 */
public class OrderLast {

    private String pid; // 商品 id
    private String no; // 订单编号
    /**
     * Row identifier as text, separate from pid, orderid and skuid; keep these apart when
     * rebuilding cart lines.
     */
    private String id;
    private String name;
    /**
     * quantity and amount are separate strings; neither is derived here from the other or from
     * price.
     */
    private String quantity;
    private String price;
    private String amount;
    private String sku; // 规格名称
    private String uid;
    private String portrait;
    private String orderid;
    private String agent; // 商户 id
    private String agentname; // 商户名称
    private String skuid; // 规格 id

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgentname() {
        return agentname;
    }

    public void setAgentname(String agentname) {
        this.agentname = agentname;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
