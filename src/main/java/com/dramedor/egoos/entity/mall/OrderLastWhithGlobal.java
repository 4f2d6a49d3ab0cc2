/*
 * Adds the last order's item rows to the inherited status; orderLastes stays null until set, so
 * guard it before iterating.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 最近一条订单回复（706）：返回状态加上 status 为 1 时的商品行。
 */
public class OrderLastWhithGlobal extends ResponseGlobal {

    private List<OrderLast> orderLastes;

    public List<OrderLast> getOrderLastes() {
        return orderLastes;
    }

    public void setOrderLastes(List<OrderLast> orderLastes) {
        this.orderLastes = orderLastes;
    }
}
