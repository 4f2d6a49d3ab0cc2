/*
 * Groups a list of OrderAgent entries with one OrderPostAddress. The field Order shares the class
 * name, and both accessors keep and return references as given.
 */
package com.dramedor.egoos.entity.mall;

import java.util.List;

public class Order {

    private List<OrderAgent> Order;
    private OrderPostAddress Address;

    public List<OrderAgent> getOrder() {
        return Order;
    }

    public void setOrder(List<OrderAgent> order) {
        Order = order;
    }

    public OrderPostAddress getAddress() {
        return Address;
    }

    public void setAddress(OrderPostAddress address) {
        Address = address;
    }
}
