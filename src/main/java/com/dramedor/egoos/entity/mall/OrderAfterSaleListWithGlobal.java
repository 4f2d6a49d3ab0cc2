/*
 * Adds count and one page of after-sale records to the inherited status. count is text and both
 * fields stay null until set, so test for null before paging or parsing the count.
 */
package com.dramedor.egoos.entity.mall;

import com.dramedor.egoos.entity.ResponseGlobal;

import java.util.List;

/**
 * 售后列表回复（722）：返回状态加上 status 为 1 时的总数 count 与本页记录。
 */
public class OrderAfterSaleListWithGlobal extends ResponseGlobal {

    private String count;
    private List<OrderAfterSale> orderAfterSales;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<OrderAfterSale> getOrderAfterSales() {
        return orderAfterSales;
    }

    public void setOrderAfterSales(List<OrderAfterSale> orderAfterSales) {
        this.orderAfterSales = orderAfterSales;
    }
}
