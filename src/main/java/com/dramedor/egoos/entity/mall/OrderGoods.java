/*
 * One line of an order request with both values as strings; because the capitalized field names
 * become the JSON keys, renaming a field changes the request itself.
 */
package com.dramedor.egoos.entity.mall;

/**
 * 提交订单（700）中的一件商品：规格 id 与购买数量。字段名首字母大写，与 Order、OrderAgent
 * 一样直接成为 JSON 键（"Id"、"Amount"）。
 */
public class OrderGoods {

    /** 规格（SKU）id */
    private String Id;

    /** 购买数量 */
    private String Amount;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }
}
